/*
 * A process-wide singleton that shows the update prompt and drives the APK download, acting as the
 * UpdateView for its own UpdatePresenter. createDialog must be called with an Activity before a
 * check so that the prompt views exist. checkUpdate asks the presenter, which calls back
 * showUpdateInfo, and the yes button (or the mobile-network confirm dialog) starts the download.
 * Progress arrives in showDownloadProgress, which updates an ongoing notification and launches the
 * installer at 100%. The downloading flag is shared state: it blocks repeat checks and downloads
 * and gates progress handling.
 */
package com.alnolia.bangtiao.update.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.update.model.entity.UpdateEntity;
import com.alnolia.bangtiao.update.presenter.UpdatePresenter;
import com.alnolia.common.network.entity.DownloadInfoEntity;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.AppInfo;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.CustomDialogBuilder;

import java.io.File;

/**
 * 更新的dialog版view层
 */

public class UpdateDialog implements UpdateView {

    /**
     * One ID is used for show, update and cancel, so all three act on the same notification.
     */
    private static final int NOTIFICATION_ID = 111;

    /**
     * Built lazily with the context from AppContext rather than an Activity, so it is not tied to
     * the Activity passed to createDialog.
     */
    private static UpdateDialog instance;

    private Context context;
    private AlertDialog dialog;
    private CustomDialogBuilder messageDialog;
    private Button notButton;
    private TextView versionNameView;
    private TextView versionInfoView;
    private UpdatePresenter presenter;

    /**
     * Set from the last successful check. Both buttons and installApk read it later for its
     * version and download URL.
     */
    private UpdateEntity updateEntity;

    /**
     * 手动检查更新标志
     */
    private boolean manualCheck;

    /**
     * True from the moment a download starts until it finishes or fails. While it is set,
     * checkUpdate and the yes button return early, and progress events are handled only while it
     * is true.
     */
    private boolean downloading;
    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews notificationView;


    public static UpdateDialog getInstance() {
        if (instance == null)
            synchronized (UpdateDialog.class) {
                if (instance == null) {
                    instance = new UpdateDialog(AppContext.getContext());
                }
            }
        return instance;
    }


    private UpdateDialog(Context context) {
        this.context = context;
        presenter = new UpdatePresenter(this);
    }

    /**
     * 创建dialog,需要activity的context
     */
    public void createDialog(Activity activity) {

        // Each call rebuilds the views and both dialogs and replaces the references held from any
        // earlier call.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.UpdateDialog);
        View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.view_update_dialog, null, false);
        notButton = dialogLayout.findViewById(R.id.btn_not);
        versionNameView = dialogLayout.findViewById(R.id.tv_version_name);
        versionInfoView = dialogLayout.findViewById(R.id.tv_version_info);

