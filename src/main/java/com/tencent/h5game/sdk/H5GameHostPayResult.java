/*
 * Payment outcome built through four static factories: paid (0, with amount), cancelled (-1),
 * failed (-2, with error code) or auth expired (-3). toJSON reports the amount for success and the
 * error code for any other result.
 */
package com.tencent.h5game.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameHostPayResult {
    private int resultCode = -2;
    private int errorCode = 0;
    private int paidAmount = 0;

    private H5GameHostPayResult() {
    }

    public static H5GameHostPayResult createAuthExpiredResult() {
        H5GameHostPayResult result = new H5GameHostPayResult();
        result.resultCode = -3;
        return result;
    }

    public static H5GameHostPayResult createCancelResult() {
        H5GameHostPayResult result = new H5GameHostPayResult();
        result.resultCode = -1;
        return result;
    }

    public static H5GameHostPayResult createFailedResult(int errorCode) {
        H5GameHostPayResult result = new H5GameHostPayResult();
        result.resultCode = -2;
        result.errorCode = errorCode;
        return result;
    }

    public static H5GameHostPayResult createPaidResult(int paidAmount) {
        H5GameHostPayResult result = new H5GameHostPayResult();
        result.resultCode = 0;
        result.paidAmount = paidAmount;
        return result;
    }

    /**
     * For example, createPaidResult(600) gives {"result":0,"paidAmount":600}, and
     * createAuthExpiredResult gives {"result":-3,"errorCode":0}.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", resultCode);
            if (resultCode == 0) {
                json.put("paidAmount", paidAmount);
            } else {
                json.put("errorCode", errorCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
