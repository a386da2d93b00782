/*
 * Validates phone-binding input on the client, forwards valid requests to a PhoneBindModelImpl,
 * and turns the model's string replies into success flags and messages for a PhoneBindView. The
 * constructor registers the presenter as the model's callback, so replies come back through
 * onSmsSent and onPhoneBound. Validation failures go straight to the view without a request.
 * detach must be the last call, since it nulls both model and view.
 */
package com.alnolia.bangtiao.user.login.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.user.login.model.account.PhoneBindModel;
import com.alnolia.bangtiao.user.login.model.account.PhoneBindModelImpl;
import com.alnolia.bangtiao.user.login.model.entity.PhoneBindResultEntity;
import com.alnolia.bangtiao.user.login.view.PhoneBindView;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.CryptoUtils;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.util.RegexUtils;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.network.GsonUtil;

public class PhoneBindPresenter implements PhoneBindModelImpl.PhoneBindCallback {// p层

    private PhoneBindModel model;// model层
    private PhoneBindView view;// view层

    public PhoneBindPresenter(PhoneBindView view) {
        this.view = view;
        model = new PhoneBindModelImpl();
        ((PhoneBindModelImpl) model).setCallback(this);//事件回调
    }

    /**
     * Clears the callback first so late replies are dropped rather than reaching a null view;
     * calling sendSms or bindPhone after this throws NullPointerException.
     */
    public void detach() {// 将中间人设置为null
        ((PhoneBindModelImpl) model).setCallback(null);
        model = null;
        view = null;
    }

    public void markPhoneBound() {
        SharedPrefs.getInstance().putBoolean("is_phone_bind", true);
    }

    /**
     * Each validator returns an empty string when the input passes and a localized error
     * otherwise; callers treat any non-empty result as failure.
     */
    private String validatePhone(String phone) {// 对电话信息进行验证

        if (TextUtils.isEmpty(phone)) {
            return AppContext.getContext().getResources().getString(R.string.phone_num_null);
        } else if (!RegexUtils.isPhoneNumber(phone)) {
            return AppContext.getContext().getResources().getString(R.string.phone_num_error);
        }

        return "";
    }

    private String validatePassword(String password) {

        if (TextUtils.isEmpty(password)) {
            return AppContext.getContext().getResources().getString(R.string.pwd_null);
        } else if (password.length() < 6 || password.length() > 16) {
            return AppContext.getContext().getResources().getString(R.string.pwd_error);
        }

        return "";
    }

    private String validateCode(String code) {

        if (TextUtils.isEmpty(code)) {
            return AppContext.getContext().getResources().getString(R.string.code_null);
        } else if (code.length() != 6) {
            return AppContext.getContext().getResources().getString(R.string.code_error);
        }

        return "";
    }

    public void sendSms(String phone) {// 发送短信

        String phoneValidateResult = validatePhone(phone);
        if (!TextUtils.isEmpty(phoneValidateResult)) {
            view.onSendSmsResult(false, phoneValidateResult);
            return;
        }

        model.sendSms(phone);
    }

    @Override
    public void onSmsSent(String result) {// 短信发送结果
        // An empty result comes from the model's error handler; the message is picked by whether
        // the network is available when the reply arrives.
        if (TextUtils.isEmpty(result)) {
            view.onSendSmsResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            PhoneBindResultEntity signResult = GsonUtil.fromJson(result, PhoneBindResultEntity.class);
            // The parsed entity decides the success flag, and the send_sms_success string is
            // passed to its getMessage.
            view.onSendSmsResult(signResult.isSuccess(), signResult.getMessage(AppContext.getContext().getResources().getString(R.string.send_sms_success)));
        }
    }

    /**
     * Checks run phone, password, code and stop at the first failure, so an invalid phone with an
     * empty password reports only the phone error.
     */
    public void bindPhone(String phone, String pwd, String verifyCode) {// 绑定手机

        String phoneValidateResult = validatePhone(phone);
        if (!TextUtils.isEmpty(phoneValidateResult)) {
            view.onPhoneBindResult(false, phoneValidateResult);
            return;
        }

        String passwordValidateResult = validatePassword(pwd);
        if (!TextUtils.isEmpty(passwordValidateResult)) {
            view.onPhoneBindResult(false, passwordValidateResult);
            return;
        }

        String codeValidateResult = validateCode(verifyCode);
        if (!TextUtils.isEmpty(codeValidateResult)) {
            view.onPhoneBindResult(false, codeValidateResult);
            return;
        }

        // The password is encrypted twice with CryptoUtils before sending; phone and code go as
        // entered.
        model.bindPhone(phone, CryptoUtils.encrypt(CryptoUtils.encrypt(pwd)), verifyCode);

    }

    @Override
    public void onPhoneBound(String result) {// 手机绑定结果
        if (TextUtils.isEmpty(result)) {
            view.onPhoneBindResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            PhoneBindResultEntity bindResult = GsonUtil.fromJson(result, PhoneBindResultEntity.class);
            view.onPhoneBindResult(bindResult.isSuccess(), bindResult.getMessage(AppContext.getContext().getResources().getString(R.string.phone_bind_success)));
        }
    }
}
