/*
 * Sorts a coupon list in place by ascending start time with a private comparator and returns that
 * same list.
 */
package com.alnolia.bangtiao.coupon.model.entity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CouponSort {
    private CouponSort(){}

    public static List<CouponEntity> TimeCouponSort(List<CouponEntity> list){
        Collections.sort(list, new TimeSortComparator());
        return list;
    }

    private static class TimeSortComparator implements Comparator<CouponEntity> {
        @Override
        public int compare(CouponEntity lhs, CouponEntity rhs) {
            // The sign of the long difference is returned instead of casting it to int, which
            // could overflow for large gaps; equal start times give 0.
            long l = lhs.getStart_timeLong() - rhs.getStart_timeLong();
            return l < 0 ? -1 : (l == 0 ? 0 : 1);
        }

    }

}
