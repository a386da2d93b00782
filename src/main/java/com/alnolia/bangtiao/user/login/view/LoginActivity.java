/*
 * Offers WeChat, QQ and Weibo login through one shared SDK listener, plus an entry to phone login.
 * Results from the SDK go to UserSessionManager, which calls back through the on*Result methods.
 * onThirdPartyLogin then clears stale data for a different account, records whether a phone bind
 * is wanted and asks the presenter to update the platform. onLoginSuccess either opens
 * PhoneBindActivity with request 102 or finishes. The loading and needPhoneBind fields carry state
 * between these callbacks. Every exit reports a "login_result" boolean to the caller.
 */
package com.alnolia.bangtiao.user.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;
import com.alnolia.bangtiao.user.login.presenter.ThirdPartyAccountPresenter;
import com.alnolia.base.app.ThirdPartyLogin;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.login.callback.LoginCallback;
import com.alnolia.base.login.callback.ThirdPartyLoginListener;
import com.alnolia.base.login.view.ThirdPartyLoginView;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.util.Logger;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.widget.LoadBaseView;

import java.util.Map;

public class LoginActivity extends KankanBaseStartupActivity implements LoginView, LoginCallback, ThirdPartyLoginView {

	private static final String TAG = "LoginActivity";

	private LoadBaseView loadView;

	private ThirdPartyLoginListener loginListener;
	private ThirdPartyAccountPresenter presenter;
	/**
	 * This is true only between the SDK's onStart and its next terminal callback. onResume uses it
	 * to take down a spinner that no callback cleared.
	 */
	private boolean loading = false;
	/**
	 * Set only on a successful third-party result: true from the WeChat, QQ and Weibo callbacks,
	 * and false from onResult. onLoginSuccess reads it.
	 */
	private boolean needPhoneBind;

	/**
	 * The activity is started with plain startActivity, not for a result. The origin page travels
	 * in the "statistics_from" extra.
	 */
	public static void start(Activity activity, String fromPage) {
		Intent toIntent = new Intent(activity, LoginActivity.class);
		toIntent.putExtra("statistics_from", fromPage);
		activity.startActivity(toIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		// initData runs before initViews has assigned loadView. This works because the listener
		// touches loadView only in SDK callbacks, which can only follow a button click.
		initData();
		initViews();
	}

	/**
	 * Registers this activity for session callbacks and
	 * builds the presenter and the shared listener for the third-party SDK.
	 */
	private void initData() {
		// The activity unregisters this listener in onDestroy, so the session singleton does not
		// call a finished activity.
		UserSessionManager.getInstance().setThirdPartyListener(this);
		presenter = new ThirdPartyAccountPresenter(this);

		// One listener instance serves all three SDK login buttons.
		loginListener = new ThirdPartyLoginListener() {
			@Override
			public void onStart() {
				loadView.setVisibility(View.VISIBLE);
				loadView.setState(LoadBaseView.STATE_LOADING);
				loading = true;
			}

			@Override
			public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, Map<String, String> info) {
				loading = false;
				loadView.setVisibility(View.VISIBLE);
				loadView.setState(LoadBaseView.STATE_LOADING);
				UserSessionManager.getInstance().onThirdPartyResult(platform, info);
			}

			@Override
			public void onError(Throwable error) {
				loading = false;
				loadView.setState(LoadBaseView.STATE_CONTENT);
				loadView.setVisibility(View.GONE);
				ToastUtil.showShort(error.getMessage());
			}

			@Override
			public void onCancel() {
				loading = false;
				loadView.setState(LoadBaseView.STATE_CONTENT);
				loadView.setVisibility(View.GONE);
			}
		};
	}

