/*
 * Checks whether the app may post notifications and, when it may not, asks the user through a
 * dialog to turn them on in the system settings. showOpenNotifyTip ties the two together and ends
 * with the caller's callback, either at once or when the dialog is dismissed.
 */
package com.alnolia.bangtiao.util.push;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.alnolia.bangtiao.R;
import com.alnolia.common.widget.CustomDialogBuilder;

/**
 * 通知权限：查询是否开启，打开系统的通知设置
 */
public class PushPermissionHelper {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent();
        // Android 8.0 and later have a page for the app's own notification settings; older
        // versions open the app's details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    public interface PushPermissionCallback {
        void onComplete();
    }

    /**
     * 通知未开启时提示去开启，提示关闭后回调；已开启时直接回调
     */
    public static void showOpenNotifyTip(final Context context, String tip, final PushPermissionCallback callback) {
        // With notifications already on, no dialog is shown and the callback runs synchronously.
        if (isNotificationEnabled(context)) {
            callback.onComplete();
            return;
        }
        CustomDialogBuilder.create(context).setTitle(R.string.tips).setMessage(tip)
                .setPositiveButton(R.string.main_open_notify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The context is cast to Activity here, so this path needs an Activity
                        // context.
                        openNotificationSettings((Activity) context);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onComplete();
                    }
                }).show();
    }
}
