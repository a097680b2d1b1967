package com.tencent.mtt.game.internal.gameplayer.hover;

/**
 * What the hover menu asks of the game player it floats over.
 */
public interface FloatMenuCallback {

    void onMenuShow();

    void onMenuClose();

    void onMenuShare();

    void onMenuExit();

    void onMenuTopicCircle();

    void onTopicCircleRequest();

    void onUserCenterRequest();

    /** Opens the url inside the running game's page. */
    void openUrl(String url);

    /** Opens the url in the host app. */
    void openUrlInHost(String url);
}
