/*
 * Turns the reply to an option menu request into a GameState for the ResultCallback, passing the
 * stored GameConfig first. The request's callback is set to null before reporting, and both
 * methods return without a call when the presenter is null. The payload is looked up with
 * getResponseValue under "stRsp". When it is a QBOpenWebOptnMenuRsp, each menu entry becomes a
 * GiftItem.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.GameConfig;
import com.tencent.mtt.game.base.model.GameState;
import com.tencent.mtt.game.base.model.GiftItem;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebMenuInfo;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebOptnMenuRsp;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestCallback;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;

import java.util.ArrayList;

/**
 * Unlike the other callbacks, this one never calls onError. The server's resultCode travels
 * inside GameState.code, even when it is non-zero.
 */
class OptionMenuCallback implements WUPRequestCallback {

    final WupRequestProxy service;
    final ResultCallback presenter;
    final GameConfig optionMenuRequest;

    OptionMenuCallback(WupRequestProxy service, ResultCallback presenter, GameConfig optionMenuRequest) {
        this.service = service;
        this.presenter = presenter;
        this.optionMenuRequest = optionMenuRequest;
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

        if (presenter == null) {
            return;
        }

        request.setRequestCallback((WUPRequestCallback) null);
        //回调请求失败
        presenter.onFailure(optionMenuRequest, request.getErrorCode(), request.getFailedReason());
    }

    @Override
    public void onRequestFinished(WUPRequestBase request, WUPResponseBase response) {
        if (request == null) {
            return;
        }

        // Runs before the presenter check, so the callback is cleared even when nothing is
        // reported; in onRequestFailed it is cleared only when a presenter exists.
        request.setRequestCallback((WUPRequestCallback) null);

        if (presenter == null) {
            return;
        }

        if (response == null) {
            //回调响应失败
            presenter.onFailure(optionMenuRequest,
                    request.getErrorCode(),
                    "response is empty");
            return;
        }

        // Uses getResponseValue, not the getResponseData call the other callbacks use.
        Object obj = response.getResponseValue("stRsp");
        if (obj != null && obj instanceof QBOpenWebOptnMenuRsp) {
            QBOpenWebOptnMenuRsp qbResponse = (QBOpenWebOptnMenuRsp) obj;
            GameState result = new GameState();
            result.code = qbResponse.resultCode;
            result.message = qbResponse.message;
            // Null menus leave items unassigned, while an empty menus list yields an empty items
            // list; two menu entries yield two GiftItems in the same order.
            if (qbResponse.menus != null) {
                result.items = new ArrayList<>();
                // The loop casts every element to QBOpenWebMenuInfo, so each entry of menus must
                // be one.
                for (QBOpenWebMenuInfo menuInfo : (ArrayList<QBOpenWebMenuInfo>) qbResponse.menus) {
                    GiftItem giftItem = new GiftItem();
                    // The names differ: menuType goes to kind, menuId to bubbleType, menuTime to
                    // expireTime, menuUrl to url and menuName to text.
                    giftItem.kind = menuInfo.menuType;
                    giftItem.bubbleType = menuInfo.menuId;
                    giftItem.expireTime = menuInfo.menuTime;
                    giftItem.url = menuInfo.menuUrl;
                    giftItem.text = menuInfo.menuName;
                    result.items.add(giftItem);
                }
            }
            presenter.onResult(optionMenuRequest, result);
        } else {
            //仍旧针对响应结果，只是结果为null
            presenter.onResult(optionMenuRequest, null);
        }
    }
}
