/*
 * Starts a platform authorization through UMShareAPI and relays its outcome to one
 * ThirdPartyLoginListener. Each login call replaces the stored listener. A single UMAuthListener
 * forwards start, completion, error and cancel to whichever listener is current, and drops the
 * event when none is set. The calling activity must pass its onActivityResult on to this class so
 * the SDK can finish the authorization.
 */
package com.alnolia.base.app;

import android.app.Activity;
import android.content.Intent;

import com.alnolia.base.login.callback.ThirdPartyLoginListener;
import com.alnolia.common.util.AppContext;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @Description 第三方登录（微信、QQ、微博）：取平台授权信息，回调给ThirdPartyLoginListener
 */
public class ThirdPartyLogin {

    private static ThirdPartyLogin instance;

    private ThirdPartyLoginListener loginListener;

    /**
     * Only onComplete passes the platform on, and the action code is not forwarded by any of the
     * four callbacks.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (loginListener != null) {
                loginListener.onStart();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (loginListener != null) {
                loginListener.onComplete(platform, data);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (loginListener != null) {
                loginListener.onError(t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (loginListener != null) {
                loginListener.onCancel();
            }
        }
    };

    /**
     * Lazily creates the shared instance the first time it is asked for.
     */
    public static ThirdPartyLogin getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyLogin.class) {
                if (instance == null) {
                    instance = new ThirdPartyLogin();
                }
            }
        }
        return instance;
    }

    public void loginWithWeixin(Activity activity, ThirdPartyLoginListener listener) {
        login(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    public void loginWithQQ(Activity activity, ThirdPartyLoginListener listener) {
        login(activity, SHARE_MEDIA.QQ, listener);
    }

    public void loginWithSina(Activity activity, ThirdPartyLoginListener listener) {
        login(activity, SHARE_MEDIA.SINA, listener);
    }

    private void login(Activity activity, SHARE_MEDIA platform, ThirdPartyLoginListener listener) {
        // The listener is set before the request starts, so the onStart event already reaches it.
        // A second login before the first finishes sends both outcomes to the newer listener.
        this.loginListener = listener;
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, authListener);
    }

    /**
     * 授权页面返回的结果交给SDK
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the application context, so it does not depend on the activity that started the
        // login.
        UMShareAPI.get(AppContext.getContext()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After this, late events from a running authorization are dropped.
     */
    public void clearLoginListener() {
        this.loginListener = null;
    }
}
