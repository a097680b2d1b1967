/*
 * Maps a token refresh reply onto a RefreshTokenResponse for the ResultCallback. A
 * QBGameCenterRefreshResponse with a non-zero proxy code is reported as an error, and one without
 * is copied into a result. Any other payload yields a null result.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.RefreshTokenRequest;
import com.tencent.mtt.game.base.model.RefreshTokenResponse;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterRefreshResponse;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestCallback;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;

/**
 * Turns one refresh reply into exactly one presenter call: onFailure, onError or onResult, with
 * the request model always passed first. A null request produces no call at all.
 */
class RefreshCallback implements WUPRequestCallback {

    final WupRequestProxy service;
    final ResultCallback presenter;
    final RefreshTokenRequest refreshRequest;

    RefreshCallback(WupRequestProxy service, ResultCallback presenter, RefreshTokenRequest refreshRequest) {
        this.service = service;
        this.presenter = presenter;
        this.refreshRequest = refreshRequest;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onRequestFailed(WUPRequestBase request) {
        if (request == null) {
            return;
        }

        //回调请求失败
        presenter.onFailure(refreshRequest, request.getErrorCode(), request.getFailedReason());
    }

    @Override
    public void onRequestFinished(WUPRequestBase request, WUPResponseBase response) {
        if (request == null) {
            return;
        }

        if (response == null) {
            //回调响应失败
            presenter.onFailure(refreshRequest, request.getErrorCode(), "response is empty");
            return;
        }

        // Key "resp" matches LoginCallback, not the "stRsp" key of the other callbacks.
        Object obj = response.getResponseData("resp");
        if (obj != null && obj instanceof QBGameCenterRefreshResponse) {
            QBGameCenterRefreshResponse qbResponse = (QBGameCenterRefreshResponse) obj;
            // A missing proxyResult counts as success. Only a non-zero code goes to onError.
            if ((qbResponse.proxyResult != null) && (qbResponse.proxyResult.resultCode != 0)) {
                presenter.onError(refreshRequest, qbResponse.proxyResult.resultCode, qbResponse.proxyResult.resultMessage);
                return;
            }

            RefreshTokenResponse result = new RefreshTokenResponse();
            result.message = qbResponse.message;
            // result.resultCode takes the response's extra, while the response's own resultCode
            // goes to rawCode; keep these two apart when reading the result.
            result.resultCode = qbResponse.extra;
            result.rawCode = qbResponse.resultCode;
            presenter.onResult(refreshRequest, result);
        } else {
            //仍旧针对响应结果，只是结果为null
            presenter.onResult(refreshRequest, null);
        }
    }
}
