// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served): only the members the app calls.
// The stand-in hands an opened notification on from the broadcast's extras "title", "summary" and "extraMap".
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        }
    }

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);
}
