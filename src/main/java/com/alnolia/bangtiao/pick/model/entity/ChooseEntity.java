/*
 * Holds one choice for the matching form: an image resource id, an option value, its text and
 * whether it starts chosen. There are no setters, so the values set by a constructor stay fixed.
 */
package com.alnolia.bangtiao.pick.model.entity;

/**
 * 匹配信息选择项：图标、选项值、文字、是否已选
 */
public class ChooseEntity {
    private int chooseImgID;
    private int chooseid;
    private String chooseString;
    private boolean isChoose;

    /**
     * chooseid stays 0 with this constructor.
     */
    public ChooseEntity(int chooseImgID, String chooseString, boolean isChoose) {
        this.chooseImgID = chooseImgID;
        this.chooseString = chooseString;
        this.isChoose = isChoose;
    }

    public ChooseEntity(int chooseImgID, int chooseid, String chooseString, boolean isChoose) {
        this(chooseImgID, chooseString, isChoose);
        this.chooseid = chooseid;
    }

    public int getChooseImgID() {
        return chooseImgID;
    }

    public int getChooseid() {
        return chooseid;
    }

    public String getChooseString() {
        return chooseString;
    }

    public boolean isChoose() {
        return isChoose;
    }
}
