/*
 * Runs four order-related API requests through the BangtiaoApi singleton and routes each reply to
 * the matching method of a single OrderModelCallback. Every method follows one pattern. A success
 * consumer forwards the raw response string. An error consumer logs the failure and forwards an
 * empty string instead. All four requests share the one callback field, so replies from
 * overlapping calls reach one receiver and are told apart only by which callback method fires.
 */
package com.alnolia.bangtiao.pick.model.remote;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import java.io.File;
import java.util.Map;

public class OrderModelImpl implements OrderModel {

    /**
     * One method per request; each receives either the raw response body or an empty string when
     * the request failed.
     */
    public interface OrderModelCallback {
        void onTips(String result);
        void onPhotoUploaded(String result);
        void onMatchInfo(String result);
        void onOrderSubmitted(String result);
    }

    private final String TAG = OrderModelImpl.class.getSimpleName();
    /**
     * Null until setCallback is called. Each reply checks it when it is delivered, not when the
     * request starts, so clearing it mid-request still drops that reply.
     */
    private OrderModelCallback callback = null;

    public void setCallback(OrderModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadMatchInfo(String level) {
        // Asks for the last order of the given level; the level string goes to the API unchanged.
        BangtiaoApi.getInstance().getLastOrderByType(level).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onMatchInfo(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"getMatchInfo,error:" + throwable.getMessage()});
                if (callback != null) callback.onMatchInfo("");
            }
        });
    }

    @Override
    public void submitOrder(String level, Map<String, String> params) {
        // Submits through getOrdersByLevel, handing the API the level and the caller's parameter
        // map as they are.
        BangtiaoApi.getInstance().getOrdersByLevel(level, params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onOrderSubmitted(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"submitOrder,error:" + throwable.getMessage()});
                if (callback != null) callback.onOrderSubmitted("");
            }
        });
    }

    @Override
    public void uploadPhoto(File photo, int photoIndex) {
        // The index goes out with the upload, but only the response string comes back to
        // onPhotoUploaded. A caller with several uploads in flight cannot match replies to photos
        // from this layer alone.
        BangtiaoApi.getInstance().uploadFile(photo, photoIndex).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onPhotoUploaded(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"updatePhoto,error:" + throwable.getMessage()});
                if (callback != null) callback.onPhotoUploaded("");
            }
        });
    }

    @Override
    public void loadTips() {
        // Tips are read from the order detail page endpoint.
        BangtiaoApi.getInstance().getOrderDetailPage().subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onTips(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"getTips,error:" + throwable.getMessage()});
                if (callback != null) callback.onTips("");
            }
        });
    }
}
