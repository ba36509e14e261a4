/*
 * Shows a countdown split across separate text views for days, hours, minutes and seconds,
 * inflated from view_count_down. setCountDownView cancels any earlier timer and builds a new
 * one-second timer through startTime. It starts that timer only for a positive duration. Each tick
 * writes the four numbers, and the end goes to the OnTimeFinish listener if one is set. A timer
 * keeps running until it is replaced or the view detaches from a destroyed activity.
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
 * 倒计时
 */
public class CountDownView extends LinearLayout {
    private TextView day;
    private TextView hour;
    private TextView minute;
    private TextView second;
    /**
     * Only setSecondTv writes to secondTv; the countdown never changes it.
     */
    private TextView secondTv;
    private long millisInFuture;
    private CountDownTimer timer;
    /**
     * Set to true after a timer starts and to false after a non-positive duration. setClear sets
     * it directly.
     */
    private boolean isDown = false;

    public CountDownView(Context context) {
        super(context);
        initView(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_count_down, this);
        day = findViewById(R.id.day);
        hour = findViewById(R.id.hour);
        minute = findViewById(R.id.minute);
        second = findViewById(R.id.second);
        secondTv = findViewById(R.id.second_tv);
    }

    private void startTime() {
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCountDownTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Finishing leaves the four views showing the numbers from the last tick.
                if (onTimeFinish != null) {
                    onTimeFinish.onFinish();
                }
            }
        };
    }

    public void setSecondTv(String t) {
        secondTv.setText(t);
    }

    public void setClear(boolean isD) {
        isDown = isD;
    }

    /**
     * 将剩余毫秒数换算成天、时、分、秒并显示
     */

    private void getCountDownTime(long d) {
        if (d == 0) {
            return;
        }
        // For example, 3725000 ms is 3725 s, which gives 0 days, 1 hour, 2 minutes and 5 seconds.
        // Numbers are written without leading zeros, so the seconds show as 5, not 05.
        long timeSecond = d / 1000;
        int day = (int) (timeSecond / (60 * 60 * 24));
        int hour = (int) ((timeSecond % (60 * 60 * 24)) / (60 * 60));
        int min = (int) (((timeSecond % (60 * 60 * 24)) % (60 * 60)) / 60);
        int sec = (int) (((timeSecond % (60 * 60 * 24)) % (60 * 60)) % 60);
        // The locals day and hour shadow the fields with the same names, so this. is needed to
        // reach the text views.
        this.day.setText(day + "");
        this.hour.setText(hour + "");
        this.minute.setText(min + "");
        this.second.setText(sec + "");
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
        // A zero or negative duration builds a timer but does not start it, so no tick or finish
        // callback follows.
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
