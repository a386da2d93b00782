/*
 * Stand-in for Tencent MTA (Mobile Tencent Analytics) StatService, com.tencent.stat.
 * Plain stand-in: only the members the app calls; events are accepted and not sent anywhere.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
    }
}
