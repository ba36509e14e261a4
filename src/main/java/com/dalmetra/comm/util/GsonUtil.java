/*
 * Holds one Gson instance, built at class load, that every caller shares instead of creating its
 * own.
 */
package com.dalmetra.comm.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
