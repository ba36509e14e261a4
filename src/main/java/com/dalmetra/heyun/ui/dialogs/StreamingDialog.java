/*
 * Shows a centred, non-cancellable dialog with the stored user head image and one button. The
 * caller shows it through setData and hears the button through setOnClick, which receives index 0
 * after the dialog has dismissed itself. Back presses and outside touches are blocked, so in this
 * code that button is the only way out, and it works only once a listener is set.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;

public class StreamingDialog extends Dialog {
    private ImageView head;
    private TextView clear;
    private Context context;
    private OnClick onClick;

    public StreamingDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_streaming);
        initView();
    }

    /**
     * Runs from onCreate, so the head image is read from SpUtils under SPKeyConfig.USER_HEAD on
     * the first show, not at construction.
     */
    private void initView() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        head = findViewById(R.id.head);
        clear = findViewById(R.id.clear);
        clear.setBackground(ViewUtils.getRoundRectDrawable(context, 30, context.getResources().getColor(R.color.color_white), true, 0));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored and the dialog stays open.
                if (onClick != null) {
                    dismiss();
                    onClick.onClick(0);
                }
            }
        });
        ImageUtil.getInstance().setRoundedImgUrl(context, SpUtils.getString(SPKeyConfig.USER_HEAD), head);
    }

    public void setData() {
        show();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
