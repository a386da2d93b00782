/*
 * Holds one statistics record as 21 package-private fields named u and u0 to u19: ten are int and
 * eleven are String, and each has a getter and a setter. The record can be built empty and filled
 * field by field, or built in one call with every value. Because the stored and uploaded form is
 * keyed by field name, renaming a field changes that key.
 */
package com.alnolia.bangtiao.statistics.kk.model.entity;

/**
 * 一条待上传的统计记录，存入 KK_STATISTIC_SQL_ENTITY 表，上传时按字段名序列化为 JSON
 */
public class KkStatisticSqlEntity {

    /**
     * Package-private access lets code in this package read and write the fields without the
     * accessors.
     */
    int u;
    String u0;
    int u1;
    int u2;
    String u3;
    int u4;
    int u5;
    int u6;
    String u7;
    String u8;
    String u9;
    String u10;
    String u11;
    String u12;
    int u13;
    int u14;
    String u15;
    String u16;
    int u17;
    int u18;
    String u19;

    /**
     * Builds an empty record whose ints are 0 and whose Strings are null, to be filled through the
     * setters.
     */
    public KkStatisticSqlEntity() {
    }

    /**
     * Takes all 21 values positionally in declaration order. Neighbouring parameters often share a
     * type, for example u7 to u12 are six Strings in a row, so two swapped arguments still
     * compile.
     */
    public KkStatisticSqlEntity(int u, String u0, int u1, int u2, String u3, int u4, int u5, int u6, String u7, String u8, String u9, String u10, String u11, String u12, int u13, int u14, String u15, String u16, int u17, int u18, String u19) {
        this.u = u;
        this.u0 = u0;
        this.u1 = u1;
        this.u2 = u2;
        this.u3 = u3;
        this.u4 = u4;
        this.u5 = u5;
        this.u6 = u6;
        this.u7 = u7;
        this.u8 = u8;
        this.u9 = u9;
        this.u10 = u10;
        this.u11 = u11;
        this.u12 = u12;
        this.u13 = u13;
        this.u14 = u14;
        this.u15 = u15;
        this.u16 = u16;
        this.u17 = u17;
        this.u18 = u18;
        this.u19 = u19;
    }

    public int getU() {
        return u;
    }

    public void setU(int u) {
        this.u = u;
    }

    public String getU0() {
        return u0;
    }

    public void setU0(String u0) {
        this.u0 = u0;
    }

    public int getU1() {
        return u1;
    }

    public void setU1(int u1) {
        this.u1 = u1;
    }

    public int getU2() {
        return u2;
    }

    public void setU2(int u2) {
        this.u2 = u2;
    }

    public String getU3() {
        return u3;
    }

    public void setU3(String u3) {
        this.u3 = u3;
    }

    public int getU4() {
        return u4;
    }

    public void setU4(int u4) {
        this.u4 = u4;
    }

    public int getU5() {
        return u5;
    }

    public void setU5(int u5) {
        this.u5 = u5;
    }

    public int getU6() {
        return u6;
    }

    public void setU6(int u6) {
        this.u6 = u6;
    }

    public String getU7() {
        return u7;
    }

    public void setU7(String u7) {
        this.u7 = u7;
    }

    public String getU8() {
        return u8;
    }

    public void setU8(String u8) {
        this.u8 = u8;
    }

    public String getU9() {
        return u9;
    }

    public void setU9(String u9) {
        this.u9 = u9;
    }

    public String getU10() {
        return u10;
    }

    public void setU10(String u10) {
        this.u10 = u10;
    }

    public String getU11() {
        return u11;
    }

    public void setU11(String u11) {
        this.u11 = u11;
    }

    public String getU12() {
        return u12;
    }

    public void setU12(String u12) {
        this.u12 = u12;
    }

    public int getU13() {
        return u13;
    }

    public void setU13(int u13) {
        this.u13 = u13;
    }

    public int getU14() {
        return u14;
    }

    public void setU14(int u14) {
        this.u14 = u14;
    }

    public String getU15() {
        return u15;
    }

    public void setU15(String u15) {
        this.u15 = u15;
    }

    public String getU16() {
        return u16;
    }

    public void setU16(String u16) {
        this.u16 = u16;
    }

    public int getU17() {
        return u17;
    }

    public void setU17(int u17) {
        this.u17 = u17;
    }

    public int getU18() {
        return u18;
    }

    public void setU18(int u18) {
        this.u18 = u18;
    }

    public String getU19() {
        return u19;
    }

    public void setU19(String u19) {
        this.u19 = u19;
    }
}
