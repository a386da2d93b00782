/*
 * Wraps a CollectDataEntity payload in the shared base response type, reading and writing the
 * inherited data field through typed accessors.
 */
package com.alnolia.bangtiao.product.model.entity;

import com.alnolia.bangtiao.util.base.BaseDataEntity;

public class CollectEntity extends BaseDataEntity<CollectDataEntity> {
    @Override
    public CollectDataEntity getData() {
        return data;
    }

    @Override
    public void setData(CollectDataEntity data) {
        this.data = data;
    }
}
