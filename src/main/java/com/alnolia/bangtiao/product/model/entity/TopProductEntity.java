/*
 * Wraps a TopProductDataEntity payload in the shared base response type, reading and writing the
 * inherited data field through typed accessors.
 */
package com.alnolia.bangtiao.product.model.entity;

import com.alnolia.bangtiao.util.base.BaseDataEntity;

public class TopProductEntity extends BaseDataEntity<TopProductDataEntity> {
    @Override
    public TopProductDataEntity getData() {
        return data;
    }

    @Override
    public void setData(TopProductDataEntity data) {
        this.data = data;
    }
}
