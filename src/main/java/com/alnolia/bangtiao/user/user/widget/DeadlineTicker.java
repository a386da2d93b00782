/*
 * A once-per-second loop on an android.os.Handler. start posts an immediate message. Each message,
 * while running is set and a deadline exists, formats the remaining time. It then either reports a
 * tick and reposts itself 1000 ms later, or reports finish and clears running. stop clears running
 * and removes any pending message, which ends the loop. The Handler is built with the no-argument
 * constructor, so it binds to the Looper of the thread that constructs the ticker.
 */
package com.alnolia.bangtiao.user.user.widget;

import android.os.Handler;
import android.os.Message;

public class DeadlineTicker {
    private static final int MSG_TICK = 1;
    /**
     * Sentinel for "no deadline set"; while deadline still holds it, the handler ignores messages,
     * so start alone shows nothing.
     */
    private static final long NO_DEADLINE = -1;

    private long deadline = NO_DEADLINE;
    private boolean running = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (DeadlineTicker.this) {
                if (running && deadline != NO_DEADLINE) {
                    String remaining = formatRemaining(deadline);

                    // A null result means the current time has reached the deadline.
                    if (remaining == null) {
                        if (listener != null) {
                            listener.onFinish();
                        }
                        running = false;
                    } else {
                        if (listener != null) {
                            listener.onTick(remaining);
                        }
                        // Only the tick branch reposts, so reaching the deadline ends the loop
                        // without further messages.
                        sendMessageDelayed(obtainMessage(MSG_TICK), 1000);
                    }
                }
            }
        }
    };

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void start() {
        running = true;
        // The first tick is delivered right away, not one second later.
        handler.obtainMessage(MSG_TICK).sendToTarget();
    }

    public void stop() {
        running = false;
        handler.removeMessages(MSG_TICK);
    }

    private TickListener listener = null;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null at or after the deadline, otherwise unpadded hours:minutes:seconds; e.g.
     * 3,723,000 ms left gives day 0, hour 1, minute 2, second 3, so "1:2:3". Whole days are
     * subtracted from the hour field and are not printed.
     */
    public static String formatRemaining(long deadline) {
        long nowMilli = System.currentTimeMillis();

        if (nowMilli >= deadline) {
            return null;
        }

        long remainingMilli = deadline - nowMilli;
        final long millisInDay = 1000 * 60 * 60 * 24;
        final long millisInHour = 1000 * 60 * 60;
        final long millisInMinute = 1000 * 60;
        final long millisInSecond = 1000;

        long day = remainingMilli / millisInDay;
        long hour = remainingMilli / millisInHour - day * 24;
        long minute = remainingMilli / millisInMinute - day * 24 * 60 - hour * 60;
        long second = remainingMilli / millisInSecond - day * 24 * 60 * 60
                - hour * 60 * 60 - minute * 60;

        return new StringBuffer()
                .append(hour).append(":")
                .append(minute).append(":")
                .append(second)
                .toString();
    }

    /**
     * onTick arrives about once per second with the formatted remaining time; onFinish arrives
     * once when formatRemaining returns null.
     */
    public interface TickListener {
        void onTick(String timeRemaining);

        void onFinish();
    }
}
