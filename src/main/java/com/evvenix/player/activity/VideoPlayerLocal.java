/*
 * Shows a full-screen activity that plays one local video in a StandardVideoLocalPlayer. onCreate
 * reads the title, url and source url from the intent and calls startPlay. startPlay configures
 * the player only while it is idle, wires the back, fail-back and fullscreen buttons, and adds
 * callbacks that record whether the user paused. It also adds a lock listener that switches
 * automatic rotation on and off. Lifecycle pause and resume are passed to the player only when the
 * user has not paused it, and destroying the activity or pressing back releases all videos.
 */
package com.evvenix.player.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evvenix.anzoplayer.R;
import com.evvenix.player.listener.LockClickListener;
import com.evvenix.player.listener.SampleListener;
import com.evvenix.player.utils.OrientationUtils;
import com.evvenix.player.video.StandardVideoLocalPlayer;
import com.evvenix.player.video.StandardVideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地视频播放Activity
 */

public class VideoPlayerLocal extends FragmentActivity {
    public static final String TAG = VideoPlayerLocal.class.getName();
    private StandardVideoLocalPlayer mWebPlayer;

    private String itemid;
    private String mTitle, mUrl;
    private String mSourceUrl = "";
    /**
     * 用户是否点击暂停，点击暂停，应用从后台到前台播放的逻辑得改改
     */
    private boolean mIsUserPause = false;
    /**
     * Created in startPlay, so it is null until then; that is why the callbacks check it for null.
     */
    private OrientationUtils orientationUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //全屏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.videobuffer);
        mWebPlayer = (StandardVideoLocalPlayer) findViewById(R.id.local_player);

        itemid = getIntent().getStringExtra("itemid");
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        mSourceUrl = getIntent().getStringExtra("mSourceUrl");
        startPlay();
    }

    public void startPlay() {
        // Setup runs only when the player is in the normal state or reports -1; in any other state
        // startPlay does nothing.
        if (mWebPlayer.getCurrentState() == StandardVideoPlayer.CURRENT_STATE_NORMAL || mWebPlayer.getCurrentState() == -1) {
            Map<String, String> header = new HashMap<>();
            // The player is marked as fullscreen before setUp, because this activity always shows
            // it full screen.
            mWebPlayer.setIfCurrentIsFullscreen(true);
            mWebPlayer.setUp(mUrl, mSourceUrl, header, mTitle);
            mWebPlayer.setLocalPlayer(true);//本地视频播放，控制栏重新布局
            orientationUtils = new OrientationUtils(this, mWebPlayer);
            orientationUtils.setEnable(false);//准备好之前不随系统旋转
            mWebPlayer.setIsTouchWiget(true);
            mWebPlayer.setRotateViewAuto(false);
            mWebPlayer.setLockLand(false);
            mWebPlayer.setShowFullAnimation(false);//关闭全屏动画
            mWebPlayer.setNeedLockFull(true);
            mWebPlayer.setIsLive(false);

            //设置返回按钮
            mWebPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Release comes before finish so that playback stops rather than outliving the
                    // activity.
                    releaseVideo();
                    finish();
                }
            });

            //设置返回按钮
            mWebPlayer.getFailBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    releaseVideo();
                    finish();
                }
            });

            //设置全屏按钮
            mWebPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The orientation change is requested first, then the player is moved into its
                    // fullscreen window.
                    orientationUtils.resolveByClick();
                    //直接横屏
                    mWebPlayer.startWindowFullscreen(VideoPlayerLocal.this, true, true);
                }
            });

            mWebPlayer.setStandardVideoAllCallBack(new SampleListener() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // Rotation is turned on only here, matching the disable in setup, so the
                    // screen does not rotate before the video is ready.
                    orientationUtils.setEnable(true);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                }

                @Override
                public void onClickResume(String url, Object... objects) {
                    super.onClickResume(url, objects);
                    // Clearing the flag lets onResume and onPause drive the player again.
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
                    // A user stop sets the flag, so returning from the background will not resume
                    // playback on its own.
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
                    //退出全屏的时候恢复方向并刷新清晰度
                    if (orientationUtils != null) {
                        orientationUtils.backToProtVideo();
                    }
                    // Runs even when orientationUtils is null, so the quality UI is refreshed
                    // after every fullscreen exit.
                    mWebPlayer.changeQualityUI();
                }
            });

            mWebPlayer.setLockClickListener(new LockClickListener() {
                @Override
                public void onClick(View view, boolean lock) {
                    if (orientationUtils != null) {
                        // While the controls are locked, automatic rotation is turned off;
                        // unlocking turns it back on.
                        orientationUtils.setEnable(!lock);
                    }
                }
            });
            // Playback starts only after every listener is attached, so the onPrepared callback is
            // already in place.
            mWebPlayer.startPlayLogic();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exceptions from the player are caught and ignored here, so lifecycle callbacks never
        // fail because of it.
        try {
            if (null != mWebPlayer && !mIsUserPause) {
                mWebPlayer.onVideoResume();
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // When the user has already paused, the player is left alone so that onResume keeps it
            // paused.
            if (null != mWebPlayer && !mIsUserPause) {
                mWebPlayer.onVideoPause();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseVideo can also run earlier from a back button; it calls releaseAllVideos each
        // time mWebPlayer is not null.
        releaseVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void releaseVideo() {
        if (null != mWebPlayer) {
            mWebPlayer.releaseAllVideos();
        }
    }
}
