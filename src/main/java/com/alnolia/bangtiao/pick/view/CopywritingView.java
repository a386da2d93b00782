package com.alnolia.bangtiao.pick.view;

import com.alnolia.bangtiao.pick.model.entity.CopywritingEntity;

public interface CopywritingView {
    //加载文案请求
    void showCopywriting(CopywritingEntity copywritingEntity);
    //强制登录
    void forceLogout();
    //显示重新加载信息页面
    void showRetry();
    // 隐藏加载图标
    void hideLoading();
}
