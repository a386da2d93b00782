package com.alnolia.bangtiao.main.view;

import com.alnolia.bangtiao.main.model.entity.HomeEntity;
import com.alnolia.bangtiao.main.model.entity.HomeNavbarEntity;
import com.alnolia.bangtiao.main.model.entity.PopularEntity;
import com.alnolia.bangtiao.wearToday.model.entity.WearEntity;
import com.alnolia.common.widget.cycleview.CycleEntity;

import java.util.List;

/**
 * Callbacks from HomePresenter to the home screen. force separates a pull-to-refresh (true) from
 * load-more (false).
 */
public interface HomeView {

    /**
     * 轮播图展示
     * @param cycleEntities 轮播图的Entity列表
     */
    void showCycleEntities(List<CycleEntity> cycleEntities);

    /**
     * 导航栏展示（活动、设计师、入口）
     * @param navbarEntity 导航栏实体
     */
    void showNavbar(HomeNavbarEntity navbarEntity);

    /**
     * 热门信息展示
     * @param popularEntity 热门实体
     */
    void showPopular(PopularEntity popularEntity);

    /**
     * 首页列表数据展示
     * @param homeEntities 首页列表实体
     */
    void setHomeEntities(List<HomeEntity> homeEntities);

    /**
     * 首页列表数据添加
     * @param homeEntities 首页列表实体
     */
    void appendHomeEntities(List<HomeEntity> homeEntities);

    /**
     * 显示今日穿搭
     * @param success 是否成功
     * @param errorInfo 错误信息
     * @param wearEntity 穿搭实体，可能为空
     */
    void showWearToday(boolean success, String errorInfo, WearEntity wearEntity);

    /**
     * 正在刷新
     */
    void showEmpty();

    /**
     * 刷新列表结果
     * @param force true表示刷新列表，false表示加载更多
     * @param hasMore 是否还有更多
     */
    void showListResult(boolean force, boolean hasMore);

    /**
     * 显示错误信息
     * @param force true表示刷新错误，false表示加载更多错误
     * @param errorInfo 错误信息
     */
    void showRefreshError(boolean force, String errorInfo);

}
