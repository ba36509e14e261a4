/*
 * Plays the bid sound from a one-stream SoundPool; initSoundPool must run first, and since load is
 * asynchronous, a play right after it may find the sound not yet ready.
 */
package com.dalmetra.comm.util;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.dalmetra.comm.R;
import com.dalmetra.comm.base.GlobalContext;

/**
 * 出价成功提示音 (res/raw/bid)
 */
public class AutoPlayUtil {

    private SoundPool soundPool;

    public void initSoundPool() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .build();
        // 第一个加载的声音 id 为 1
        soundPool.load(GlobalContext.mContext, R.raw.bid, 1);
    }

    /**
     * @param soundId load 返回的 id
     * @param loop    0 不循环
     */
    public void playSound(int soundId, int loop) {
        // Before initSoundPool this does nothing.
        if (soundPool == null) return;
        // Full volume on both sides at normal rate; loop -1 repeats until stopped.
        soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
    }
}
