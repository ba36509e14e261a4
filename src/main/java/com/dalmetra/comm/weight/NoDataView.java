/*
 * A vertical, centred LinearLayout that shows an image above a bold-capable title line and a
 * smaller message line, as the placeholder for an empty list. Each constructor ends in init, which
 * reads styled attributes with their defaults, builds the three child views and adds them.
 * Afterwards, setListSize hides or shows the whole view from an item count. The setters write both
 * the stored field and the matching child view, so the two stay in step.
 */
package com.dalmetra.comm.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmetra.comm.R;
import com.dalmetra.comm.util.ScreenUtil;

/**
 * 列表无数据时提示图片
 **/
public class NoDataView extends LinearLayout {
    /**
     * The three child views are created fresh in init and kept here so the setters can change them
     * later.
     */
    private TextView bottomView;
    private TextView msgView;
    private ImageView topImg;
    private String bottomText;
    private int bottomTextColor;
    private float bottomTextSize = 16.0F;
    private String msgText;
    private int msgTextColor;
    private float bottomMargin;
    private float msgMargin;
    private float msgTextSize = 12.0F;
    private int resourceImg;
    private boolean bottomTextBold;
    private boolean msgTextBold;

    /**
     * The shorter constructors pass null attrs and defStyleAttr 0 down to the three-argument one,
     * so init runs with no attribute set from XML.
     */
    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Ensures the layout holds only the three views added at the end of init.
        removeAllViews();
        topImg = new ImageView(getContext());
        bottomView = new TextView(getContext());
        msgView = new TextView(getContext());
        // Passing defStyleAttr lets a theme style supply values; the array must stay open until
        // the last read and is recycled right after it.
        TypedArray localTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NoDataView, defStyleAttr, 0);
        // getDimension gives pixels, so the defaults are in pixels too: a 20dp gap above the bottom
        // text and a 5dp gap above the message.
        bottomMargin = localTypedArray.getDimension(R.styleable.NoDataView_bottomMargin, ScreenUtil.dp2px(context, 20.0F));
        msgMargin = localTypedArray.getDimension(R.styleable.NoDataView_msgMargin, ScreenUtil.dp2px(context, 5.0F));
        resourceImg = localTypedArray.getResourceId(R.styleable.NoDataView_resource, R.drawable.defaul_img);
        bottomTextColor = localTypedArray.getColor(R.styleable.NoDataView_bottomTextColor, Color.BLACK);
        // This default of 14dp replaces the field's initial 16. The sizes are in pixels, as
        // getDimension gives them, and are applied in pixels below.
        bottomTextSize = localTypedArray.getDimension(R.styleable.NoDataView_bottomTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, context.getResources().getDisplayMetrics()));
        // getString returns null when the attribute is absent, and the isEmpty checks below then
        // leave the TextView's text unset.
        bottomText = localTypedArray.getString(R.styleable.NoDataView_bottomText);
        bottomTextBold = localTypedArray.getBoolean(R.styleable.NoDataView_bottomTextBold, false);
        msgTextColor = localTypedArray.getColor(R.styleable.NoDataView_msgTextColor, Color.BLACK);
        msgTextSize = localTypedArray.getDimension(R.styleable.NoDataView_msgTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, context.getResources().getDisplayMetrics()));
        msgText = localTypedArray.getString(R.styleable.NoDataView_msgText);
        msgTextBold = localTypedArray.getBoolean(R.styleable.NoDataView_msgTextBold, false);
        localTypedArray.recycle();
        // Vertical orientation with centre gravity stacks the children and centres the group in
        // the available space.
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams topLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams bottomLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The pixel margins are truncated to int, so a margin of 52.5px becomes 52.
        bottomLayoutParams.topMargin = (int) bottomMargin;
        LayoutParams msgLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        msgLayoutParams.topMargin = (int) msgMargin;
        setGravity(Gravity.CENTER);
        topImg.setLayoutParams(topLayoutParams);
        topImg.setImageResource(resourceImg);
        bottomView.setLayoutParams(bottomLayoutParams);
        if (!TextUtils.isEmpty(bottomText))
            bottomView.setText(bottomText);
        bottomView.setTextColor(bottomTextColor);
        // The size is already in pixels, so it is applied as PX; the default unit would treat it
        // as sp and scale it again.
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextSize);
        if (bottomTextBold)
            bottomView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Long text stays on one line and is cut with an ellipsis at the end.
        bottomView.setSingleLine(true);
        bottomView.setEllipsize(TextUtils.TruncateAt.END);
        msgView.setLayoutParams(msgLayoutParams);
        if (!TextUtils.isEmpty(msgText))
            msgView.setText(msgText);
        msgView.setTextColor(msgTextColor);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, msgTextSize);
        if (msgTextBold)
            msgView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        msgView.setSingleLine(true);
        msgView.setEllipsize(TextUtils.TruncateAt.END);
        // The order of these calls sets the top-to-bottom order: image, then title, then message.
        addView(topImg);
        addView(bottomView);
        addView(msgView);
    }

    /**
     * Any positive count hides the view with GONE, which frees its space; 0 or a negative count
     * shows it. For example, 3 hides it and 0 shows it.
     */
    public void setListSize(int listSize) {
        if (listSize > 0)
            setVisibility(View.GONE);
        else
            setVisibility(View.VISIBLE);
    }

    public void setImgResource(int resourceImg) {
        this.resourceImg = resourceImg;
        topImg.setImageResource(resourceImg);
    }

    public void setBottomTextColor(int bottomTextColor) {
        this.bottomTextColor = bottomTextColor;
        bottomView.setTextColor(bottomTextColor);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp), so a caller passes sp
     * here and the field then holds that sp value.
     */
    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
        bottomView.setTextSize(bottomTextSize);
    }

    /**
     * Returns the stored field, which holds the attribute value or the last argument to
     * setBottomText; it is not read back from the TextView.
     */
    public String getBottomText() {
        return bottomText;
    }

    /**
     * Unlike init, this sets the text even when it is null or empty, which clears the line.
     */
    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        this.bottomView.setText(bottomText);
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
        this.msgView.setText(msgText);
    }
}
