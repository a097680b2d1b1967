/*
 * Receives game requests for login, logout, token refresh, user info, friends, payment, sharing
 * and shortcuts, and forwards each one to a helper in the login, recharge or share packages,
 * usually together with the host client and the context. onGameStart records the running game's
 * start info, which login, token refresh, friends and payment then pass on to their helpers. It
 * should therefore run before those calls; until it does, the value passed is null. Capability
 * queries answer false instead of calling the host when no host client was supplied.
 */
package com.tencent.mtt.game.internal.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.IGamePlayerDefaultService;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.login.GameAccountManager;
import com.tencent.mtt.game.internal.login.GameFriendManager;
import com.tencent.mtt.game.internal.login.LoginUtils;
import com.tencent.mtt.game.internal.recharge.PayDialogLauncher;
import com.tencent.mtt.game.internal.share.ShareHelper2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏播放器服务，把登录、支付、分享等请求转给对应的实现
 */
public class GamePlayerService  implements IGamePlayerDefaultService,IGamePlayerService{

	/**
	 * Host-side client handed to the helpers. It may be null: the capability queries check for
	 * that, but the forwarding methods pass it on unchanged.
	 */
	private IGamePlayerDefaultServiceClient serviceClient;
	private Context context;
	//当前正在运行游戏的信息
	private GameStartInfo gameStartInfo ;

	public GamePlayerService(Context context,
			IGamePlayerDefaultServiceClient serviceClient) {
		this.context = context;
		this.serviceClient = serviceClient;

	}

	/**
	 * 返回游戏的启动信息
	 */
	@Override
	public GameStartInfo getRunningGameInfo(){
		return this.gameStartInfo;
	}


	/**
	 * 通知游戏开始
	 * @param startInfo 游戏开始信息
	 */
	@Override
	public void onGameStart(GameStartInfo  startInfo){
	 	// A null argument is replaced with a default-constructed GameStartInfo, so once this call
	 	// has run, getRunningGameInfo does not return null.
	 	this.gameStartInfo = startInfo==null?new GameStartInfo():startInfo;
		// A sandboxEnv of 1 triggers a toast; doLogin and doPay repeat the same check.
		if(this.gameStartInfo.sandboxEnv==1){
			GameUtils.postToast(context, "沙箱环境");
		}
	}


	//判断游戏快捷方式是否存在
	@Override
	public boolean isGameShortcutExist(String gameId) {
		// Without a host client the shortcut cannot be confirmed, so it is reported as absent.
		if (serviceClient == null) {
			return false;
		}
		return serviceClient.isGameShortcutExist(gameId);
	}

	//判断当前浏览器是否支持创建快捷方式
	@Override
	public boolean canCreateShortcut() {
		if (serviceClient == null) {
			return false;
		}
		return serviceClient.canCreateShortcut();
	}


	@Override
	public boolean canVisitUserCenter() {
		if (serviceClient == null) {
			return false;
		}
		return serviceClient.canVisitUserCenter();
	}


	/**
	 * 登录
	 */
	@Override
	public void doLogin(String appId, String gameId, String signature, String _params, ValueCallback callback, String customParams) {
		Log.d("QBGamePlayerService", "doLogin:" + customParams);
		// The null check covers calls made before onGameStart.
		if(this.gameStartInfo!=null && this.gameStartInfo.sandboxEnv==1){
			GameUtils.postToast(context, "沙箱环境");
		}
		LoginUtils.doLogin(context, serviceClient,
				appId, gameId, signature,
				_params, callback, customParams,gameStartInfo);
	}

	@Override
	public void doLogout(String appId, String userId, String openId, ValueCallback callback, String customParams) {
		Log.d("QBGamePlayerService", "doLogout:" + customParams);

		JSONObject params = null;
		try {
			// Malformed customParams text falls back to an empty object, so logout still proceeds
			// with no extra parameters.
			params = new JSONObject(customParams);
		} catch (JSONException e) {
			params = new JSONObject();
			e.printStackTrace();
		}

		LoginUtils.logout(params, callback);
	}

	@Override
	public GameUserInfo getGameAuthInfo(String gameSignature) {
		// Reads from the shared account manager singleton; the host client is not involved.
		return GameAccountManager.getInstance().getGameAuthInfo(gameSignature);
	}

	@Override
	public void doRefreshToken(String appId, String gameId, String signature, ValueCallback callback, String customParams) {
		Log.d("QBGamePlayerService", "doRefreshToken: " + customParams);
		// Token refresh reuses the delegated login path rather than a dedicated refresh call.
		LoginUtils.delegateLogin(serviceClient,appId ,gameId, signature, callback, customParams,gameStartInfo);
	}

	@Override
	public void doGetUserInfo(String appId, String gameId, String signature, ValueCallback callback, String customParams) {
		Log.d("QBGamePlayerService", "doGetUserInfo: " + customParams);
		LoginUtils.getUserInfo(serviceClient, appId, gameId, signature, callback, customParams);
	}

	@Override
	public void doGetAvailableLoginType(String appId, ValueCallback callback, String customParams) {
		Log.d("QBGamePlayerService", "doGetAvailableLoginType: " + customParams);
		LoginUtils.getAvailableLoginTypes(context, serviceClient, appId, callback, customParams);
	}

	/**
	 * 获取好友列表
	 */
	@Override
	public void doGetFriendIds(String appId, String openId, String signature, String token, ValueCallback callback, String params) {
		Log.d("QBGamePlayerService", "doGetFriendIds:" + params);
		// Forwards appId, signature and token, together with the host client and start info, to
		// the friend manager singleton.
		GameFriendManager.getInstance().getGameFriends(appId,signature, token,serviceClient, callback,gameStartInfo);
	}

	/**
	 * 充值
	 */
	@Override
	public void doPay(String gameId, String gameSignature, String accountToken, String signedParams, String gameParams, String env, int callType, long gameTime, String userInfo, ValueCallback callback, String customParams) {
		Log.d("QBGamePlayerService", "doPay " + customParams);
		if(this.gameStartInfo!=null && this.gameStartInfo.sandboxEnv==1){
			GameUtils.postToast(context, "沙箱环境");
		}
		// Passes every payment argument through unchanged, together with the host client, the
		// context and the start info.
		PayDialogLauncher.launch(serviceClient, context, gameId, gameSignature,accountToken,
				signedParams, gameParams, env,callType, gameTime, userInfo,
				callback, customParams,gameStartInfo);
	}

	@Override
	public void doCreateShortCut(String gameId, Bitmap bmp, ValueCallback callback, String customParams) {
		Log.d("QBGamePlayerService", "onCreateShortCut:" + customParams);
		ShareHelper2.createShortcut(context, serviceClient,gameId, bmp, callback, customParams);

	}

	@Override
	public void doShare(String appId, String gameId, String signature, String gameParams, String gamePath,
			String env, int callType, ValueCallback callback,String customParams) {
		Log.d("QBGamePlayerService", "doShare: " + customParams);
		// Share and shortcut requests go to the share helper without start info.
		ShareHelper2.share(context, serviceClient, appId, gameId, signature, gameParams, gamePath, env, callType, callback,customParams);
	}

	/**
	 * 获取宿主中的实现
	 */
	@Override
	public IGamePlayerDefaultServiceClient getClientInHost() {
		// Returns null when the service was constructed without a host client.
		return serviceClient;
	}


}
