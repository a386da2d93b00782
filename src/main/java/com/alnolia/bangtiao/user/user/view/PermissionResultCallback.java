/*
 * Reports whether requested permissions were granted, along with the denied ones; SettingActivity
 * implements it.
 */
package com.alnolia.bangtiao.user.user.view;

public interface PermissionResultCallback{
    void onPermissionResult(boolean result,String[] deniedPermissions);
}
