package com.alnolia.bangtiao.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * App-wide values: server host, flags that tell screens to reload, storage folders.
 */
public class Constants {

    public static class ServerConfig {
        public static String serverUrl = "http://api.example";
    }

    /**
     * Set by the screen that changed something, read and cleared by the screen that must reload.
     */
    public static class LoginState {
        public static boolean reloadOrderList;//订单列表
        public static boolean reloadCollectList;//收藏列表
        public static boolean reloadHelpPick;//帮我选
        public static boolean reloadCollectedProducts;//收藏的单品
        public static boolean reloadCollectedContent;//收藏的内容
    }

    /**
     * Per pick level (basic, advanced, senior): reload the match info from the server.
     */
    public static class PickFlags {
        public static boolean reloadBasic;
        public static boolean reloadAdvanced;
        public static boolean reloadSenior;
    }

    public static class StoragePaths {
        /**
         * Slashes on both ends because the value is appended straight to the storage root and is
         * followed by subfolder names.
         */
        public static String appDataDir = "/bangtiao/";

        /**
         * The app data folder on external storage; apk/ and camera/ lie under it.
         */
        public static String getAppDataPath() {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + appDataDir;
        }

        /**
         * Needs storage permission. Calling it again leaves existing folders as they are.
         */
        public static void initPaths(Context context) {
            String root = getAppDataPath();
            new File(root + "apk/").mkdirs();
            new File(root + "camera/").mkdirs();
        }
    }
}