        notButton.findViewById(R.id.btn_not).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A skip is saved only for a manual check, and showUpdateInfo also consults the
                // saved version only for manual checks.
                if (manualCheck) {// 手动触发更新时,跳过则该版本不进行启动提醒
                    presenter.saveIgnoredVersion(updateEntity.getVersion());
                }
            }
        });
        dialogLayout.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // 如果已经在下载应用
                if (downloading) {
                    return;
                }

                if (NetworkUtils.isMobileNetwork()) {// 移动网络下提示是否下载
                    if (messageDialog != null) {
                        messageDialog.show();
                    }
                } else {
                    // The flag is set before the notification and the request, so progress
                    // callbacks are accepted and further taps are blocked from the start.
                    downloading = true;
                    showNotification();
                    presenter.downloadApk(updateEntity.getExtras().getUrl(), updateEntity.getVersion());
                }
            }

        });

        this.dialog = builder.create();
        // Zero spacing lets the custom layout fill the dialog.
        this.dialog.setView(dialogLayout, 0, 0, 0, 0);
        this.dialog.setCanceledOnTouchOutside(false);
        // Back press and outside touches are disabled, so the dialog closes only through its
        // buttons or release.
        this.dialog.setCancelable(false);


        // This confirmation is used on mobile networks. Its message, with the download size, is
        // filled in later by showUpdateInfo.
        this.messageDialog = CustomDialogBuilder.create(activity)
                .setTitle(R.string.tips)
                .setPositiveButton(R.string.capricious_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is the same start sequence as the yes button's non-mobile branch.
                        downloading = true;
                        showNotification();
                        presenter.downloadApk(updateEntity.getExtras().getUrl(), updateEntity.getVersion());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    public void checkUpdate(boolean manual) {
        // A running download blocks new checks, so no second prompt can start a parallel download
        // to the same file.
        if (downloading) {
            ToastUtil.showShort("已经在下载最新版本了");
            return;
        }
        // Stored before the request, so showUpdateInfo, which is called back asynchronously, reads
        // the mode of this check.
        this.manualCheck = manual;
        presenter.checkUpdate();
    }


    /**
     * Dialogs are cancelled and their references cleared. Later results find dialog null and show
     * no prompt until createDialog runs again. The presenter and download state are left
     * unchanged.
     */
    public void release() {
        if (dialog != null) {
            dialog.cancel();
        }

        if (messageDialog != null) {
            messageDialog.cancel();
        }

        dialog = null;
        messageDialog = null;

        versionNameView = null;
        versionInfoView = null;
    }

    @Override
    public void showUpdateInfo(boolean success, UpdateEntity fileEntity, String errMsg) {
        if (success) {
            // Kept even when no prompt is shown, so the buttons and installApk see the latest
            // release.
            updateEntity = fileEntity;
            // Ignored-version filtering applies only to manual checks, and automatic checks always
            // go on to the comparison.
            if (!manualCheck || presenter.isVersionNotIgnored(fileEntity.getVersion())) {
                // The local name gets a leading v, so a v-prefixed remote version that matches
                // exactly stops at the equality check: 1.2.0 becomes v1.2.0, which equals v1.2.0
                // and gives false.
                String localVersion = "v" + AppInfo.getVersionName();
                if (presenter.isNewerVersion(localVersion, fileEntity.getVersion())) {
                    // Without createDialog having run, the prompt is skipped silently.
                    if (dialog != null) {
                        if (fileEntity.isForced_update()) {// 强制更新将拒绝按钮隐藏
                            notButton.setVisibility(View.GONE);
                        }
                        versionNameView.setText(fileEntity.getVersion());
                        versionInfoView.setText(fileEntity.getContent());
                        // The hint string is a format pattern filled with the size from the
                        // release extras.
                        messageDialog.setMessage(String.format(context.getResources().getString(R.string.download_update_network_flow_hint), fileEntity.getExtras().getSize()));
                        dialog.show();
                    }
                } else {
                    if (!manualCheck) {// 自动检测才提示无新版本
                        ToastUtil.showShortRes(R.string.new_version);
                    }
                }
            }
        } else {
            if (!manualCheck) {// 手动点击检测不提示
                ToastUtil.showShort(errMsg);
            }
        }
    }

    @Override
    public void showDownloadProgress(boolean success, DownloadInfoEntity downloadInfoEntity) {
        if (downloading) {
            if (success) {
                // Completion needs both the end flag and a progress of exactly 100. Anything else
                // is treated as an intermediate update.
                if (downloadInfoEntity.isDownloadEnd() && downloadInfoEntity.getProgress() == 100) {// 百分百下载成功
                    // cancelNotification also clears downloading, so the next check can run.
                    cancelNotification();
                    installApk();
                } else {// 下载进度
                    updateNotification(downloadInfoEntity);
                }
            } else {// 下载失败
                ToastUtil.showShort("下载最新版本APP失败");
                cancelNotification();
            }
        }
    }

    private void showNotification() {
        // The manager and views are stored for updateNotification and cancelNotification, which
        // rely on this having run first. Both download start paths call it before the request.
        notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        notificationView = new RemoteViews(context.getPackageName(), R.layout.view_update_notification);
        notificationView.setTextViewText(R.id.tv_progress, "0%");
        // A determinate bar with a maximum of 100 matches the percentage progress values.
        notificationView.setProgressBar(R.id.progressBar, 100, 0, false);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContent(notificationView)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher);
        notification = builder.build();

        //FLAG_ONGOING_EVENT 在顶部常驻
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        //FLAG_NO_CLEAR 该通知不能被状态栏的清除按钮清除
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void cancelNotification() {
        downloading = false;
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void updateNotification(DownloadInfoEntity downloadInfoEntity) {
        if (downloading) {
            // The same RemoteViews and Notification are changed and re-posted under the same ID,
            // which replaces the shown notification rather than adding a new one.
            notificationView.setTextViewText(R.id.tv_progress, downloadInfoEntity.getProgress() + "%");
            notificationView.setProgressBar(R.id.progressBar, 100, downloadInfoEntity.getProgress(), false);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void installApk() {
        // Opens the system package installer on the downloaded file. The path is rebuilt from the
        // same version string used for the download, so the two match.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stored context comes from AppContext, not from an Activity, and starting an activity
        // from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(presenter.getApkPath(updateEntity.getVersion()))),
                "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

}
