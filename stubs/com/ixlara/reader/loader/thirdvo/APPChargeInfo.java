/*
 * Stand-in for the plug-in loader that hosts the bundled reader plug-in (com.ixlara.reader.loader),
 * a whole engine that runs activities out of an APK that is not installed. Only the members the
 * app calls. It reads the plug-in APK's package and launcher activity; starting a plug-in activity
 * needs the engine, so it starts nothing here.
 */
package com.ixlara.reader.loader.thirdvo;

import org.json.JSONException;
import org.json.JSONObject;

/** A recharge request from the plug-in: which coin it asks to buy, as JSON. */
public class APPChargeInfo {

    private int coinType;

    /** Reads the coin type from the request; a missing or unreadable request leaves 0. */
    public void parseData(String request) {
        coinType = 0;
        if (request == null) {
            return;
        }
        try {
            coinType = new JSONObject(request).optInt("coinType", 0);
        } catch (JSONException e) {
            coinType = 0;
        }
    }

    public int getCoinType() {
        return coinType;
    }
}
