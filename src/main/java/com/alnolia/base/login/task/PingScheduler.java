/*
 * Schedules one delayed call to UserSessionManager.restoreSession on the main thread, with at most
 * one pending at a time. Both stop and pause just remove the pending call.
 */
package com.alnolia.base.login.task;

import android.os.Handler;
import android.os.Looper;

import com.alnolia.base.app.UserSessionManager;

/**
 * @Description 心跳定时：间隔到后通过UserSessionManager发出下一次心跳
 */
public class PingScheduler {

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            UserSessionManager.getInstance().restoreSession();
        }
    };

    public void start(int intervalMs) {
        handler.removeCallbacks(pingTask);
        // Runs once; a further ping needs another call to start.
        handler.postDelayed(pingTask, intervalMs);
    }

    public void stop() {
        handler.removeCallbacks(pingTask);
    }

    public void pause() {
        handler.removeCallbacks(pingTask);
    }
}
