/*
 * Takes a face photo: init builds the prompt and registers a camera-permission watcher, the start
 * button requests the permission, and the watcher opens the camera. When a photo comes back, the
 * result handler shows it, stores it in Config.Img and closes the screen.
 */
package com.garvolix.face;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.garvolix.R;
import com.garvolix.base.Application;
import com.garvolix.base.BaseActivity;
import com.garvolix.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 人脸采集：按提示的动作（Application.livenessList，isLivenessRandom 时打乱顺序）拍一张正脸照片，
 * 照片的 base64 放入 Config.Img 的 "bestImage0"，返回后由打开者上传
 */
public class FaceLivenessExpActivity extends BaseActivity {
    private String TAG = "face";
    private TextView mTipTv, nStartTv;
    private ImageView mFaceIv;
    private static final int TAKE_PHOTO = 11;
    private File photo;

    @Override
    protected int loadLayout() {
        return R.layout.activity_face_liveness;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("人脸识别");
        // A copy is shuffled, so the shared list in Application keeps its order.
        List<String> actions = new ArrayList<>(Application.livenessList);
        if (Application.isLivenessRandom) {
            Collections.shuffle(actions);
        }
        StringBuilder tip = new StringBuilder("请正对屏幕，");
        for (int i = 0; i < actions.size(); i++) {
            // Actions are joined with a full-width comma between them: two actions A and B give
            // the prefix, then A, B, then the closing phrase.
            tip.append(i == 0 ? "" : "，").append(actions.get(i));
        }
        mTipTv.setText(tip.append("，然后拍照").toString());
        // Every shot goes to the same cache file, so each new photo replaces the last one.
        photo = new File(getExternalCacheDir(), "face.jpg");
        // 相机权限已有或刚获得时拍照
        kingData.registerWatcher(CAMERA + permissionId, new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // takePhoto is called only from this watcher, which is keyed by CAMERA +
                // permissionId and removed in onDestroy.
                takePhoto();
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_face_start_tv:
                mPermission(CAMERA);
                break;
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to the file instead of returning a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            ToastInfo("没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            // photo.exists rejects an OK result when no file was written.
            if (resultCode == RESULT_OK && photo.exists()) {
                mFaceIv.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath()));
                // A new map replaces any earlier one, so it holds only this photo under
                // "bestImage0".
                Config.Img = new HashMap<>();
                Config.Img.put("bestImage0", Utils.upLoadPic(photo.getAbsolutePath()));
                animFinsh();
            } else {
                ToastInfo("未采集到人脸，请重新拍照");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        kingData.unregisterWatcher(CAMERA + permissionId);
    }
}
