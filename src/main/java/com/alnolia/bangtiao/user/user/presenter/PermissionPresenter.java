/*
 * Asks PermissionHelper for a set of runtime permissions on behalf of an Activity and reports the
 * outcome to a PermissionResultCallback. A grant is reported as true with null, and a denial as
 * false with the denied list. detachView clears the receiver so that results arriving later are
 * dropped.
 */
package com.alnolia.bangtiao.user.user.presenter;

import android.app.Activity;

import com.alnolia.bangtiao.user.user.view.PermissionResultCallback;
import com.alnolia.common.util.PermissionHelper;

/**
 * 应用权限申请帮助类
 */

public class PermissionPresenter {

    private PermissionResultCallback view;
    private String[] permissions;

    public PermissionPresenter(PermissionResultCallback view) {
        this.view = view;
        this.permissions = new String[0];
    }


    /**
     * Results that arrive after this are ignored by the null checks below.
     */
    public void detachView() {
        view = null;
    }

    public void requestPermissions(final Activity activity, String[] permissions) {

        PermissionHelper.request(activity, 100, permissions,
                new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (view != null) {
                    view.onPermissionResult(true, null);
                }
            }
            @Override
            public void onDenied(String[] deniedPermissions) {
                // The helper's denied array is passed through as it is.
                if (view != null) {
                    view.onPermissionResult(false, deniedPermissions);
                }
            }
        });
    }

}
