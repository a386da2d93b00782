package com.alnolia.bangtiao.user.user.model.entity;

import com.alnolia.bangtiao.util.base.BaseDataEntity;

/**
 * @Description: 订单详情页文案
 */
public class CopywritingEntity extends BaseDataEntity<com.alnolia.bangtiao.pick.model.entity.CopywritingEntity> {
}
