package com.tencent.x5gamesdk.common.wup;

import android.os.IInterface;

/**
 * Second callback slot of a WUP request, set by setRequestListener and told before the
 * WUPRequestCallback: onRequestFailed when it failed, onRequestFinished when the server answered.
 */
public interface WUPRequestListener extends IInterface {

    void onRequestFailed(WUPRequestBase request);

    void onRequestFinished(WUPRequestBase request, WUPResponseBase response);
}
