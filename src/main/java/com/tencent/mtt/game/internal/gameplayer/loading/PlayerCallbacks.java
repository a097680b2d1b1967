/*
 * Lifecycle hooks for resume, pause and destroy that an implementer receives.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

public interface PlayerCallbacks {

    public void onResume();

    public void onPause();

    public void onDestroy();
}
