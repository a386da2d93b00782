/*
 * Issues the unionid check and the platform update through BangtiaoApi with no arguments, and
 * relays each outcome to the one registered ThirdPartyAccountCallback. Raw reply strings pass
 * through unparsed. Errors are logged under this class's simple name and reported as an empty
 * string, which the receiver reads as failure.
 */
package com.alnolia.bangtiao.user.login.model.account;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class ThirdPartyAccountModelImpl implements ThirdPartyAccountModel {

    private final String tag = ThirdPartyAccountModelImpl.class.getSimpleName();

    /**
     * Set by the presenter's constructor and cleared by its detach; while it is null, results are
     * discarded.
     */
    private ThirdPartyAccountCallback callback;

    public void setCallback(ThirdPartyAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void checkUnionid() {
        // subscribe takes one handler for the reply and one for errors; each handler checks
        // callback, since detach may have cleared it before the reply comes.
        BangtiaoApi.getInstance().checkUnionId().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onUnionidChecked(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every kind of error maps to the same empty string, so the receiver cannot tell
                // one cause from another.
                Logger.error(tag, "checkUnionid:" + throwable.toString());
                if (callback != null) {
                    callback.onUnionidChecked("");
                }
            }
        });
    }

    @Override
    public void updatePlatform() {
        // Same pattern as checkUnionid, reporting through onPlatformUpdated.
        BangtiaoApi.getInstance().updateUserPlatform().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onPlatformUpdated(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "updataPlatform:" + throwable.toString());
                if (callback != null) {
                    callback.onPlatformUpdated("");
                }
            }
        });
    }

    /**
     * Each method receives either the raw reply or an empty string after an error.
     */
    public interface ThirdPartyAccountCallback {

        void onUnionidChecked(String result);

        void onPlatformUpdated(String s);
    }
}
