/*
 * Checks the help-pick form validation in PickInfoPresenter.submit against a MatchView stub that
 * keeps the last error text and whether login was asked. Each case starts from a fully filled
 * form, changes one field and compares the error with the app's string resource. A form that
 * passes every check shows no error and, because the user is logged out, asks for login instead.
 * isValidContact is also checked on its own.
 */
package com.alnolia.bangtiao.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnolia.bangtiao.pick.model.entity.MatchPersonInfoEntity;
import com.alnolia.bangtiao.pick.model.entity.OrderEntity;
import com.alnolia.bangtiao.pick.model.entity.TipEntity;
import com.alnolia.bangtiao.pick.presenter.PickInfoPresenter;
import com.alnolia.bangtiao.pick.view.MatchView;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form's checks per level, in the order the presenter runs them (logged out, so nothing is sent). */
@RunWith(RobolectricTestRunner.class)
public class PickFormRulesTest {

	/**
	 * Last error text the presenter showed; null means none was shown since the last submit.
	 */
	private String shown;
	private boolean loginAsked;

	private final MatchView view = new MatchView() {
		@Override public void showTips(boolean jsonFlag, TipEntity tipEntity) { }
		@Override public void showPersonInfo(MatchPersonInfoEntity info) { }
		@Override public void showMatchInfo(MatchPersonInfoEntity info) { }
		@Override public void showDraftInfo(MatchPersonInfoEntity info) { }
		@Override public void showConfirmedInfo(MatchPersonInfoEntity info) { }
		@Override public void showError(String error) { shown = error; }
		@Override public void hideLoading() { }
		@Override public void onOrderCreated(OrderEntity orderEntity) { }
		@Override public void onPermissionResult(boolean b, String[] params, int requestcode) { }
		@Override public void showLogin() { loginAsked = true; }
	};

	/**
	 * Satisfies every check of the basic level; advanced and senior also need a face type or photo
	 * and a full-body photo.
	 */
	private static MatchPersonInfoEntity filled() {
		MatchPersonInfoEntity info = new MatchPersonInfoEntity();
		info.setAge(20);
		info.setHeight(165);
		info.setWeight(50);
		info.setColor(1);
		info.setQuality(2);
		info.setSeason(1);
		info.setStyle(6);
		info.setContact("wx_abc123");
		return info;
	}

	@Before
	public void loggedOut() {
		// Logged out before each test, so a form that passes validation leads to the login prompt
		// rather than a request.
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", false);
	}

	private String submit(String level, MatchPersonInfoEntity info) {
		// Both are reset first, so a value left from an earlier submit cannot make a check pass.
		shown = null;
		loginAsked = false;
		new PickInfoPresenter(view).submit(level, info, "help_pick_page");
		return shown;
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void eachLevelRefusesAnEmptyRequiredField() {
		MatchPersonInfoEntity info = filled();
		// A quality of 0 counts as empty and gives its own price message rather than the general
		// one.
		info.setQuality(0);
		assertEquals(string(com.alnolia.bangtiao.R.string.price_incomplete), submit("basic", info));

		info = filled();
		info.setSeason(0);
		// An empty season gives the general incomplete message.
		assertEquals(string(com.alnolia.bangtiao.R.string.submit_incomplete), submit("basic", info));

		info = filled();
		// 12ab fails the contact check, which gives the WeChat message at the senior level.
		info.setContact("12ab");
		assertEquals(string(com.alnolia.bangtiao.R.string.weixin_incomplete), submit("senior", info));

		// advanced and senior also need a face (type or photo) and a full-body photo
		info = filled();
		info.setFull_body_img("/sdcard/body.jpg");
		// A full-body photo without any face type or photo is still incomplete.
		assertEquals(string(com.alnolia.bangtiao.R.string.submit_incomplete), submit("advanced", info));
		info.setFace_type_id(2);
		// A face type without a full-body photo is incomplete too.
		info.setFull_body_img("");
		assertEquals(string(com.alnolia.bangtiao.R.string.submit_incomplete), submit("senior", info));

		info.setFull_body_img("/sdcard/body.jpg");
		// With both present, no error is shown and login is asked.
		assertEquals(null, submit("advanced", info));
		assertTrue(loginAsked);
		// Basic passes without any photo.
		assertEquals(null, submit("basic", filled()));
		assertTrue(loginAsked);
	}

	@Test
	public void contactIsWechatPhoneOrEmail() {
		assertTrue(PickInfoPresenter.isValidContact("wx_abc123"));
		assertTrue(PickInfoPresenter.isValidContact("13800138000"));
		assertTrue(PickInfoPresenter.isValidContact("a.b@example.com"));
		// A string of digits is not always taken as a phone number; 0123456 is refused.
		assertFalse(PickInfoPresenter.isValidContact("0123456"));
		assertFalse(PickInfoPresenter.isValidContact("a@b"));
		assertFalse(PickInfoPresenter.isValidContact("ab"));
		assertFalse(PickInfoPresenter.isValidContact(""));
	}
}
