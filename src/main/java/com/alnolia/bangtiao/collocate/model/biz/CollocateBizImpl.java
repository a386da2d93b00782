/*
 * Requests the style tags once per getTag call and passes the response string to a single
 * TagCallback. A failure is logged and reported as an empty string, so the callback hears about
 * both outcomes. The callback is set through setCallback and may be null.
 */
package com.alnolia.bangtiao.collocate.model.biz;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

/**
 * Fetches the style tags and hands the raw JSON to the callback, or an empty string on error.
 */
public class CollocateBizImpl implements CollocateBiz {

    private final String tag = "ICollocateBizImpl";
    private TagCallback callback;

    public CollocateBizImpl() {
    }

    public void setCallback(TagCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getTag() {
        BangtiaoApi.getInstance().getNavStyles()
                .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // The callback is read when the response arrives, so one set or
                                // cleared after getTag still takes effect. With none set, the
                                // result is dropped.
                                if (callback != null) {
                                    callback.onTag(s);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.error(tag, "getTag,error:" + throwable.getMessage());
                                if (callback != null) {
                                    callback.onTag("");
                                }
                            }
                        });
    }

    public interface TagCallback {
        void onTag(String result);
    }
}
