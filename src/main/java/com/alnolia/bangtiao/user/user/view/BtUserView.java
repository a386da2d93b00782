/*
 * Declares what a user screen can be told to do: show its content or a user entity, show a
 * message, or show a success or failure result, with or without detail.
 */
package com.alnolia.bangtiao.user.user.view;

import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;

/**
 * user's view
 */

public interface BtUserView {

    void showContent();

    void showUserInfo(final BtUserEntity userEntity);

    void showMessage(final String message);

    void showResultDetail( final boolean isSuccess, final String message, String detail);

    void showResult(final boolean isSuccess, final String message);
}
