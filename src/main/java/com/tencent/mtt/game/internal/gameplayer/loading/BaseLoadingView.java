/*
 * Abstract loading screen built on RelativeLayout: implementations accept a downloaded size, stage
 * updates with progress, error types and a game name, and report back their view state, error type
 * and current stage.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseLoadingView extends RelativeLayout {

    public BaseLoadingView(Context context) {
        super(context);
    }

    public abstract void setDownloadedMb(float downloadedMb);
    public abstract void showError(GamePlayerLoadingController.LoadingErrorType code , String msg);
    public abstract void updateLoadingStage(GamePlayerLoadingController.LoadingStep code, String params, int progress);
    public abstract void setGameName(String gameName);
    public abstract GamePlayerLoadingController.LoadingViewState getGameStatus();
    public abstract GamePlayerLoadingController.LoadingErrorType getErrorCode();
    public abstract GamePlayerLoadingController.LoadingStep getLoadingStage();
    /**
     * Redeclared abstract so each subclass must decide where a click listener is kept instead of
     * inheriting the View behaviour.
     */
    @Override
    public abstract void setOnClickListener(OnClickListener listener);
}
