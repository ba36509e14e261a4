/*
 * Reads the installed app's versionCode from the package manager.
 */
package com.dalmetra.comm.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * 当前安装的 versionCode，取不到时返回 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returned when the package manager cannot find this app's own package name.
            return 0;
        }
    }
}
