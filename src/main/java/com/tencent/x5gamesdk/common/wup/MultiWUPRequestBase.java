package com.tencent.x5gamesdk.common.wup;

import java.util.ArrayList;
import java.util.List;

/**
 * Several WUP requests sent together.
 */
public class MultiWUPRequestBase {

    private final List<WUPRequestBase> requests = new ArrayList<WUPRequestBase>();

    /** Adds a request; false for null. */
    public boolean addRequest(WUPRequestBase request) {
        if (request == null) {
            return false;
        }
        // Duplicates are kept, and each copy is handed on separately.
        return requests.add(request);
    }

    public List<WUPRequestBase> getRequests() {
        // Returns the live list, not a copy; changing it changes what gets sent.
        return requests;
    }
}
