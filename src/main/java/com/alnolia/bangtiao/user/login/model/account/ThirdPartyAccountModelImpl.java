package com.alnolia.bangtiao.user.login.model.account;

import b.a.f.g;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

/**
 * Turns API results into callback calls; any error becomes an empty string, which the presenter
 * reads as failure.
 */
public class ThirdPartyAccountModelImpl implements ThirdPartyAccountModel {

    private final String tag = ThirdPartyAccountModelImpl.class.getSimpleName();

    private ThirdPartyAccountCallback callback;

    public void setCallback(ThirdPartyAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void checkUnionid() {
        // b subscribes with one handler for the reply and one for errors; each handler checks
        // callback, since detach may have cleared it before the reply comes.
        BangtiaoApi.getInstance().checkUnionId().b(new g<String>() {
            @Override
            public void a(String s) throws Exception {
                if (callback != null) {
                    callback.onUnionidChecked(s);
                }
            }
        }, new g<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                Logger.error(tag, "checkUnionid:" + throwable.toString());
                if (callback != null) {
                    // Empty string rather than the exception, so one callback method covers
                    // success and failure.
                    callback.onUnionidChecked("");
                }
            }
        });
    }

    @Override
    public void updatePlatform() {
        BangtiaoApi.getInstance().updateUserPlatform().b(new g<String>() {
            @Override
            public void a(String s) throws Exception {
                if (callback != null) {
                    callback.onPlatformUpdated(s);
                }
            }
        }, new g<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                Logger.error(tag, "updataPlatform:" + throwable.toString());
                if (callback != null) {
                    callback.onPlatformUpdated("");
                }
            }
        });
    }

    /**
     * Implemented by the presenter; an empty result always means the request failed.
     */
    public interface ThirdPartyAccountCallback {

        void onUnionidChecked(String result);

        void onPlatformUpdated(String s);
    }
}
