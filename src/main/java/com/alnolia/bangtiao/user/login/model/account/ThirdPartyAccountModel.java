/*
 * Declares two parameterless account requests: a unionid check and a platform update.
 */
package com.alnolia.bangtiao.user.login.model.account;

public interface ThirdPartyAccountModel {

    void checkUnionid();

    void updatePlatform();
}
