package com.tencent.mttgame.sdk;

import com.tencent.mtt.game.internal.gameplayer.hover.FloatMenuCallback;
import com.tencent.mttgame.sdk.ui.ExitDialogBase;

/**
 * Forwards shown, hidden and exit events to the app; floatMenuListener may be null. Other events
 * are ignored.
 */
class FloatMenuAdapter implements FloatMenuCallback {
    final X5GameSDK sdk;

    FloatMenuAdapter(X5GameSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * exitGame is called on the dialog right after show.
     */
    @Override
    public void showFloatDialog(String text) {
        ExitDialogBase exitDialogBase = new ExitDialogBase(sdk.activity, text);
        exitDialogBase.show();
        exitDialogBase.exitGame();
    }

    @Override
    public void onMenuClosing() {
    }

    @Override
    public void onMenuHidden() {
        if (sdk.floatMenuListener != null)
            sdk.floatMenuListener.onMenuHidden();
    }

    @Override
    public void onMenuLoadFailed() {
    }

    @Override
    public void onMenuOpened() {
    }

    @Override
    public void onMenuReady() {
    }

    @Override
    public void onMenuShown() {
        if (sdk.floatMenuListener != null)
            sdk.floatMenuListener.onMenuShown();
    }

    @Override
    public void onMenuTextChanged(String text) {
    }

    /**
     * Exit goes through X5GameSDK.onExitClicked, which skips a null listener.
     */
    @Override
    public void onExitRequested() {
        sdk.onExitClicked();
    }
}
