/*
 * Converts a login reply into a LoginResponse for the ResultCallback. onRequestFailed and a null
 * response report through onFailure with the request's error code. Otherwise the payload, when it
 * is a QBGameCenterLoginResponse, is checked for a proxy error and then copied into a
 * LoginResponse. Any other payload is delivered as a null result.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.LoginRequest;
import com.tencent.mtt.game.base.model.LoginResponse;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterLoginResponse;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestCallback;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;

/**
 * Turns one login reply into exactly one presenter call, with the LoginRequest always passed first. A
 * null request produces no call at all.
 */
class LoginCallback implements WUPRequestCallback {

    final WupRequestProxy service;
    final ResultCallback presenter;
    final LoginRequest loginRequest;

    LoginCallback(WupRequestProxy service, ResultCallback presenter, LoginRequest loginRequest) {
        this.service = service;
        this.presenter = presenter;
        this.loginRequest = loginRequest;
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
        presenter.onFailure(loginRequest,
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
            presenter.onFailure(loginRequest,
                    request.getErrorCode(),
                    "response is empty");
            return;
        }

        // This reply is read under key "resp", unlike the "stRsp" key used by the resource and id
        // callbacks.
        Object obj = response.getResponseData("resp");
        if (obj != null && obj instanceof QBGameCenterLoginResponse) {
            QBGameCenterLoginResponse qbResponse = (QBGameCenterLoginResponse) obj;
            // A missing proxyResult counts as success. Only a non-zero code is routed to onError.
            if ((qbResponse.proxyResult != null) && (qbResponse.proxyResult.resultCode != 0)) {
                presenter.onError(loginRequest,
                        qbResponse.proxyResult.resultCode,
                        qbResponse.proxyResult.resultMessage);
                return;
            }

            // Reached when proxyResult is absent or its code is 0. The five fields are copied as
            // they are, so errorMessage travels with a successful result too.
            LoginResponse result = new LoginResponse();
            result.expireTime = qbResponse.expireTime;
            result.accessToken = qbResponse.accessToken;
            result.refreshToken = qbResponse.refreshToken;
            result.userOpenId = qbResponse.userOpenId;
            result.errorMessage = qbResponse.errorMessage;
            presenter.onResult(loginRequest, result);
        } else {
            //仍旧针对响应结果，只是结果为null
            presenter.onResult(loginRequest, null);
        }
    }
}
