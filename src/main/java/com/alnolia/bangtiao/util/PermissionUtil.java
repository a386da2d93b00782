/*
 * When permissions are denied, shows a toast and a dialog that name them and offer to open system
 * settings. The names come from joinPermissionLabels, which maps each permission through
 * getPermissionLabel to a localized string and joins the results with commas. When restart is set,
 * either dialog button ends the process after its action.
 */
package com.alnolia.bangtiao.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.alnolia.bangtiao.R;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.CustomDialogBuilder;

public class PermissionUtil {
    public static void showPermissionDenied(String[] permissions, Activity activity, boolean restart) {
        // Returns silently on null or empty permissions, a null activity or a destroyed one, since
        // the dialog needs a live window.
        if (permissions == null || permissions.length == 0 || activity == null || activity.isDestroyed()) {
            return;
        }
        String tip = joinPermissionLabels(permissions);
        // Happens when no permission passed has a label, e.g. only unrecognized ones; the generic
        // "some" string is used instead.
        if (TextUtils.isEmpty(tip)) {
            tip = AppContext.getContext().getResources().getString(R.string.some);
        }
        ToastUtil.showShort("" + tip);
        // The permissions_fail string is a format template whose placeholder receives the joined
        // labels.
        CustomDialogBuilder.create(activity).setTitle(R.string.tips).setMessage(String.format(activity.getResources().getString(R.string.permissions_fail), tip))
                .setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Opens the general settings screen, not this app's details page.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        activity.startActivity(intent);
                        // The process exits right after settings is started, so reopening the app
                        // starts a new process.
                        if (restart)
                            System.exit(0);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (restart)
                            System.exit(0);
                    }
                }).show();
    }


    /**
     * Unrecognized permissions add an empty label but still get a comma, e.g. CAMERA plus an
     * unknown one gives the camera label followed by ",".
     */
    private static String joinPermissionLabels(String[] permissions) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < permissions.length; i++) {
            if (i > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(getPermissionLabel(permissions[i]));
        }
        return stringBuilder.toString();
    }


    private static String getPermissionLabel(String permission) {
        // 0 means no label: only the four cases below set a resource id, and any other permission
        // string yields "".
        int label = 0;
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                label = R.string.WRITE_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                label = R.string.READ_PHONE_STATE;
                break;
            case Manifest.permission.CAMERA:
                label = R.string.CAMERA;
                break;
            case Manifest.permission.RECORD_AUDIO:
                label = R.string.RECORD_AUDIO;
                break;


        }
        return label == 0 ? "" : AppContext.getContext().getResources().getString(label);
    }

}
