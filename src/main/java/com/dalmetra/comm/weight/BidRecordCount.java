/*
 * Wraps CountDownTimer so each tick's remaining milliseconds and the final finish are forwarded to
 * one OnTimeCount listener, which can be set or replaced at any time. While no listener is set,
 * ticks and the finish are simply dropped.
 */
package com.dalmetra.comm.weight;

import android.os.CountDownTimer;

/**
 * 出价记录倒计时
 */
public class BidRecordCount extends CountDownTimer {
    public BidRecordCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long l) {
        if (onTimeCount != null) {
            onTimeCount.onRecordTick(l);
        }
    }

    @Override
    public void onFinish() {
        if (onTimeCount != null) {
            onTimeCount.onRecordFinish();
        }
    }

    private OnTimeCount onTimeCount;

    public void setOnTimeCount(OnTimeCount onTimeCount) {
        this.onTimeCount = onTimeCount;
    }

    public interface OnTimeCount {
        void onRecordFinish();

        void onRecordTick(long millisUntilFinished);
    }


}
