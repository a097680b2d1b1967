/*
 * Share outcome built through three static factories: shared (0, with target app), cancelled (-1)
 * or failed (-2, with error code). toJSON writes the target for success and the error code
 * otherwise. The public constants give the share types and target app codes.
 */
package com.tencent.h5game.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameShareResult {

    public static final int SHARE_TYPE_PAGE = 0;
    public static final int SHARE_TYPE_PIC = 1;

    /**
     * Target app codes written to toApp; ALL equals the default shareTarget of 0.
     */
    public static final int SHARE_TO_APP_ALL = 0;
    public static final int SHARE_TO_APP_WECHAT = 1;
    public static final int SHARE_TO_APP_TIMELINE = 8;
    public static final int SHARE_TO_APP_QZONE = 3;
    public static final int SHARE_TO_APP_QQ = 4;
    private int resultCode = -2;
    private int shareTarget = 0;
    private int errorCode = 0;

    private H5GameShareResult() {
    }

    public static H5GameShareResult createCancelResult() {
        H5GameShareResult result = new H5GameShareResult();
        result.resultCode = -1;
        return result;
    }

    public static H5GameShareResult createFailedResult(int errorCode) {
        H5GameShareResult result = new H5GameShareResult();
        result.resultCode = -2;
        result.errorCode = errorCode;
        return result;
    }

    public static H5GameShareResult createShareResult(int shareTarget) {
        H5GameShareResult result = new H5GameShareResult();
        result.resultCode = 0;
        result.shareTarget = shareTarget;
        return result;
    }

    /**
     * For example, createShareResult(SHARE_TO_APP_QQ) gives {"result":0,"toApp":4}, and
     * createCancelResult gives {"result":-1,"errorCode":0}.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", resultCode);
            if (resultCode == 0) {
                json.put("toApp", shareTarget);
            } else {
                json.put("errorCode", errorCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
