/*
 * A bar that is as tall as the system status bar on API 21 and above and has zero height below
 * that. It is filled with a colour resource. The resource id comes from the bgColor attribute,
 * which defaults to transparent, or from setBg. onDraw resolves it and applies it as the
 * background, and below API 21 it uses transparent instead. The stored Context serves every
 * resource lookup.
 */
package com.dalmetra.comm.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dalmetra.comm.R;

/**
 * 5.0（API 21）及以上，设置状态栏颜色
 */
public class StatusView extends View {
    /**
     * Holds a colour resource id, not a colour value; onDraw resolves it through
     * getResources().getColor.
     */
    private int resourceColor;
    private Context context;

    /**
     * This constructor skips initView, so resourceColor keeps its default of 0.
     */
    public StatusView(Context context) {
        super(context);
        this.context = context;
    }

    public StatusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView(attributeSet);
    }

    public StatusView(Context context, AttributeSet attributeSet,
                      int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView(attributeSet);
    }

    private void initView(AttributeSet attributeSet) {
        TypedArray localTypedArray = this.context.obtainStyledAttributes(
                attributeSet, R.styleable.StatusView);
        resourceColor = localTypedArray.getResourceId(
                R.styleable.StatusView_bgColor, R.color.transparent);
        localTypedArray.recycle();
    }

    /**
     * Takes a resource id; invalidate schedules onDraw, which applies the new colour.
     */
    public void setBg(int resourceColor) {
        this.resourceColor = resourceColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setMeasuredDimension(widthMeasureSpec, getStatusBarHeight(this.context));
        else
            setMeasuredDimension(widthMeasureSpec, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundColor(this.context.getResources().getColor(
                    this.resourceColor));
            return;
        }
        setBackgroundColor(this.context.getResources().getColor(
                R.color.transparent));
    }
    /**
     * Looks up the framework dimension named status_bar_height in the android package and returns
     * it as whole pixels.
     */
    public int getStatusBarHeight(Context context){
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }
}
