/*
 * When the user opens a push notification, its extra JSON is handed to PushMessageHolder along
 * with the context.
 */
package com.alnolia.bangtiao.util.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;

/**
 * 推送通知被点开时保存推送消息
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        PushMessageHolder.setEntityFromJson(context, extraMap);
    }
}
