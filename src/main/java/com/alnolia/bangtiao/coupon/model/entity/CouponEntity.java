/*
 * Holds one coupon as plain fields and turns them into display text: the amount goes through
 * PriceFormatter, the start and end times are scaled to milliseconds and formatted with
 * TimeFormat, and the numeric status is mapped to a label. Most values come as a pair of getters,
 * one giving display text and one the raw number used for comparisons. It is Parcelable, so lists
 * of coupons can travel in Intent extras and be rebuilt on the other side, which needs
 * writeToParcel and the Parcel constructor to keep the same field order.
 */
package com.alnolia.bangtiao.coupon.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnolia.common.util.PriceFormatter;
import com.alnolia.common.util.TimeFormat;

public class CouponEntity implements Parcelable{
    /**
     * Start and end times are kept in seconds; the ...Long getters multiply by 1000, so a stored
     * 1600 becomes 1600000 ms.
     */
    private long start_time;
    private long end_time;
    private int status;
    private int id;
    private String title;
    private String coupon_sn;
    /**
     * Raw amount; getDenom returns it through PriceFormatter, getDenomInt returns it unchanged.
     */
    private int denom;
    /**
     * Not set by the full constructor, so it stays 0 unless setOrder_id is called; it is still
     * written to and read from the Parcel.
     */
    private int order_id;

    public CouponEntity(int id, String coupon_sn, long start_time, long end_time, int status, int denom, String title) {
        this.id = id;
        this.coupon_sn = coupon_sn;
        this.start_time = start_time;
        this.end_time = end_time;
        this.status = status;
        this.denom = denom;
        this.title = title;
    }

    /**
     * Leaves strings null and numbers 0, so getStatus returns an empty string and both times
     * format from 0 ms until setters run.
     */
    public CouponEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public void setCoupon_sn(String coupon_sn) {
        this.coupon_sn = coupon_sn;
    }

    public void setStart_time(int denom) {
        this.start_time = denom;
    }

    public void setEnd_time(int denom) {
        this.end_time = denom;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDenom(int denom) {
        this.denom = denom;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getDenom() {
        return PriceFormatter.format(denom);
    }

    public int getDenomInt() {
        return denom;
    }

    public String getEnd_time() {
       return TimeFormat.format(getEnd_timeLong(),TimeFormat.DEFAULT_PATTERN);
    }

    public String getStart_time() {
        return TimeFormat.format(getStart_timeLong(),TimeFormat.DEFAULT_PATTERN);
    }

    /**
     * The field is long, so the multiplication is done in long arithmetic; the result is in
     * milliseconds and is compared with System.currentTimeMillis in MyCouponActivity.
     */
    public long getStart_timeLong() {
        return start_time*1000;
    }

    public long getEnd_timeLong() {
        return end_time*1000;
    }

    /**
     * Joins the label, the formatted start time, a dash and the formatted end time, both times in
     * TimeFormat.DEFAULT_PATTERN.
     */
    public String getValidityTime(){
       return new StringBuffer().append("有效期: ").append(getStart_time()).append("-").append(getEnd_time()).toString();
    }

    public int getStatusInt(){
        return status;
    }

    /**
     * Status 1 maps to 正常, 2 and 4 both map to 已使用, 3 maps to 已过期, and any other value gives an
     * empty string.
     */
    public String getStatus() {
        switch (status) {
            case 1:
                return "正常";
            case 2:
                return "已使用";
            case 3:
                return "已过期";
            case 4:
                return "已使用";
            default:
                return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout; the Parcel constructor reads the same fields in the
        // same order, so a new field must go at the same position in both.
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeInt(this.status);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.coupon_sn);
        dest.writeInt(this.denom);
        dest.writeInt(this.order_id);
    }

    /**
     * Reads back in exactly the writeToParcel order; a mismatch would shift values into the wrong
     * fields.
     */
    protected CouponEntity(Parcel in) {
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.status = in.readInt();
        this.id = in.readInt();
        this.title = in.readString();
        this.coupon_sn = in.readString();
        this.denom = in.readInt();
        this.order_id = in.readInt();
    }

    /**
     * Used by the framework to rebuild single entities and arrays from a Parcel, for example when
     * an activity reads a parcelable list extra.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel source) {
            return new CouponEntity(source);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };

    @Override
    public String toString() {
        return "CouponEntity{" +
                "start_time=" + start_time +
                ", end_time=" + end_time +
                ", status=" + status +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", coupon_sn='" + coupon_sn + '\'' +
                ", denom=" + denom +
                '}';
    }
}
