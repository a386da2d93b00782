/*
 * Issues the product detail screen's network calls through BangtiaoApi and routes each raw string
 * reply to one registered callback. Detail, list, plain favourite toggles and typed favourite
 * toggles map to separate callback methods, so one listener can tell the replies apart. Every
 * failure is logged and reported through the same callback with an empty string in place of data.
 * Replies that arrive while no listener is set are discarded, and no request keeps a handle for
 * cancelling it.
 */
package com.alnolia.bangtiao.product.model.singleproduct;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

public class SingleProductDetailBizImpl implements SingleProductDetailBiz {
    private final String tag = "ISingleProductDetailBizImpl";
    /**
     * This single listener receives all five kinds of result; setting a new one redirects the
     * replies of requests still in flight.
     */
    private SingleProductDetailCallback listener;

    public interface SingleProductDetailCallback {
        void onDetailLoaded(String data);

        void onCollectUpdated(String data, int id);

        void onListLoaded(String data);

        void onNextPageLoaded(String data);

        void onCollectResult(String data);
    }

    public void setListener(SingleProductDetailCallback listener) {
        this.listener = listener;
    }

    @Override
    public void loadDetail(int goodsId) {
        // goodsId is passed unchanged, and the series reply goes to onDetailLoaded.
        BangtiaoApi.getInstance().getGoodsSeries(goodsId)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (listener != null) {
                            listener.onDetailLoaded(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Logger.log(tag, "getDetail,error:" + error.getMessage());
                        if (listener != null) {
                            // Only an empty string signals this failure, since the error itself is
                            // not forwarded.
                            listener.onDetailLoaded("");
                        }
                    }
                });
    }

    /**
     * The page size is fixed at 4; type 1 goes to onListLoaded and any other value goes to
     * onNextPageLoaded.
     */
    @Override
    public void loadList(int goodsId, final int type) {
        // type is also sent with the request, so the routing rule above is decided by the same
        // value the server receives.
        BangtiaoApi.getInstance().getGoodsObjects(goodsId, type, 4)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (listener != null) {
                            if (type == 1) {
                                listener.onListLoaded(data);
                            } else {
                                listener.onNextPageLoaded(data);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Logger.log(tag, "getList:" + error.getMessage());
                        if (listener != null) {
                            // Failure keeps the same type split as success, so a failed first load
                            // and a failed next page reach different callbacks.
                            if (type == 1) {
                                listener.onListLoaded("");
                            } else {
                                listener.onNextPageLoaded("");
                            }
                        }
                    }
                });
    }

    @Override
    public void updateCollect(final int goodsId, boolean collect) {
        // collect true adds the favourite and false removes it; in both cases success and failure
        // end in onCollectResult, which does not carry the goods id.
        if (collect) {
            // The favourite kind is fixed at 2 here, while updateCollectByType uses 4 for the same
            // API call.
            BangtiaoApi.getInstance().addFavourite(2, goodsId)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String data) throws Exception {
                            if (listener != null) {
                                listener.onCollectResult(data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            // The log label shows whether the failed call was an add (post) or a
                            // remove (delete).
                            Logger.log(tag, "postCollect,error:" + error.getMessage());
                            if (listener != null) {
                                listener.onCollectResult("");
                            }
                        }
                    });

        } else {
            BangtiaoApi.getInstance().removeFavourite(2, goodsId)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String data) throws Exception {
                            if (listener != null) {
                                listener.onCollectResult(data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            Logger.log(tag, "deleteCollect,error:" + error.getMessage());
                            if (listener != null) {
                                listener.onCollectResult("");
                            }
                        }
                    });
        }
    }

    /**
     * Unlike updateCollect, this method echoes the id back through onCollectUpdated so the
     * listener can match the reply to the item that changed; for example, toggling id 17 yields
     * onCollectUpdated(data, 17).
     */
    @Override
    public void updateCollectByType(final int id, boolean collect) {
        if (collect) {
            // Kind 4 is used here, the same kind SingleProductListBizImpl sends for its toggles.
            BangtiaoApi.getInstance().addFavourite(4, id)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String data) throws Exception {
                            if (listener != null) {
                                // id is declared final so the anonymous consumers can capture it.
                                listener.onCollectUpdated(data, id);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            Logger.log(tag, "postCollect,error:" + error.getMessage());
                            if (listener != null) {
                                // On failure the id is still reported, so the listener learns
                                // which item the failed toggle was for.
                                listener.onCollectUpdated("", id);
                            }
                        }
                    });

        } else {
            BangtiaoApi.getInstance().removeFavourite(4, id)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String data) throws Exception {
                            if (listener != null) {
                                listener.onCollectUpdated(data, id);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            Logger.log(tag, "deleteCollect,error:" + error.getMessage());
                            if (listener != null) {
                                listener.onCollectUpdated("", id);
                            }
                        }
                    });
        }
    }
}
