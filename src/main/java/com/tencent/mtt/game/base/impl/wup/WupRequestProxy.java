/*
 * Builds and queues the outgoing WUP requests behind the GameRegistry interface, one method per
 * server call. Each method copies fields of a model request into the matching MTT request struct,
 * names the target server and function, and stores the struct under 'req' or 'stReq'. It then
 * attaches a callback object holding this proxy, the caller's ResultCallback and the original
 * model request, and hands the request to WUPTransport.queue. The result arrives later through
 * that callback. Methods taking useBackup choose index 1 instead of 0 from a ServerConfig server
 * list; the rest use a fixed server name.
 */
package com.tencent.mtt.game.base.impl.wup;

import com.tencent.mtt.game.base.api.GameRegistry;
import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.ServerConfig;
import com.tencent.mtt.game.base.model.FileEntry;
import com.tencent.mtt.game.base.model.FriendRequest;
import com.tencent.mtt.game.base.model.GameConfig;
import com.tencent.mtt.game.base.model.LoginRequest;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.CircleConfigRequest;
import com.tencent.mtt.game.base.model.RefreshTokenRequest;
import com.tencent.mtt.game.base.model.ResourceRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.CircleConfigDetailReq;
import com.tencent.mtt.game.base.impl.wup.MTT.GPReqHead;
import com.tencent.mtt.game.base.impl.wup.MTT.IDCenterIdStruct;
import com.tencent.mtt.game.base.impl.wup.MTT.IDCenterTokenStruct;
import com.tencent.mtt.game.base.impl.wup.MTT.PaymentQueryGradeRebateReq;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterFriendsRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterLoginRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterRefreshRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterTokenVerify;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterUserToken;
import com.tencent.mtt.game.base.impl.wup.MTT.QBIdRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppDescReq;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppResReq;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebOptnMenuReq;
import com.tencent.mtt.game.base.impl.wup.MTT.QbgTasAdReq;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPTransport;

import java.util.HashMap;

public class WupRequestProxy implements GameRegistry {
	/**
	 * The single shared instance, created lazily by getInstance. The constructor is private, so
	 * getInstance is the only way to obtain one.
	 */
	private static WupRequestProxy instance = null;

	public static WupRequestProxy getInstance() {
		// The first call creates the instance, and every later call returns that same object.
		if (instance == null)
			instance = new WupRequestProxy();
		return instance;
	}
	
	private WupRequestProxy() {
	}
	
	// Maps an account type to the token type sent with requests.
	@Override
	public int getTokenType(int accountType) {
	    // Only account types 1, 2 and 3 are translated (1 gives 5, 2 gives 2, 3 gives 7). Any
	    // other value passes through unchanged, so 9 returns 9.
	    if (accountType == 1) {
	        return 5;
	    }
	    if (accountType == 2) {
	        return 2;
	    }
	    if (accountType == 3) {
	        return 7;
	    }
        return accountType;
	}
		
	/**
	 * Same pattern as getTokenType with different targets: 1 gives 1, 2 gives 2, 3 gives 4, and
	 * any other value is returned as is.
	 */
	@Override
	public int getIdType(int accountType) {
	    if (accountType == 1) {
	        return 1;
	    }
	    if (accountType == 2) {
	        return 2;
	    }
	    if (accountType == 3) {
	        return 4;
	    }
        return accountType;
	}
	
	@Override
	public void fetchAd(final FileEntry entry, final ResultCallback listener) {
		// A null entry makes the call a no-op: nothing is queued and the listener is never called.
		// The other request methods here do the same on null input.
		if (entry == null) {
			return;
		}
		QbgTasAdReq adRequest = new QbgTasAdReq();
		adRequest.appId = 24;
		adRequest.appKey = "ADR";
		// width only signals whether the entry has a size: 0 when entry.size is 0, otherwise 1
		// whatever the size, so a size of 512 also gives 1. height is always 1.
		adRequest.width = (entry.size == 0) ? 0 : 1;
		adRequest.height = 1;
		adRequest.pageUrl = entry.path;
		adRequest.extra = entry.md5;
		WUPRequestBase webRequest = new WUPRequestBase();
		webRequest.setServerName("qbopenwebserver");
		webRequest.setFuncName("fetchAd");
		webRequest.put("stReq", adRequest);
		
		// TasAdCallback gets the original entry so that every outcome reported to the listener
		// carries it.
		webRequest.setRequestListener(new TasAdCallback(this, listener, entry));
		webRequest.setNeedResponse(true);
		webRequest.setClassLoader(getClass().getClassLoader());
		WUPTransport.queue(webRequest);
	}
	
