package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.GiftItem;
import com.tencent.mtt.game.base.model.H5AppDesc;
import com.tencent.mtt.game.base.model.H5AppDescRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppDescRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebMenuInfo;
import com.tencent.x5gamesdk.common.utils.q;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;
import com.tencent.x5gamesdk.common.wup.a_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

class H5AppDescCallback implements a_2 {
    final WupRequestProxy proxy;
    final ResultCallback listener;
    final H5AppDescRequest appDescRequest;
    
    H5AppDescCallback(WupRequestProxy proxy, ResultCallback listener, H5AppDescRequest appDescRequest) {
        this.proxy = proxy;
        this.listener = listener;
        this.appDescRequest = appDescRequest;
    }
    
    @Override
    public void a(WUPRequestBase request) {
        if (request == null)
            return;
        listener.onFailure(appDescRequest, request.r(), request.s());
    }

    @Override
    public void a(WUPRequestBase request, WUPResponseBase response) {
        if (request == null) {
            return;
        }
        if (response == null) {
            listener.onFailure(appDescRequest, request.r(), "response is empty");
            return;
        }
        Object object = response.d("stRsp");
        QBOpenWebH5AppDescRsp appRsp = (object instanceof QBOpenWebH5AppDescRsp) ? (QBOpenWebH5AppDescRsp) object : null;
        if (appRsp != null) {
            if (appRsp.resultCode != 0) {
                listener.onCancel(appDescRequest, appRsp.resultCode, appRsp.message);
                return;
            }
            H5AppDesc appDesc = new H5AppDesc();
            if(appRsp.appDesc!=null){
                H5AppDesc.Desc desc = new H5AppDesc.Desc();
                desc.name = appRsp.appDesc.name;
                desc.id = appRsp.appDesc.id;
                desc.icon = appRsp.appDesc.icon;
                desc.key = appRsp.appDesc.key;
                desc.type = appRsp.appDesc.type;
                desc.url = appRsp.appDesc.url;
                desc.startUrl = appRsp.appDesc.startUrl;
                desc.flags = appRsp.appDesc.flags;
                desc.extInfo = appRsp.appDesc.extInfo;
                appDesc.desc = desc;
                
                // A local debug file can override both game URLs.
                try{
                    File configFile = new File("/sdcard/tencent/h5gamesdk/h5game_cusurl");
                    if(configFile.exists()){
                        q.b("TBSGameWupRequestProxy", "has DebugFile");
                        FileReader fr = new FileReader(configFile);
                        BufferedReader br = new BufferedReader(fr);
                        String cusUrl = br.readLine();
                        br.close();
                        if(!TextUtils.isEmpty(cusUrl)){
                            desc.url = cusUrl;
                            desc.startUrl = cusUrl;
                            q.b("TBSGameWupRequestProxy", "Debug CusUrl:"+cusUrl);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            if(appRsp.resInfo!=null){
                H5AppDesc.ResInfo info = new H5AppDesc.ResInfo();
                info.url = appRsp.resInfo.url;
                info.md5 = appRsp.resInfo.md5;
                info.version = appRsp.resInfo.version;
                info.size = appRsp.resInfo.size;
                appDesc.resInfo = info;
            }
            if(appRsp.tips!=null){
                H5AppDesc.Tips tips = new H5AppDesc.Tips();
                tips.lines = new ArrayList<String>();
                if(appRsp.tips.lines!=null){
                    for(String tip:(ArrayList<String>) appRsp.tips.lines){
                        tips.lines.add(tip);
                    }
                }
                tips.title = appRsp.tips.title;
                appDesc.tips = tips;
            }
            ArrayList<String> names = new ArrayList<String>();
            if(appRsp.appNames!=null){
                for(String name:(ArrayList<String>) appRsp.appNames){
                    names.add(name);
                }
            }
            appDesc.appNames = names;
            
            appDesc.menus = new ArrayList<GiftItem>();
            if(appRsp.menus!=null){
                for(QBOpenWebMenuInfo item:(ArrayList<QBOpenWebMenuInfo>) appRsp.menus){
                    GiftItem giftItem = new GiftItem();
                    giftItem.icon = item.icon;
                    giftItem.id = item.id;
                    giftItem.type = item.type;
                    giftItem.url = item.url;
                    giftItem.title = item.title;
                    appDesc.menus.add(giftItem);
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
