/*
 * Receives the loaded UserEntity and BtUserEntity through two separate callbacks.
 */
package com.alnolia.bangtiao.main.view;

import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;
import com.alnolia.base.user.model.entity.UserEntity;

public interface UserView {

    void onUserLoaded(UserEntity userEntity);

    void onBtUserLoaded(BtUserEntity btUserEntity);
}
