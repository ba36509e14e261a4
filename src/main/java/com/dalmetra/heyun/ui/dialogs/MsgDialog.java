/*
 * Shows notices and confirmations in one reusable centered dialog. Its card holds several optional
 * sections: bold text, plain text, a header block, an image block, a single submit button, a
 * retrieve row and a two-button bottom row. Each public setter calls show first so onCreate binds
 * the views on first use. Then initGong hides every optional section and resets the card to 335dp
 * wide, and only after that does the setter reveal the sections its mode needs. Submit and the
 * bottom row's confirm button dismiss and report 0 to the OnClick from setOnClick; the clear
 * buttons only dismiss.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.ScreenUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;

/**
 * 拍卖公告
 */
public class MsgDialog extends Dialog {
    //中部层
    private LinearLayout room;
    //取消 确定
    private LinearLayout retrieveLayout;
    //标题
    private TextView title;
    //加粗文案
    private TextView boldMsg;
    //普通文案
    private TextView normalMsg;
    //清除
    private TextView clear;
    //取回
    private TextView retrieve;
    //确定
    private TextView submit;
    //确定 取消
    private TextView submitBtn, clearBtn;
    private LinearLayout headMsgLayout;
    private TextView headMsg;
    private TextView headMsgText;
    private LinearLayout imgMsglayout;

    private LinearLayout bottomLayout;
    /**
     * Used for resource colors and dp-to-px conversion.
     */
    private Context context;

    public MsgDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        room = findViewById(R.id.room);
        retrieveLayout = findViewById(R.id.retrieve_layout);
        title = findViewById(R.id.title);
        boldMsg = findViewById(R.id.bold_msg);
        normalMsg = findViewById(R.id.normal_msg);
        clear = findViewById(R.id.clear);
        retrieve = findViewById(R.id.retrieve);
        submit = findViewById(R.id.submit);
        submitBtn = findViewById(R.id.submit_btn);
        clearBtn = findViewById(R.id.clear_btn);
        headMsgLayout = findViewById(R.id.head_msg_layout);
        headMsg = findViewById(R.id.head_msg);
        headMsgText = findViewById(R.id.head_msg_text);
        imgMsglayout = findViewById(R.id.img_msg_layout);
        bottomLayout = findViewById(R.id.bottom_layout);

