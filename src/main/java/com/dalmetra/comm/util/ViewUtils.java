/*
 * Geometry and drawable helpers for views. calcViewScreenLocation turns a view's on-screen origin
 * and size into a RectF, and isInViewRange tests a touch's raw coordinates against it, so both
 * sides use screen space. The getRoundRectDrawable overloads build GradientDrawables whose corner
 * sizes are given in dp and converted with ScreenUtil.dp2px. The first two take one radius plus
 * fill-or-outline options and draw an oval when the radius is not positive. The last two take a
 * radius per corner and set only a fill colour, with no stroke.
 */
package com.dalmetra.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

public class ViewUtils {

    /**
     * 计算View在屏幕区域的位置: left,top,right,bottom
     *
     * @param v
     * @return
     */
    public static RectF calcViewScreenLocation(View v) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        v.getLocationOnScreen(location);
        // Example: a 50x30 view whose top-left corner lands at (100, 200) on screen gives
        // RectF(100, 200, 150, 230).
        return new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }

    /**
     * 判断当前触摸事件是否在某个View的显示范围内
     *
     * @param view 当前的View
     * @param ev   当前触摸事件
     * @return
     */
    public static boolean isInViewRange(View view, MotionEvent ev) {
        float downX = ev.getRawX();
        float downY = ev.getRawY();
        RectF rectf = calcViewScreenLocation(view);
        // getRawX and getRawY are screen coordinates, matching getLocationOnScreen. RectF.contains
        // counts the left and top edges as inside but not the right and bottom, and returns false
        // for an empty rect such as a zero-width view.
        return rectf.contains(downX, downY);
    }

    /**
     * 获取圆角的矩形Drawable
     *
     * @param context
     * @param radius      圆角半径的大小，单位dp
     * @param borderColor 圆角矩形的描边和填充颜色，描边和填充是同一个颜色
     * @param hasFill     是否有填充颜色，若没有的话只是描边
     * @param borderWidth 描边的宽度
     * @return
     */
    public static GradientDrawable getRoundRectDrawable(Context context, int radius, int borderColor, boolean hasFill, int borderWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (radius <= 0) {
            // 若圆角半径的大小无效，我们就认为是一个圆
            gradientDrawable.setShape(GradientDrawable.OVAL);
        } else {
            int r = ScreenUtil.dp2px(context, radius);
            gradientDrawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        }
        // hasFill true paints the body in borderColor with a zero-width stroke; false leaves the
        // body transparent with a borderColor stroke of borderWidth, which is passed as pixels,
        // unlike radius.
        gradientDrawable.setColor(hasFill ? borderColor : Color.TRANSPARENT);
        gradientDrawable.setStroke(hasFill ? 0 : borderWidth, borderColor);
        return gradientDrawable;
    }

    public static GradientDrawable getRoundRectDrawable(Context context, int radius, int borderColor,int fillColor, boolean hasFill, int borderWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (radius <= 0) {
            // 若圆角半径的大小无效，我们就认为是一个圆
            gradientDrawable.setShape(GradientDrawable.OVAL);
        } else {
            int r = ScreenUtil.dp2px(context, radius);
            gradientDrawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        }
        // As in the overload above, hasFill true fills the body (here with fillColor) with no stroke,
        // and hasFill false gives a transparent body with only the stroke.
        gradientDrawable.setColor(hasFill ? fillColor : Color.TRANSPARENT);
        gradientDrawable.setStroke(hasFill ? 0 : borderWidth, borderColor);
        return gradientDrawable;
    }

    public static GradientDrawable getRoundRectDrawable(Context context, int lt,int rt,int lb,int rb) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int ltPx = ScreenUtil.dp2px(context, lt);
        int lbPx = ScreenUtil.dp2px(context, lb);
        int rtPx = ScreenUtil.dp2px(context, rt);
        int rbPx = ScreenUtil.dp2px(context, rb);
        // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, which is why lb goes last. For example, lt 4, rt 8, lb 0 and rb 2 dp become
        // {4,4,8,8,2,2,0,0} before the dp conversion.
        gradientDrawable.setCornerRadii(new float[]{ltPx, ltPx, rtPx, rtPx, rbPx, rbPx, lbPx, lbPx});
        gradientDrawable.setColor(Color.WHITE);
        return gradientDrawable;
    }

    public static GradientDrawable getRoundRectDrawable(Context context, int lt,int rt,int lb,int rb, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int ltPx = ScreenUtil.dp2px(context, lt);
        int lbPx = ScreenUtil.dp2px(context, lb);
        int rtPx = ScreenUtil.dp2px(context, rt);
        int rbPx = ScreenUtil.dp2px(context, rb);
        gradientDrawable.setCornerRadii(new float[]{ltPx, ltPx, rtPx, rtPx, rbPx, rbPx, lbPx, lbPx});
        // Same corner layout as the overload above, filled with the given colour instead of white.
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

}
