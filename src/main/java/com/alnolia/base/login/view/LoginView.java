/*
 * Receives the outcome of a login as a success flag and a message.
 */
package com.alnolia.base.login.view;

public interface LoginView {

	void onLoginResult(boolean success, String msg);
}
