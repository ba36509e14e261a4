/*
 * Asks the user to log in through a centered dialog with a clear button and a submit button, each
 * of which dismisses it and then reports to an optional OnClick. Submit also opens the login
 * screen and reports 0, while clear reports 1. Cancelling with the back key reports nothing.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.Skip;

/**
 * 登录
 */
public class LoginDialog extends Dialog {
    private  ConstraintLayout root;
    private TextView clear;
    private TextView submit;

    /**
     * Used for resource colors and passed to Skip for navigation.
     */
    private Context context;
    private OnClick onClick;

    public LoginDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        root = findViewById(R.id.root);
        clear = findViewById(R.id.clear);
        submit = findViewById(R.id.submit);
        root.setBackground(new ViewUtils().getRoundRectDrawable(context,14,context.getResources().getColor(R.color.color_white),true,0));
        clear.setBackground(new ViewUtils().getRoundRectDrawable(context,20,context.getResources().getColor(R.color.color_cb),false,2));
        submit.setBackground(new ViewUtils().getRoundRectDrawable(context,20,context.getResources().getColor(R.color.app_color),true,0));
        // Clear reports 1 after dismissing and does not navigate.
        clear.setOnClickListener(v -> {
            dismiss();
            if (onClick != null) onClick.onClick(1);
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is dismiss, then request the login screen, then run the callback, so
                // the callback runs after navigation has been started.
                dismiss();
                Skip.getInstance().toLogin(context);
                if (onClick != null) onClick.onClick(0);
            }
        });


    }

    /**
     * May be set before or after show; it is read only when a button is tapped.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
