package com.evvenix.player.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.evvenix.player.video.StandardVideoPlayer;

/**
 * Turns the activity between portrait and landscape for a player: on a click of its fullscreen
 * button, and, while enabled, as the device is turned.
 */
public class OrientationUtils {
    private final Activity mActivity;
    private final StandardVideoPlayer mPlayer;
    private final OrientationEventListener mListener;
    private boolean mLandscape;

    public OrientationUtils(Activity activity, StandardVideoPlayer player) {
        mActivity = activity;
        mPlayer = player;
        mListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean portrait = degrees < 30 || degrees > 330;
                if (landscape && !mLandscape) {
                    setLandscape(true);
                } else if (portrait && mLandscape && !mPlayer.isIfCurrentIsFullscreen()) {
                    setLandscape(false);
                }
            }
        };
    }

    private void setLandscape(boolean landscape) {
        mLandscape = landscape;
        mActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        if (enable && mListener.canDetectOrientation()) {
            mListener.enable();
        } else {
            mListener.disable();
        }
    }

    /** The fullscreen button: landscape from portrait and back. */
    public void resolveByClick() {
        setLandscape(!mLandscape);
    }

    /** Back to portrait, e.g. when the player leaves fullscreen. */
    public void backToProtVideo() {
        if (mLandscape) {
            setLandscape(false);
        }
    }
}
