package com.alnolia.bangtiao.app;

import android.content.Context;

import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;

/**
 * Holds the application context for the SDK calls and sets up the logger and MagicWindow.
 */
public class KankanSDK {
    private static KankanSDK instance;
    private Context context;

    public static KankanSDK getInstance() {
        if (instance == null) {
            synchronized (KankanSDK.class) {
                if (instance == null) {
                    instance = new KankanSDK();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept rather than the one passed in, so no activity is held
        // past its life.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Needs the storage permission: creates the app folders on external storage.
     */
    public static void configureLogger() {
        // getContext() is null until init runs; KKApplication calls init at startup.
        Constants.StoragePaths.initPaths(getInstance().getContext());
    }

    public static void initMagicWindow(Context context) {
        MagicWindowSDK.initSDK(new MWConfiguration(context));
    }
}
