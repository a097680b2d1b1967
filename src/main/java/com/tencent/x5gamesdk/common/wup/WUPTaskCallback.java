package com.tencent.x5gamesdk.common.wup;

import android.os.IInterface;

/**
 * Callback of a WUP task, told of its failure or success.
 */
public interface WUPTaskCallback extends IInterface {

    /**
     * Failure carries only the request; success also carries the decoded response.
     */
    void onWUPTaskFail(WUPRequestBase request);

    void onWUPTaskSucc(WUPRequestBase request, WUPResponseBase response);
}
