package com.alnolia.bangtiao.user.user.model.remote;

import java.io.File;

/**
 * 用户信息
 */

public interface UserInfoModel {

    //获取用户信息
    void getUserInfo(int id);

    //更新头像
    void updateAvatar(File file, int type);

    //更新部分信息
    void updateInfo(String name, String signature, int sex, String birthday);

}
