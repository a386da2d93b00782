/*
 * Profile tab that shows avatar, nickname, coupon count and an unread-message badge, and opens
 * settings, orders, coupons, messages and collections. UserPresenter fills the screen through two
 * callbacks: onUserLoaded with the session user, and onBtUserLoaded with the app's own user
 * record, which also carries coupon and message counts. Login is watched twice: a BtUserManager
 * listener refreshes the user after login, and without a saved session the fragment registers
 * itself as a LoginCallback so a successful login reloads it. The embedded collection fragment's
 * visibility hint follows this tab being hidden or shown.
 */
package com.alnolia.bangtiao.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.collect.view.MyCollectionActivity;
import com.alnolia.bangtiao.coupon.view.MyCouponActivity;
import com.alnolia.bangtiao.main.presenter.UserPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;
import com.alnolia.bangtiao.user.user.view.MyMessageActivity;
import com.alnolia.bangtiao.user.user.view.MyOrderActivity;
import com.alnolia.bangtiao.user.user.view.SettingActivity;
import com.alnolia.base.login.callback.LoginCallback;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的.
 */
public class MineFragment extends BaseFragment
        implements UserView, LoginCallback {
    /**
     * Created in initPresenter, then detached and set to null in onDestroyView.
     */
    private UserPresenter presenter;

    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView couponUseView;
    private TextView couponNoneView;
    private TextView messageView;
    /**
     * Set when the message list is opened and consumed by refreshMessages on the next onStart,
     * which clears the unread count on return.
     */
    private boolean messageRefreshPending = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_mine, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initPresenter();
        initViews(view);
        // The collection overview loads when the tab is first shown, not while it sits hidden.
        getChildFragmentManager().findFragmentById(R.id.fg_collect).setUserVisibleHint(false);
    }

    /**
     * On login the user is refreshed only if a session is saved and the presenter still exists,
     * since onDestroyView sets it to null.
     */
    private void initPresenter() {
        presenter = new UserPresenter(this);

        // 添加登录监听器.
        BtUserManager.getInstance().setLoginListener(new BtUserManager.LoginStateListener() {
            @Override
            public void onLogin() {
                // 刷新用户信息.
                if (UserSessionManager.getInstance().hasSavedUser()
                        && presenter != null) {
                    presenter.refreshUser();
                }
            }
        });
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_setting)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance()
                                .trackKeyValue("MineTab",
                                        "mine",
                                        "setting");

                        startActivity(new Intent(getContext(), SettingActivity.class));
                    }
                });

        avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);

        view.findViewById(R.id.ll_order)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance()
                                .trackKeyValue("MineTab",
                                        "mine",
                                        "order");

                        StatisticsManager.getInstance()
                                .saveStatistic(KkStatisticEntity.get()
                                        .fromPage("start_page")
                                        .currentPage("mine_page")
                                        .targetPage("order_list")
                                        .clickType("minePage_order"), true);

                        MyOrderActivity.start(getActivity(), "mine_page");
                    }
                });

        view.findViewById(R.id.rl_coupon)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance()
                                .trackKeyValue("MineTab",
                                        "mine",
                                        "coupon");

                        StatisticsManager.getInstance()
                                .saveStatistic(KkStatisticEntity.get()
                                        .fromPage("start_page")
                                        .currentPage("mine_page")
                                        .targetPage("coupon_list")
                                        .clickType("minePage_coupon"), true);

                        MyCouponActivity.start(getActivity(), "mine_page");
                    }
                });

        couponUseView = (TextView) view.findViewById(R.id.tv_coupon_use);
        couponNoneView = (TextView) view.findViewById(R.id.tv_coupon_none);

        view.findViewById(R.id.rl_message)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance()
                                .trackKeyValue("MineTab",
                                        "mine",
                                        "message");

                        StatisticsManager.getInstance()
                                .saveStatistic(KkStatisticEntity.get()
                                        .fromPage("start_page")
                                        .currentPage("mine_page")
                                        .targetPage("message_list")
                                        .clickType("minePage_message"), true);

                        // The flag is set before leaving so that the return through onStart zeroes
                        // the badge. Without it, refreshMessages ignores onStart.
                        messageRefreshPending = true;
                        MyMessageActivity.start(getActivity(), "mine_page");
                    }
                });
        messageView = (TextView) view.findViewById(R.id.tv_message);

        view.findViewById(R.id.ll_collection)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance()
                                .trackKeyValue("MineTab",
                                        "mine",
                                        "collect");

                        // Opens collections with 0 as the second argument and records only a
                        // key/value event.
                        MyCollectionActivity.start(getActivity(), 0);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on each return from another activity, including the message list opened
        // above.
        refreshMessages();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With a saved session the session user is loaded, and the app user is also refreshed when
        // BtUserManager reports a login. Without a session the fragment listens for login and
        // draws the logged-out state by passing null to onBtUserLoaded.
        if (UserSessionManager.getInstance().hasSavedUser()) {
            presenter.loadUser();
            if (BtUserManager.getInstance().getLoginState()) {
                presenter.refreshUser();
            }
        } else {
            // 添加登录监听器.
            UserSessionManager.getInstance().addLoginListener(this, false);
            onBtUserLoaded(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab turns the collection fragment's visibility hint on and hiding turns it
        // off, which continues from the false set in onViewCreated. A shown tab also reloads the
        // user as onResume does, but without the session check.
        getChildFragmentManager().findFragmentById(R.id.fg_collect).setUserVisibleHint(!hidden);

        if (!hidden) {
            presenter.loadUser();
            if (BtUserManager.getInstance().getLoginState()) {
                presenter.refreshUser();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the listener registrations made in initPresenter and onResume. The presenter is
        // detached only once because it is then set to null.
        super.onDestroyView();

        if (null != presenter) {
            presenter.detach();
            presenter = null;
        }
        BtUserManager.getInstance().clearLoginListener();
        UserSessionManager.getInstance().removeLoginListener(this);
    }

    /**
     * Acts only after a message-list visit with a saved session. The flag is cleared first, then
     * the stored app user's message_count is set to 0, saved back and redrawn, so the badge and
     * the activity dot clear. With no stored app user, only the flag is cleared.
     */
    private void refreshMessages() {
        if (UserSessionManager.getInstance().hasSavedUser()
                && messageRefreshPending) {
            messageRefreshPending = false;

            BtUserEntity entity = BtUserManager.getInstance().getUser();
            if (entity != null) {
                entity.message_count = 0;
                BtUserManager.getInstance().saveUser(entity);
                onBtUserLoaded(entity);
            }
        }
    }

    @Override
    public void onBtUserLoaded(BtUserEntity user) {
        // null draws the logged-out state and hides the activity dot. Both branches cast the host
        // to MainActivity, so this fragment must live in one.
        if (null == user) {
            nicknameView.setText(R.string.login);
            avatarView.setImageResource(R.mipmap.img_load_default_60x60);

            couponUseView.setVisibility(View.GONE);
            couponNoneView.setVisibility(View.GONE);

            messageView.setVisibility(View.GONE);
            if (null != getActivity()) {
                ((MainActivity) getActivity())
                        .setMineDotVisible(false);
            }
        } else {
            ImageLoader.getInstance().load(getContext(),
                    user.avatar,
                    avatarView,
                    R.mipmap.img_load_default_60x60,
                    R.mipmap.img_load_default_60x60);
            nicknameView.setText(user.nickname);
            // Zero or a negative count shows the none text. A positive count is formatted into the
            // coupon_can_use string, for example with 3 filled in.
            if (user.available_coupons <= 0) {
                couponUseView.setVisibility(View.GONE);
                couponNoneView.setVisibility(View.VISIBLE);
            } else {
                couponUseView.setVisibility(View.VISIBLE);
                couponNoneView.setVisibility(View.GONE);
                String couponStr = String.format(getResources().getString(R.string.coupon_can_use),
                        user.available_coupons);
                couponUseView.setText(couponStr);
            }

            // The badge shows only for a positive count, and its text is capped: 5 shows as 5, 99
            // as 99, and 100 or more as 99+. The activity dot follows the same positive test.
            messageView.setVisibility(user.message_count > 0 ? View.VISIBLE : View.GONE);
            String messageStr = user.message_count > 99 ? "99+"
                    : String.valueOf(user.message_count);
            messageView.setText(messageStr);

            if (null != getActivity()) {
                ((MainActivity) getActivity())
                        .setMineDotVisible(user.message_count > 0 ? true : false);
            }
        }
    }

    /**
     * The session user carries only avatar and nickname, so the coupon and message views are left
     * to onBtUserLoaded.
     */
    @Override
    public void onUserLoaded(UserEntity user) {
        if (null != user) {
            ImageLoader.getInstance().load(getContext(),
                    user.getAvatar(),
                    avatarView,
                    R.mipmap.img_load_default_60x60,
                    R.mipmap.img_load_default_60x60);
            nicknameView.setText(user.getNickname());

        } else {
            nicknameView.setText(R.string.login);
            avatarView.setImageResource(R.mipmap.img_load_default_60x60);
        }
    }

    /**
     * Result of the login listener registered in onResume. A successful login reloads the user
     * unless onDestroyView has already dropped the presenter.
     */
    @Override
    public void onResult(boolean success, String msg) {
        if (success && presenter != null) {
            presenter.loadUser();
        }
    }
}
