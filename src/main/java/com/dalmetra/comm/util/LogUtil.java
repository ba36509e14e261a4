/*
 * Static wrappers over android.util.Log. Every method writes at error level, tagged either with
 * this class's simple name or with the given tag.
 */
package com.dalmetra.comm.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = LogUtil.class.getSimpleName();


    public static void e(String s) {
        Log.e(TAG, s);
    }
    public static void e(String name, String s) {
        Log.e(name, s);
    }

    public static void d(String s) {
        Log.e(TAG, s);
    }
    public static void d(String name, String s) {
        Log.e(name, s);
    }

}
