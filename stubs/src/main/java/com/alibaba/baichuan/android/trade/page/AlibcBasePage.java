/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    /** The page's URL, or null when the page is only known by an id. */
    public abstract String genOpenUrl();
}
