package org.ta.easy.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one sound at a time: a new sound stops the one still playing.
 */
public class MyMediaPlayer {

    private static MyMediaPlayer sInstance;
    private MediaPlayer mPlayer;

    public static synchronized MyMediaPlayer getMediaPlayerInstance() {
        if (sInstance == null) sInstance = new MyMediaPlayer();
        return sInstance;
    }

    /**
     * Plays the raw resource rawId; 0 (no such sound) plays nothing.
     */
    public synchronized void playAudioFile(Context context, int rawId) {
        stop();
        if (rawId == 0) return;
        mPlayer = MediaPlayer.create(context, rawId);
        if (mPlayer == null) {
            Log.d("MyMediaPlayer", "cannot play " + rawId);
            return;
        }
        mPlayer.setOnCompletionListener(mp -> {
            synchronized (MyMediaPlayer.this) {
                mp.release();
                if (mPlayer == mp) mPlayer = null;
            }
        });
        mPlayer.start();
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
