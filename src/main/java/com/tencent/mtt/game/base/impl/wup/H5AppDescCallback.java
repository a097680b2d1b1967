/*
 * Builds a GameInfoResponse from the reply to a queued H5 app description request and hands it,
 * with the original GameInfoRequest, to the caller's ResultCallback. The 'stRsp' reply is first
 * checked for a non-zero resultCode, which goes to onError. After that, its optional app
 * description, resource info, tips, app names and menu list are copied field by field into the
 * model types. While a debugger is attached, one line read from a fixed debug file can replace the
 * game URLs. Failures before a reply exists go to onFailure, and a reply of the wrong type gives
 * onResult with null.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.Debug;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.GiftItem;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.GameInfoResponse;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppDescRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebMenuInfo;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

class H5AppDescCallback implements WUPRequestListener {
    final WupRequestProxy proxy;
    final ResultCallback listener;
    final GameInfoRequest appDescRequest;
    
    H5AppDescCallback(WupRequestProxy proxy, ResultCallback listener, GameInfoRequest appDescRequest) {
        this.proxy = proxy;
        this.listener = listener;
        this.appDescRequest = appDescRequest;
    }
    
    @Override
    public void onRequestFailed(WUPRequestBase request) {
        if (request == null)
            return;
        listener.onFailure(appDescRequest, request.getErrorCode(), request.getFailedReason());
    }

    @Override
    public void onRequestFinished(WUPRequestBase request, WUPResponseBase response) {
        if (request == null) {
            return;
        }
        if (response == null) {
            listener.onFailure(appDescRequest, request.getErrorCode(), "response is empty");
            return;
        }
        Object object = response.getResponseData("stRsp");
        QBOpenWebH5AppDescRsp appRsp = (object instanceof QBOpenWebH5AppDescRsp) ? (QBOpenWebH5AppDescRsp) object : null;
        if (appRsp != null) {
            // Error replies stop here, so the caller never gets a partial GameInfoResponse
            // together with an error.
            if (appRsp.resultCode != 0) {
                listener.onError(appDescRequest, appRsp.resultCode, appRsp.message);
                return;
            }
            GameInfoResponse appDesc = new GameInfoResponse();
            if(appRsp.appDesc!=null){
                GameInfoResponse.GameInfo desc = new GameInfoResponse.GameInfo();
                desc.name = appRsp.appDesc.appName;
                desc.iconUrl = appRsp.appDesc.iconUrl;
                // The same appUrl fills url, gameUrl and runUrl. Only url and runUrl can be
                // changed by the debug override below, so gameUrl always keeps the server value.
                desc.url = appRsp.appDesc.appUrl;
                desc.gameUrl = appRsp.appDesc.appUrl;
                desc.runUrl = appRsp.appDesc.appUrl;
                desc.engineType = appRsp.appDesc.openType;
                desc.orientation = appRsp.appDesc.displayMode;
                appDesc.info = desc;
                
                // A local debug file can override both game URLs.
                try{
                    File configFile = new File("/sdcard/tencent/h5gamesdk/h5game_cusurl");
                    // The override needs both an attached debugger and an existing file. Only the
                    // first line is used, and an empty or missing line leaves the server URLs
                    // untouched.
                    if(Debug.isDebuggerConnected() && configFile.exists()){
                        LogUtils.debug("TBSGameWupRequestProxy", "has DebugFile");
                        FileReader fr = new FileReader(configFile);
                        BufferedReader br = new BufferedReader(fr);
                        String cusUrl = br.readLine();
                        br.close();
                        if(!TextUtils.isEmpty(cusUrl)){
                            desc.url = cusUrl;
                            desc.runUrl = cusUrl;
                            LogUtils.debug("TBSGameWupRequestProxy", "Debug CusUrl:"+cusUrl);
                        }
                    }
                }catch(Exception e){
                    // Any read error is only printed, so a broken debug file never stops the
                    // result from being delivered.
                    e.printStackTrace();
                }
            }
            if(appRsp.resInfo!=null){
                GameInfoResponse.ResourceInfo info = new GameInfoResponse.ResourceInfo();
                info.url = appRsp.resInfo.url;
                // The resource's resType is stored in the version field of ResourceInfo.
                info.version = appRsp.resInfo.resType;
                appDesc.resourceInfo = info;
            }
            if(appRsp.tips!=null){
                GameInfoResponse.TipsInfo tips = new GameInfoResponse.TipsInfo();
                tips.tips = new ArrayList<String>();
                if(appRsp.tips.texts!=null){
                    for(String tip:(ArrayList<String>) appRsp.tips.texts){
                        tips.tips.add(tip);
                    }
                }
                // tipId is kept as the timestamp, and the same tips list object is also exposed
                // directly as appDesc.tips.
                tips.timestamp = appRsp.tips.tipId;
                appDesc.tipsInfo = tips;
                appDesc.tips = tips.tips;
            }
            // resourceRoots is always set, to an empty list when the reply has no app names.
            ArrayList<String> names = new ArrayList<String>();
            if(appRsp.appNames!=null){
                for(String name:(ArrayList<String>) appRsp.appNames){
                    names.add(name);
                }
            }
            appDesc.resourceRoots = names;
            
            appDesc.menuItems = new ArrayList<GiftItem>();
            if(appRsp.menus!=null){
                for(QBOpenWebMenuInfo item:(ArrayList<QBOpenWebMenuInfo>) appRsp.menus){
                    GiftItem giftItem = new GiftItem();
                    // The menu id is converted to text with String.valueOf, so a menuId of 7
                    // becomes "7".
                    giftItem.id = String.valueOf(item.menuId);
                    giftItem.type = item.menuType;
                    giftItem.url = item.menuUrl;
                    giftItem.title = item.menuName;
                    appDesc.menuItems.add(giftItem);
                }
            }
            listener.onResult(appDescRequest, appDesc);
        } else {
            listener.onResult(appDescRequest, null);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
