/*
 * Wraps the tip text two levels deep, and both levels start initialised, so getTips().getDesc()
 * begins as "".
 */
package com.alnolia.bangtiao.pick.model.entity;

/**
 * 下单页底部提示文案
 */
public class TipEntity {
    private Tips tips = new Tips();

    public Tips getTips() {
        return tips;
    }

    public static class Tips {
        private String desc = "";

        public String getDesc() {
            return desc;
        }
    }
}
