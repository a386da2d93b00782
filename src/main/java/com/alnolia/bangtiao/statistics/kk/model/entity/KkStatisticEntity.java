/*
 * Describes one user action and converts it into a KkStatisticSqlEntity row for the statistics
 * table and upload. Callers start from get() or a constructor and set fields through chained
 * setters, then call getStatisticEntity. That call adds the current user id, device and app
 * details and a timestamp in seconds.
 */
package com.alnolia.bangtiao.statistics.kk.model.entity;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.AppInfo;
import com.alnolia.common.util.DeviceInfo;

public class KkStatisticEntity {

    //用户行为类型
    public int type = 3;
    //行为作用对象所属类型
    public int targetType;
    //事件作用对象ID
    public int targetId;
    //事件作用对象子类型
    public int targetSubid;
    //点击位置
    public String clickPosition = "";
    //当前所在页面ID
    public String currentPage = "";
    //点击类型
    public String clickType = "";
    //视频播放时间长
    public int playLength;
    //视频播放时长 百分比
    public int playOver;
    //来源页面(调用页面ID)
    public String fromPage = "";
    //目标页面(跳转页面ID)
    public String targetPage = "";
    //视频/音频播放报错提示信息
    public String playExplain = "";
    //是否播放成功
    public boolean isPlaySuccess;

    /**
     * Leaves the ints at 0, type at 3 and the strings empty, so unset string fields reach the row
     * as empty strings rather than null.
     */
    public KkStatisticEntity() {
    }

    /**
     * Stores the values as given, without clamping negative ids as the setters do and accepting
     * null strings; getStatisticEntity clamps the two ids again.
     */
    public KkStatisticEntity(int type, int targetType, int targetId, int targetSubid, String clickPosition, String currentPage
            , String clickType, int playLength, int playOver, String fromPage, String targetPage) {
        this.type = type;
        this.targetType = targetType;
        this.targetId = targetId;
        this.targetSubid = targetSubid;
        this.clickPosition = clickPosition;
        this.currentPage = currentPage;
        this.clickType = clickType;
        this.playLength = playLength;
        this.playOver = playOver;
        this.fromPage = fromPage;
        this.targetPage = targetPage;
    }

    /**
     * Static starting point for a setter chain.
     */
    public static KkStatisticEntity get() {
        return new KkStatisticEntity();
    }

    public KkStatisticSqlEntity getStatisticEntity() {
        KkStatisticSqlEntity entity = new KkStatisticSqlEntity();
        entity.u = this.type;
        // u2 is filled only when a saved user exists; otherwise it keeps the row class's default.
        if (UserSessionManager.getInstance().hasSavedUser()) {
            entity.u2 = UserSessionManager.getInstance().getCurrentUser().getUserId();
        }
        entity.u3 = DeviceInfo.getDeviceId();
        entity.u4 = this.targetType;
        // Negative ids are stored as 0, for example targetId -5 becomes u5 = 0; this covers values
        // set through the constructor or the public fields.
        entity.u5 = this.targetId < 0 ? 0 : this.targetId;
        entity.u6 = this.targetSubid < 0 ? 0 : this.targetSubid;
        entity.u7 = DeviceInfo.getOsVersion();
        entity.u8 = DeviceInfo.getDeviceModel();
        entity.u9 = AppInfo.getVersionName();
        entity.u10 = this.clickPosition;
        entity.u11 = this.currentPage;
        entity.u12 = this.clickType;
        entity.u13 = this.playLength;
        entity.u14 = this.playOver;
        entity.u15 = this.fromPage;
        entity.u16 = this.targetPage;
        // Milliseconds divided down to whole seconds and cast to int, e.g. 12,345,678 ms gives
        // 12,345.
        entity.u17 = (int) (System.currentTimeMillis() / 1000);
        // The boolean is stored as 1 or 0.
        entity.u18 = this.isPlaySuccess ? 1 : 0;
        entity.u19 = this.playExplain;
        return entity;
    }

    public KkStatisticEntity type(int type) {
        this.type = type;
        return this;
    }

    public KkStatisticEntity targetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    /**
     * Negatives clamp to 0 here too, so -1 is stored as 0.
     */
    public KkStatisticEntity targetId(int targetId) {
        this.targetId = targetId < 0 ? 0 : targetId;
        return this;
    }

    public KkStatisticEntity targetSubid(int targetSubid) {
        this.targetSubid = targetSubid < 0 ? 0 : targetSubid;
        return this;
    }

    public KkStatisticEntity clickPosition(String clickPosition) {
        this.clickPosition = clickPosition;
        return this;
    }

    public KkStatisticEntity currentPage(String currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public KkStatisticEntity clickType(String clickType) {
        this.clickType = clickType;
        return this;
    }

    public KkStatisticEntity playLength(int playLength) {
        this.playLength = playLength;
        return this;
    }

    public KkStatisticEntity playOver(int playOver) {
        this.playOver = playOver;
        return this;
    }

    public KkStatisticEntity fromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    public KkStatisticEntity targetPage(String targetPage) {
        this.targetPage = targetPage;
        return this;
    }

    public KkStatisticEntity playSuccess(boolean playSuccess) {
        this.isPlaySuccess = playSuccess;
        return this;
    }

    public KkStatisticEntity playExplain(String playExplain) {
        this.playExplain = playExplain;
        return this;
    }
}
