package com.dalmetra.comm.weight;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * color goes straight to TextPaint.setColor, so it must be a color value, not a resource id.
 */
public class ComClickSpan extends ClickableSpan {

    private Context context;

    private int color;

    private boolean isUnderline;

    public ComClickSpan(Context context, int color, boolean isUnderline) {

        this.context = context;

        this.color = color;

        this.isUnderline = isUnderline;

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(isUnderline);
    }

    /**
     * A click does nothing here.
     */
    @Override
    public void onClick(View view) {
    }

}
