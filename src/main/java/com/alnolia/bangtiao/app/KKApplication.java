/*
 * Sets up the whole process when the application is created. It initialises the shared app
 * context, the KankanSDK holder, the database manager and the push service, in that order. Then it
 * starts the Alibaba trade SDK asynchronously.
 */
package com.alnolia.bangtiao.app;

import android.app.Application;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alnolia.bangtiao.db.DbManager;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.common.util.AppContext;

public class KKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        KankanSDK.getInstance().init(this);
        DbManager.getInstance().init(this);
        PushServiceFactory.init(this);
        // The trade SDK starts in the background. Only its failure is acted on.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure and its message are recorded on LinkOpener.
                LinkOpener.getInstance().setError(true, msg);
            }
        });
    }
}
