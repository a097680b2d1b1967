package com.evvenix.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * The one MediaPlayer all players share: it plays one video at a time and knows the size of the
 * current picture (read by WQTextureView).
 */
public class WQVideoManager {
    private static WQVideoManager sInstance;

    private MediaPlayer mMediaPlayer;
    private int mCurrentVideoWidth;
    private int mCurrentVideoHeight;
    private Object mOwner;

    public static synchronized WQVideoManager instance() {
        if (sInstance == null) {
            sInstance = new WQVideoManager();
        }
        return sInstance;
    }

    public int getCurrentVideoWidth() {
        return mCurrentVideoWidth;
    }

    public int getCurrentVideoHeight() {
        return mCurrentVideoHeight;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** Whether owner is the player the current video belongs to. */
    public boolean isOwner(Object owner) {
        return mOwner == owner && mMediaPlayer != null;
    }

    /** Releases the current video and prepares url (asynchronously) for owner. */
    public MediaPlayer prepare(Object owner, Context context, String url, Map<String, String> header,
                               final MediaPlayer.OnPreparedListener prepared,
                               MediaPlayer.OnCompletionListener completion,
                               MediaPlayer.OnErrorListener error,
                               MediaPlayer.OnInfoListener info) throws IOException {
        releaseMediaPlayer();
        mOwner = owner;
        mCurrentVideoWidth = 0;
        mCurrentVideoHeight = 0;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mCurrentVideoWidth = width;
                mCurrentVideoHeight = height;
            }
        });
        mMediaPlayer.setOnPreparedListener(prepared);
        mMediaPlayer.setOnCompletionListener(completion);
        mMediaPlayer.setOnErrorListener(error);
        mMediaPlayer.setOnInfoListener(info);
        mMediaPlayer.setDataSource(context, Uri.parse(url), header);
        mMediaPlayer.prepareAsync();
        return mMediaPlayer;
    }

    public void setDisplay(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (RuntimeException e) {
            }
            mMediaPlayer = null;
        }
        mOwner = null;
        mCurrentVideoWidth = 0;
        mCurrentVideoHeight = 0;
    }
}
