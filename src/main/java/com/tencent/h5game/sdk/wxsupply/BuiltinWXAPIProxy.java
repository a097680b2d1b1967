/*
 * Bridges the host's account and share interfaces to the WeChat SDK as a process-wide singleton.
 * createInstance builds it from the configured app id and secret, loads the last saved account
 * from shared preferences and registers with WeChat. The host must then forward WeChat intents to
 * handleIntent so that onResp runs. login and doWxShare send requests keyed by a timestamped state
 * or transaction string and park the caller's callback in a map under that key. onResp looks the
 * key up again, runs the code-to-token exchange and profile fetch on a worker thread for logins,
 * and answers and removes the parked callback. Account fields are shared between these threads and
 * persisted after each successful fetch.
 */
package com.tencent.h5game.sdk.wxsupply;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameHostAccount;
import com.tencent.h5game.sdk.H5GameRefreshTokenResult;
import com.tencent.h5game.sdk.H5GameShareResult;
import com.tencent.h5game.sdk.interfaces.IHostAccountManager;
import com.tencent.h5game.sdk.interfaces.IHostShareCenter;
import com.tencent.h5game.sdk.priv.BaseQCAccountManager;
import com.tencent.h5game.sdk.priv.IAccountConfigProvider;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mtt.game.export.utils.GameUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BuiltinWXAPIProxy implements IHostAccountManager, IHostShareCenter, IWXAPIEventHandler {

	// 微信App Data
	private String mWxAppId = "";
	/**
	 * The secret is sent only in the code-to-token exchange in onResp; the refresh request carries
	 * the app id alone.
	 */
	private String mWxAppSecret = "";

	/**
	 * Holds the application context rather than the caller's activity, so the singleton can
	 * outlive that activity; it is used only for shared preferences.
	 */
	private Context mApp = null;

	// 微信账号信息
	protected String mOpenId;
	/**
	 * These account fields start from the values saved under WX_ACCOUNT and are overwritten from
	 * worker threads in onResp and refreshToken.
	 */
	protected String mAccessToken;
	protected String mRefreshToken;
	protected String mNickName;
	protected String mAvatar;

	/**
	 * Only created and dismissed inside runnables posted to the main-thread handler, so share()
	 * can request show and hide from its worker thread.
	 */
	private ProgressDialog mProgressDialog;

	// 处理单例
	private static BuiltinWXAPIProxy sInstance = null;

	// 处理微信API
	private IWXAPI api;

	// 主线程Handler
	private Handler mHandler;

	// 登录与分享回调
	private HashMap<String, ValueCallback<H5GameHostAccount>> mAuthCallbacks;
	/**
	 * Both maps are keyed by the string sent to WeChat (login state or share transaction), which
	 * WeChat echoes back in its response; an entry is removed once its callback has been answered.
	 */
	private HashMap<String, ValueCallback<H5GameShareResult>> mShareCallbacks;

	/**
	 * WeChat OAuth endpoints; each is passed with a parameter map to getRespFromUrl.
	 */
	public final static String WX_REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
	public final static String WX_GET_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
	public final static String WX_GET_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo";

	// 构造函数
	private BuiltinWXAPIProxy(Context context, String appId, String appSecret) {
		mApp = context.getApplicationContext();

		mWxAppId = appId;
		mWxAppSecret = appSecret;

		// 加载持久化数据
		doLoadIdentification();

		// 主线程Handler
		mHandler = new Handler(Looper.getMainLooper());

		// 登录与分享回调
		mAuthCallbacks = new HashMap<>();
		mShareCallbacks = new HashMap<>();
	}

	/**
	 * Once an instance exists it is returned without checking arguments, so later calls with
	 * another provider still get the first configuration. Returns null and leaves sInstance unset,
	 * so a later call can retry, when context or provider is null, either credential is empty, or
	 * registration fails.
	 */
	public static synchronized BuiltinWXAPIProxy createInstance(Context context, IAccountConfigProvider configProvider) {
		if (sInstance != null) {
			return sInstance;
		}

		if (context == null || configProvider == null) {
			return null;
		}

		// 如果其中一项为空就返回空
		String appId = configProvider.getWxAppId();
		String appSecret = configProvider.getWxAppSecret();
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
			return null;
		}

		BuiltinWXAPIProxy newProxy = new BuiltinWXAPIProxy(context, appId, appSecret);
		if (!newProxy.registerApp(context)) {
			return null;
		}

		sInstance = newProxy;
		return newProxy;
	}

	/**
	 * Not synchronized, and returns null until createInstance has succeeded.
	 */
	public static BuiltinWXAPIProxy getInstance() {
		return sInstance;
	}

	/**
	 * api is usable only when this returns true; createInstance discards the instance otherwise.
	 */
	private boolean registerApp(Context context) {
		// 注册APP到微信
		api = WXAPIFactory.createWXAPI(context, mWxAppId);
		if (api == null) {
			return false;
		}

		return api.registerApp(mWxAppId);
	}

	// 微信事件回调
	public void handleIntent(Intent intent) {
		// The host's WeChat callback activity must pass its intent here, and the SDK then calls
		// onReq or onResp on this object.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * Auth responses run a two-step HTTP flow off the main thread, share responses are answered on
	 * the main thread, and any other response type is ignored.
	 */
	@Override
	public void onResp(final BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			final SendAuth.Resp wxResp = (SendAuth.Resp) resp;
			final String code = wxResp.code;
			final String state = wxResp.state;

			// The network calls run on a new thread, and state is captured so that the right
			// parked callback is answered.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String url;
					HashMap<String, String> parameters;
					String response;

					url = WX_GET_TOKEN_URL;
					parameters = new HashMap<String, String>();
					parameters.put("appid", mWxAppId);
					parameters.put("secret", mWxAppSecret);
					parameters.put("code", code);
					parameters.put("grant_type", "authorization_code");

					// A missing access_token or openid key raises JSONException and reports
					// failure, while a missing refresh_token becomes an empty string through
					// optString.
					response = BaseQCAccountManager.getRespFromUrl(url, parameters);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						mAccessToken = jsonObject.getString("access_token");
						mOpenId = jsonObject.getString("openid");
						mRefreshToken = jsonObject.optString("refresh_token");
						// Keys that are present but empty also count as failure.
						if (TextUtils.isEmpty(mAccessToken) || TextUtils.isEmpty(mOpenId)) {
							onAuthFailed(state);
							return;
						}

						// The second request uses the new token and openid to fetch the nickname
						// and avatar URL. If it fails, auth failure is reported, but the new
						// tokens stay in memory.
						url = WX_GET_USERINFO_URL;
						parameters.clear();
						parameters.put("access_token", mAccessToken);
						parameters.put("openid", mOpenId);
						parameters.put("lang", "zh_CN");

						response = BaseQCAccountManager.getRespFromUrl(url, parameters);
						jsonObject = new JSONObject(response);

						// Got the user info
						mNickName = jsonObject.getString("nickname");
						mAvatar = jsonObject.getString("headimgurl");

						// Saving before notifying means getExistAccount and the next launch see
						// the account that onAuthSucc reports.
						doSaveIdentification();

						// makeHostAccount can still hand null to the callback if the fetched
						// nickname is empty.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								onAuthSucc(state);
							}
						});
					} catch (JSONException e) {
						onAuthFailed(state);
						e.printStackTrace();
					}
				}
			}).start();

		} else if (resp instanceof SendMessageToWX.Resp) {
			final SendMessageToWX.Resp wxResp = (SendMessageToWX.Resp) resp;
			// Posts to the main thread, so share callbacks and the share map are used there.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					onShareResult(wxResp.errCode, wxResp.transaction, wxResp.errCode);
				}
			});
		}

	}

	/**
	 * Missing keys default to empty strings, so a fresh install gives no account from
	 * makeHostAccount rather than null fields.
	 */
	protected void doLoadIdentification() {
		SharedPreferences sp = mApp.getSharedPreferences("WX_ACCOUNT", Context.MODE_PRIVATE);
		mOpenId = sp.getString("openId", "");
		mAccessToken = sp.getString("accessToken", "");
		mRefreshToken = sp.getString("refreshToken", "");
		mNickName = sp.getString("nickName", "");
		mAvatar = sp.getString("avatar", "");
	}

	/**
	 * commit() writes synchronously, and this runs on the worker threads of onResp and
	 * refreshToken.
	 */
	protected void doSaveIdentification() {
		SharedPreferences sp = mApp.getSharedPreferences("WX_ACCOUNT", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("openId", mOpenId);
		edit.putString("accessToken", mAccessToken);
		edit.putString("refreshToken", mRefreshToken);
		edit.putString("nickName", mNickName);
		edit.putString("avatar", mAvatar);
		edit.commit();
	}

	/**
	 * Transactions with no parked callback, or with a null one, are ignored.
	 */
	private void onShareResult(int errCode, String transaction, int errStr) {
		if (!mShareCallbacks.containsKey(transaction)) {
			return;
		}

		final ValueCallback<H5GameShareResult> callback = mShareCallbacks.get(transaction);
		if (callback == null) {
			return;
		}

		// 朋友圈分享为8，其余为1
		int type = transaction.startsWith("tbs_game_share_timeline_") ? 8 : 1;
		// The type comes from the prefix doWxShare gave the transaction: tbs_game_share_timeline_
		// followed by the send time gives 8, and a tbs_game_share_session_ key gives 1.
		if (errCode == 0) {
			callback.onReceiveValue(H5GameShareResult.createShareResult(type));
		} else if (errCode == -2) { // WeChat's ERR_USER_CANCEL; -1 is its general error, ERR_COMM
			callback.onReceiveValue(H5GameShareResult.createCancelResult());
		} else {
			callback.onReceiveValue(H5GameShareResult.createFailedResult(errStr));
		}

		// 处理完分享后的事件需要移除掉
		mShareCallbacks.remove(transaction);
	}

	/**
	 * Reports a failed login by giving the callback null, then drops the entry so a repeated
	 * response for the same state is ignored.
	 */
	private void onAuthFailed(String state) {
		if (!mAuthCallbacks.containsKey(state)) {
			return;
		}

		ValueCallback<H5GameHostAccount> callback = mAuthCallbacks.get(state);
		if (callback == null) {
			return;
		}

		callback.onReceiveValue(null);

		// 处理完登录后的事件需要移除掉
		mAuthCallbacks.remove(state);
	}

	private void onAuthSucc(String state) {
		if (!mAuthCallbacks.containsKey(state)) {
			return;
		}

		ValueCallback<H5GameHostAccount> callback = mAuthCallbacks.get(state);
		if (callback == null) {
			return;
		}

		callback.onReceiveValue(makeHostAccount());

		// 处理完登录后的事件需要移除掉
		mAuthCallbacks.remove(state);
	}

	// 微信相关
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		// PNG is lossless, so the quality value of 100 has no effect. When needRecycle is true,
		// the caller must not use the bitmap afterwards.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Needs nickname, openid and access token but allows an empty avatar; callers pass the null on
	 * as "no account".
	 */
	private H5GameHostAccount makeHostAccount() {
		if (TextUtils.isEmpty(mNickName) || TextUtils.isEmpty(mOpenId) || TextUtils.isEmpty(mAccessToken)) {
			return null;
		}

		return H5GameHostAccount.createWechatAccount(mOpenId, mAccessToken, mNickName, mAvatar);
	}

	/**
	 * Posted because share() calls this from a worker thread; the context must be one that can
	 * show a dialog.
	 */
	protected void showProgressDialog(final Context activity) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mProgressDialog = ProgressDialog.show(activity, "正在准备", "");
			}
		});
	}

	/**
	 * Also posted, so it runs after the matching show in the handler queue and dismisses that
	 * dialog.
	 */
	protected void hideProgressDialog() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

				mProgressDialog = null;
			}
		});
	}

	// 微信
	public void doWxShare(String url, Bitmap icon, String title, String summary, boolean isTimeline, ValueCallback<H5GameShareResult> jsCallback) {
		// The callback is parked only when sendReq accepts the request; otherwise it fails at once
		// with code 0.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = summary;

		// 导入图标
		if (icon != null) {
			msg.setThumbImage(icon);
		}

		long curTime = System.currentTimeMillis();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is a prefix plus the current milliseconds, and onShareResult reads the
		// prefix back to choose the result type.
		req.transaction = (isTimeline ? "tbs_game_share_timeline_" : "tbs_game_share_session_") + curTime;
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		boolean assign = api.sendReq(req);
		if (assign) {
			// 分享回调
			mShareCallbacks.put(req.transaction, jsCallback);
		} else {
			jsCallback.onReceiveValue(H5GameShareResult.createFailedResult(0));
		}
	}

	/**
	 * 是否支持用户中心
	 *
	 * @return 始终返回false
	 */
	@Override
	public boolean supportUserCenter() {
		return false;
	}

	/**
	 * 登录账号
	 *
	 * @param context 上下文
	 * @param targetPlatform 登录类型
	 * @param callback 回调函数
	 */
	@Override
	public void login(Context context, int targetPlatform, ValueCallback<H5GameHostAccount> callback) {
		long curTime = System.currentTimeMillis();

		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo,snsapi_friend";
		// WeChat echoes this state in SendAuth.Resp, where it routes the response to this
		// callback; a rejected send answers null at once.
		req.state = "tbs_game_login_req_" + curTime;
		if (api.sendReq(req)) {
			mAuthCallbacks.put(req.state, callback);
		} else {
			callback.onReceiveValue(null);
		}
	}

	/**
	 * 刷新Token
	 *
	 * @param targetPlatform 登录类型
	 * @param accessToken 需与当前openId一致
	 * @param tokenReceiver 接收刷新结果的回调
	 */
	@Override
	public void refreshToken(int targetPlatform, String accessToken, final ValueCallback<H5GameRefreshTokenResult> tokenReceiver) {
		// The passed token has to equal the stored openid and a stored refresh token must exist;
		// otherwise this fails synchronously with code 0 and makes no network call.
		if (accessToken == null || !accessToken.equals(mOpenId) || TextUtils.isEmpty(mRefreshToken)) {
			tokenReceiver.onReceiveValue(H5GameRefreshTokenResult.createOtherFailedResult(0));
			return;
		}

		// The result callback is invoked on this worker thread, not posted to the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url;
				HashMap<String, String> parameters;
				String response;

				url = WX_REFRESH_TOKEN_URL;
				parameters = new HashMap<String, String>();
				parameters.put("appid", mWxAppId);
				parameters.put("refresh_token", mRefreshToken);
				parameters.put("grant_type", "refresh_token");

				// On success the new tokens replace the old ones and are saved before the callback
				// receives the new access token.
				response = BaseQCAccountManager.getRespFromUrl(url, parameters);

				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);

					mAccessToken = jsonObject.getString("access_token");
					mOpenId = jsonObject.getString("openid");
					mRefreshToken = jsonObject.optString("refresh_token");
					doSaveIdentification();

					tokenReceiver.onReceiveValue(H5GameRefreshTokenResult.createTokenResult(mAccessToken));

				} catch (JSONException e) {

					// jsonObject is null only when the response itself is not valid JSON;
					// otherwise the error body is read for errcode, which defaults to 0.
					if (jsonObject == null) {
						tokenReceiver.onReceiveValue(H5GameRefreshTokenResult.createOtherFailedResult(0));
					} else {
						int errCode = jsonObject.optInt("errcode", 0);

						// 40030、42002视为授权过期
						if (errCode == 40030 || errCode == 42002) {
							tokenReceiver.onReceiveValue(H5GameRefreshTokenResult.createAuthExpiredResult(errCode));
						} else {
							tokenReceiver.onReceiveValue(H5GameRefreshTokenResult.createOtherFailedResult(errCode));
						}
					}

					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 获取token，用于其他服务
	 *
	 * @param platform 登录类型
	 * @param platformToken 账号标识
	 * @param scope 权限说明
	 */
	@Override
	public String getOtherToken(int platform, String platformToken, int scope) {
		// Returns an empty string for every argument.
		return "";
	}

	/**
	 * 获取token
	 *
	 * @param platform 登录类型
	 * @param platformToken 需与当前openId一致
	 * @param callback 回调函数
	 */
	@Override
	public void getToken(int platform, String platformToken, ValueCallback<String> callback) {
		// Hands back the in-memory access token only when platformToken matches the stored openid;
		// any other value, including null, gets an empty string.
		if (platformToken != null && platformToken.equals(mOpenId)) {
			callback.onReceiveValue(mAccessToken);
		} else {
			callback.onReceiveValue("");
		}
	}

	/**
	 * 获取当前的账号
	 *
	 * @param targetPlatform 登录类型
	 * @param callback 回调函数
	 */
	@Override
	public void getExistAccount(int targetPlatform, ValueCallback<H5GameHostAccount> callback) {
		// Answers synchronously from fields that were loaded at construction or updated by login
		// and refresh.
		callback.onReceiveValue(makeHostAccount());
	}

	/**
	 * 进入用户中心
	 *
	 * @param platform 登录类型
	 * @param accessToken 账号标识
	 */
	@Override
	public void visitUserCenter(int platform, String accessToken) {

	}

	/**
	 * 分享链接
	 *
	 * @param activity 上下文
	 * @param targetPlatform 登录类型
	 * @param shareUrl 分享的URL
	 * @param shareIconUrl 分享的图片URL
	 * @param shareTitle 分享的标题
	 * @param shareDesp 分享的描述
	 * @param shareType 分享的平台，8表示朋友圈
	 * @param callback 回调函数
	 */
	@Override
	public void share(final Context activity, int targetPlatform, final String shareUrl, final String shareIconUrl, final String shareTitle, final String shareDesp, final int shareType, final ValueCallback<H5GameShareResult> callback) {
		// 加载图标
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The icon download blocks this worker thread between the posted show and hide,
				// and hide is queued whether or not a bitmap came back.
				showProgressDialog(activity);
				Bitmap bmp = GameUtils.downloadIconSync(activity, shareIconUrl);
				hideProgressDialog();

				// 发送微信
				doWxShare(shareUrl, bmp, shareTitle, shareDesp, shareType == 8, callback);

			}
		}).start();
	}

}
