/*
 * Covers page loading, progress, errors, back navigation, closing and destruction.
 */
package com.tencent.mtt.game.internal.recharge;

/**
 * 充值界面内部通信接口
 */
public  interface PayViewListener {
    void onPageStarted();
    void onProgressChanged(int progress);
    void onPageFinished();
    boolean canGoBack();
    void onError(int errorCode, String description);
    void onDestroy();
    void onClose();
}
