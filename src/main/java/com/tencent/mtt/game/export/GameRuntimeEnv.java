package com.tencent.mtt.game.export;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Where a game player view runs. Mode 0: inside the host's own activity, which the player may turn
 * full screen and rotate; mode 1 adds the view over the decor view; mode 2 leaves the screen alone.
 */
public class GameRuntimeEnv {
    private final Context context;
    private final int envMode;
    private final int hostOrientation;

    public GameRuntimeEnv(Context context) {
        this.context = context;
        // This constructor always gives mode 0.
        this.envMode = 0;
        // The host's orientation is taken once, here. -1 is
        // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED and is used when the context is not an
        // Activity.
        this.hostOrientation = (context instanceof Activity) ? ((Activity) context).getRequestedOrientation() : -1;
    }

    public Context getContext() {
        return context;
    }

    public int getEnvMode() {
        return envMode;
    }

    /**
     * Takes an ActivityInfo screen orientation, e.g. 0 landscape or 1 portrait.
     */
    public void requestOrientation(int orientation) {
        // A context that is not an Activity ignores the request.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
    }

    /**
     * A negative value leaves full screen; any other value enters it.
     */
    public void requstFullScreen(int mode) {
        if (!(context instanceof Activity)) {
            return;
        }
        // Only the sign of mode counts. For example, -1 leaves full screen, and 0 or 1 enters it.
        if (mode < 0) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Gives the host activity back the orientation it had when this environment was made.
     */
    public void resumePlayerRotateStatus() {
        // Restores the orientation taken at construction. Later changes the host makes are not
        // tracked.
        requestOrientation(hostOrientation);
    }
}
