package com.alnolia.bangtiao.user;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.SharedPrefs;

/** A user saved on the device, as a login leaves it. */
final class UserSession {

	static void save(String userJson) {
		SharedPrefs.getInstance("KkBase").putString("userInfo", userJson);
		SharedPrefs.getInstance("KkBase").putString("loginKey", "key");
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		UserSessionManager.getInstance().reloadCurrentUser();
	}
}
