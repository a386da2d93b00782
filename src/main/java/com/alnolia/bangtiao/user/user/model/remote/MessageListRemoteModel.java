/*
 * Runs the message-list and mark-read requests through the shared BangtiaoApi instance and hands
 * each raw reply string to the single registered MessageListCallback. Failures are logged and
 * reported as an empty string, so a listener can tell an error from a success only by that
 * emptiness. The page number decides whether the first-load or the load-more callback fires. A
 * callback set to null silently drops replies, including ones still in flight.
 */
package com.alnolia.bangtiao.user.user.model.remote;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

/**
 * 消息列表Model
 */

public class MessageListRemoteModel implements MessageListModel {

    /**
     * Receiver for all replies; may be null. Every handler reads it at delivery time rather than
     * at request time, so clearing it stops delivery but cancels no request.
     */
    private MessageListCallback callback;
    private final String tag = MessageListRemoteModel.class.getSimpleName();

    /**
     * Each method receives either the server's raw body or an empty string on failure.
     */
    public interface MessageListCallback {
        void onMessageListLoaded(String response);

        void onMessageListMoreLoaded(String response);

        void onMessageReadSubmitted(String response);
    }

    /**
     * Replaces the receiver; only the latest one gets replies, including replies to requests made
     * earlier.
     */
    public void setCallback(MessageListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getMessageList(final int page) {

        BangtiaoApi.getInstance().getMessages(page).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    // Page 1 counts as an initial load; any other value, such as 2, goes to
                    // onMessageListMoreLoaded. The failure handler below uses the same split.
                    if (page == 1) {
                        callback.onMessageListLoaded(s);
                    } else {
                        callback.onMessageListMoreLoaded(s);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "getMessageList,error:" + throwable.getMessage());
                if (callback != null) {
                    if (page == 1) {
                        callback.onMessageListLoaded("");
                    } else {
                        callback.onMessageListMoreLoaded("");
                    }
                }
            }
        });

    }

    @Override
    public void submitMessageRead(int uid, int type, String tid) {
        BangtiaoApi.getInstance().updateMessage(uid, type, tid).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onMessageReadSubmitted(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "submitMessageRead,error:" + throwable.getMessage());
                if (callback != null) {
                    // An empty string signals failure to the listener.
                    callback.onMessageReadSubmitted("");
                }
            }
        });

    }


}
