/*
 * Relays the outcome of one QB id request to a ResultCallback, passing the stored QBIdRequest
 * first. Failures and a null response go to onFailure. A QBIdResponse under "stRsp" goes to
 * onError or to onResult with an IdResult, and any other payload goes to onResult with null.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.QBIdRequest;
import com.tencent.mtt.game.base.model.IdResult;
import com.tencent.mtt.game.base.impl.wup.MTT.QBIdResponse;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestCallback;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;

class IdCallback implements WUPRequestCallback {

    final WupRequestProxy service;
    final ResultCallback presenter;
    final QBIdRequest idRequest;

    IdCallback(WupRequestProxy service, ResultCallback presenter, QBIdRequest idRequest) {
        this.service = service;
        this.presenter = presenter;
        this.idRequest = idRequest;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onRequestFailed(WUPRequestBase request) {
        // A null request ends here without calling the presenter, so the caller gets no notice.
        if (request == null) {
            return;
        }

        //回调请求失败
        presenter.onFailure(idRequest,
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
            presenter.onFailure(idRequest,
                    request.getErrorCode(),
                    "response is empty");
            return;
        }

        Object obj = response.getResponseData("stRsp");
        if (obj != null && obj instanceof QBIdResponse) {
            QBIdResponse qbResponse = (QBIdResponse) obj;
            // Success is code 200, not 0: a header with code 404 goes to onError with its message,
            // while a null header is treated as success.
            if (qbResponse.header != null && qbResponse.header.code != 200) {
                presenter.onError(idRequest, qbResponse.header.code, qbResponse.header.message);
            } else {
                IdResult result = new IdResult();
                // Without idStruct the IdResult is still delivered, with qbId never assigned here.
                if (qbResponse.idStruct != null) {
                    result.qbId = qbResponse.idStruct.qbId;
                }
                presenter.onResult(idRequest, result);
            }
        } else {
            //仍旧针对响应结果，只是结果为null
            presenter.onResult(idRequest, null);
        }
    }
}
