/*
 * Only string constants: the SharedPreferences file name and the key names stored in it.
 */
package com.dalmetra.comm.base;

/**
 * SharedPreferences file name and keys.
 */
public class SPKeyConfig {

    /**
     * SharedPreferences文件名
     */
    public static final String USER_CACHE = "user_cache";

    /**
     * Cached user fields; unlike the keys below, their value types are not noted here.
     */
    public static final String USER_TOKEN = "token";

    public static final String USER_ID = "user_id";

    public static final String USER_PHONE = "phone";

    public static final String USER_HEAD = "head";

    /**
     * 实名认证状态(int)
     */
    public static final String USER_IS_REAL_NAME = "is_real_name";

    /**
     * 已同意协议(boolean)
     */
    public static final String FIRST = "first";

    /**
     * 审核开关(boolean)，版本接口desc为CLOSE时为true
     */
    public static final String VERSION_SW = "version_sw";
}
