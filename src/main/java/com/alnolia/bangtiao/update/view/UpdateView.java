package com.alnolia.bangtiao.update.view;

import com.alnolia.bangtiao.update.model.entity.UpdateEntity;
import com.alnolia.common.network.entity.DownloadInfoEntity;

/**
 * 更新app的view层-V
 */
public interface UpdateView {

    /**
     * 显示更新信息提示
     *
     * @param success 当请求版本号失败时为false
     * @param entity  版本信息的实体类,失败时为null
     * @param errMsg  失败时的错误信息
     */
    void showUpdateInfo(boolean success, UpdateEntity entity, String errMsg);

    /**
     * success is false with a null entity on failure. Otherwise the entity carries progress or the
     * finished download.
     */
    void showDownloadProgress(boolean success, DownloadInfoEntity downloadInfoEntity);
}
