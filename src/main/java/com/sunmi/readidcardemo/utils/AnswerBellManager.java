/*
 * Plays one short sound through a fresh MediaPlayer on each startPlay and releases the previous
 * player first, so quick repeats restart the sound instead of overlapping it.
 */
package com.sunmi.readidcardemo.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.sunmi.readidcardemo.R;

/**
 * 打卡成功的提示音: plays raw/answer_bell once per startPlay.
 */
public class AnswerBellManager {
    private final int sound;
    private MediaPlayer mediaPlayer;

    /**
     * The context is not used here; startPlay takes its own.
     */
    public AnswerBellManager(Context context) {
        this(R.raw.answer_bell);
    }

    protected AnswerBellManager(int sound) {
        this.sound = sound;
    }

    public synchronized void startPlay(Context context) {
        stopPlay();
        mediaPlayer = MediaPlayer.create(context, sound);
        // MediaPlayer.create returns null when the sound can't be prepared. Playback is then
        // skipped without an error.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Shares its lock with startPlay, so a release can't interleave with creating the next player.
     */
    public synchronized void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void release() {
        stopPlay();
    }
}
