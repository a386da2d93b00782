/*
 * Loads paged message lists and marks messages read through MessageListRemoteModel, which answers
 * with raw JSON strings to the callback methods here. Each callback treats an empty string as a
 * transport failure, then parses a ResponseEntity and its data payload before updating
 * MyMessageView. Refresh and load-more results arrive in separate callbacks and are told apart on
 * the view by the first argument of showResult and setLoadMoreState. The page counter is taken
 * from each successful list response.
 */
package com.alnolia.bangtiao.user.user.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.user.user.model.entity.MyMessageEntity;
import com.alnolia.bangtiao.user.user.model.remote.MessageListModel;
import com.alnolia.bangtiao.user.user.model.remote.MessageListRemoteModel;
import com.alnolia.bangtiao.user.user.view.MyMessageView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePresenter implements MessageListRemoteModel.MessageListCallback {
    private MyMessageView view;
    private MessageListModel model;
    /**
     * Page of the last successful response; starts at 1 and is reset to 1 on refresh.
     */
    private int currentPage = 1;

    public MessagePresenter(MyMessageView view) {
        this.view = view;
        model = new MessageListRemoteModel();
        ((MessageListRemoteModel) model).setCallback(this);
    }

    /**
     * The callback is cleared before the model and view references are dropped.
     */
    public void detachView() {
        ((MessageListRemoteModel) model).setCallback(null);
        model = null;
        view = null;
    }

    /**
     * A refresh asks for page 1; loading more asks for the page after the one the server last
     * reported, e.g. page 3 after a response with current_page 2.
     */
    public void loadMessages(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
            model.getMessageList(currentPage);
        } else {
            // The next page is requested without changing the counter. The server's current_page
            // later overwrites this value.
            model.getMessageList(currentPage + 1);
        }
    }

    /**
     * isRead true sends message id 0 with mode 2 and no specific message; otherwise the given id
     * is sent with mode 1.
     */
    public void markMessagesRead(boolean isRead, int messageId) {
        if (isRead) {
            model.submitMessageRead(0, 2, "");
        } else {
            model.submitMessageRead(messageId, 1, "");
        }
    }

    @Override
    public void onMessageListLoaded(String result) {
        if (TextUtils.isEmpty(result)) {
            // An empty result becomes an error whose text depends on whether the network is
            // available; true marks it as an error on the refresh path.
            view.showResult(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(result, ResponseEntity.class);
            if (entity.isFail()) {
                view.showResult(true, entity.getMessage());
            } else {
                ResponseListWrapper<MyMessageEntity> wrapper = GsonUtil.fromJson(entity.getStringData(),
                        new TypeToken<ResponseListWrapper<MyMessageEntity>>() {
                        }.getType());
                // The server's page number replaces the local one, and loadMessages builds the
                // next page from it.
                currentPage = wrapper.current_page;
                // A page without data shows the empty state instead of a list.
                if (wrapper.hasData()) {
                    view.setLoadMoreState(true, wrapper.hasMore());
                    view.showMessages(wrapper.items);
                } else {
                    view.showEmpty();
                }
            }
        }
    }

    @Override
    public void onMessageListMoreLoaded(String result) {
        if (TextUtils.isEmpty(result)) {
            view.showResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(result, ResponseEntity.class);
            if (entity.isFail()) {
                view.showResult(false, entity.getMessage());
            } else {
                ResponseListWrapper<MyMessageEntity> wrapper = GsonUtil.fromJson(entity.getStringData(),
                        new TypeToken<ResponseListWrapper<MyMessageEntity>>() {
                        }.getType());
                currentPage = wrapper.current_page;
                // A null item list becomes an empty one, so appendMessages always receives a list
                // and the load-more state still updates.
                if (wrapper.items == null) {
                    wrapper.items = new ArrayList<MyMessageEntity>();
                }
                view.setLoadMoreState(false, wrapper.hasMore());
                view.appendMessages(wrapper.items);
            }
        }
    }

    @Override
    public void onMessageReadSubmitted(String result) {
        if (TextUtils.isEmpty(result)) {
            view.showLoadMoreResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(result, ResponseEntity.class);
            if (entity.isFail()) {
                view.showLoadMoreResult(false, entity.getMessage());
            } else {
                try {
                    JSONObject object = new JSONObject(entity.getStringData());
                    int status = object.getInt("status");
                    // Only a status of 1 in the data payload counts as success; a missing or
                    // non-integer status raises JSONException and shows a fixed error text.
                    view.showLoadMoreResult(status == 1, "");
                } catch (JSONException e) {
                    view.showLoadMoreResult(false, "哎呀，网络出现异常了~");
                }
            }
        }
    }
}
