package com.alnolia.bangtiao.main.model.remote;

/**
 * Module 首页
 */
public interface IHomeBiz {
	/**
	 * 获取首页轮播banner
	 */
	void loadHomeCycle();

	/**
	 * 获取首页导航栏
	 */
	void loadNavbar();

	/**
	 * 获取首页最火款
	 */
	void loadPopular(int maxId);

	/**
	 * 获取首页列表
	 *
	 * @param page pageNo
	 */
	void loadHomeList(int page);

	/**
	 * 获取 wear 数据
	 *
	 * @param maxId 最大id
	 * @param org   org
	 */
	void loadWear(int maxId, int org);
}
