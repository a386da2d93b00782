/*
 * Typed response wrapper whose data field holds a PosterDataEntity; the success flag and message
 * come from BaseDataEntity.
 */
package com.alnolia.bangtiao.active.sharehelp.model.entity;

import com.alnolia.bangtiao.util.base.BaseDataEntity;

public class PosterEntity extends BaseDataEntity<PosterDataEntity> {
    @Override
    public PosterDataEntity getData() {
        return data;
    }

    @Override
    public void setData(PosterDataEntity data) {
        this.data = data;
    }
}