        // Backgrounds are set once here; only setOut restyles its own two buttons.
        room.setBackground(new ViewUtils().getRoundRectDrawable(context, 10, context.getResources().getColor(R.color.color_white), true, 0));
        submit.setBackground(new ViewUtils().getRoundRectDrawable(context, 25, context.getResources().getColor(R.color.app_color), true, 0));
        retrieve.setBackground(new ViewUtils().getRoundRectDrawable(context, 25, context.getResources().getColor(R.color.app_color), true, 0));
        clear.setBackground(new ViewUtils().getRoundRectDrawable(context, 25, context.getResources().getColor(R.color.color_acaac1), false, 2));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (onClick != null) {
                    onClick.onClick(0);
                }

            }
        });
        // Both clear buttons close the dialog without calling the callback.
        clear.setOnClickListener(v -> {
            dismiss();
        });
        clearBtn.setOnClickListener(v -> {
            dismiss();

        });


    }

    /**
     * Returns the dialog to a blank state between modes. It resets only visibility and width:
     * text, gravity and listeners set by an earlier mode stay, so a mode that relies on a gravity
     * must set it itself.
     */
    private void initGong() {
        boldMsg.setVisibility(View.GONE);
        normalMsg.setVisibility(View.GONE);
        headMsgLayout.setVisibility(View.GONE);
        imgMsglayout.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);
        retrieveLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = room.getLayoutParams();
        // 335dp is the default card width; setOut narrows it to 250dp after this call.
        layoutParams.width = ScreenUtil.dp2px(context, 335);
        room.setLayoutParams(layoutParams);
    }

    /**
     * 显示加粗文案公告
     */
    public void setBoldMsg(String gongTitle, String content) {
        // show precedes initGong because the views are null until onCreate runs on first show.
        // Revealing sections after initGong keeps them from being hidden again.
        show();
        initGong();
        boldMsg.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);
        title.setText(gongTitle);
        boldMsg.setText(content);
    }


    /**
     * 显示常规公告
     */
    public void setNnormalMsg(String gongTitle, String content) {
        show();
        initGong();
        boldMsg.setVisibility(View.VISIBLE);

        submit.setVisibility(View.VISIBLE);
        title.setText(gongTitle);
        boldMsg.setText(content);
    }

    /**
     * 显示常规公告
     */
    public void setNnormalGravityMsg(String gongTitle, String content) {
        show();
        initGong();
        normalMsg.setVisibility(View.VISIBLE);

        submit.setVisibility(View.VISIBLE);
        title.setText(gongTitle);
        // NO_GRAVITY overrides the layout's gravity on normalMsg and carries over into later
        // modes, such as setOut, that do not set it.
        normalMsg.setGravity(Gravity.NO_GRAVITY);
        normalMsg.setText(content);
    }

    /**
     * 显示有头的公告
     */
    public void setHeadMsg(String gongTitle, String head, String msg) {
        show();
        initGong();
        headMsgLayout.setVisibility(View.VISIBLE);

        submit.setVisibility(View.VISIBLE);
        title.setText(gongTitle);
        headMsgText.setGravity(Gravity.NO_GRAVITY);
        headMsg.setText(head);

        headMsgText.setText(msg);
    }

    /**
     * Like setHeadMsg, but also reveals the image block.
     */
    public void setHeadImgMsg(String gongTitle, String head, String msg) {
        show();
        initGong();
        headMsgLayout.setVisibility(View.VISIBLE);
        imgMsglayout.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);
        headMsgText.setGravity(Gravity.NO_GRAVITY);
        title.setText(gongTitle);
        headMsg.setText(head);
        headMsgText.setText(msg);
    }


    /**
     * Optional and read at tap time, so it may be set after a setter has shown the dialog.
     */
    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * 取回货物
     */
    public void setRetrieve() {
        show();
        initGong();
        retrieveLayout.setVisibility(View.VISIBLE);
        normalMsg.setVisibility(View.VISIBLE);
        normalMsg.setGravity(Gravity.NO_GRAVITY);
        normalMsg.setText("是否确认取回资产？确认后小爽将为您安排发货。");
        // Reassigned on each call, replacing the previous listener; when a callback is set, the
        // tap dismisses and reports 0.
        retrieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {

                    dismiss();
                    onClick.onClick(0);
                }
            }
        });

    }

    /**
     * 退出本场竞拍
     */
    public void setOut() {
        show();
        initGong();
        // Narrows the card from the 335dp set by initGong to 250dp for this prompt.
        ViewGroup.LayoutParams layoutParams = room.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(context, 250);
        room.setLayoutParams(layoutParams);
        bottomLayout.setVisibility(View.VISIBLE);
        normalMsg.setVisibility(View.VISIBLE);
        normalMsg.setText("您是否退出本场竞拍？\n退出后保证金将退还至于余额");
        // submitBtn is drawn in color_acaac1 with the other style flag and clearBtn is filled with
        // app_color; these backgrounds remain for later calls.
        submitBtn.setBackground(new ViewUtils().getRoundRectDrawable(context, 25, context.getResources().getColor(R.color.color_acaac1), false, 2));
        clearBtn.setBackground(new ViewUtils().getRoundRectDrawable(context, 25, context.getResources().getColor(R.color.app_color), true, 0));

        // Reassigned on each call; confirming the exit dismisses and reports 0, while clearBtn
        // only dismisses.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (onClick != null) {
                    onClick.onClick(0);
                }

            }
        });

    }
}
