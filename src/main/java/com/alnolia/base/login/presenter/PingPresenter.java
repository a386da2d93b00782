/*
 * Sends a session ping built from a user ID and session ID through the model, then handles the
 * reply in onResult, which reports to the view and stops, starts or leaves the scheduler depending
 * on the reply. The pingInFlight flag keeps at most one request outstanding, and errorRetried lets
 * one empty reply trigger a session restore before the next empty one is reported as a network
 * failure. detach drops the listener, model, view and scheduler together.
 */
package com.alnolia.base.login.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.login.task.PingScheduler;
import com.alnolia.base.login.view.PingView;
import com.alnolia.base.login.model.source.PingModel;
import com.alnolia.base.login.model.source.PingModelImpl;
import com.alnolia.base.login.model.entity.PingEntity;
import com.alnolia.base.login.model.entity.PingRequestEntity;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.network.GsonUtil;

public class PingPresenter implements PingModelImpl.PingResponseListener {

    private PingView view;

    private PingModel model;
    private PingScheduler scheduler;

    /**
     * Set when a request is sent and cleared first thing in onResult, so ping ignores calls until
     * a reply arrives.
     */
    private boolean pingInFlight;
    /**
     * True after an empty reply; any non-empty reply resets it.
     */
    private boolean errorRetried;

    /**
     * 30 * 1000 = 30000, the value passed to scheduler.start after a reply that neither kicks nor
     * cancels.
     */
    private static final int PING_INTERVAL = 30 * 1000;

    public PingPresenter(PingView view) {
        this.view = view;
        this.model = new PingModelImpl();
        ((PingModelImpl) model).setListener(this);

        this.scheduler = new PingScheduler();
    }

    public void detach() {
        ((PingModelImpl) model).setListener(null);
        this.model = null;
        this.view = null;

        if (this.scheduler != null) {
            this.scheduler.stop();
            this.scheduler = null;
        }
    }

    public void attachView(PingView v) {
        this.view = v;
    }

    public void ping(int uid, String sessionId) {
        // Skips only when both identifiers are missing: uid 0 with a non-empty session still
        // sends.
        if (pingInFlight || (uid <= 0 && TextUtils.isEmpty(sessionId))) return;

        PingRequestEntity entity = new PingRequestEntity(35);
        entity.setUserID(uid);
        entity.setSessionID(sessionId);

        pingInFlight = true;
        model.ping(GsonUtil.toJson(entity));
    }

    public void stopPing() {
        if (this.scheduler != null) {
            this.scheduler.stop();
        }
    }

    @Override
    public void onResult(String response) {
        pingInFlight = false;

        if (TextUtils.isEmpty(response)) {
            // With two empty replies in a row, the first restores the session silently and the
            // second tells the view; each later empty reply also tells the view until a non-empty
            // reply resets the flag.
            if (errorRetried) {
                if (view != null) {
                    view.onPingResult(false, "哎呀，网络出现异常了~");
                }
            } else {
                errorRetried = true;
                UserSessionManager.getInstance().restoreSession();
            }
        } else {
            errorRetried = false;
            PingEntity entity = GsonUtil.fromJson(response, PingEntity.class);
            if (entity.isSuccess()) {
                // Kick value 1 broadcasts the logout intent and logs out; value 2 stops the
                // scheduler and cancels the login; any other value starts the scheduler, but only
                // while a saved user exists. The failure branch below maps error codes 4 and 5 to
                // the same two actions.
                if (entity.shouldKick == 1) {
                    AppContext.getContext().sendBroadcast(new Intent("com.alnolia.bangtiao.logout"));
                    UserSessionManager.getInstance().logout();
                } else if (entity.shouldKick == 2) {
                    if (this.scheduler != null) {
                        this.scheduler.stop();
                    }
                    UserSessionManager.getInstance().cancelLogin();
                } else {
                    if (this.scheduler != null &&
                            UserSessionManager.getInstance().hasSavedUser()) {
                        this.scheduler.start(PING_INTERVAL);
                    }
                }
            } else {
                if (entity.errorCode == 4) {
                    AppContext.getContext().sendBroadcast(new Intent("com.alnolia.bangtiao.logout"));
                    UserSessionManager.getInstance().logout();
                } else if (entity.errorCode == 5) {
                    if (this.scheduler != null) {
                        this.scheduler.stop();
                    }
                    UserSessionManager.getInstance().cancelLogin();
                } else {
                    if (this.scheduler != null &&
                            UserSessionManager.getInstance().hasSavedUser()) {
                        this.scheduler.start(PING_INTERVAL);
                    }
                }
            }

            // Runs for every non-empty reply, after the session handling above.
            if (view != null) {
                view.onPingResult(entity.isSuccess(), entity.getMsg());
            }
        }
    }

    public void pausePing() {
        if (scheduler != null)
            scheduler.pause();
    }
}
