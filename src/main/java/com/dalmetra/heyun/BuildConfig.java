package com.dalmetra.heyun;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean IS_DEBUG = false;
    public static final String APPLICATION_ID = "com.dalmetra.heyun";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.6.1";
}
