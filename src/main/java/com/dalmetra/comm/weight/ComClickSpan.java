package com.dalmetra.comm.weight;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * colorId goes straight to TextPaint.setColor, so it must be a color value, not a resource id.
 */
public class ComClickSpan extends ClickableSpan {

    private Context context;

    private int colorId;

    private boolean isUnderline;

    public ComClickSpan(Context context, int colorId, boolean isUnderline) {

        this.context = context;

        this.colorId = colorId;

        this.isUnderline = isUnderline;

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(colorId);
        ds.setUnderlineText(isUnderline);
    }

    /**
     * A click does nothing here.
     */
    @Override
    public void onClick(View view) {
    }

}
