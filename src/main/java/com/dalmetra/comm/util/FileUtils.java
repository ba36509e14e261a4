/*
 * Deletes plain files and turns a path or uri string into a local file path.
 */
package com.dalmetra.comm.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.dalmetra.comm.download.FileUtil;

import java.io.File;

public class FileUtils {

    /**
     * 删除单个文件
     */
    public static boolean deleteSingleFile(String path) {
        File file = new File(path);
        // False for directories, missing files or a failed delete.
        return file.isFile() && file.delete();
    }

    /**
     * 把路径或 Uri 转为可读的文件路径。content:// 会先复制到缓存目录，失败时返回 ""
     */
    public static String getFilePath(Context context, String pathOrUri) {
        if (pathOrUri == null) return "";
        Uri uri = Uri.parse(pathOrUri);
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        // Other schemes and bare paths come back unchanged: "/sdcard/a.jpg" parses with no scheme.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return pathOrUri;
        }
        // Cache file named by the current time, with no extension.
        File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try {
            File file = FileUtil.writeFile(out.getPath(), context.getContentResolver().openInputStream(uri));
            return file == null ? "" : file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
