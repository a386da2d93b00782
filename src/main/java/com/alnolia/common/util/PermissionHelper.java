/*
 * Runs runtime permission requests. request checks which permissions are still missing and calls
 * back at once if none are; otherwise it stores the callback under the request code and asks the
 * system. The activity must forward its onRequestPermissionsResult here, which looks up, removes
 * and invokes that callback. The static map is shared by all activities, so pending requests need
 * distinct codes.
 */
package com.alnolia.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请，结果由 Activity 的 onRequestPermissionsResult 转交回来
 */
public final class PermissionHelper {

    /**
     * Pending callbacks keyed by request code; a second request with the same code replaces the
     * earlier callback, which then never fires.
     */
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    private PermissionHelper() {
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String[] deniedPermissions);
    }

    public static void request(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // onGranted runs synchronously inside request, before it returns, when everything is
        // already granted.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        callbacks.put(requestCode, callback);
        // Only the missing permissions are requested, so the result arrays cover just those.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        // Results for codes not registered here, or already handled, are ignored.
        if (callback == null) {
            return;
        }
        // Removing the callback before invoking it means each one fires at most once per request.
        callbacks.remove(requestCode);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An interrupted request answers with empty arrays: it grants nothing.
        if (denied.isEmpty() && grantResults.length > 0) {
            callback.onGranted();
        } else {
            // onDenied gets only the permissions not granted: for [CAMERA, STORAGE] with results
            // [granted, denied] it receives [STORAGE]; after an interrupted request the array is
            // empty.
            callback.onDenied(denied.toArray(new String[denied.size()]));
        }
    }
}
