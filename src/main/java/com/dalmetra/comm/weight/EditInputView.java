/*
 * Shows a six-digit code entry as a row of six bordered boxes, with a transparent, full-size
 * numeric EditText laid over them. The EditText holds the real text and takes the taps and
 * keyboard input. After each edit its watcher copies one character into each box and passes the
 * whole string to the listener. All three constructors run initView, so the layout is built in
 * code and needs no XML children.
 */
package com.dalmetra.comm.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmetra.comm.util.ScreenUtil;

/**
 * 验证码输入框：一排固定个数的方格，上面覆盖一个透明的数字 EditText
 */
public class EditInputView extends FrameLayout {

    /**
     * Sets the box count, the EditText length filter and the bound of the fill loop, so changing
     * it changes all three together.
     */
    private static final int TEXT_LENGTH = 6;
    private final TextView[] boxes = new TextView[TEXT_LENGTH];
    /**
     * Holds the entered code; the boxes only mirror it.
     */
    private EditText editText;
    private OnTextChangeListener onTextChangeListener;

    public EditInputView(Context context) {
        super(context);
        initView(context);
    }

    public EditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < TEXT_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(ScreenUtil.dp2px(context, 6));
            bg.setStroke(ScreenUtil.dp2px(context, 1), Color.parseColor("#DDDDDD"));
            box.setBackground(bg);
            // Width 0 with weight 1 splits the row equally among the boxes; the 8 dp left margin
            // goes only between boxes, not before the first.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (i > 0) lp.leftMargin = ScreenUtil.dp2px(context, 8);
            row.addView(box, lp);
            boxes[i] = box;
        }
        // The row is added before the EditText, so the EditText sits on top in the FrameLayout and
        // receives the taps.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the entry at TEXT_LENGTH characters, so every typed digit has a box to show it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_LENGTH)});
        editText.setBackground(null);
        // Transparent text, no background and no cursor leave only the boxes visible.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < TEXT_LENGTH; i++) {
                    // Refills every box on each change: with "123" boxes 0-2 show 1, 2 and 3 and
                    // boxes 3-5 are cleared, which also covers deletion.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (onTextChangeListener != null) {
                    // Called on every change, including partial and empty codes; comparing the
                    // length with getTextLength tells when the code is complete.
                    onTextChangeListener.onTextChange(s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 验证码位数
     */
    public int getTextLength() {
        return TEXT_LENGTH;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}
