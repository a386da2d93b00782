/*
 * Keeps one wrapper per preferences file name in a static map, each bound to a private
 * SharedPreferences obtained through the shared application context, so AppContext.init must run
 * first. Writes use apply, which updates memory at once and persists asynchronously, so a read
 * right after a put sees the new value.
 */
package com.alnolia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 封装，无参 getInstance 使用默认文件
 */
public final class SharedPrefs {

    private static final String DEFAULT_NAME = "KkPrefs";
    /**
     * Guarded by the synchronized getInstance(String); repeated calls with the same name return
     * the same object.
     */
    private static final Map<String, SharedPrefs> instances = new HashMap<>();

    private final SharedPreferences preferences;

    private SharedPrefs(String name) {
        preferences = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance() {
        // Delegating to the named form keeps the default file under the same cache and lock.
        return getInstance(DEFAULT_NAME);
    }

    public static synchronized SharedPrefs getInstance(String name) {
        SharedPrefs prefs = instances.get(name);
        if (prefs == null) {
            prefs = new SharedPrefs(name);
            instances.put(name, prefs);
        }
        return prefs;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
