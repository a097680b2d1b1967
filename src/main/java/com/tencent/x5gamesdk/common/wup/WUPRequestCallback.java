package com.tencent.x5gamesdk.common.wup;

import android.os.IInterface;

/**
 * Callback of a WUP request: onRequestFailed when it failed, onRequestFinished when the server
 * answered.
 */
public interface WUPRequestCallback extends IInterface {

    void onRequestFailed(WUPRequestBase request);

    void onRequestFinished(WUPRequestBase request, WUPResponseBase response);
}
