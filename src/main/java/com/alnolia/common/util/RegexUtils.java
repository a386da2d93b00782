/*
 * Accepts exactly eleven digits starting with 1; matches() needs the whole string, so
 * "13800000000" passes and a twelfth digit fails.
 */
package com.alnolia.common.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public final class RegexUtils {

    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    private RegexUtils() {
    }

    public static boolean isPhoneNumber(String phone) {
        return PHONE_NUMBER.matcher(phone).matches();
    }
}
