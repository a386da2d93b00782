/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Opens a page: a page with a URL is handed to the system as ACTION_VIEW; an item page (no URL
 * without the SDK's services) reports failure.
 */
public class AlibcTrade {
    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams,
                           AlibcTradeCallback callback) {
        // Item pages always fail here. The SDK opens them itself.
        String url = page.genOpenUrl();
        if (url == null) {
            callback.onFailure(-1, "item page not available");
            return -1;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            callback.onFailure(-1, e.getMessage());
            return -1;
        }
        return 0;
    }
}