	private void initViews() {
		loadView = (LoadBaseView) findViewById(R.id.view_base);
		loadView.setVisibility(View.GONE);

		findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing counts as a failed login and reports false.
				finishWithResult(false);
			}
		});

		findViewById(R.id.tv_weixin_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each login button records a simple key-value event and a detailed page-flow
				// statistic before it starts the login.
				StatisticsManager.getInstance().trackKeyValue(
						"LoginRegister", "login", "wxLogin");

				StatisticsManager.getInstance().saveStatistic(
						KkStatisticEntity.get()
								.fromPage(statisticsFrom)
								.currentPage("login")
								.targetPage("third_party_login")
								.clickType("login_wxLogin"), true);

				ThirdPartyLogin.getInstance().loginWithWeixin(LoginActivity.this, loginListener);
			}
		});

		findViewById(R.id.iv_login_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackKeyValue(
						"LoginRegister", "login", "qqLogin");

				StatisticsManager.getInstance().saveStatistic(
						KkStatisticEntity.get()
								.fromPage(statisticsFrom)
								.currentPage("login")
								.targetPage("third_party_login")
								.clickType("login_qqLogin"), true);

				ThirdPartyLogin.getInstance().loginWithQQ(LoginActivity.this, loginListener);
			}
		});

		findViewById(R.id.iv_login_sina).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackKeyValue(
						"LoginRegister", "login", "weiboLogin");

				StatisticsManager.getInstance().saveStatistic(
						KkStatisticEntity.get()
								.fromPage(statisticsFrom)
								.currentPage("login")
								.targetPage("third_party_login")
								.clickType("login_weiboLogin"), true);

				ThirdPartyLogin.getInstance().loginWithSina(LoginActivity.this, loginListener);
			}
		});

		findViewById(R.id.iv_login_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackKeyValue(
						"LoginRegister", "login", "login");

				// The phone entry sets the target page to the origin page, while the third-party
				// buttons use "third_party_login".
				StatisticsManager.getInstance().saveStatistic(
						KkStatisticEntity.get()
								.fromPage(statisticsFrom)
								.currentPage("login")
								.targetPage(statisticsFrom)
								.clickType("login_login"), true);

				PhoneLoginActivity.start(LoginActivity.this, "login");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: the user leaves for WeChat and comes back without the SDK reporting any
		// outcome. loading is still true, so the spinner is hidden and the buttons can be used
		// again.
		if (loading && loadView != null) {
			loading = false;
			loadView.setState(LoadBaseView.STATE_CONTENT);
			loadView.setVisibility(View.GONE);
		}
	}

	/**
	 * On success, the login continues through presenter.checkUnionid. On failure, the view is set
	 * to the error state, hidden at once, and the message is toasted.
	 */
	private void handleLoginStatus(boolean success, String message) {
		if (success) {
			// 继续处理unionid
			presenter.checkUnionid();
		} else {
			loadView.setState(LoadBaseView.STATE_ERROR);
			loadView.setVisibility(View.GONE);
			ToastUtil.showShort(message);
		}
	}

    /**
     * Clears stale user data when the account changed, remembers whether a phone bind is needed,
     * then updates the platform.
     */
	private void onThirdPartyLogin(boolean needBindPhone, boolean success, String message) {
		if (success) {
			// isOtherUser also returns true when no user is saved, so a first login clears the
			// user data as well.
			if (isOtherUser()) {
				// 切换了账号，清除当前账号的相关数据
				BtUserManager.getInstance().clearUser();
			}
			needPhoneBind = needBindPhone;
			// 更新平台
			presenter.updatePlatform();
		} else {
			loadView.setState(LoadBaseView.STATE_CONTENT);
			loadView.setVisibility(View.GONE);
			ToastUtil.showShort(message);
		}
	}

	/**
	 * On success, the order, collect and help-pick screens are flagged to reload. The code is
	 * always RESULT_OK, so callers must read "login_result" for the outcome.
	 */
	private void finishWithResult(boolean result) {

		if (result){
			Constants.LoginState.reloadOrderList = true;
			Constants.LoginState.reloadCollectList = true;
			Constants.LoginState.reloadHelpPick = true;
		}

		Intent intent = new Intent();
		intent.putExtra("login_result", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 判断当前登陆的是否是其他用户
	 */
	private boolean isOtherUser() {
		// Compares the userid in the saved "bt_user_info" JSON with the session's current user.
		// This needs the session to already hold the newly logged-in user.
		String userJson = SharedPrefs.getInstance().getString("bt_user_info", "");
		if (!TextUtils.isEmpty(userJson)) {
			// 判断id
			int oldId = GsonUtil.fromJson(userJson, BtUserEntity.class).userid;
			int newId = UserSessionManager.getInstance().getCurrentUser().getUserId();
			return oldId != newId;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(TAG, "onActivityResult:" + requestCode + "--" + resultCode + "--" + data);
		// Every result is forwarded to the SDK first, so its own login flows receive the results
		// they started.
		ThirdPartyLogin.getInstance().onActivityResult(requestCode, resultCode, data);

		// 102 is the phone bind page, which always answers RESULT_OK, so login completes whether
		// the user bound or skipped; a bound number is written back to the current user.
		if (requestCode == 102 && resultCode == RESULT_OK) {
			// An empty phone_num means the bind page was skipped, so the current user's mobile
			// stays unchanged.
			String phoneNum = data.getStringExtra("phone_num");
			if (!TextUtils.isEmpty(phoneNum)) {
				UserEntity entity = UserSessionManager.getInstance().getCurrentUser();
				entity.setMobile(phoneNum);
				UserSessionManager.getInstance().setCurrentUser(entity);
			}
			finishWithResult(true);
		}

		// For request 121, only a true "login_result" closes this page. A false result keeps it
		// open so another login method can be tried.
		if (requestCode == 121) {
			boolean loginResult = data.getBooleanExtra("login_result", false);
			if (loginResult) {
				finishWithResult(loginResult);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// 发送取消消息
		finishWithResult(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three registrations are cleared so the singletons stop calling back into this
		// destroyed activity.
		UserSessionManager.getInstance().removeLoginListener(this);
		UserSessionManager.getInstance().clearThirdPartyListener();
		ThirdPartyLogin.getInstance().clearLoginListener();
	}

	@Override
	public void onResult(boolean success, String message) {
		// This route never asks for a phone bind.
		onThirdPartyLogin(false, success, message);
	}

	@Override
	public void onLoginResult(boolean success, String message) {
		// unionid处理回调
		handleLoginStatus(success, message);
	}

	@Override
	public void onQqResult(boolean success, String message) {
		onThirdPartyLogin(true, success, message);
	}

	@Override
	public void onSinaResult(boolean success, String message) {
		onThirdPartyLogin(true, success, message);
	}

	@Override
	public void onWeixinResult(boolean success, String message) {
		onThirdPartyLogin(true, success, message);
	}

	@Override
	public void onLoginSuccess(boolean success, String message) {
		// The spinner is hidden on both outcomes before the branch.
		loadView.setState(LoadBaseView.STATE_CONTENT);
		loadView.setVisibility(View.GONE);
		if (!success) {
			ToastUtil.showShort(message);
			return;
		}

		// 若持有手机号，则不再进行绑定
		if (TextUtils.isEmpty(UserSessionManager.getInstance().getCurrentUser().getMobile()) && needPhoneBind
				&& !SharedPrefs.getInstance().getBoolean("is_phone_bind", false)) {

			// 若无手机号且需要，则启动绑定页
			Intent intent = new Intent(LoginActivity.this, PhoneBindActivity.class);
			// is_show_skip makes the bind page show its skip button and record "third_party_login"
			// as its statistics source.
			intent.putExtra("is_show_skip", true);
			startActivityForResult(intent, 102);
		} else {
			finishWithResult(true);
		}
	}
}
