/*
 * Declares the third-party login calls: a JSON callback login for a given platform, a code-based
 * login, and form logins carrying QQ and Sina token maps.
 */
package com.alnolia.base.login.model.source;

import com.alnolia.base.login.presenter.ThirdPartyLoginPresenter;

import java.util.Map;

public interface ThirdPartyModel {

    void loginWithCallback(ThirdPartyLoginPresenter.LoginPlatform partner, String accessToken);

    void loginWithCode(String code);

    void loginQq(Map<String, String> token);

    void loginSina(Map<String, String> token);
}
