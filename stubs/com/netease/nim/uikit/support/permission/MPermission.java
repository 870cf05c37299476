// Stand-in for the NetEase IM UIKit (not served by any registry here): asks an activity's runtime permissions and calls its methods annotated
// @OnMPermissionGranted / @OnMPermissionDenied / @OnMPermissionNeverAskAgain with the request code.
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks for the permissions not yet granted; if all are granted, calls the Granted methods at once. */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Calls the Granted methods if every permission was granted (an empty result means the request was
     * cancelled: denied); otherwise the NeverAskAgain methods if a
     * denied one may no longer be asked, else the Denied methods.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean denied = grantResults.length == 0, neverAsk = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        invoke(activity, !denied ? OnMPermissionGranted.class : neverAsk ? OnMPermissionNeverAskAgain.class : OnMPermissionDenied.class, requestCode);
    }

    private static void invoke(Activity activity, Class<? extends Annotation> type, int requestCode) {
        for (Method m : activity.getClass().getDeclaredMethods()) {
            Annotation a = m.getAnnotation(type);
            if (a != null && codeOf(a) == requestCode) {
                try {
                    m.setAccessible(true);
                    m.invoke(activity);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static int codeOf(Annotation a) {
        if (a instanceof OnMPermissionGranted) return ((OnMPermissionGranted) a).value();
        if (a instanceof OnMPermissionDenied) return ((OnMPermissionDenied) a).value();
        return ((OnMPermissionNeverAskAgain) a).value();
    }
}