	@Override
	public void getCircleConfigDetail(final CircleConfigRequest circleRequest, boolean useBackup, final ResultCallback listener) {
		if(circleRequest == null){
			return;
		}
		CircleConfigDetailReq configRequest = new CircleConfigDetailReq();
		// Without a header, configRequest.head stays unset. Otherwise a GPReqHead is built from
		// the header's key, value and type, with a fixed leading 3 and empty strings in the other
		// two slots.
		if (circleRequest.header != null) {
			configRequest.head = new GPReqHead(3, circleRequest.header.key, circleRequest.header.value, "", circleRequest.header.type, "");
		}
		configRequest.circleId = circleRequest.name;
		configRequest.userId = circleRequest.url;
		configRequest.token = circleRequest.version;
		WUPRequestBase wupRequest = new WUPRequestBase();
		wupRequest.setClassLoader(getClass().getClassLoader());
		wupRequest.setServerName(ServerConfig.circleServers[0]);
		wupRequest.setFuncName("getCircleConfigDetail");
		wupRequest.put("req", configRequest);
		wupRequest.setRequestListener(new CircleConfigCallback(this, listener, circleRequest));
		wupRequest.setNeedResponse(true);
		WUPTransport.queue(wupRequest);
	}
	
	@Override
	public void getFriends(final FriendRequest friendsRequest, boolean useBackup, final ResultCallback listener) {
		if(friendsRequest == null){
			return;
		}
		QBGameCenterFriendsRequest fReq = new QBGameCenterFriendsRequest();
		fReq.openId = friendsRequest.sQBOpenid;
		fReq.appId = friendsRequest.sAppid;
		fReq.token = friendsRequest.sQBOpenKey;
		fReq.pageContext = friendsRequest.sSignature;
		
		fReq.userToken = new QBGameCenterUserToken();
		// userToken is always sent, but it keeps its default values when there is no tokenInfo.
		// The token type goes through getTokenType, so a tokenType of 1 is sent as 5.
		if(friendsRequest.tokenInfo!=null){
			fReq.userToken.tokenType = getTokenType(friendsRequest.tokenInfo.tokenType);
			fReq.userToken.tokenValue = friendsRequest.tokenInfo.token;
		}
		WUPRequestBase wupRequest = new WUPRequestBase();
		wupRequest.setClassLoader(getClass().getClassLoader());
		// useBackup true selects gameCenterServers[1] and false selects [0], so the backup path
		// needs at least two entries in that array.
		wupRequest.setServerName(ServerConfig.gameCenterServers[useBackup ? 1 : 0]);
		wupRequest.setFuncName("getFriends");
		wupRequest.put("req", fReq);
		wupRequest.setRequestListener(new FriendsCallback(this, listener, friendsRequest));
		wupRequest.setNeedResponse(true);
		WUPTransport.queue(wupRequest);
	}
	
	@Override
	public void getH5AppDesc(final GameInfoRequest appDescRequest, boolean useBackup, final ResultCallback listener) {
		if(appDescRequest == null){
			return;
		}
		QBOpenWebH5AppDescReq appReq = new QBOpenWebH5AppDescReq();
		appReq.appKey = appDescRequest.gameId;
		appReq.appType = appDescRequest.requestType;
		appReq.appVersion = appDescRequest.localVersion;
		// queryType 1 sets appFlags to 1; every other value, including 0 and 2, sends 0.
		if(appDescRequest.queryType==1){
			appReq.appFlags = 1;
		}else{
			appReq.appFlags = 0;
		}
		WUPRequestBase wupRequest = new WUPRequestBase();
		wupRequest.setClassLoader(getClass().getClassLoader());
		wupRequest.setServerName(ServerConfig.openWebServers[useBackup ? 1 : 0]);
		wupRequest.setFuncName("getH5AppDesc");
		wupRequest.put("stReq", appReq);
		wupRequest.setRequestListener(new H5AppDescCallback(this, listener, appDescRequest));
		wupRequest.setNeedResponse(true);
		WUPTransport.queue(wupRequest);
	}
	
