package com.evvenix.player.listener;

/**
 * Everything a StandardVideoPlayer reports: playback events (url of the video, then details such as
 * the error's what and extra) and the user's clicks on its controls.
 */
public interface StandardVideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);

    void onProgressChanged(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void dismissControlView();

    void showControlView();

    void showNetworkChange();

    void onClickMobilePlayContinue();

    void onVideoParseError();
}
