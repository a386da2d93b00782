/*
 * Holds the user's pick-form answers together with the server config for one stylist order. The
 * comma-separated target and finery strings are split into editable id lists on first read; the
 * add and delete methods change those lists, and getAllSolveID and getAllFineryID join them back
 * into comma-separated strings. setInfo copies the user's answers from another instance, while
 * setConfigInfo replaces only config. setDiscounts reads whichever config is current, so it
 * belongs after config has been set.
 */
package com.alnolia.bangtiao.pick.model.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选款信息：服务器返回的上次订单与配置，也是提交订单的表单（字段名即表单键）。
 * id 0 表示没有上次订单，-1 表示本地草稿
 */
public class MatchPersonInfoEntity {
    private int id;
    private int age;
    private int height;
    private int weight;
    //肤色 1..3
    private int color;
    //价位 1..2
    private int quality;
    //季节 1..4
    private int season;
    private int style;
    private String contact;
    private String wechat_id;
    private int face_type_id;
    /**
     * face_photo and full_body_img start as empty strings, so an unset photo reads as "" rather
     * than null, although setInfo can still copy a null in from another instance.
     */
    private String face_photo = "";
    private String full_body_img = "";
    private int designer_id;
    private String requirement;
    //想要解决的身材问题，逗号分隔
    private String target;
    //喜欢的风格，逗号分隔
    private String finery;
    private int discounts;
    private ConfigEntity config = new ConfigEntity();
    /**
     * solveID and fineryID stay null until first read, and null means the list has not yet been
     * split from target or finery. After that, the lists, not the strings, hold the current
     * choice.
     */
    private List<String> solveID;
    private List<String> fineryID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getRealQuality() {
        return quality;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public int getFace_type_id() {
        return face_type_id;
    }

    public void setFace_type_id(int face_type_id) {
        this.face_type_id = face_type_id;
    }

    public String getFace_photo() {
        return face_photo;
    }

    public void setFace_photo(String face_photo) {
        this.face_photo = face_photo;
    }

    public String getFull_body_img() {
        return full_body_img;
    }

    public void setFull_body_img(String full_body_img) {
        this.full_body_img = full_body_img;
    }

    public void setDesigner_id(int designer_id) {
        this.designer_id = designer_id;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setFinery(String finery) {
        this.finery = finery;
    }

    /**
     * 有优惠时按优惠价下单
     */
    public void setDiscounts() {
        // The flag becomes 1 when the current config's promotions say to show their title, and 0
        // otherwise.
        discounts = config.getPromotions().isShowPromotionsTitle() ? 1 : 0;
    }

    public ConfigEntity getConfig() {
        return config;
    }

    /**
     * The ids come from target the first time they are read.
     */
    public List<String> getSolveID() {
        // A later setTarget does not reach a list that is already built: target "3,5" gives [3,
        // 5], and a following setTarget("7") still leaves [3, 5].
        if (solveID == null) {
            solveID = splitIds(target);
        }
        return solveID;
    }

    public int getSolveBodySize() {
        return getSolveID().size();
    }

    public void addSolveBody(String id) {
        // add appends without checking, so the same id can appear twice; remove drops only the
        // first match and does nothing if the id is absent.
        getSolveID().add(id);
    }

    public void deleteSolveBody(String id) {
        getSolveID().remove(id);
    }

    public String getAllSolveID() {
        // Example: after [3, 5] is read and 7 is added, this returns "3,5,7"; an empty list joins
        // to an empty string.
        return TextUtils.join(",", getSolveID());
    }

    /**
     * The ids come from finery the first time they are read.
     */
    public List<String> getFineryID() {
        if (fineryID == null) {
            fineryID = splitIds(finery);
        }
        return fineryID;
    }

    public int getFinerySize() {
        return getFineryID().size();
    }

    public void addFinery(String id) {
        getFineryID().add(id);
    }

    public void deleteFinery(String id) {
        getFineryID().remove(id);
    }

    public String getAllFineryID() {
        return TextUtils.join(",", getFineryID());
    }

    /**
     * 复制用户填写的信息（含 id），不含配置
     */
    public void setInfo(MatchPersonInfoEntity info) {
        id = info.id;
        age = info.age;
        height = info.height;
        weight = info.weight;
        color = info.color;
        quality = info.quality;
        season = info.season;
        style = info.style;
        contact = info.contact;
        wechat_id = info.wechat_id;
        face_type_id = info.face_type_id;
        face_photo = info.face_photo;
        full_body_img = info.full_body_img;
        designer_id = info.designer_id;
        requirement = info.requirement;
        target = info.target;
        finery = info.finery;
        // Both lists are copied into new ArrayLists, so later edits here do not change info;
        // reading them may first split info's own target and finery strings.
        solveID = new ArrayList<>(info.getSolveID());
        fineryID = new ArrayList<>(info.getFineryID());
    }

    public void setConfigInfo(MatchPersonInfoEntity info) {
        // Shares info's ConfigEntity object rather than copying it, so a change made through
        // either getConfig is seen by both.
        config = info.config;
    }

    private static List<String> splitIds(String ids) {
        // Null or empty input gives an empty list. The fixed-size Arrays.asList result is copied
        // into an ArrayList so that add and remove work. Example: "3,,5" gives [3, "", 5], and
        // "3,5," gives [3, 5] because split drops trailing empty strings.
        return TextUtils.isEmpty(ids) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }
}
