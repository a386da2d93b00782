/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    private String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    @Override
    public String genOpenUrl() {
        return url;
    }
}
