/*
 * Bridges float menu events to the SDK. Show and close are forwarded to the SDK's
 * floatMenuListener when it is set, and exit goes through the SDK's onExitClicked. The share,
 * topic, user center and URL events do nothing.
 */
package com.tencent.mttgame.sdk;

import com.tencent.mtt.game.internal.gameplayer.hover.FloatMenuCallback;
import com.tencent.mttgame.sdk.ui.ExitDialogBase;

class FloatMenuAdapter implements FloatMenuCallback {
    final X5GameSDK sdk;

    FloatMenuAdapter(X5GameSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Builds an exit dialog on the SDK's activity, shows it, then calls exitGame on it
     * immediately.
     */
    public void showFloatDialog(String text) {
        ExitDialogBase exitDialogBase = new ExitDialogBase(sdk.activity, text);
        exitDialogBase.show();
        exitDialogBase.exitGame();
    }

    @Override
    public void onMenuShare() {
    }

    @Override
    public void onMenuClose() {
        if (sdk.floatMenuListener != null)
            sdk.floatMenuListener.onMenuHidden();
    }

    @Override
    public void onMenuTopicCircle() {
    }

    @Override
    public void onTopicCircleRequest() {
    }

    @Override
    public void onUserCenterRequest() {
    }

    @Override
    public void onMenuShow() {
        if (sdk.floatMenuListener != null)
            sdk.floatMenuListener.onMenuShown();
    }

    @Override
    public void openUrl(String url) {
    }

    @Override
    public void openUrlInHost(String url) {
    }

    @Override
    public void onMenuExit() {
        sdk.onExitClicked();
    }
}
