/*
 * Glide transformation that centre-crops a bitmap to the requested size and redraws it through a
 * rounded-rectangle path, with each of the four corners either round or square. The radius and the
 * four flags feed equals, hashCode and the disk cache key alike, so Glide keeps separate cached
 * results for each distinct configuration.
 */
package com.dalmetra.comm.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，可单独指定四个角是否为圆角
 */
public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Prefix of the cache key and hash string, so they differ from those of other transformations.
     */
    private static final String ID = "com.dalmetra.comm.weight.RoundedCornersTransform";

    /**
     * Applied in pixels of the cropped bitmap.
     */
    private final float radius;
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * Takes the corners in the order left-top, right-top, left-bottom, right-bottom. Set them
     * before the transform is passed to a request, since the cache key is built from them.
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The pooled bitmap is marked as having alpha so the corners left outside the path stay
        // transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Path radii go as x,y pairs clockwise from top-left: radius 12 with only the top corners
        // set gives {12,12,12,12,0,0,0,0}.
        float lt = leftTop ? radius : 0, rt = rightTop ? radius : 0, rb = rightBottom ? radius : 0, lb = leftBottom ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) return false;
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return radius == other.radius && leftTop == other.leftTop && rightTop == other.rightTop
                && leftBottom == other.leftBottom && rightBottom == other.rightBottom;
    }

    @Override
    public int hashCode() {
        // Hashes the same string that forms the disk cache key, e.g. the ID followed by
        // 12.0truetruefalsefalse.
        return (ID + radius + leftTop + rightTop + leftBottom + rightBottom).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes(StandardCharsets.UTF_8));
    }
}
