/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
