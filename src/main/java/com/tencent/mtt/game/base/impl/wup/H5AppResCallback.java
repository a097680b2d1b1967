/*
 * Relays the outcome of one H5 app resource request to a ResultCallback, always passing the stored
 * ResourceRequest as the first argument. A transport failure or a missing response goes to
 * onFailure with the request's error code. A QBOpenWebH5AppResRsp found under "stRsp" goes to
 * onError when its resultCode is non-zero, and otherwise to onResult with a ResourceResponse. Any
 * other payload goes to onResult with null, and a null request in either method produces no call.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.ResourceRequest;
import com.tencent.mtt.game.base.model.ResourceResponse;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppResRsp;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestCallback;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;

class H5AppResCallback implements WUPRequestCallback {

    final WupRequestProxy service;
    final ResultCallback presenter;
    final ResourceRequest resourceRequest;

    H5AppResCallback(WupRequestProxy service, ResultCallback presenter, ResourceRequest resourceRequest) {
        this.service = service;
        this.presenter = presenter;
        this.resourceRequest = resourceRequest;
    }

    @Override
    public IBinder asBinder() {
        // No binder stands behind this callback, so asBinder returns null.
        return null;
    }

    @Override
    public void onRequestFailed(WUPRequestBase request) {
        if (request == null) {
            return;
        }

        //回调请求失败
        presenter.onFailure(resourceRequest,
                request.getErrorCode(),
                request.getFailedReason());
    }

    @Override
    public void onRequestFinished(WUPRequestBase request, WUPResponseBase response) {
        if (request == null) {
            return;
        }

        if (response == null) {
            //回调响应失败
            presenter.onFailure(resourceRequest,
                    request.getErrorCode(),
                    "response is empty");
            return;
        }

        // A missing "stRsp" entry, or one of another type, is not treated as a failure here: it
        // reaches the else branch and yields onResult with null.
        Object obj = response.getResponseData("stRsp");
        if (obj != null && obj instanceof QBOpenWebH5AppResRsp) {
            QBOpenWebH5AppResRsp qbResponse = (QBOpenWebH5AppResRsp) obj;
            // resultCode is checked directly, with no header object. Any non-zero value, negatives
            // included, goes to onError with the server message.
            if (qbResponse.resultCode != 0) {
                presenter.onError(resourceRequest, qbResponse.resultCode, qbResponse.message);
            } else {
                ResourceResponse result = new ResourceResponse();
                // A success without resInfo still yields a ResourceResponse, and its fields keep
                // their defaults. Check url and sha1 before using them.
                if (qbResponse.resInfo != null) {
                    // The names differ between the two types: version is filled from resType and
                    // sha1 from md5.
                    result.url = qbResponse.resInfo.url;
                    result.version = qbResponse.resInfo.resType;
                    result.sha1 = qbResponse.resInfo.md5;
                }
                presenter.onResult(resourceRequest, result);
            }
        } else {
            //仍旧针对响应结果，只是结果为null
            presenter.onResult(resourceRequest, null);
        }
    }
}
