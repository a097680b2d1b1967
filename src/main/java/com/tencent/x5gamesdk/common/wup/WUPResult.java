package com.tencent.x5gamesdk.common.wup;

/**
 * Outcome of one WUP request as the transport hands it to the client proxy: the error code (0 on
 * success), the response when there is one, and the time the request took.
 */
public class WUPResult {

    public final int errorCode;
    public final WUPResponseBase response;
    /**
     * Milliseconds from before onRequestStart until after the request's own callbacks had run.
     */
    public final long costTime;

    public WUPResult(int errorCode, WUPResponseBase response, long costTime) {
        this.errorCode = errorCode;
        this.response = response;
        this.costTime = costTime;
    }
}
