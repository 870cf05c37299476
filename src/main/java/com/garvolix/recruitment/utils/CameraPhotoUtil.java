/*
 * Builds a file Uri for a new JPEG in a folder named after the app under the shared Pictures
 * directory. It creates that folder if needed and gives up with null when it cannot. It never
 * creates the image file itself; it only picks a path for it.
 */
package com.garvolix.recruitment.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.garvolix.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraPhotoUtil {
    //生成照片对应的Uri
    public static Uri getOutputMediaFileUri(Context mContext) {
        // The folder is the app_name string resource inside the public Pictures directory, so it
        // is shared storage rather than app-private storage.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), mContext.getResources().getString(R.string.app_name));
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs runs only when the folder is absent; if it fails, callers get null instead of
            // a Uri and must check for it.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(mContext.getResources().getString(R.string.app_name), "failed to create directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name only changes once per second, so two calls within the same second return the
        // same path and the second photo would reuse it.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        Log.e(mContext.getResources().getString(R.string.app_name), "getOutputMediaFileUri: " + mediaFile);
        Log.e(mContext.getResources().getString(R.string.app_name), "getOutputMediaFileUri: " + Uri.fromFile(mediaFile));
        // Uri.fromFile gives a file-scheme Uri for a path that does not exist yet.
        return Uri.fromFile(mediaFile);
    }
}
