/*
 * Fetches one stylist's profile through the shared API client and passes the raw response string
 * to a single registered listener. A failed request is logged and reported to the same callback as
 * an empty string, so an empty string means failure. The listener is read when the response
 * arrives, so one set or cleared after the request starts still decides who gets the result.
 */
package com.alnolia.bangtiao.stylist.model.biz;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

public class StylistBizImpl implements StylistBiz {

    private final String tag = "IStylistBizImpl";

    private StylistInfoListener listener;

    public void setListener(StylistInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadStylistInfo(int id) {
        // Passing an error consumer to subscribe makes a failed request end here rather than being
        // raised as an unhandled error.
        BangtiaoApi.getInstance().getDesigner(id)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (listener != null) {
                            listener.onStylistInfoLoaded(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(tag, "getStylistInfo,error:" + throwable.getMessage());
                        if (listener != null) {
                            // The empty string is the failure signal that StylistPresenter tests
                            // with TextUtils.isEmpty.
                            listener.onStylistInfoLoaded("");
                        }
                    }
                });
    }

    /**
     * Receives the unparsed response text, or an empty string on failure.
     */
    public interface StylistInfoListener {

        void onStylistInfoLoaded(String response);
    }
}
