/*
 * Formats millisecond timestamps as text and parses yyyy-MM-dd HH:mm:ss text back, in the device's
 * default time zone.
 */
package com.dalmetra.comm.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时间戳(毫秒)转为 pattern 格式的时间
     */
    public static String stampToDate(long millis, String pattern) {
        // A new SimpleDateFormat per call, as the class is not thread-safe to share.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return stampToDate(System.currentTimeMillis(), PATTERN);
    }

    /**
     * 服务器时间(毫秒数或 yyyy-MM-dd HH:mm:ss)转为 pattern 格式，无法解析时返回 ""
     */
    public static String stampToDate(String stamp, String pattern) {
        if (TextUtils.isEmpty(stamp)) return "";
        // All-digit strings are read as milliseconds; anything else goes through dateToStamp.
        long millis = TextUtils.isDigitsOnly(stamp) ? Long.parseLong(stamp) : dateToStamp(stamp);
        // 0 stands for unparseable, so an input of "0" also gives "".
        if (millis == 0) return "";
        return stampToDate(millis, pattern);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为时间戳(毫秒)，无法解析时返回 0
     */
    public static long dateToStamp(String date) {
        if (TextUtils.isEmpty(date)) return 0;
        try {
            // parse throws on text that does not match the pattern; the catch turns that into 0.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
