/*
 * Delivers the result of a queued grade-rebate query to the caller's ResultCallback as a GameList,
 * echoing back the original GameInfoRequest. On both the failure and the finish path, the
 * request's listener is cleared first. The 'stRsp' reply is then checked for a non-zero resultCode
 * before each rebate entry is mapped onto a GameList.GameItem.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.GameList;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.PaymentGradeRebateInfo;
import com.tencent.mtt.game.base.impl.wup.MTT.PaymentQueryGradeRebateRsp;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestListener;

import java.util.ArrayList;

class PaymentRebateCallback implements WUPRequestListener {
    final WupRequestProxy proxy;
    final ResultCallback listener;
    final GameInfoRequest rebateRequest;

    PaymentRebateCallback(WupRequestProxy proxy, ResultCallback listener, GameInfoRequest rebateRequest) {
        this.proxy = proxy;
        this.listener = listener;
        this.rebateRequest = rebateRequest;
    }

    @Override
    public void onRequestFailed(WUPRequestBase request) {
        if (request == null)
            return;
        // Detaching this callback removes the request's reference to it before the caller is told
        // of the failure.
        request.setRequestListener(null);
        listener.onFailure(rebateRequest, request.getErrorCode(), request.getFailedReason());
    }

    @Override
    public void onRequestFinished(WUPRequestBase request, WUPResponseBase response) {
        if (request == null) {
            return;
        }
        // The listener is cleared before any outcome is chosen, so every path below, success or
        // error, runs with the request already detached.
        request.setRequestListener(null);

        if (response == null) {
            listener.onFailure(rebateRequest, request.getErrorCode(), "response is empty");
            return;
        }

        Object object = response.getResponseData("stRsp");
        PaymentQueryGradeRebateRsp response2 = (object instanceof PaymentQueryGradeRebateRsp) ? (PaymentQueryGradeRebateRsp) object : null;
        if (response2 != null) {
            if (response2.resultCode != 0) {
                listener.onError(rebateRequest, response2.resultCode, response2.resultMessage);
                return;
            }
            GameList appList = new GameList();
            // The GameList fields are reused for rebate data: notice goes in title, jumpUrl in
            // token and tip in nextPage.
            appList.title = response2.notice;
            appList.token = response2.jumpUrl;
            appList.nextPage = response2.tip;
            appList.games = new ArrayList<>();
            if(response2.rebateInfos!=null){
                for(PaymentGradeRebateInfo item: (ArrayList<PaymentGradeRebateInfo>) response2.rebateInfos){
                    // Null entries in the rebate list are skipped rather than added as empty
                    // items.
                    if(item == null){
                        continue;
                    }
                    GameList.GameItem info = new GameList.GameItem();
                    info.name = item.rebateDesc;
                    info.id = item.grade;
                    // Cast to int. If rebateAmount is a floating value, the fraction is truncated
                    // toward zero, so 12.9 gives a score of 12.
                    info.score = (int) item.rebateAmount;
                    info.icon = item.rebateUrl;
                    appList.games.add(info);
                }
            }
            listener.onResult(rebateRequest, appList);
        } else {
            listener.onResult(rebateRequest, null);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
