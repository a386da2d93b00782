/*
 * Loads a stylist's dynamic posts through the API client and hands the raw response to one of two
 * listener callbacks selected by the type argument. Type 1 goes to the cover callback; every other
 * value goes to the detail callback. Errors are logged and delivered as an empty string to the
 * same callback, so the listener sees one result per request when it is set.
 */
package com.alnolia.bangtiao.stylist.model.biz;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

public class StylistDynamicBizImpl implements StylistDynamicBiz {

    private final String tag = "IStylistDynamicBizImpl";

    private StylistDynamicListener listener;

    public void setListener(StylistDynamicListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadStylistDynamic(final int id, final int type) {
        BangtiaoApi.getInstance().getDesignerTrends(id, type)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (listener != null) {
                            // For example, type 1 reaches onCoverLoaded, while type 3 reaches
                            // onDetailLoaded.
                            if (type == 1) {
                                listener.onCoverLoaded(response);
                            } else {
                                listener.onDetailLoaded(response);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(tag, "getStylistCase,error:" + throwable.getMessage());
                        if (listener != null) {
                            // The failure path repeats the type test so the pending callback still
                            // gets its empty-string result.
                            if (type == 1) {
                                listener.onCoverLoaded("");
                            } else {
                                listener.onDetailLoaded("");
                            }
                        }
                    }
                });
    }

    /**
     * Both methods take the raw response text, or an empty string on failure.
     */
    public interface StylistDynamicListener {

        void onCoverLoaded(String response);

        void onDetailLoaded(String response);
    }
}
