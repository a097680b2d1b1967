/*
 * Fetches a player's game friends by QB open ID and delivers one result to every caller waiting on
 * that ID. getGameFriends queues the callback and, for the first caller only, looks up the account
 * and fetches its token; FriendTokenCallback then submits the request. The dispatcher answers
 * through the ResultCallback methods, which all lead into handleFriendsResult. That method maps
 * the server code to success, a token refresh through AccountRetry, or an error, and
 * notifyFriendsResult delivers the result and clears the waiting list. userInfo, serviceClient and
 * startInfo are shared state on the single instance, and each new fetch overwrites them.
 */
package com.tencent.mtt.game.internal.login;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.SecurityFacade;
import com.tencent.mtt.game.base.model.FileList;
import com.tencent.mtt.game.base.model.FriendRequest;
import com.tencent.mtt.game.base.model.TokenInfo;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.model.ApiResult;
import com.tencent.mtt.game.internal.model.GameResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class GameFriendManager implements ResultCallback
{
	GameStartInfo startInfo;
	
	 static String TAG = "GameAccountFriendManager"; 
	 
	 private static GameFriendManager instance;
	 
	
    /**
     * Maps an open ID to the list of callbacks waiting for it. A non-empty list means a fetch is
     * in flight, and the entry is removed once the result is delivered. Access is synchronized on
     * the map itself.
     */
    private HashMap pendingCallbacks = new HashMap();
	
    
    /**
     * This is set by the latest getGameFriends call and used for the host app ID, token fetches
     * and token refreshes.
     */
    IGamePlayerDefaultServiceClient serviceClient;

    private GameFriendManager()
    {
    }

    final FriendRequest buildFriendWupRequest(String sAppid, String sQBOpenid, String sQBOpenKey, int iToken, String sToken)
    {
        LogFacade.logEvent(TAG, "getGetFriendWupRequest");
        FriendRequest friendRequest = new FriendRequest();
        
		friendRequest.sAppid = sAppid;
		friendRequest.sQBOpenid = sQBOpenid;
		friendRequest.sQBOpenKey = sQBOpenKey;

        // For example, ("a","o","k",2,"t") gives "a&o&k&2&t". That string is MD5-hashed, and the
        // hash string is then signed with HMAC-SHA1 under a fixed key.
        String temp = sAppid + "&" + sQBOpenid + "&" + sQBOpenKey + "&" + iToken + "&" + sToken;
        String str = SecurityFacade.md5(temp);
        byte[] key = "YOUR_SIGN_KEY".getBytes();
        String sSignature = SecurityFacade.hmacSha1ToString(key, str.getBytes());
        
		friendRequest.sSignature = sSignature;

        TokenInfo stToken = new TokenInfo();
		stToken.tokenType = iToken;
        stToken.token = sToken;
        // tokenInfo.appId stays unset while no user account has been looked up.
        if (userInfo != null) {
        	stToken.appId = serviceClient.getHostAppId(userInfo.getLoginTypeString());
        }
        friendRequest.tokenInfo = stToken;
        // The open key and the token are masked as *** in the log.
        LogFacade.logEvent(TAG, String
				.format("getGetFriendWupRequest req:[sAppid:%s sQBOpenid:%s sQBOpenKey:%s sSignature:%s stToken.iType:%s stToken.sToken:%s stToken.sAppID:%s]",
						sAppid, sQBOpenid, "***", sSignature, iToken, "***", friendRequest.tokenInfo.appId));
        return friendRequest;
    }

    /**
     * The instance is created lazily, and the method is synchronized so concurrent first calls get
     * the same instance.
     */
    public synchronized static GameFriendManager getInstance()
    {
        if (instance == null)
        {
            instance = new GameFriendManager();
        }
        return instance;
    }

    /**
     * A null response means the call itself failed. Code 0 is success, 10 refreshes the token and
     * resends, 6 or 7 ask the caller to refresh its token, and any other code fails. Each branch
     * also records a statistics event.
     */
    private void handleFriendsResult(FriendRequest requestParam, GameResponse response)
    {
    	Log.d(TAG,"onGetFriendsFinish result: " + response);
    	String qbOpenId = requestParam.sQBOpenid;
    	int ret;
    	if (response == null) {
        	notifyFriendsError(qbOpenId, GameResultCode.RET_FAILED, "Wup Failed");
        	GamePlayerStatistics.getInstance().statEvent(12, 1, 1300, 0, "wup failed");
        	return;
        }
    	
    	ret = response.resultCode;
    	
        if (ret == 0)
        {
        	response.resultCode = GameResultCode.RET_SUCCESS;
            notifyFriendsSuccess(qbOpenId, response);
            GamePlayerStatistics.getInstance().statEvent(12, 0, -1, response.rawCode, response.message);
        }
        else if (ret == 10)
        {
        	// Nothing is notified here. The waiting list stays until the resent request or a
        	// refresh failure reports back.
        	AccountRetry accountRetry = new AccountRetry();
        	accountRetry.request = requestParam;
        	accountRetry.retryLogin(qbOpenId);
        	GamePlayerStatistics.getInstance().statEvent(12, 2, 1301, response.rawCode, response.message);
        }
        else if (ret == 6 || ret == 7)
        {
        	notifyFriendsError(qbOpenId, GameResultCode.RET_NEED_REFRESH_TOKEN, "need refresh token");
        	GamePlayerStatistics.getInstance().statEvent(12, 1, 1302, response.rawCode, response.message);
        }
        else
        {
        	notifyFriendsError(qbOpenId, GameResultCode.RET_FAILED, "");
        	GamePlayerStatistics.getInstance().statEvent(12, 1, 1300, response.rawCode, response.message);
        }
    }

    private void notifyFriendsResult(String qbOpenId, IGamePlayerService.GetFriendIdsResult result)
    {
        // Callbacks run while the map lock is held. With no waiting list (already answered or
        // never registered), the result is dropped.
        synchronized(pendingCallbacks)
        {
        	ArrayList cacheList = (ArrayList) pendingCallbacks.get(qbOpenId);
            if (cacheList == null)
            {
                return;
            }
            for(ValueCallback valueCallback : (ArrayList<ValueCallback>) cacheList)
            {
                valueCallback.onReceiveValue(result);
            }
            // Removing the entry lets the next getGameFriends call for this ID start a new fetch.
            cacheList.clear();
            pendingCallbacks.remove(qbOpenId);
        }
    }

    private void notifyFriendsSuccess(String sQBOpenid, GameResponse data)
    {
        LogFacade.logEvent(TAG, "notifyOnGetFriendListSucess");
        notifyFriendsResult(sQBOpenid, new IGamePlayerService.GetFriendIdsResult(data.resultCode, data.message, data.items));
    }

    public void onFriendsFailed(FriendRequest request)
    {
		handleFriendsResult(request, null);
    }

    /**
     * The error code and message are ignored, so this path reports the same way as a failed call.
     */
    public void onFriendsError(FriendRequest request, int errorCode, String errorMsg)
    {
    	handleFriendsResult(request, null);
    }

    /**
     * A null file list counts as a failed call. Otherwise the title and items are wrapped with a
     * success ApiResult.
     */
    public void onFriendsSuccess(FriendRequest request, FileList data)
    {
    	if (data == null) {
    		handleFriendsResult(request, null);
    		return;
    	}
    	ApiResult apiResult = new ApiResult(GameResultCode.RET_SUCCESS, "");
    	GameResponse result = new GameResponse(apiResult, data.title, data.items);
    	handleFriendsResult(request, result);
    }
    
    
    @Override
    public void onCancelled(Object request)
    {
    	// A cancelled request is reported like a failed call.
    	onFriendsFailed((FriendRequest)request);
    }

    @Override
    public void onFailure(Object request, int errorCode, String errorMsg)
    {
    	onFriendsError((FriendRequest)request, errorCode, errorMsg);

    }

    @Override
    public void onResult(Object request, Object data)
    {
    	onFriendsSuccess((FriendRequest) request, (FileList)data);
    	
    }
    
    
    
    @Override
    public void onError(Object request, int code, String message)
    {
    	// Unlike the failure paths, a server error carries its code and message into a
    	// GameResponse instead of a null response.
    	onFriendsFailedWithCode((FriendRequest)request, code, message);
    	
    }
    
    void notifyFriendsError(String qbOpenId, int errorCode, String errorMsg)
    {
        notifyFriendsResult(qbOpenId, new IGamePlayerService.GetFriendIdsResult(errorCode, errorMsg, null));
    }
    
    GameUserInfo userInfo;
    /**
     * Only the first caller for an open ID starts a fetch; later callers wait on the existing
     * list. serviceClient and startInfo are replaced on every call, even a call that only waits.
     */
    public void getGameFriends(String appId, String qbOpenId, String openKey, IGamePlayerDefaultServiceClient serviceClient , ValueCallback callback, GameStartInfo startInfo)
    {
        Log.d(TAG,"GameLoginProxy.getGameFriends");
        
        this.serviceClient = serviceClient;
        this.startInfo = startInfo;
        
        boolean isFriendProcessing = false;
        synchronized(pendingCallbacks)
        {
        	ArrayList cacheList = (ArrayList) pendingCallbacks.get(qbOpenId);
            if (cacheList == null)
            {
                cacheList = new ArrayList();
                pendingCallbacks.put(qbOpenId, cacheList);
            }
            else
            {
                isFriendProcessing = cacheList.size() > 0;
            }
            // A callback already in the list is not added again, so it is invoked once per result.
            if (!cacheList.contains(callback))
            {
                cacheList.add(callback);
            }
        }
        if (isFriendProcessing)
        {
            return;
        }
        GamePlayerStatistics.getInstance().statEvent(12, 2, -1, 0, "");
        // The account found here is kept for the token callback, the request builder and any later
        // retry. With no account, everyone waiting on the ID fails.
        userInfo = GameAccountManager.getInstance().getGameAccountByQbOpenId(qbOpenId);
        
		if (userInfo != null) {
			String loginType = userInfo.getLoginTypeString();
			LoginUtils.getToken(serviceClient, loginType, userInfo.tencentUin,
					new FriendTokenCallback(this, appId, qbOpenId,
							openKey));
		} else {
			notifyFriendsError(qbOpenId, GameResultCode.RET_FAILED, "");
		}
    }
    
    
    
   
    
	public void onFriendsFailedWithCode(FriendRequest request, int code, String status_v2)
	{
		GameResponse result = new GameResponse(new ApiResult(code, status_v2), "", null);
		handleFriendsResult(request, result);
	}
    
    /**
     * Holds the request to resend. RefreshResultCallback later swaps in the refreshed token and
     * submits it again.
     */
    class AccountRetry
    {
        
		FriendRequest request ;
        
    	
        private AccountRetry()
        {
        }

        public void retryLogin(final String qbOpenId)
        {
            // A retry proceeds only when the open ID matches the account this manager last looked
            // up; otherwise the waiting callers are told to log in again.
            if (userInfo == null || TextUtils.isEmpty(qbOpenId) || !qbOpenId.equals(userInfo.qbOpenId))
            {
                notifyFriendsError(qbOpenId, GameResultCode.RET_NEED_RELOGIN, "need relogin!");
                GamePlayerStatistics.getInstance().statEvent(12, 1, 1305, 0, "retry account not match");
                return;
            }

            String loginType = userInfo.getLoginTypeString();
			// The login type string fills RefreshTokenCallback's appId slot, which that callback
			// later passes to refreshToken.
			LoginUtils.getToken(serviceClient, loginType,
					userInfo.tencentUin, new RefreshTokenCallback(this,
							GameFriendManager.this, loginType,
							qbOpenId));
        }

       
    }

 
}
