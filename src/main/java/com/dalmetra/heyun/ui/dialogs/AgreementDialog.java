/*
 * Shows a centered agreement dialog whose message text gets two tappable spans that open web pages
 * through Skip, plus two buttons. The accept button stores true under SPKeyConfig.FIRST with
 * SpUtils and closes the dialog. The decline button closes it and calls finishAllActivity on
 * ActivityManagers. onCreate inflates the layout and initView then wires every view, so the views
 * exist only once the dialog has been shown.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmetra.comm.base.ActivityManagers;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.ComClickSpan;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.Skip;

public class AgreementDialog extends Dialog {
    private Context context;
    private ConstraintLayout root;
    private TextView clear;
    private TextView submit;
    private TextView msg;

    private OnClick onClick;

    public AgreementDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);

        root = findViewById(R.id.root);
        clear = findViewById(R.id.clear);
        submit = findViewById(R.id.submit);
        msg = findViewById(R.id.msg);

        // The message is read back from the layout and trimmed, so the span offsets below count
        // characters of the trimmed text, and leading whitespace in the resource would not shift
        // them.
        SpannableString spannableString = new SpannableString(msg.getText().toString().trim());

        ClickableSpan clickableSpan = new ComClickSpan(context,context.getResources().getColor(R.color.color_2196f3),false) {
            @Override
            public void onClick(@NonNull View widget) {
                Skip.getInstance();
                Skip.toWebPath("http://h.app.example/#/register", "爽拍用户协议");
            }
        };
        // Offsets 53 to 61 are fixed positions in that text and must move if the layout string is
        // edited. A text shorter than 61 characters makes setSpan throw IndexOutOfBoundsException.
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start would join the link.
        spannableString.setSpan(clickableSpan, 53,61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ComClickSpan(context,context.getResources().getColor(R.color.color_2196f3),false) {
            @Override
            public void onClick(@NonNull View widget) {
                Skip.getInstance();
                Skip.toWebPath("http://h.app.example/#/privacy", "爽拍隐私条款");
            }
        };
        // The second link uses the same scheme and covers characters 63 through 68, since the end
        // index is exclusive.
        spannableString.setSpan(clickableSpan2, 63,69, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes touches on the TextView to the ClickableSpans. Without it the
        // spans are drawn but taps do nothing.
        msg.setMovementMethod(LinkMovementMethod.getInstance());//防止有不触发
        msg.setHintTextColor(context.getResources().getColor(R.color.transparent));
        // Setting the spannable replaces the plain layout text with the linked version.
        msg.setText(spannableString);

        root.setBackground(ViewUtils.getRoundRectDrawable(context,14,context.getResources().getColor(R.color.color_white),true,0));
        clear.setBackground(ViewUtils.getRoundRectDrawable(context,20,context.getResources().getColor(R.color.color_cb),false,2));
        submit.setBackground(ViewUtils.getRoundRectDrawable(context,20,context.getResources().getColor(R.color.app_color),true,0));


        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining writes nothing to SpUtils, so the flag stored by the accept button
                // stays unset.
                dismiss();
                ActivityManagers.getInstance().finishAllActivity();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before dismiss, so it is already stored when any dismiss
                // handling runs.
                SpUtils.putBoolean(SPKeyConfig.FIRST,true);
                dismiss();
            }
        });
    }

    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }
}
