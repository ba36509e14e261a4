/*
 * Shows a countdown in a single text view as days, hours, minutes and seconds. setCountDownView
 * cancels any earlier timer and builds a fresh one-second timer through startTime. It starts that
 * timer only for a positive duration. Each tick rewrites the text, and the end is passed to the
 * OnTimeFinish listener if one is set. A timer keeps running until setCountDownView is called
 * again or the view detaches from a destroyed activity.
 */
package com.dalmetra.comm.weight;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmetra.comm.R;

/**
 * 文字的倒计时
 */
public class CountDownText extends LinearLayout {

    private long millisInFuture;
    private TextView textDown;
    private CountDownTimer timer;
    /**
     * Set to true when a timer is started and to false when a non-positive duration is given.
     * setClear overwrites it directly.
     */
    private boolean isDown = false;

    public CountDownText(Context context) {
        super(context);
        initView(context);
    }

    public CountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountDownText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_count_down_text, this);
        textDown = findViewById(R.id.text_down);
    }

    private void startTime() {
        // This only builds the timer; setCountDownView decides whether to start it.
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCountDownTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The text is not updated on finish, so it keeps whatever the last tick wrote.
                if (onTimeFinish != null) {
                    onTimeFinish.onFinish();
                }
            }
        };
    }

    public void setTextColor(int color) {
        textDown.setTextColor(color);
    }

    public void setClear(boolean isD) {
        isDown = isD;
    }

    /**
     * 将剩余毫秒数换算成天、时、分、秒并显示
     */

    private void getCountDownTime(long d) {
        // A zero remainder leaves the previous text in place.
        if (d == 0) {
            return;
        }
        // For example, 90061000 ms is 90061 s, which gives 1 day (86400 s), then 1 hour, 1 minute
        // and 1 second from the 3661 s left, shown as 1天1时1分1秒. Any part below one second is
        // dropped.
        long timeSecond = d / 1000;
        int day = (int) (timeSecond / (60 * 60 * 24));
        int hour = (int) ((timeSecond % (60 * 60 * 24)) / (60 * 60));
        int min = (int) (((timeSecond % (60 * 60 * 24)) % (60 * 60)) / 60);
        int sec = (int) (((timeSecond % (60 * 60 * 24)) % (60 * 60)) % 60);

        StringBuilder text = new StringBuilder();

        text.append(day);
        text.append("天");
        text.append(hour);
        text.append("时");
        text.append(min);
        text.append("分");
        text.append(sec);
        text.append("秒");
        textDown.setText(text.toString());
    }

    /**
     * @param timeMillis 倒计时时间
     */
    public void setCountDownView(long timeMillis) {
        // setClear can set isDown before any timer was built, so timer is checked too.
        if (isDown && timer != null) {
            timer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        this.millisInFuture = timeMillis;
        startTime();
        // With zero or a negative duration the new timer is built but never started, so no ticks
        // or onFinish follow.
        if (this.millisInFuture > 0) {
            timer.start();
            isDown = true;
        } else {
            isDown = false;
        }
    }

    /**
     * A closed screen's countdown stops, so it no longer ticks or finishes. A view that is only
     * detached, such as a list row scrolled away, keeps counting.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null && getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            timer.cancel();
        }
    }

    private OnTimeFinish onTimeFinish;

    public void setOnTimeFinish(OnTimeFinish onTimeFinish) {
        this.onTimeFinish = onTimeFinish;
    }

    public interface OnTimeFinish {
        void onFinish();
    }

}
