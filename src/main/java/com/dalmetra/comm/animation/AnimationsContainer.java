/*
 * Plays a frame animation on an ImageView: getData reads drawable ids from an array resource, and
 * FramesSequenceAnimation posts a Runnable on a main-thread Handler that sets one frame per tick.
 * The delay between ticks is 1000 / fps in whole milliseconds, so 12 fps gives 83 ms. isRunning is
 * the only switch: start posts the first tick, stop clears it and drops the pending one, and a
 * tick that finds it false does nothing.
 */
package com.dalmetra.comm.animation;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.ArrayRes;

import com.dalmetra.comm.base.GlobalContext;

/**
 * 帧动画：从 array 资源读取帧(drawable id)，按 fps 依次设置到 ImageView
 */
public class AnimationsContainer {

    /**
     * One shared instance; each getInstance call overwrites resId and fps, so
     * createProgressDialogAnim uses the values from the most recent call.
     */
    private static AnimationsContainer mInstance;
    private int resId;
    private int fps;

    public static AnimationsContainer getInstance(@ArrayRes int resId, int fps) {
        if (mInstance == null) {
            mInstance = new AnimationsContainer();
        }
        mInstance.resId = resId;
        mInstance.fps = fps;
        return mInstance;
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, getData(resId), fps);
    }

    /**
     * Entries that are not resources come back as 0; the TypedArray is recycled once its ids are
     * copied out.
     */
    private int[] getData(@ArrayRes int resId) {
        TypedArray array = GlobalContext.mContext.getResources().obtainTypedArray(resId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return frames;
    }

    public static class FramesSequenceAnimation {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ImageView imageView;
        private final int[] frames;
        private final int delayMillis;
        private int index;
        private boolean once;
        private boolean isRunning;

        private final Runnable next = new Runnable() {
            @Override
            public void run() {
                if (!isRunning) return;
                imageView.setImageResource(frames[index]);
                index++;
                if (index >= frames.length) {
                    // Wrapping to 0 also means a later start on a play-once animation begins again
                    // from the first frame.
                    index = 0;
                    if (once) {
                        // 只播一次：停在最后一帧
                        isRunning = false;
                        return;
                    }
                }
                handler.postDelayed(this, delayMillis);
            }
        };

        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            this.imageView = imageView;
            this.frames = frames;
            this.delayMillis = 1000 / fps;
        }

        /**
         * true 只播放一次，false 循环
         */
        public void setOnly(boolean once) {
            this.once = once;
        }

        public boolean isRun() {
            return isRunning;
        }

        public void start() {
            // A second start while running would post a second tick chain and double the speed; an
            // empty frame list never starts.
            if (isRunning || frames.length == 0) return;
            isRunning = true;
            handler.post(next);
        }

        public void stop() {
            isRunning = false;
            handler.removeCallbacks(next);
        }

        public void selectDrawable(int index) {
            if (index < 0 || index >= frames.length) return;
            this.index = index;
            imageView.setImageResource(frames[index]);
        }
    }
}
