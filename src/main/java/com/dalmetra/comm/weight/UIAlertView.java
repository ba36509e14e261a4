/*
 * An alert dialog built through its nested Builder, which gathers a title, a message or custom
 * content view, button texts and listeners, a title typeface and color, and a radio group flag.
 * create() inflates dialog_alert, fills it from that state and returns a dialog 80% of the screen
 * wide. A button with text gets a listener that calls the supplied listener or else dismisses; a
 * button without text is hidden, and when only one button is left second_line is hidden too. In
 * radio mode the message area is swapped for the radio block, and confirm hands the checked choice
 * to its listener as the which argument. The click handlers read the Builder's fields when they
 * fire, not when create() runs.
 */
package com.dalmetra.comm.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmetra.comm.R;
import com.dalmetra.comm.util.StringUtil;
import com.dalmetra.comm.util.ViewUtils;

public class UIAlertView extends Dialog {

    public UIAlertView(Context context) {
        super(context);
    }

    /**
     * create() uses this constructor with R.style.dialog_style.
     */
    public UIAlertView(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * These two values are what openType takes once a radio button is checked.
         */
        private final static int YIN_PAI = 1;
        private final static int JIN_PAI = 2;

        private Context context;
        private String title; // 对话框标题
        private String message; // 对话框消息文本

        private float size = 16; // 文字大小
        private int titleColor = R.color.color_3; // 标题颜色
        private Typeface type = Typeface.DEFAULT; //默认字体

        private boolean isNeedRadioGroup = false;
        /**
         * Stays -1 until a radio button is checked; it lives on the Builder and is never reset, so
         * a second create() from the same Builder starts with the last choice.
         */
        private int openType = -1;

        private String confirm_btnText; // 对话框确定按钮文本
        private String cancel_btnText; // 对话框取消按钮文本
        /**
         * Used only when message is null; a message always takes the content area.
         */
        private View contentView; // 对话框内容

        private DialogInterface.OnClickListener confirm_btnClickListener;
        private DialogInterface.OnClickListener cancel_btnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Resource overloads resolve the string right away through context.getString, so the
            // Builder holds plain text.
            this.message = context.getString(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int id) {
            this.titleColor = id;
            return this;
        }


        /**
         * Only type reaches the dialog, where create() applies it to the title.
         */
        public Builder setStyles(float size, Typeface type) {
            this.size = size;
            this.type = type;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setRadioGroupView(boolean isNeedRadioGroup) {
            this.isNeedRadioGroup = isNeedRadioGroup;
            return this;
        }

        public Builder setPositiveButton(int confirm_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = context.getString(confirm_btnText);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String confirm_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = confirm_btnText;
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int cancel_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = context.getString(cancel_btnText);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancel_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = cancel_btnText;
            this.cancel_btnClickListener = listener;
            return this;
        }

        public UIAlertView create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // 加载布局
            final UIAlertView dialog = new UIAlertView(context, R.style.dialog_style);
            View dialogView = inflater.inflate(R.layout.dialog_alert, null);

            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Touching outside does not cancel the dialog, though the back key still can, since
            // cancelable is left at its default.
            dialog.setCanceledOnTouchOutside(false);
            TextView tv_title = dialogView.findViewById(R.id.title);


            LinearLayout message_d = dialogView.findViewById(R.id.message_d);
            TextView tv_message = dialogView.findViewById(R.id.message);

            Button bt_confirm = dialogView.findViewById(R.id.confirm_btn);
            Button bt_cancel = dialogView.findViewById(R.id.cancel_btn);

            View line = dialogView.findViewById(R.id.second_line);

            LinearLayout radio = dialogView.findViewById(R.id.rg_radio);
            RadioGroup radioGroup = dialogView.findViewById(R.id.rg_membership);

            // Lets a long message scroll inside its TextView instead of stretching the dialog.
            tv_message.setMovementMethod(new ScrollingMovementMethod());
            // The dialog gets 5 in all four values of getRoundRectDrawable, while each button gets
            // 5 in one position, a different one for each button.
            dialogView.setBackground(ViewUtils.getRoundRectDrawable(context, 5, 5, 5, 5));
            bt_confirm.setBackground(ViewUtils.getRoundRectDrawable(context, 0, 0, 0, 5));
            bt_cancel.setBackground(ViewUtils.getRoundRectDrawable(context, 0, 0, 5, 0));
            // 设置style
            tv_title.setTypeface(type);
            // titleColor is a color resource id, resolved here, not a color value.
            tv_title.setTextColor(context.getResources().getColor(titleColor));


            // 设置标题
            if (title != null) {
                // A null title hides the view; an empty string still shows an empty title row.
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            // 设置确定按钮
            if (!StringUtil.isNull(confirm_btnText)) {
                // Reached only when StringUtil.isNull does not flag the confirm text; otherwise
                // the button is hidden at 393.
                bt_confirm.setText(confirm_btnText);
                bt_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looked up at click time, so calling setPositiveButton again after
                        // create() changes what this button does.
                        if (confirm_btnClickListener != null) {
                            if (isNeedRadioGroup) {
                                // In radio mode the which argument is openType: -1 if nothing was
                                // checked, otherwise 1 or 2; e.g. checking rg_jin_membership and
                                // pressing confirm passes 2.
                                confirm_btnClickListener.onClick(dialog, openType);
                            } else {
                                // When a listener is given, the dialog is not dismissed here; the
                                // listener must call dismiss itself.
                                confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }

                        } else {
                            // With no listener the button only closes the dialog.
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                bt_confirm.setVisibility(View.GONE);
            }

            // 设置取消按钮
            if (!StringUtil.isNull(cancel_btnText)) {
                bt_cancel.setText(cancel_btnText);
                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancel_btnClickListener != null) {
                            // As with confirm, a supplied listener gets BUTTON_NEGATIVE and has to
                            // dismiss the dialog itself.
                            cancel_btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                bt_cancel.setVisibility(View.GONE);
            }
            if (StringUtil.isNull(cancel_btnText)) {
                // Only confirm is left, so it gets the same drawable as at 359 and second_line is
                // hidden.
                if (!StringUtil.isNull(confirm_btnText)) {
                    bt_confirm.setBackground(ViewUtils.getRoundRectDrawable(context, 0, 0, 0, 5));
                    line.setVisibility(View.GONE);
                }

            }

            if (StringUtil.isNull(confirm_btnText)) {
                // The mirror case: only cancel is left, so second_line is hidden.
                if (!StringUtil.isNull(cancel_btnText)) {
                    bt_cancel.setBackground(ViewUtils.getRoundRectDrawable(context, 0, 0, 5, 0));
                    line.setVisibility(View.GONE);
                }

            }

            // 设置内容区域
            if (message != null) {
                ((TextView) dialogView.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) dialogView.findViewById(R.id.message_d))
                        .removeAllViews();
                ((LinearLayout) dialogView.findViewById(R.id.message_d))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (isNeedRadioGroup) {
                // Hides message_d, so any message or content view set above is not shown in radio
                // mode.
                message_d.setVisibility(View.GONE);
                radio.setVisibility(View.VISIBLE);
            }

            // Registered even outside radio mode; a checked id other than the two handled leaves
            // openType as it was.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rg_jin_membership) {
                        openType = JIN_PAI;
                    } else if (checkedId == R.id.rg_yin_membership) {
                        openType = YIN_PAI;
                    }

                }
            });
            dialog.setContentView(dialogView);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sets only the width, e.g. 1080 px screen width times 0.8 gives 864 px; the height
            // stays as the window sets it.
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(layoutParams);
            return dialog;
        }
    }
}
