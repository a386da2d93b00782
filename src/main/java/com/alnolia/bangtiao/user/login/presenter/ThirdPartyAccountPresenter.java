/*
 * Triggers the model's unionid check and platform update for a LoginView and maps each reply to a
 * boolean and a message on that view. Both replies are handled the same way. An empty reply means
 * a request error, and a failing ResponseEntity passes on the server message. Otherwise the data
 * string is parsed as JSON and its integer result field is compared with 1.
 */
package com.alnolia.bangtiao.user.login.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.user.login.model.account.ThirdPartyAccountModel;
import com.alnolia.bangtiao.user.login.model.account.ThirdPartyAccountModelImpl;
import com.alnolia.bangtiao.user.login.view.LoginView;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAccountPresenter implements ThirdPartyAccountModelImpl.ThirdPartyAccountCallback {

    private ThirdPartyAccountModel model;
    private LoginView view;

    public ThirdPartyAccountPresenter(LoginView view) {
        this.view = view;
        model = new ThirdPartyAccountModelImpl();
        ((ThirdPartyAccountModelImpl) model).setCallback(this);
    }

    /**
     * Must be the last call: later checkUnionid or updatePlatform calls throw NullPointerException
     * on the null model.
     */
    public void detach() {
        ((ThirdPartyAccountModelImpl) model).setCallback(null);
        model = null;
        view = null;
    }

    public void checkUnionid() {
        model.checkUnionid();
    }

    public void updatePlatform() {
        model.updatePlatform();
    }

    @Override
    public void onUnionidChecked(String result) {
        if (TextUtils.isEmpty(result)) {
            view.onLoginSuccess(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(result, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onLoginSuccess(false, responseEntity.getMessage());
            } else {
                try {
                    // A missing result key, or data that is not a JSON object, lands in the catch
                    // branch with the fixed error message.
                    JSONObject json = new JSONObject(responseEntity.getStringData());
                    boolean isBound = json.getInt("result") == 1;
                    // The login_fail string is passed whether or not result equals 1, so the flag
                    // alone carries the outcome.
                    view.onLoginSuccess(isBound, AppContext.getContext().getString(R.string.login_fail));
                } catch (JSONException e) {
                    view.onLoginSuccess(false, "哎呀，网络出现异常了~");
                }
            }
        }
    }

    @Override
    public void onPlatformUpdated(String result) {
        if (TextUtils.isEmpty(result)) {
            // This reply goes to onLoginResult, not onLoginSuccess, with the same message choice
            // as the unionid check.
            view.onLoginResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(result, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onLoginResult(false, responseEntity.getMessage());
            } else {
                try {
                    JSONObject json = new JSONObject(responseEntity.getStringData());
                    boolean isSuccess = json.getInt("result") == 1;
                    view.onLoginResult(isSuccess, "哎呀，网络出现异常了~");
                } catch (JSONException e) {
                    view.onLoginResult(false, "哎呀，网络出现异常了~");
                }
            }
        }
    }
}
