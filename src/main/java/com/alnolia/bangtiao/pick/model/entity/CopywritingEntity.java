/*
 * Holds two text blocks, design and report, both empty strings by default.
 */
package com.alnolia.bangtiao.pick.model.entity;

/**
 * 支付结果页文案
 */
public class CopywritingEntity {
    private String design_desc = "";
    private String report_desc = "";

    public String getDesign_desc() {
        return design_desc;
    }

    public String getReport_desc() {
        return report_desc;
    }
}
