/*
 * Presents a centred message card whose multiple and end-date texts are filled by setMultipleDate,
 * with a submit button that just dismisses it. Unlike the other dialogs here, it keeps the default
 * cancel behaviour, so back presses and outside touches also close it.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;

public class TextImgBlendMsgDialog extends Dialog {
    private ConstraintLayout room;
    private TextView title;
    private TextView multiple;
    private TextView endDate;
    private TextView submit;
    private Context context;

    public TextImgBlendMsgDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_img_blend_msg);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        // These lookups run after setContentView in onCreate, so the fields stay null until the
        // dialog is first shown.
        room = findViewById(R.id.room);
        title = findViewById(R.id.title);
        multiple = findViewById(R.id.multiple);
        endDate = findViewById(R.id.end_date);
        submit = findViewById(R.id.submit);
        room.setBackground(ViewUtils.getRoundRectDrawable(context, 10, context.getResources().getColor(R.color.color_white), true, 0));
        submit.setBackground(ViewUtils.getRoundRectDrawable(context, 25, context.getResources().getColor(R.color.color_acaac1), false, 2));
        // Submit only dismisses; no result is passed back to the caller.
        submit.setOnClickListener((v -> {
            dismiss();
        }));
    }

    public void setMultipleDate(String mulitiple, String date) {
        // show() comes first because its first call triggers onCreate, which finds the text views;
        // setting text before that would hit null fields.
        show();
        multiple.setText(mulitiple);
        endDate.setText(date);
    }
}
