package com.alnolia.bangtiao.main;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.SharedPrefs;

/** A user saved on the device, as a login leaves it. */
final class SavedUser {

	static void save() {
		SharedPrefs.getInstance("KkBase").putString("userInfo", "{\"userId\":9,\"nickname\":\"小明\",\"sessionId\":\"s1\"}");
		SharedPrefs.getInstance("KkBase").putString("loginKey", "key");
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		UserSessionManager.getInstance().reloadCurrentUser();
	}

	/** No user saved (the shared preferences outlive a test in this JVM). */
	static void clear() {
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", false);
	}
}
