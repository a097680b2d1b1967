package com.tencent.x5gamesdk.common.wup;

import android.os.IInterface;

/**
 * Callback of a WUP request in its short form: a(request) when it failed, a(request, response)
 * when the server answered.
 */
public interface a_2 extends IInterface {

    /**
     * The same two outcomes as WUPTaskCallback, both named a and told apart by their parameters.
     */
    void a(WUPRequestBase request);

    void a(WUPRequestBase request, WUPResponseBase response);
}
