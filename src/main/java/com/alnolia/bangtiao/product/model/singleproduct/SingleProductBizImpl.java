/*
 * Fetches the navigation groups from BangtiaoApi and hands the raw string reply to a single
 * registered callback. A reply that arrives while no listener is set is dropped. A failure is
 * logged and reported as an empty string, so the callback cannot tell an error from an empty body.
 */
package com.alnolia.bangtiao.product.model.singleproduct;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

public class SingleProductBizImpl implements SingleProductBiz {
    private final String tag = "ISingleProductBizImpl";
    private SingleProductCallback listener;

    public interface SingleProductCallback {
        void onProductLoaded(String data);
    }

    public void setListener(SingleProductCallback listener) {
        this.listener = listener;
    }

    @Override
    public void loadSingleProduct() {
        // No scheduler is chosen here, so the thread the consumers run on depends on how the API
        // builds the observable, and no handle is kept to cancel the request.
        BangtiaoApi.getInstance().getNavGroups()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (listener != null) {
                            listener.onProductLoaded(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Logger.log(tag, "getTag,error:" + error.getMessage());
                        if (listener != null) {
                            listener.onProductLoaded("");
                        }
                    }
                });
    }
}
