/*
 * Turns the outcome of one queued circle-config request into a call on the caller's
 * ResultCallback, always passing back the original CircleConfigRequest so the caller can match it.
 * A transport failure or a missing response goes to onFailure. A response whose 'resp' entry is a
 * CircleConfigDetailRsp becomes a PackageResponse whose content is the config's extra field.
 * Anything else yields onResult with null.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.PackageResponse;
import com.tencent.mtt.game.base.model.CircleConfigRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.CircleConfigDetailRsp;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestListener;

class CircleConfigCallback implements WUPRequestListener {
    final WupRequestProxy proxy;
    final ResultCallback listener;
    final CircleConfigRequest circleRequest;

    CircleConfigCallback(WupRequestProxy proxy, ResultCallback listener, CircleConfigRequest circleRequest) {
        this.proxy = proxy;
        this.listener = listener;
        this.circleRequest = circleRequest;
    }

    @Override
    public void onRequestFailed(WUPRequestBase request) {
        // A null request is dropped silently, so the listener gets no call at all in that case.
        if (request == null)
            return;
        listener.onFailure(circleRequest, request.getErrorCode(), request.getFailedReason());
    }

    @Override
    public void onRequestFinished(WUPRequestBase request, WUPResponseBase response) {
        if (request == null) {
            return;
        }

        if (response == null) {
            listener.onFailure(circleRequest, request.getErrorCode(), "response is empty");
            return;
        }

        // A missing 'resp' entry, or one of another type, is treated the same as no data and ends
        // in onResult with null.
        Object object = response.getResponseData("resp");
        CircleConfigDetailRsp configResponse = (object instanceof CircleConfigDetailRsp) ? (CircleConfigDetailRsp) object : null;
        if (configResponse != null) {
            PackageResponse config = new PackageResponse();
            // If the detail has no config, the caller still gets a PackageResponse, just with
            // content left unset.
            if(configResponse.config!=null){
                config.content = configResponse.config.extra;
            }
            listener.onResult(circleRequest, config);
        } else {
            listener.onResult(circleRequest, null);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
