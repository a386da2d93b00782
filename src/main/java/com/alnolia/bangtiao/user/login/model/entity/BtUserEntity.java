/*
 * Holds a user's profile as public fields and keeps the birthday in two forms: a "year-month-day"
 * string and cached year, month and day numbers. setBirthday writes both forms together. The
 * getters fill the numbers lazily by parsing the string when a number is still 0. equals compares
 * only the editable profile fields, so two copies can be compared to detect profile changes.
 */
package com.alnolia.bangtiao.user.login.model.entity;

import android.text.TextUtils;

import com.alnolia.bangtiao.R;
import com.alnolia.common.util.AppContext;

public class BtUserEntity {
    public int id;
    public int userid;
    public String nickname = "";
    public String summary = "";
    public String avatar = "";
    public String birthday = "";
    public int sex;
    public int age;
    public int message_count;

    public int available_coupons;

    /**
     * An empty birthday is shown as the please_choice resource text instead. This needs AppContext
     * to hold a context when it is called.
     */
    public String getBirthdayStr() {
        return TextUtils.isEmpty(birthday) ?
                AppContext.getContext().getResources().getString(R.string.please_choice)
                : birthday;
    }

    /**
     * The value 0 means "not parsed yet". A getter that sees 0 parses the birthday string again.
     */
    private int year;
    private int month;
    private int day;

    /**
     * If any part is zero or negative, the whole call is ignored and the string and the cache keep
     * their old values. For example, (2000, 3, 7) stores "2000-3-7", with no zero padding.
     */
    public void setBirthday(int year, int month, int day) {
        if (year <= 0 || month <= 0 || day <= 0) {
            return;
        }
        this.year = year;
        this.month = month;
        this.day = day;
        this.birthday = year + "-" + month + "-" + day;
    }

    /**
     * If the birthday is empty or malformed, the year stays 0, so every call repeats the parse.
     */
    public int getYear() {
        if (year == 0) {
            dealBirthday();
        }
        return year;
    }

    public int getMonth() {
        if (month == 0) {
            dealBirthday();
        }
        return month;
    }

    public int getDay() {
        if (day == 0) {
            dealBirthday();
        }
        return day;
    }

    /**
     * The string is used only when it splits on "-" into exactly three parts, which must all be
     * numeric for Integer.valueOf. For example, "1990-05-01" gives 1990, 5 and 1. Any other shape
     * leaves all three fields unchanged.
     */
    private void dealBirthday() {
        // 解析生成年月日
        if (!TextUtils.isEmpty(birthday)) {
            if (birthday.contains("-")) {
                String[] arr = birthday.split("-");
                if (arr.length == 3) {
                    year = Integer.valueOf(arr[0]);
                    month = Integer.valueOf(arr[1]);
                    day = Integer.valueOf(arr[2]);
                }
            }
        }
    }

    /**
     * Only userid, nickname, summary, avatar, sex and birthday are compared. id, age,
     * message_count and available_coupons are ignored.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object != null) {
            BtUserEntity entity = (BtUserEntity) object;
            if (userid == entity.userid && nickname.equals(entity.nickname) && summary.equals(entity.summary) &&
                    avatar.equals(entity.avatar) && sex == entity.sex && birthday.equals(entity.birthday)) {
                result = true;
            }
        }
        return result;
    }

}
