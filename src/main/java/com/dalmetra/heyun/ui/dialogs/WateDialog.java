/*
 * Shows a centred, non-cancellable dialog holding a single image whose resource the caller picks
 * through setWateImg. Nothing here dismisses it, so closing is left to the caller.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dalmetra.heyun.R;

public class WateDialog extends Dialog {
    private ImageView wateImg;
    private Context context;

    public WateDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wate);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        wateImg = findViewById(R.id.wares_img);
    }

    public void setWateImg(int resId) {
        // Before the first show wateImg is still null and the call is silently ignored, so the
        // image must be set after show().
        if (wateImg != null) {
            wateImg.setImageResource(resId);
        }
    }
}
