/*
 * Holds the order id, its paid flag and its assigned stylist, which starts as an empty
 * StylistEntity.
 */
package com.alnolia.bangtiao.pick.model.entity;

import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;

/**
 * 提交选款信息后创建的订单
 */
public class OrderEntity {
    private int id;
    private int is_pay;
    private StylistEntity designer = new StylistEntity();

    public int getId() {
        return id;
    }

    public boolean isPay() {
        // Only is_pay 1 reads as paid.
        return is_pay == 1;
    }

    public StylistEntity getDesigner() {
        return designer;
    }
}