	@Override
	public void login(final LoginRequest gameInfo, boolean useBackup, final ResultCallback listener) {
		if(gameInfo == null){
			return;
		}
		QBGameCenterLoginRequest loginRequest = new QBGameCenterLoginRequest();
		loginRequest.openId = gameInfo.id;
		loginRequest.appId = gameInfo.name;
		loginRequest.clientVersion = gameInfo.iconUrl;
		loginRequest.deviceId = gameInfo.packageName;
		loginRequest.packageName = gameInfo.versionName;
		loginRequest.flagList = gameInfo.tags;
		loginRequest.signature = gameInfo.description;
		loginRequest.extra1 = gameInfo.developer;
		loginRequest.extra2 = "";
		
		// tokenVerify is always present. With no extra it keeps its defaults; otherwise it carries
		// the translated token type, the token, and the extra's appId as openId.
		loginRequest.tokenVerify = new QBGameCenterTokenVerify();
		if(gameInfo.extra != null){
			loginRequest.tokenVerify.tokenType = getTokenType(gameInfo.extra.tokenType);
			loginRequest.tokenVerify.token = gameInfo.extra.token;
			loginRequest.tokenVerify.openId = gameInfo.extra.appId;
		}
		WUPRequestBase wupRequest = new WUPRequestBase();
		wupRequest.setClassLoader(getClass().getClassLoader());
		wupRequest.setServerName(ServerConfig.gameCenterServers[useBackup ? 1 : 0]);
		wupRequest.setFuncName("login");
		wupRequest.put("req", loginRequest);
		// Login, refresh, getQBId, getH5AppRes and checkOptionalMenu attach their callback with
		// setRequestCallback rather than setRequestListener.
		wupRequest.setRequestCallback(new LoginCallback(this, listener, gameInfo));
		wupRequest.setNeedResponse(true);
		WUPTransport.queue(wupRequest);
	}
	
	@Override
	public void queryGradeRebate(final GameInfoRequest rebateRequest, final ResultCallback listener) {
        if(rebateRequest == null){
            return;
        }
		PaymentQueryGradeRebateReq querRebateReq = new PaymentQueryGradeRebateReq();
		querRebateReq.appId = rebateRequest.gameId;
		// openId is sent as the fixed text "ADR", the same value fetchAd uses as appKey, and the
		// request's qbId is sent as the session token.
		querRebateReq.openId = "ADR";
		querRebateReq.sessionToken = rebateRequest.qbId;
		WUPRequestBase webRequest = new WUPRequestBase();
		webRequest.setServerName("payment");
		webRequest.setFuncName("queryGradeRebate");
		webRequest.put("stReq", querRebateReq);
		webRequest.setRequestListener(new PaymentRebateCallback(this, listener, rebateRequest));
		webRequest.setNeedResponse(true);
		webRequest.setClassLoader(getClass().getClassLoader());
		WUPTransport.queue(webRequest);
	}
	
	@Override
	public void refreshToken(final RefreshTokenRequest refreshRequest, boolean useBackup, final ResultCallback listener) {
		if(refreshRequest == null){
			return;
		}
		QBGameCenterRefreshRequest tokenRequest = new QBGameCenterRefreshRequest();
		tokenRequest.openId = refreshRequest.qbOpenId;
		tokenRequest.appId = refreshRequest.qbId;
		tokenRequest.accessToken = refreshRequest.accountQbId;
		tokenRequest.refreshToken = refreshRequest.signature;
		tokenRequest.extra = refreshRequest.channel;
		tokenRequest.clientIp = refreshRequest.tencentUin;
		tokenRequest.deviceId = refreshRequest.guid;
		
		// As in login, tokenVerify is always created, and tokenInfo's appId is sent as its openId
		// together with the translated token type and token.
		tokenRequest.tokenVerify = new QBGameCenterTokenVerify();
		if(refreshRequest.tokenInfo != null){
			tokenRequest.tokenVerify.tokenType = getTokenType(refreshRequest.tokenInfo.tokenType);
			tokenRequest.tokenVerify.token = refreshRequest.tokenInfo.token;
			tokenRequest.tokenVerify.openId = refreshRequest.tokenInfo.appId;
		}
		WUPRequestBase wupRequest = new WUPRequestBase();
		wupRequest.setClassLoader(getClass().getClassLoader());
		wupRequest.setServerName(ServerConfig.gameCenterServers[useBackup ? 1 : 0]);
		wupRequest.setFuncName("refresh");
		wupRequest.put("req", tokenRequest);
		wupRequest.setRequestCallback(new RefreshCallback(this, listener, refreshRequest));
		wupRequest.setNeedResponse(true);
		WUPTransport.queue(wupRequest);
	}
	
