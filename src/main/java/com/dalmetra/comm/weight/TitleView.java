/*
 * A title bar that reads its TitleBar attributes once while being built, inflates view_title_bar
 * into itself and sets up the back icon, title, status bar and one optional right element from
 * them. rightStatus decides the right element: 1 shows the icon, 2 shows the text, and any other
 * value shows neither. Public setters change the title, text size, right text, back icon
 * visibility and background later on. Clicks on the back icon, right icon and right text all go to
 * onClick, which forwards them to OnBarClick when one is set.
 */
package com.dalmetra.comm.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmetra.comm.R;
import com.dalmetra.comm.base.ActivityManagers;

/**
 * 自定义title
 */
public class TitleView extends LinearLayout implements View.OnClickListener {

    /**
     * 1 表示显示右边icon 2 表示显示右边文字 其他 表示都不显示
     */
    private int rightStatus = 0;
    //左边按钮的ICON
    private int iconLeft;
    //右  ICON
    private int iconRight;
    //右边的文字
    private String textRight;
    //是否显示状态栏
    private boolean isHavStatusBar = true;
    //显示的title
    private String titleText;
    //右边按钮、返回按钮
    private ImageView rightIcon, goBack;

    //标题
    private TextView title;
    //状态栏
    private StatusView statusBar;
    //右边文本
    private TextView rightText;

    private LinearLayout rootTitleView;
    //回调方法
    private OnBarClick onBarClick;
    private Context context;

    public TitleView(Context context) {
        // Passes null attributes, so initView falls back on the default arguments of its get
        // calls.
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView(attrs);
    }


    /**
     * 初始化view
     *
     * @param attrs
     */
    private void initView(AttributeSet attrs) {
        // All attribute reads happen before inflation, and the array is recycled at 84 once the
        // last read is done.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            // The fallback is the field's initial 0, so leaving the attribute out shows no right
            // element.
            rightStatus = array.getInt(R.styleable.TitleBar_isRightStatus, rightStatus);
        iconLeft = array.getResourceId(R.styleable.TitleBar_icon_left, R.mipmap.ic_go_back);
            isHavStatusBar = array.getBoolean(R.styleable.TitleBar_isStatusBar, true);
        titleText = array.getString(R.styleable.TitleBar_title);
        //判断右边显示内容
        switch (rightStatus) {
            case 1:
                // The right icon id is read only when rightStatus is 1, and falls back to
                // ic_go_back if none is given.
                iconRight = array.getResourceId(R.styleable.TitleBar_icon_right, R.mipmap.ic_go_back);
                break;
            case 2:
                textRight = array.getString(R.styleable.TitleBar_right_text);
                break;
            default:
                break;
        }
        array.recycle();
        // Passing this as the root attaches the inflated views to this LinearLayout, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        rightIcon = findViewById(R.id.right_icon);
        goBack = findViewById(R.id.goBack);
        title = findViewById(R.id.title);
        statusBar = findViewById(R.id.status_bar);
        rightText = findViewById(R.id.right_text);
        rootTitleView = findViewById(R.id.root_title_view);
        goBack.setImageResource(iconLeft);
        // Only the chosen element is made visible and filled in; the other keeps whatever state
        // the layout gives it.
        switch (rightStatus) {
            case 1:
                rightIcon.setVisibility(VISIBLE);
                rightIcon.setImageResource(iconRight);
                break;
            case 2:
                rightText.setVisibility(VISIBLE);
                rightText.setText(textRight);
                break;
            //都不显示
            default:
                break;
        }

        if (!isHavStatusBar) {
            statusBar.setVisibility(GONE);
        }


        title.setText(titleText);
        // All three listeners are set whatever rightStatus is.
        rightIcon.setOnClickListener(this);
        goBack.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }


    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Null or empty text is ignored, so setTitle("") keeps the old title and cannot clear it.
        if (!TextUtils.isEmpty(title))
            this.title.setText(title);
    }

    /**
     * 设置标题大小
     *
     * @param size
     */
    public void setTitleSize(int size) {
        // A size of 0 is ignored; other values go to TextView.setTextSize, which reads them as sp.
        if (size != 0)
            title.setTextSize(size);
    }

    /**
     * 设置右边文字
     *
     * @param text
     */
    public void setTextRight(String text) {
        if (!TextUtils.isEmpty(text))
            rightText.setText(text);
    }

    /**
     * 隐藏左边ICON
     */
    public void setIconLeftVisibility() {
        // Despite its name, this hides the back icon; showIconLeftVisibility shows it again.
        goBack.setVisibility(GONE);
    }

    public void showIconLeftVisibility() {
        goBack.setVisibility(VISIBLE);
    }

    /**
     * 设置titleBar 颜色
     *
     * @param color
     */
    public void setBg(int color) {
        // Takes an ARGB color value, not a color resource id.
        rootTitleView.setBackgroundColor(color);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goBack) {
            // With no callback, back finishes the activity returned by
            // ActivityManagers.getInstance().currentActivity().
            if (onBarClick == null) {
                ActivityManagers.getInstance().currentActivity().finish();
            } else {
                onBarClick.onGoBackClick();
            }

        } else if (v.getId() == R.id.right_icon) {
            // Right icon and right text clicks do nothing when no callback is set.
            if (onBarClick != null)
                onBarClick.onRightIconClick();
        } else if (v.getId() == R.id.right_text) {
            if (onBarClick != null)
                onBarClick.onRightTextClick();
        }
    }

    /**
     * Passing null brings back the default finish-on-back behaviour.
     */
    public void setOnBarClick(OnBarClick onBarClick) {
        this.onBarClick = onBarClick;
    }

    public interface OnBarClick {
        //点击返回
        void onGoBackClick();

        //点击图片
        void onRightIconClick();

        //点击右边文字
        void onRightTextClick();
    }


}
