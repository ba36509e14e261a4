/*
 * Extends CountDownTimer to pass each tick and the finish event to an optional OnTimeCount
 * listener. Set the listener before start() so no events are missed.
 */
package com.dalmetra.comm.weight;

import android.os.CountDownTimer;

public class TimeCount extends CountDownTimer {
    private OnTimeCount onTimeCount;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no listener set, ticks and the finish event are dropped without error.
        if (onTimeCount != null)
            onTimeCount.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (onTimeCount != null)
            onTimeCount.onFinish();
    }

    public void setOnTimeCount(OnTimeCount onTimeCount) {
        this.onTimeCount = onTimeCount;
    }

    /**
     * Receives the countdown ticks and the finish event.
     */
    public interface OnTimeCount {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
