/*
 * Fetches one page of collocations for a style tag and reports it on one of two ListCallback
 * methods, chosen by the page number, so the caller can treat the first page apart from later
 * ones. Errors are logged and reported as an empty string on the same method a success would have
 * used.
 */
package com.alnolia.bangtiao.collocate.model.biz;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

/**
 * Fetches collocation pages of one tag; page 1 goes to onFirstPageLoaded, later pages to onNextPageLoaded, with
 * an empty string on error.
 */
public class CollocateListBizImpl implements CollocateListBiz {

    private final String tag = "ICollocateListBizImpl";
    private ListCallback callback;

    public CollocateListBizImpl() {
    }

    public void setCallback(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getList(int tagId, final int page) {
        // page is final so both handlers can read it when the response arrives.
        BangtiaoApi.getInstance().getDesigns(tagId, page)
                .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                if (callback != null) {
                                    // Only page 1 counts as first: page 2 goes to
                                    // onNextPageLoaded, and so would 0 or a negative number.
                                    if (page == 1) {
                                        callback.onFirstPageLoaded(s);
                                    } else {
                                        callback.onNextPageLoaded(s);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.error(tag, "getList,error:" + throwable.getMessage());
                                if (callback != null) {
                                    // The error takes the same branch a success would, so a failed
                                    // first page still reaches onFirstPageLoaded.
                                    if (page == 1) {
                                        callback.onFirstPageLoaded("");
                                    } else {
                                        callback.onNextPageLoaded("");
                                    }
                                }
                            }
                        });
    }

    public interface ListCallback {
        void onFirstPageLoaded(String response);

        void onNextPageLoaded(String response);
    }
}
