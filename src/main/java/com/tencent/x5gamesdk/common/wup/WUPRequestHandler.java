package com.tencent.x5gamesdk.common.wup;

/**
 * Hands requests to the WUP transport {@link WUPTransport}: one request, or each request of a multi-request.
 */
public class WUPRequestHandler {

    private WUPRequestHandler() {
    }

    public static boolean handle(WUPRequestBase request) {
        return WUPTransport.queue(request);
    }

    /** True when the multi-request holds requests and all of them were queued. */
    public static boolean handle(MultiWUPRequestBase multi) {
        if (multi == null || multi.getRequests().isEmpty()) {
            return false;
        }
        boolean all = true;
        for (WUPRequestBase request : multi.getRequests()) {
            all &= WUPTransport.queue(request);
        }
        return all;
    }
}
