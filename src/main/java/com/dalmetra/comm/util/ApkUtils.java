/*
 * Opens the system package installer for an apk file through an ACTION_VIEW intent.
 */
package com.dalmetra.comm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtils {

    /**
     * 调起系统安装器安装 apk。7.0 以上通过 FileProvider(${applicationId}.fileprovider) 授权读取
     */
    public static void installAPK(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an activity, for example the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
