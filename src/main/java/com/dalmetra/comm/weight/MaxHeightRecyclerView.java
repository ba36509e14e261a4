/*
 * Limits a RecyclerView's height to half the screen unless its parent gives an exact height;
 * content beyond that scrolls.
 */
package com.dalmetra.comm.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 最大高度为屏幕高度一半的 RecyclerView，超出部分滚动
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Exact heights pass through unchanged; otherwise the spec becomes AT_MOST the cap. On a
        // 1920 px screen the cap is 960, and an AT_MOST 700 from the parent lowers it to 700.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
                maxHeight = Math.min(maxHeight, MeasureSpec.getSize(heightSpec));
            }
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
