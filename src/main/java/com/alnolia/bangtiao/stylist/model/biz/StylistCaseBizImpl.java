/*
 * Loads a stylist's cases through the API client and routes the raw response to one of two
 * listener callbacks chosen by the type argument. Type 1 goes to the cover callback and every
 * other value to the detail callback. On failure the error is logged and an empty string goes to
 * the same callback the success would have used, so each request produces one callback while a
 * listener is set.
 */
package com.alnolia.bangtiao.stylist.model.biz;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

public class StylistCaseBizImpl implements StylistCaseBiz {

    private final String tag = "IStylistCaseBizImpl";

    private StylistCaseListener listener;

    public void setListener(StylistCaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadStylistCase(final int id, final int type) {
        BangtiaoApi.getInstance().getDesignerCases(id, type)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (listener != null) {
                            // For example, type 1 reaches onCoverLoaded, while type 0 or 2 reaches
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
                            // Failure uses the same type test, so the callback waiting for this
                            // request still receives an empty string.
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
     * Each method gets the raw response text, or an empty string when the request failed.
     */
    public interface StylistCaseListener {

        void onCoverLoaded(String response);

        void onDetailLoaded(String response);
    }
}
