/*
 * Callbacks the info presenter uses to render a service level's data in layers, from basic through
 * draft to confirmed, to report errors, tips and permission results, to ask for login and to hand
 * over a created order.
 */
package com.alnolia.bangtiao.pick.view;

import com.alnolia.bangtiao.pick.model.entity.MatchPersonInfoEntity;
import com.alnolia.bangtiao.pick.model.entity.OrderEntity;
import com.alnolia.bangtiao.pick.model.entity.TipEntity;

public interface MatchView {
    //显示提示信息
    void showTips(boolean jsonFlag, TipEntity tipEntity);

    //显示默认信息
    void showPersonInfo(MatchPersonInfoEntity matchPersonInfoEntity);

    void showMatchInfo(MatchPersonInfoEntity matchPersonInfoEntity);

    //加载草稿数据
    void showDraftInfo(MatchPersonInfoEntity matchPersonInfoEntity);

    //确认信息
    void showConfirmedInfo(MatchPersonInfoEntity matchPersonInfoEntity);

    //显示失败页面
    void showError(String error);

    void hideLoading();

    //填充返回数据
    void onOrderCreated(OrderEntity orderEntity);

    //权限检测结果
    void onPermissionResult(boolean b, String[] params, int requestcode);

    //登陆页面
    void showLogin();
}
