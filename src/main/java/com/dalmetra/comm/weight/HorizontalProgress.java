/*
 * Draws a pill-shaped progress bar: a light grey track across the whole view and a coloured fill
 * from the left edge in proportion to a progress value from 0 to 100.
 */
package com.dalmetra.comm.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平圆角进度条，进度 0-100
 */
public class HorizontalProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int currentProgress;

    public HorizontalProgress(Context context) {
        super(context);
    }

    public HorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentProgress(int progress) {
        // Clamped to 0-100, so 150 draws as 100 and -5 as 0; invalidate schedules the redraw.
        currentProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height makes both ends fully round.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(rect, r, r, paint);
        if (currentProgress > 0) {
            // The same rect is reused with only its right edge moved: width 300 at progress 40
            // gives 120. At 0 the fill is skipped entirely.
            rect.right = getWidth() * currentProgress / 100f;
            paint.setColor(Color.parseColor("#FF5A3C"));
            canvas.drawRoundRect(rect, r, r, paint);
        }
    }
}
