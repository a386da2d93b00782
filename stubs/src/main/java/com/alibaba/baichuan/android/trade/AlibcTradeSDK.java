/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        // Calls back at once, always with success.
        callback.onSuccess();
    }

    public static void destory() {
    }
}