	@Override
	public void getQBId(final com.tencent.mtt.game.base.model.QBIdRequest idRequest, final ResultCallback listener) {
		if(idRequest == null){
			return;
		}
		
		QBIdRequest idRequestData = new QBIdRequest();
		idRequestData.idStruct = new IDCenterIdStruct();
		idRequestData.idStruct.idValue = idRequest.uin;
		// tokenMap starts empty, and at most one entry is added below, keyed by the token type
		// chosen from loginType.
		idRequestData.tokenMap = new HashMap<Integer, IDCenterTokenStruct>();
		IDCenterTokenStruct token = new IDCenterTokenStruct();
		if(idRequest.tokenInfo != null){
			token.tokenExtra = idRequest.tokenInfo.appId;
			token.tokenValue = idRequest.tokenInfo.token;
		}
		
		// loginType is matched ignoring case. "wx" sends idType 2 with the token under key 2. "qq"
		// with tokenType 3 sends idType 4 under key 7, and any other "qq" sends idType 1 under key
		// 5. These pairs equal getIdType and getTokenType for account types 2, 3 and 1.
		if("wx".equalsIgnoreCase(idRequest.loginType)){
			idRequestData.idStruct.idType = 2;
			idRequestData.tokenMap.put(2, token);
		}else if("qq".equalsIgnoreCase(idRequest.loginType)){
			if(idRequest.tokenInfo != null && idRequest.tokenInfo.tokenType == 3){
				idRequestData.idStruct.idType = 4;
				idRequestData.tokenMap.put(7, token);
			}else{
				idRequestData.idStruct.idType = 1;
				idRequestData.tokenMap.put(5, token);
			}
		}
		// Any other loginType, including null, leaves idType at its default and the map empty, but
		// the request is still queued.
		WUPRequestBase wupRequest = new WUPRequestBase();
		wupRequest.setClassLoader(getClass().getClassLoader());
		wupRequest.setServerName("idcenter4client");
		wupRequest.setFuncName("getQBId");
		wupRequest.put("stReq", idRequestData);
		wupRequest.setRequestCallback(new IdCallback(this, listener, idRequest));
		wupRequest.setNeedResponse(true);
		WUPTransport.queue(wupRequest);
	}
	
	@Override
	public void getH5AppRes(ResourceRequest resourceRequest, final ResultCallback listener) {
		if(resourceRequest == null){
			return;
		}
		QBOpenWebH5AppResReq h5Request = new QBOpenWebH5AppResReq();
		// The package name is sent as the app key, the local version as resType and the package
		// tag as resName.
		h5Request.appKey = resourceRequest.packageName;
		h5Request.resType = resourceRequest.localVersion;
		h5Request.resName = resourceRequest.packageTag;
		
		WUPRequestBase wupRequest = new WUPRequestBase();
		wupRequest.setClassLoader(getClass().getClassLoader());
		wupRequest.setServerName("qbopenwebserver");
		wupRequest.setFuncName("getH5AppRes");
		wupRequest.put("stReq", h5Request);
		wupRequest.setRequestCallback(new H5AppResCallback(this, listener, resourceRequest));
		wupRequest.setNeedResponse(true);
		WUPTransport.queue(wupRequest);
	}
	
	@Override
	public void checkOptionalMenu(GameConfig optionMenuRequest, boolean useBackup, final ResultCallback listener) {
		// optionMenuRequest must not be null, since its fields are read below without a check. The
		// server and function name are passed through the constructor here instead of through
		// setters.
		WUPRequestBase request = new WUPRequestBase(ServerConfig.openWebServers[useBackup ? 1 : 0], "checkOptionalMenu");
		request.setClassLoader(getClass().getClassLoader());
		request.setRequestCallback(new OptionMenuCallback(this, listener, optionMenuRequest));
		
		QBOpenWebOptnMenuReq optionReq = new QBOpenWebOptnMenuReq();
		optionReq.appKey = optionMenuRequest.appId;
		optionReq.pageUrl = optionMenuRequest.appKey;
		optionReq.extra = optionMenuRequest.channel;
		request.put("stReq", optionReq);
		request.setNeedResponse(true);
		WUPTransport.queue(request);
	}
}
