/*
 * Reports device identifiers and build strings; the two identifier getters read from the shared
 * application context and substitute a fallback value instead of returning null.
 */
package com.alnolia.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be absent, so null becomes an empty string for callers that concatenate
        // or hash it.
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // When there is no connection info or no address, a fixed placeholder address is returned,
        // so the result is never null.
        return info == null || info.getMacAddress() == null ? "02:00:00:00:00:00" : info.getMacAddress();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
