package com.evvenix.player.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player of a downloaded (local) video: no quality choice, since the file has one.
 */
public class StandardVideoLocalPlayer extends StandardVideoPlayer {
    private boolean mLocalPlayer;

    public StandardVideoLocalPlayer(Context context) {
        super(context);
    }

    public StandardVideoLocalPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalPlayer(boolean localPlayer) {
        mLocalPlayer = localPlayer;
        if (localPlayer) {
            mQualityButton.setVisibility(GONE);
        }
    }

    @Override
    public void changeQualityUI() {
        super.changeQualityUI();
        if (mLocalPlayer) {
            mQualityButton.setVisibility(GONE);
        }
    }
}
