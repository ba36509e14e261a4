/*
 * Loads image URLs into ImageViews through Glide, using one shared instance from getInstance. Each
 * method first drops the call when the view is null or when isValidContextForGlide rejects the
 * context. It then builds a Glide request with a placeholder, an error drawable and, in the
 * rounded variants, a transform. A null URL is passed to load as an empty string, so load never
 * receives null, except in setImgUrlRound, which loads imgUrl as given. The plain setImgUrl
 * overloads share the requestOptions field, while every rounded variant builds fresh options per
 * call.
 */
package com.dalmetra.comm.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalmetra.comm.R;
import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.weight.RoundedCornersTransform;

public class ImageUtil {

    final private String TAG = ImageUtil.class.getSimpleName();

    /**
     * One RequestOptions instance is shared by the setImgUrl overloads. Glide options mutate in
     * place, so a placeholder or error set by one call stays on it for later calls.
     * setImgUrlRound uses options of its own, so its transform does not.
     */
    RequestOptions requestOptions = new RequestOptions();


    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE the first time getInstance touches
     * this class, and class initialization is thread-safe, so no locking is needed.
     */
    private static class ImageUtilHolder {
        private static final ImageUtil INSTANCE = new ImageUtil();
    }

    public static ImageUtil getInstance() {
        return ImageUtilHolder.INSTANCE;
    }

    public void setImgUrl(Context context, String imgUrl, ImageView imageView) {

        if (imageView == null) return;

        if (!isValidContextForGlide(context))
            return;
        // Both drawables are reset to defaul_img on the shared options, so this call is not
        // affected by an errorRes left there by the four-argument overload.
        requestOptions.placeholder(R.drawable.defaul_img)
                .error(R.drawable.defaul_img);
        Glide.with(context)
                .load(imgUrl == null ? "" : imgUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    public void setRoundedImgUrl(Context context, String imgUrl, ImageView imageView) {

        if (imageView == null) return;

        if (!isValidContextForGlide(context))
            return;
        // bitmapTransform starts a new RequestOptions, so the CircleCrop and these drawables never
        // reach the shared requestOptions field.
        Glide.with(context)
                .load(imgUrl == null ? "" : imgUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.defaul_img)
                        .error(R.drawable.defaul_img))
                .into(imageView);
    }

    public void setRoundedImgUrlError(Context context, String imgUrl, ImageView imageView, int errorRes) {

        if (imageView == null) return;

        if (!isValidContextForGlide(context))
            return;
        // errorRes serves as both placeholder and error drawable, so the same image shows while
        // loading and after a failed load.
        Glide.with(context)
                .load(imgUrl == null ? "" : imgUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(errorRes)
                        .error(errorRes))
                .into(imageView);
    }
    /**
     * Builds exactly the same request as setRoundedImgUrlError.
     */
    public void setRoundedImgUrlErr(Context context, String imgUrl, ImageView imageView, int errorRes) {

        if (imageView == null) return;

        if (!isValidContextForGlide(context))
            return;
        Glide.with(context)
                .load(imgUrl == null ? "" : imgUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(errorRes)
                        .error(errorRes))
                .into(imageView);
    }

    public void setRoundedImgUrl(Context context, String imgUrl, ImageView imageView, int round) {

        if (imageView == null) return;

        if (!isValidContextForGlide(context))
            return;
        // round is in dp and is converted to pixels with ScreenUtil.dp2px against the caller's
        // context; RoundedCorners then rounds all four corners equally.
        Glide.with(context)
                .load(imgUrl == null ? "" : imgUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dp2px(context, round)))
                        .placeholder(R.drawable.defaul_img)
                        .error(R.drawable.defaul_img))
                .into(imageView);
    }

    public void setImgUrl(Context context, String imgUrl, ImageView img, int errorRes) {

        if (img == null) return;

        if (!isValidContextForGlide(context))
            return;
        // Only the error drawable takes errorRes; the placeholder stays defaul_img.
        requestOptions.placeholder(R.drawable.defaul_img)
                .error(errorRes);
        Glide.with(context)
                .load(imgUrl == null ? "" : imgUrl)
                .apply(requestOptions)
                .into(img);
    }

    public void setImgUrlRound(Context context, String imgUrl, ImageView img, int round, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {

        if (img == null) return;

        // The transform is sized from round in dp using GlobalContext.mContext, and setNeedCorner
        // picks which of the four corners get rounded. Both happen before the context check below.
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(GlobalContext.mContext, ScreenUtil.dp2px(GlobalContext.mContext, round));
        roundedCornersTransform.setNeedCorner(leftTop, rightTop, leftBottom, rightBottom);

        if (!isValidContextForGlide(context))
            return;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.defaul_img)
                .error(R.drawable.defaul_img)
                .transform(roundedCornersTransform);
        // The request decodes asBitmap and is bound to GlobalContext.mContext rather than the
        // caller's context, which is only used for the validity check above.
        Glide.with(GlobalContext.mContext)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(img);
    }

    /**
     * Returns false for a null context, and for an Activity that is finishing or, from API 17
     * (JELLY_BEAN_MR1) on, destroyed, because isDestroyed exists only from that level. Any
     * non-Activity Context, such as the application context, passes.
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }
}
