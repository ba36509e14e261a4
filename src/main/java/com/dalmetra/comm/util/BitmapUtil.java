/*
 * Draws a view into a bitmap, and writes a bitmap as a JPEG into the shared image collection,
 * showing a toast for the outcome.
 */
package com.dalmetra.comm.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;

public class BitmapUtil {

    /**
     * 把已布局的 View 绘制成同尺寸的 Bitmap
     */
    public static Bitmap viewToBitMap(View view) {
        // Math.max keeps each side at least 1 px, since createBitmap rejects a zero size; an
        // unmeasured view yields a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存到系统相册(MediaStore)，返回时已写完，调用方可立即 recycle
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // Named from the current time in milliseconds, in the form IMG_<millis>.jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            ToastUtil.getInstance().toast("保存失败");
            return false;
        }
        try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (Exception e) {
            ToastUtil.getInstance().toast("保存失败");
            return false;
        }
        ToastUtil.getInstance().toast("保存成功");
        return true;
    }
}
