/*
 * Typed wrapper for activity information that binds BaseDataEntity's payload to
 * ActivityInfoDataEntity and reads and writes the inherited data field directly.
 */
package com.alnolia.bangtiao.user.user.model.entity;

import com.alnolia.bangtiao.util.base.BaseDataEntity;

/**
 * @Description: 活动信息
 */
public class ActivityInfoEntity extends BaseDataEntity<ActivityInfoDataEntity> {
    @Override
    public ActivityInfoDataEntity getData() {
        return data;
    }

    @Override
    public void setData(ActivityInfoDataEntity data) {
        this.data = data;
    }
}
