/*
 * Reads the installed package's version name through the shared application context, and returns
 * an empty string when the package manager cannot find the package.
 */
package com.alnolia.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getVersionName() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
