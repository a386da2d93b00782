/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private OpenType openType;
    private boolean isClose;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
        this.isClose = isClose;
    }
}
