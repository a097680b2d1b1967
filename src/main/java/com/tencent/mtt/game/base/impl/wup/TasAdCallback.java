/*
 * Turns the reply to a queued ad fetch into an AdResult for the caller's ResultCallback, passing
 * back the FileEntry that started the request. It detaches itself from the request before
 * reporting anything. A non-zero resultCode, or a reply with no usable first ad, goes to onError.
 * Only the first ad in the list is ever used.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.FileEntry;
import com.tencent.mtt.game.base.model.AdResult;
import com.tencent.mtt.game.base.impl.wup.MTT.QbgTasAdData;
import com.tencent.mtt.game.base.impl.wup.MTT.QbgTasAdRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.QbgTasAdRspItem;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestListener;

class TasAdCallback implements WUPRequestListener {
    final WupRequestProxy proxy;
    final ResultCallback listener;
    final FileEntry adRequest;

    TasAdCallback(WupRequestProxy proxy, ResultCallback listener, FileEntry adRequest) {
        this.proxy = proxy;
        this.listener = listener;
        this.adRequest = adRequest;
    }

    @Override
    public void onRequestFailed(WUPRequestBase request) {
        if (request == null)
            return;
        request.setRequestListener(null);
        listener.onFailure(adRequest, request.getErrorCode(), request.getFailedReason());
    }

    @Override
    public void onRequestFinished(WUPRequestBase request, WUPResponseBase response) {
        if (request == null) {
            return;
        }
        request.setRequestListener(null);

        if (response == null) {
            listener.onFailure(adRequest, request.getErrorCode(), "response is empty");
            return;
        }

        Object object = response.getResponseData("stRsp");
        QbgTasAdRsp adResponse = (object instanceof QbgTasAdRsp) ? (QbgTasAdRsp) object : null;
        if (adResponse != null) {
            if (adResponse.resultCode != 0) {
                listener.onError(adRequest, adResponse.resultCode, adResponse.message);
                return;
            }
            AdResult ad = new AdResult();
            QbgTasAdRspItem rspItem = adResponse.item;
            // The tests run left to right, so each one is reached only when the earlier parts are
            // non-null. An empty list or a null first entry is reported with the zero resultCode
            // and the text "No Data".
            if(rspItem==null || rspItem.ads==null || rspItem.ads.size() <=0 || rspItem.ads.get(0) == null){
                listener.onError(adRequest, adResponse.resultCode, "No Data");
                return;
            }
            QbgTasAdData adData = (QbgTasAdData) rspItem.ads.get(0);
            ad.adId = adData.adId;
            ad.title = adData.adTitle;
            // The ad's image address is what the caller receives as url, and the ad link becomes
            // clickAction.
            ad.url = adData.adImage;
            ad.clickAction = adData.adLink;
            ad.statUrl = adData.adExtra;
            // adTime is taken as seconds and turned into an absolute expiry in milliseconds. For
            // example, adTime 30 gives the current time plus 30000 ms, and the 1000L keeps the
            // product in long arithmetic.
            ad.expireTime = System.currentTimeMillis() + adData.adTime * 1000L;
            listener.onResult(adRequest, ad);
        } else {
            listener.onResult(adRequest, null);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
