/*
 * Wraps a video player with a cover image and a play button, all inflated from one layout. Tapping
 * the play button notifies an optional listener and then configures and starts the player on the
 * URL given earlier through setUrl. setCover shows the cover and the play button, and startPlay
 * hides them again. The player's stop and resume click callbacks keep mIsUserPause up to date, so
 * the host's onResume and onPause calls never override a pause the user chose. The context must be
 * an Activity, because startPlay casts it for OrientationUtils.
 */
package com.evvenix.corelib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvenix.corelib.R;
import com.evvenix.player.listener.LockClickListener;
import com.evvenix.player.listener.SampleListener;
import com.evvenix.player.utils.OrientationUtils;
import com.evvenix.player.video.StandardVideoLocalPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;

public class ShortVideoView extends RelativeLayout {
    private static final long MSG_CHECK_PLAY_TIME = 500;
    private static final int BUFFER_SIZE = 1024 * 256;
    private static final int SEEK = 100;
    private static final int MSG_CHECK_PLAY_STATE = 101;
    /**
     * True after the user taps stop, inline or fullscreen, and false after tapping resume. While
     * it is true, onResume and onPause leave the player alone.
     */
    private boolean mIsUserPause = false;
    private Context mContext;
    private StandardVideoLocalPlayer mWebPlayer;
    private ImageView mCover;
    private ImageView mCoverImage;
    private LinearLayout mLoadingView;
    private ImageView mPlayBtn;
    private OnPlayBtnClickListener mOnPlayBtnClickListener = null;
    private String mUrl = null;
    private long mCurrentPosition = 0;
    private boolean mInited = false;
    private boolean mIsPlaying = false;
    private OrientationUtils orientationUtils;

    public ShortVideoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * The back button, the failure-back button, auto-completion, stopVideo and release all end
     * playback through this method.
     */
    public void releaseVideo() {
        if (mWebPlayer != null) {
            mWebPlayer.releaseAllVideos();
        }
    }

    public void setOnPlayBtnClickListener(OnPlayBtnClickListener onPlayBtnClickListener) {
        mOnPlayBtnClickListener = onPlayBtnClickListener;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Runs from both constructors after mContext is set. Inflating with this view as the root
     * attaches the layout's children to it, so the findViewById calls below can find them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_short_video, this);
        mWebPlayer = (StandardVideoLocalPlayer) findViewById(R.id.buffer);
        mCover = (ImageView) findViewById(R.id.cover);
        mCoverImage = (ImageView) findViewById(R.id.cover_image);
        mPlayBtn = (ImageView) findViewById(R.id.playBtn);
        mWebPlayer.hideLoadingView();
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host listener runs before startPlay, so any state it sets, such as the URL,
                // is already in place when startPlay reads mUrl.
                if (mOnPlayBtnClickListener != null) {
                    mOnPlayBtnClickListener.onPlayBtnClick();
                }
                startPlay();
            }
        });
    }

    /**
     * The play button and the cover become visible at once. The drawable arrives later, when Glide
     * delivers the loaded resource to this target.
     */
    public void setCover(String coverUrl) {
        mPlayBtn.setVisibility(VISIBLE);
        mCoverImage.setVisibility(VISIBLE);
        Glide.with(mContext).load(coverUrl).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                mCoverImage.setImageDrawable(resource);
            }
        });
    }

    /**
     * Skipped while the user has paused, so returning to the screen does not restart a video the
     * user stopped. Any exception from the player is ignored.
     */
    public void onResume() {
        try {
            if (mWebPlayer != null && !mIsUserPause) {
                mWebPlayer.onVideoResume();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 开始播放视频
     */
    public void startPlay() {
        // The player is set up with an empty headers map and with whatever mUrl holds, which is
        // null if setUrl was never called.
        HashMap headers = new HashMap();
        mWebPlayer.setIfCurrentIsFullscreen(false);
        mWebPlayer.setUp(mUrl, "", headers, "");
        mWebPlayer.setLocalPlayer(true);
        // A new OrientationUtils replaces the previous one on every call. The cast throws
        // ClassCastException if the context is not an Activity. It is disabled here, again in
        // onPrepared and in onQuitFullscreen. Only the lock listener enables it, and only when the
        // player is unlocked.
        orientationUtils = new OrientationUtils((Activity) mContext, mWebPlayer);
        orientationUtils.setEnable(false);

        // Hiding the cover and the play button uncovers the player surface beneath them.
        mCoverImage.setVisibility(GONE);
        mPlayBtn.setVisibility(GONE);

        mWebPlayer.setIsTouchWiget(true);
        mWebPlayer.setRotateViewAuto(false);
        mWebPlayer.setLockLand(false);
        mWebPlayer.setShowFullAnimation(false);
        mWebPlayer.setNeedLockFull(true);
        mWebPlayer.setIsLive(false);
        // The back button and the failure-back button release every video; they do not leave
        // fullscreen.
        mWebPlayer.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShortVideoView.this.releaseVideo();
            }
        });
        mWebPlayer.getFailBack().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShortVideoView.this.releaseVideo();
            }
        });
        mWebPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                orientationUtils.resolveByClick();
            }
        });

        // The fullscreen button is hidden, so its click handler above only matters if something
        // shows the button again.
        mWebPlayer.getFullscreenButton().setVisibility(GONE);
        // Completion releases the player. The stop and resume clicks, inline and fullscreen,
        // update mIsUserPause.
        mWebPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                orientationUtils.setEnable(false);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                ShortVideoView.this.releaseVideo();
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                mIsUserPause = false;
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                super.onClickResumeFullscreen(url, objects);
                mIsUserPause = false;
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                mIsUserPause = true;
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                super.onClickStopFullscreen(url, objects);
                mIsUserPause = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);

                // Returns to the portrait player and refreshes the quality UI, keeping orientation
                // handling disabled.
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
                mWebPlayer.changeQualityUI();
                orientationUtils.setEnable(false);
            }
        });
        mWebPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking disables orientation handling, and unlocking enables it.
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        // Playback starts last, after every flag and listener above has been set.
        mWebPlayer.startPlayLogic();
    }

    public void onPause() {
        try {
            // Mirrors onResume: a pause the user chose is left untouched, and any exception is
            // ignored.
            if (mWebPlayer != null && !mIsUserPause) {
                mWebPlayer.onVideoPause();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unlike release, this method swallows any exception thrown while releasing.
     */
    public void stopVideo() {
        try {
            releaseVideo();
        } catch (Exception e) {

        }
    }

    public void release() {
        releaseVideo();
    }

    public interface OnPlayBtnClickListener {
        void onPlayBtnClick();
    }
}
