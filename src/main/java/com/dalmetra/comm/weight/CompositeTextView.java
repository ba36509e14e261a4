/*
 * Lays out two text views in a row or a column, taken from the layout's orientation, with a gap
 * before the second one. init reads colors, sizes, texts, bold flags and the gap from the
 * CompositeTextView styleable attributes, builds both children and adds them. Later setters update
 * both the stored field and the matching child. getLeftTopView and getRightBottomView expose the
 * children directly, and changes made through them are not copied back into the fields.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmetra.comm.R;

public class CompositeTextView extends LinearLayout {
    private TextView mLeftTopView;
    private TextView mRightBottomView;
    /**
     * @see #setMargin(int);
     */
    private int margin;
    private boolean rightBottomTextBold;
    private int leftTopTextColor;
    private int rightBottomTextColor;
    private String rightBottomText;
    private String leftTopText;
    private float leftTopTextSize;
    private float rightBottomTextSize;
    private boolean leftTopTextBold;

    public CompositeTextView(Context context) {
        this(context, null);
    }

    public CompositeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Clears any existing children before the two text views are added, so the left/top view
        // comes first and the right/bottom view second.
        removeAllViews();
        // margin holds 5dp converted to pixels and is the default for the innerMargin attribute.
        // The gap applied below comes from that attribute, while margin itself changes only
        // through setMargin.
        margin = dp2px(5);

        mLeftTopView = new TextView(getContext());
        mRightBottomView = new TextView(getContext());

        // Attributes resolve from the XML first, then from the theme's defStyleAttr style. The
        // TypedArray must be recycled once read, which happens below.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CompositeTextView, defStyleAttr, 0);
        float innerMargin = array.getDimension(R.styleable.CompositeTextView_innerMargin, margin);
        leftTopTextColor = array.getColor(R.styleable.CompositeTextView_leftTopTextColor, Color.BLACK);
        rightBottomTextColor = array.getColor(R.styleable.CompositeTextView_rightBottomTextColor, Color.BLACK);
        // getDimension returns pixels, so an unset size falls back to a raw 12 pixels, not 12sp.
        // It is later applied with COMPLEX_UNIT_PX, so no second conversion happens.
        leftTopTextSize = array.getDimension(R.styleable.CompositeTextView_leftTopTextSize, 12);
        rightBottomTextSize = array.getDimension(R.styleable.CompositeTextView_rightBottomTextSize, 12);
        leftTopText = array.getString(R.styleable.CompositeTextView_leftTopText);
        rightBottomText = array.getString(R.styleable.CompositeTextView_rightBottomText);
        leftTopTextBold = array.getBoolean(R.styleable.CompositeTextView_leftTopTextBold, false);
        rightBottomTextBold = array.getBoolean(R.styleable.CompositeTextView_rightBottomTextBold, false);
        array.recycle();

        // LinearLayout's constructor has already read android:orientation, which defaults to
        // horizontal. Since that attribute is either horizontal or vertical, one of the branches
        // below builds the params.
        int orientation = getOrientation();
        if (orientation == HORIZONTAL) {
            setOrientation(HORIZONTAL);
        } else {
            setOrientation(VERTICAL);
        }

        LinearLayout.LayoutParams leftTopParams = null;
        LinearLayout.LayoutParams rightBottomParams = null;
        // In a column both views stretch to full width and the gap sits above the second view. In
        // a row both views wrap their content and the gap sits to the second view's left.
        if (orientation == VERTICAL) {
            leftTopParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightBottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightBottomParams.topMargin = (int) innerMargin;
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (orientation == HORIZONTAL) {
            leftTopParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightBottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightBottomParams.leftMargin = (int) innerMargin;
            setGravity(Gravity.CENTER_VERTICAL);
        }
        mLeftTopView.setLayoutParams(leftTopParams);
        mLeftTopView.setTextColor(leftTopTextColor);
        mLeftTopView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTopTextSize);
        // Null or empty text leaves the view untouched instead of setting an empty string.
        if (!TextUtils.isEmpty(leftTopText)) {
            mLeftTopView.setText(leftTopText);
        }
        mLeftTopView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mLeftTopView.setLayoutParams(leftTopParams);


        mRightBottomView.setLayoutParams(rightBottomParams);
        mRightBottomView.setTextColor(rightBottomTextColor);
        mRightBottomView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightBottomTextSize);
        if (!TextUtils.isEmpty(rightBottomText)) {
            mRightBottomView.setText(rightBottomText);
        }
        mRightBottomView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // The left/top view stays on a single line at most one em wide, so longer text is cut at
        // the end with an ellipsis.
        mLeftTopView.setSingleLine(true);
        mLeftTopView.setEllipsize(TextUtils.TruncateAt.END);
        mLeftTopView.setMaxEms(1);// 设置最大几个字符为结束

        if (rightBottomTextBold) {
            mRightBottomView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (leftTopTextBold) {
            mLeftTopView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // 添加子视图
        addView(mLeftTopView);
        addView(mRightBottomView);
    }

    private int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5dp at density
        // 2.75 is 13.75, plus 0.5 gives 14.25, which casts to 14.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
        // The cast holds because init gave the second view LinearLayout params.
        LayoutParams params = (LayoutParams) mRightBottomView.getLayoutParams();
        // As in init, the gap goes above the second view in a column and to its left in a row.
        if (getOrientation() == VERTICAL) {
            params.topMargin = margin;
        } else {
            params.leftMargin = margin;
        }
        // Changing fields of existing params does not re-measure the view by itself, so a layout
        // pass is requested.
        requestLayout();
    }

    public int getLeftTopTextColor() {
        return leftTopTextColor;
    }

    public void setLeftTopTextColor(int leftTopTextColor) {
        this.leftTopTextColor = leftTopTextColor;
        mLeftTopView.setTextColor(leftTopTextColor);
    }

    public int getRightBottomTextColor() {
        return rightBottomTextColor;
    }

    public void setRightBottomTextColor(int rightBottomTextColor) {
        this.rightBottomTextColor = rightBottomTextColor;
        mRightBottomView.setTextColor(rightBottomTextColor);
    }

    public void setLeftTopTextSize(float leftTopTextSize) {
        this.leftTopTextSize = leftTopTextSize;
        // setTextSize(float) treats the value as scaled pixels, whereas init applies the styled
        // size in raw pixels. The stored field keeps whatever the caller passed.
        mLeftTopView.setTextSize(leftTopTextSize);
    }

    public float getRightBottomTextSize() {
        return rightBottomTextSize;
    }

    public void setRightBottomTextSize(float rightBottomTextSize) {
        this.rightBottomTextSize = rightBottomTextSize;
        // This size is also taken in scaled pixels, as in setLeftTopTextSize.
        mRightBottomView.setTextSize(rightBottomTextSize);
    }

    public float getLeftTopTextSize() {
        return leftTopTextSize;
    }

    public String getLeftTopText() {
        return leftTopText;
    }

    public TextView getLeftTopView() {
        return mLeftTopView;
    }

    public TextView getRightBottomView() {
        return mRightBottomView;
    }

    public void setLeftTopText(String leftTopText) {
        this.leftTopText = leftTopText;
        // Unlike init, null or empty text is passed straight through, which clears the view.
        mLeftTopView.setText(leftTopText);
    }

    public String getRightBottomText() {
        return rightBottomText;
    }

    public void setRightBottomText(String rightBottomText) {
        this.rightBottomText = rightBottomText;
        mRightBottomView.setText(rightBottomText);
    }
}
