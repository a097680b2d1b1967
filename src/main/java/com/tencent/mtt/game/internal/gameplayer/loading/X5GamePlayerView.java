/*
 * Hosts a game inside a container view and drives it from start request to running game, with a
 * loading screen, a hover menu, a minimize button and ad overlays around it. A start request goes
 * through run, which records statistics and passes the start info to a GamePlayerController. That
 * controller calls back onReady, onLoading or onFailed. onLoading builds the run JSON and hands it
 * to GamePlayer, which reports progress through onGamePrepareProgress until event 8 removes the
 * loading view. At that point the hover menu and the ad preload are posted to a main-looper
 * Handler whose handleMessage performs every view change for ads and the minimize button.
 * gameJson, startInfo, phase, progress and startTime are shared between the run, retry, close and
 * statistics paths.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.model.GameDetail;
import com.tencent.mtt.game.export.GamePlayerView;
import com.tencent.mtt.game.export.GameRuntimeEnv;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.IGamePlayer;
import com.tencent.mtt.game.export.IGamePlayerClient;
import com.tencent.mtt.game.export.IGamePlayerClientExtension;
import com.tencent.mtt.game.export.IGamePlayerDefaultService;
import com.tencent.mtt.game.export.IGamePlayerMinButtonClickListener;
import com.tencent.mtt.game.export.IGamePlayerScreenChangeListener;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.IGamePlayerViewClient;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameInfo;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.gameplayer.GamePlayer;
import com.tencent.mtt.game.internal.gameplayer.ad.GameAdFloatView;
import com.tencent.mtt.game.internal.gameplayer.ad.GameAdManager;
import com.tencent.mtt.game.internal.gameplayer.hover.FloatMenuCallback;
import com.tencent.mtt.game.internal.gameplayer.hover.GamePlayerHover;
import com.tencent.mtt.game.internal.gameplayer.hover.MinimizeContainer;
import com.tencent.mtt.game.internal.gameplayer.screen.ScreenController;
import com.tencent.mtt.game.internal.gameplayer.stat.GameRunningStatManager;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerUtils;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerExecutor;
import com.tencent.mtt.game.internal.player.GamePlayerService;
import com.tencent.mtt.game.internal.login.GameAccountManager;
import com.tencent.mtt.game.internal.pay.RechargeManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback for every helper it builds: ScreenController, InputMethodMonitor,
 * GamePlayer and the controller's listener all receive this instance, and uiHandler dispatches
 * into handleMessage below.
 */
public class X5GamePlayerView extends GamePlayerView
		implements Handler.Callback,
		IGamePlayerClient,
		IGamePlayerScreenChangeListener,
		FloatMenuCallback,
		MinimizeContainer.MinButtonListener,
		EventHandler, PlayerCallbacks,
		GamePlayerController.GameStateListener,
		InputMethodMonitor.InputMethodListener
{
	
	/**
	 * Null until setGamePlayerServiceClient is called, so every use below checks it first.
	 */
	IGamePlayerDefaultService gameService;
		
	protected IGamePlayerMinButtonClickListener minButtonListener;
	protected IGamePlayerScreenChangeListener screenChangeListener;

	/**
	 * Created lazily on GAME_UI_INIT_HOVER and cleared on close and on a new run; onMinimizeStart
	 * and onRestoreEnd dereference it without a null check.
	 */
	GamePlayerHover playerActions;
	
	protected MinimizeContainer minButtonView;
	
	protected EventHandler viewCallback;
	protected InputMethodMonitor stepController;
	
	protected IGamePlayer gamePlayer;		

	private IGamePlayerViewClient viewClient;
	
	/**
	 * Set either from the controller's run JSON in onLoading or directly by run(JSONObject); the
	 * retry path in onPause and onDestroy reuse whatever was last stored.
	 */
	private JSONObject gameJson;
	
	/**
	 * Copied from the start info at the end of run(GameStartInfo); onLoading writes it as
	 * "x5custom" only when non-empty.
	 */
	private String customData = "";	
	
	private String channel = "";	
	
		
	/**
	 * Quality-report phase translated by setPhase from engine event ids; 0 means no mapped event
	 * has arrived yet.
	 */
	private int phase = 0;
	/**
	 * -1 means no progress recorded; buildExpand drops any value of 0 or below, so both -1 and the
	 * 0 set for event 1 are left out of the report.
	 */
	private int progress = -1;			
	
	/**
	 * Ad overlays keyed by ad type; only types 0 (centered, with a mask) and 1 (bottom banner) get
	 * special placement here, and detachAdFloatView removes the entry when it removes the view.
	 */
	Map floatViews = Collections.synchronizedMap(new HashMap());
	/**
	 * Only exists while a type 0 ad is attached; it sits between the game view and that ad.
	 */
	private View maskView = null;
	

	/**
	 * Bound to the main looper, so messages sent from any thread run handleMessage on the UI
	 * thread, where views may be touched.
	 */
	Handler uiHandler;
	
	
	/**
	 * Set to null by removeLoadingView once loading finishes; later null checks treat that as
	 * "loading no longer shown".
	 */
	GamePlayerLoadingController loadingView;
	
	
	private GamePlayerController adController;
	
	private ScreenController orientationHelper;
	
		
	private GameStartInfo startInfo;
	
	
	Context context;	
	
	private View gameView;
	
	private FrameLayout.LayoutParams gameViewParams;
	
	private GameRuntimeEnv runtimeEnv;
	
	/**
	 * Taken at construction; reportErrorStat zeroes it so only the first error report gets a cost.
	 */
	private long startTime = System.currentTimeMillis();
		
	
	/**
	 * Creates a default GameRuntimeEnv from the same context.
	 */
	public X5GamePlayerView(Context context) {
		this(context, new GameRuntimeEnv(context));		
	}
	
	/**
	 * Order matters: uiHandler and the helpers exist before initLoadingView attaches the loading
	 * screen, and GamePlayer is built after it, so the loading view is already a child when the
	 * game starts preparing.
	 */
	public X5GamePlayerView(Context context, GameRuntimeEnv env)
	{
		super(context);	
		uiHandler = new Handler(Looper.getMainLooper(), this);
		this.context = context;
		
		this.runtimeEnv = env;
		this.orientationHelper = new ScreenController(this, this.runtimeEnv, this);		
		
		this.stepController = new InputMethodMonitor(this, this);		
					
		LogFacade.logEvent("QBGamePlayerView", "X5GamePlayerView ctx: " + this.context);
		
		setFocusableInTouchMode(true);
		setBackgroundColor(Color.WHITE);
		
		LogFacade.logEvent("DBG", "gameplayerview before loadingview");		
		initLoadingView();
		LogFacade.logEvent("DBG", "gameplayerview after loadingview");				
		gamePlayer = new GamePlayer(this.context, this);
		
		adController = new GamePlayerController(context);
		adController.setListener(this);	
				
		this.setViewCallback(this);			
	}	
		

	/**
	 * Called when prepare event 5 arrives; hands an EngineInfoTask bound to this view to the
	 * running-stats manager's queue.
	 */
	private void registerStepListener() {		
		EngineInfoTask task = new EngineInfoTask(this);
		GameRunningStatManager.getInstance().post(task);	
		
	}
	
	/**
	 * Asks the engine for its start step through the generic misc-method call; a null player, a
	 * null result or a non-String result all yield "".
	 */
	private String getStartStep()
	{
		if(gamePlayer == null)
			return "";
		Object obj = gamePlayer.invokeMiscMethod("x5gameframework_getStartStep", null);
		return (obj == null || !(obj instanceof String)) ? "" : (String)obj;	
	}
	
	/**
	 * Same pattern as getStartStep; returns "" unless the engine answers with a String.
	 */
	private String getPluginVersion()
	{
		if(gamePlayer == null)
			return "";
		Object obj = gamePlayer.invokeMiscMethod("x5gameframework_getPluginVersion", null);
		return (obj == null || !(obj instanceof String)) ? "" : (String)obj;	
	}
		
	
	/**
	 * Sends a synchronous error event with cost, phase and an expand string. Example: an error
	 * 3000 ms after construction reports cost 3000, and startTime becomes 0, so a second call
	 * leaves cost unset.
	 */
	private void reportErrorStat()
	{
		GameStatEventInfo error = GameStatEventInfo.createErrorStatEvent(10, 0);
		if(startTime > 0)
		{
			error.cost = System.currentTimeMillis() - startTime;
			startTime = 0;
		}
		String step = getStartStep();				
		error.phase = phase;
		error.expand = buildExpand("", step, progress, getPluginVersion());				
		error.mIsSync = true;
		GamePlayerStatistics.getInstance().statGameQuality(error);		
	}
	
	/**
	 * Joins only the non-empty parts with commas, in a fixed order. Example: ("", "abc", 40, "")
	 * gives "stepStatus:abc,progress:40", while progress -1 or 0 is omitted entirely.
	 */
	private String buildExpand(String oldExpand, String step, int progress, String pluginVersion)
	{
		StringBuilder buf = new StringBuilder();
		if(!TextUtils.isEmpty(oldExpand))
		{
			buf.append("oldExpand:" + oldExpand);
		}
		if(!TextUtils.isEmpty(step))
		{
			if(buf.length() > 0)
				buf.append(",");
			buf.append("stepStatus:" + step);				
		}
		if(progress > 0)
		{
			if(buf.length() > 0)
				buf.append(",");
			buf.append("progress:" + progress);
		}
		if(!TextUtils.isEmpty(pluginVersion))
		{
			if(buf.length() > 0)
				buf.append(",");
			buf.append("pluginVersion:" + pluginVersion);
		}
		return buf.toString();
	}
	
	
	/**
	 * Sizes the stored overlay for its type by keeping the ad's aspect ratio at a chosen width.
	 * Nothing happens if no overlay is stored or it already has a parent.
	 */
	private void attachAdFloatView(int type) {
		LogFacade.logEvent("QBGamePlayerView", "doAttachAdFloatView:" + type);
		if (floatViews == null)
			return;
		if (floatViews.get(type) == null) {
			return;
		}
		GameAdFloatView gameAdFloatView = (GameAdFloatView) floatViews.get(type);		
		if (gameAdFloatView.getParent() != null)
			return;		
		FrameLayout.LayoutParams params;		
		int gravity = Gravity.CENTER;
		if(type == 1)
		{
			int w = GameFacade.getInstance().getDisplayInfo().getScreenWidth();
			// Example: a 640x100 ad on a 1080-wide screen gives (int)(100/640*1080) = 168 px high;
			// float division avoids integer truncation to 0.
			int fixedHeight = (int)(gameAdFloatView.getAdHeight() * 1.0f / gameAdFloatView.getAdWidth() * w);
			params = new FrameLayout.LayoutParams(w, fixedHeight);
			gravity = Gravity.BOTTOM;
		}
		else
		{
			int w = GameFacade.getInstance().getDisplayInfo().getScreenWidth();
			// For non-banner ads in a non-portrait controller orientation the screen height is
			// used as the width.
			if (adController != null && adController.getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
				w = GameFacade.getInstance().getDisplayInfo().getScreenHeight();
			}
			int fixedHeight = (int)(gameAdFloatView.getAdHeight() * 1.0f / gameAdFloatView.getAdWidth() * w);
			params = new FrameLayout.LayoutParams(w, fixedHeight);
		}
		params.gravity = gravity;		
						
		// When the game view has no bottom margin reserved, the banner is not shown. Its height is
		// handed to GameAdManager.setOrientation instead, the same value doAttachGameView reads
		// through getOrientation as the bottom margin.
		if (type == 1 && gameViewParams != null && gameViewParams.bottomMargin <= 0) {
			GameAdManager.getInstance().setOrientation(params.height);
			return;
		}

		// Inserted just below the current topmost child rather than on top of everything.
		addView(gameAdFloatView, getChildCount() - 1, params);
		gameAdFloatView.sendShowStat();
		
		// Type 0 adds a full-size TouchBlockView mask, then raises the ad and the hover root. The
		// resulting order is game, mask, ad, hover menu.
		if (type == 0) {
			maskView = new TouchBlockView(this, this.getContext());
			maskView.setBackgroundColor(Color.parseColor("#7f000000"));
			FrameLayout.LayoutParams gameViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			addView(maskView, gameViewParams);
			
			gameAdFloatView.bringToFront();
			
			if(playerActions != null)
			{
				playerActions.bringRootToFront();
			}
			
		} else if (type == 1) {
			// Banners schedule their own refresh: after 60 s GAME_AD_REFRESH calls refreshAd with
			// the same type.
			Message msg = uiHandler.obtainMessage(GAME_AD_REFRESH, type, 0);
			uiHandler.sendMessageDelayed(msg, 60 * 1000); // 1min
		}		
	}
	
	
	/**
	 * Maps engine event ids to report phases: event 2 gives phase 1 with its progress, event 1
	 * gives phase 2 with progress 0, and event 7 gives phase 3. Any other id leaves both fields
	 * unchanged.
	 */
	private void setPhase(int phase, int progress)
	{
		switch(phase){
		case 2:
		{			
			this.phase = 1;
			this.progress = progress;
		}
		break; 
		case 1:	
		{			
			this.phase = 2;
			this.progress = 0;			
		}
		break; 		
		case 7:			
		{			
			this.phase = 3;
			this.progress = progress;			
		}
		break; 
		default:
		break;
		}		
	}
	
	
	/**
	 * Removes the given overlay, or the stored one when child is null. If that view has no parent,
	 * both the view and the map entry are left in place. Detaching type 0 also drops the mask.
	 */
	private void detachAdFloatView(int type, GameAdFloatView child) {		
		if (floatViews == null)
			return;
		if (floatViews.get(type) == null) {
			return;
		}
		GameAdFloatView gameAdFloatView = (GameAdFloatView) floatViews.get(type);
		if (child == null) {
			child = gameAdFloatView;
		}
		if (child.getParent() == null)
			return;
		removeView(child);
		floatViews.remove(type);
		if (type == 0 && maskView != null && maskView.getParent() != null) {
			removeView(maskView);
			maskView = null;
		}
	}

	/**
	 * Releases views this context left in the InputMethodManager, all through reflection. Each of
	 * the three fields is tried in its own try block, so a field missing on some platform build
	 * does not stop the others. A field is cleared only when its view belongs to destContext.
	 */
	private void fixInputMethodLeak(Context destContext) {
		if (destContext == null)
			return;
		InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null)
			return;
		try {
			Method windowDismissed = imm.getClass().getMethod("windowDismissed", IBinder.class);
			// The decor-view token comes from the context field cast to Activity; a failed cast or
			// a missing method is caught below like any other Throwable.
			windowDismissed.invoke(imm, ((Activity) context).getWindow().getDecorView().getWindowToken());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		String[] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
		Field f = null;
		Object obj_get = null;
		for (int i = 0; i < arr.length; i++) {
			String param = arr[i];
			try {
				f = imm.getClass().getDeclaredField(param);
				if (f.isAccessible() == false) {
					f.setAccessible(true);
				}
				obj_get = f.get(imm);
				if (obj_get != null && obj_get instanceof View) {
					View v_get = (View) obj_get;
					if (v_get.getContext() == destContext) {
						f.set(imm, null);
					} else {
						LogFacade.logEvent("QBGamePlayerView", "fixInputMethodManagerLeak skip: " + v_get.getContext() + " - " + destContext + " - " + v_get);
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	/**
	 * Wraps setSystemUiVisibility so any exception is printed instead of propagating to the
	 * caller.
	 */
	@SuppressLint("NewApi")
	private void setSystemUiFlags(View targetView, int newFlags){
		if(targetView == null)
			return;
		try
		{
			targetView.setSystemUiVisibility(newFlags);
		}
		catch(Exception e)
		{	
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores startInfo, which refreshAd, doShowAd, GAME_AD_PRELOAD, the hover menu and
	 * onUserCenterRequest read later. It registers game, channel and sandbox, resets play time,
	 * then sends the start trigger event.
	 */
	private void reportGameStart(GameStartInfo info) {
		startInfo = info;		
		String gameid = info.gameId;
		String ch = info.ch;
		GamePlayerStatistics.getInstance().registerGame(gameid);
		GamePlayerStatistics.getInstance().registerChannel(ch);						
		GamePlayerStatistics.getInstance().registerSandboxEnv(info.sandboxEnv);		
		
		GamePlayerStatistics.getInstance().clearPlayTime();
		GameStatEventInfo startUpEvent = GameStatEventInfo.createTriggerStatEvent(10);
		startUpEvent.gameId = gameid;						
		GamePlayerStatistics.getInstance().statGameQuality(startUpEvent);
	}
	
	/**
	 * Requires startInfo to be set; the callback carries the type so the reply can be routed back
	 * to the right overlay.
	 */
	private void refreshAd(int type) {
		LogFacade.logEvent("QBGamePlayerView", "doRefreshAd:" + type);
		GameAdManager.getInstance().getAd(type, this.startInfo.gameId, this.startInfo.ch, new AdRefreshCallback(this, type));
	}
	
	/**
	 * Start callback from the controller; begins the loading screen's info display.
	 */
	@Override
	public void onStart() {
		if (loadingView != null) {
			loadingView.startInfoDisplay();
		}
	}

	/**
	 * Only event 0 with a JSONObject payload is handled; it is merged into gameJson by
	 * GameUtils2.fillJson.
	 */
	@Override
	public void handleEvent(int eventid, Object obj) {
		if (eventid == 0) {
			if (obj instanceof JSONObject) {
				JSONObject result = (JSONObject) obj;
				GameUtils2.fillJson(gameJson, result);
			}
		}
	}

	/**
	 * A dock on the minimize button either switches to screen mode 1 itself or, when an external
	 * listener is set, reports the current screen state to it.
	 */
	@Override
	public void onDock(View view) {
		if(view.getId() == MIN_BUTTON_ID)
		{
			if(minButtonListener == null)
				swichScreenMode(1);		
			else
			{
				minButtonListener.onMinButtonClick(orientationHelper.screenState);
			}			
		}
	}

	/**
	 * Maps detail status to a bubble position: 0 gives "usercenter", 3 "community", 4 "share", and
	 * 2, 5 or unknown values give "". Status 1 shows no bubble at all.
	 */
	public void onShareRequest(GameDetail gameDetail) {
		String pos = "";
		switch(gameDetail.status)
		{
		case 2:
		case 5:
			pos="";
			break;
		case 0:
			pos="usercenter";
			break;
		case 1:
		break;
		case 3:
			pos="community";
			break;	
		case 4:
			pos="share";
			break;		
		default:
			break;
		}		
		if(gameDetail.status != 1 && playerActions != null)
			playerActions.showBubble(gameDetail.size, gameDetail.title, pos, gameDetail.url);
	}

	public void setViewCallback(EventHandler callback) {
		this.viewCallback = callback;		
	}

	@Override
	public void openUrl(String url) {
		doOpenUrl(url, gamePlayer.getRunningGame());
	}

	/**
	 * Controller orientation 0 requests orientation target 2; any other value requests 3.
	 */
	@Override
	public void onReady() {
		int target = 3;
		if(adController.getOrientation() == 0)
			target = 2;
		orientationHelper.setOrientation(target);				        
	}
	
	/**
	 * Applies sticky immersive full-screen flags on API 19 and above; older versions and a null
	 * view are left unchanged.
	 */
	public void enableImmersive(View rootView)
	{
		int currentVersion = DisplayUtil.getSdkVersion();		
		if (currentVersion >= Build.VERSION_CODES.KITKAT && rootView != null) 
		{
			setSystemUiFlags(rootView, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}
	
	@Override
	public void openUrlInHost(String url) {
		viewClient.doOpenUrl(url);
	}
	
	/**
	 * The controller's run JSON is adjusted in place so that keys from an earlier run do not carry
	 * over. "x5custom" and "ch" are put when the current values are non-empty and removed
	 * otherwise, then the JSON is passed to the player.
	 */
	@Override
	public void onLoading() {
		if (loadingView != null) {
			loadingView.cancelInfoDisplay();
		}
		// 开始设置run该游戏
		if (gamePlayer != null) {
			gameJson = adController.getRunJson();
			
			
			try {
				if (!TextUtils.isEmpty(customData))
					gameJson.put("x5custom", customData);
				else {
					gameJson.remove("x5custom");
				}
				if (!TextUtils.isEmpty(channel))
					gameJson.put("ch", channel);
				else {
					gameJson.remove("ch");
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			gamePlayer.run(gameJson);
			GameUtils2.fillJson(gameJson, null);
		}
	}

	/**
	 * Clears all system UI flags, but only when at least one of the immersive layout or hide flags
	 * is currently set.
	 */
	public void restoreSystemUi(View rootView)
	{			
		int currentVersion = Build.VERSION.SDK_INT;
		int immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (currentVersion >= Build.VERSION_CODES.KITKAT && rootView != null && (rootView.getSystemUiVisibility() & immersiveFlags) != 0) {
			setSystemUiFlags(rootView, 0);
		}			
	}


	@Override
	public void onFailed() {
		if (loadingView != null) {
			loadingView.showInfoError();
		}
	}
	
	
	/**
	 * Back while the loading screen is up counts as a failed start: an error stat is sent and the
	 * player exits. Otherwise the game view gets the key first, and an unhandled back toggles the
	 * hover menu.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (gamePlayer != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isLoadingVisible()) {
				reportErrorStat();						
				gamePlayer.exit();
				return true;
			}
			boolean bHandled = false;
			if(gameView != null)
			{
				bHandled = gameView.dispatchKeyEvent(event);
			}			
			if (playerActions != null && !bHandled && event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
			{				
				playerActions.toggleHover(true);				
				return true;
			} 
			else
			{
				return bHandled;
			}
		} else {
			// Without a player, or for other keys, volume presses are not dispatched to children
			// and return false; everything else follows normal dispatch.
			if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) 
			{
				return false;
			}		
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * The game view goes in at index 0 so loading, ads and menus stay above it. In portrait with
	 * ads ready, a bottom margin equal to the banner height leaves room for the banner.
	 */
	@Override
	public void doAttachGameView(View gameView, JSONObject gameParams) {		
		LogFacade.logEvent("QBGamePlayerView", "doAttachGameView");
		this.gameView = gameView;
		gameViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);		
		gameViewParams.gravity = Gravity.BOTTOM;
		if (adController != null && adController.isLoadReady() && adController.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			gameViewParams.bottomMargin = GameAdManager.getInstance().getOrientation();			
		}
		if (gameView.getParent() == null)
			this.addView(gameView, 0, gameViewParams);
	}

	/**
	 * The client is told whether loading had already finished, meaning the loading view is null or
	 * detached. After that the screen mode returns to 0, IME references are released and the hover
	 * menu is unregistered and dropped.
	 */
	@Override
	public void doCloseGamePlayer(JSONObject result) {
		LogFacade.logEvent("QBGamePlayerView", "doCloseGamePlayer");
		GamePlayerStatistics.getInstance().deRegister();
		viewClient.doCloseGamePlayer(result, loadingView == null || !loadingView.isAttached());
		swichScreenMode(0);
		fixInputMethodLeak(context);
		
		GameAccountManager.getInstance().removeListener(playerActions);
		playerActions = null;
	}

	/**
	 * Removes every child, including any ad overlays, mask and loading view, not only the game
	 * view.
	 */
	@Override
	public void doDetachGameView(View gameView, JSONObject gameParams) {
		LogFacade.logEvent("QBGamePlayerView", "doDetachGameView");			
		removeAllViews();				
		this.gameView = null;		
	}

	
	@Override
	public boolean doOpenUrl(String url, JSONObject params) {		
		return viewClient.doOpenUrl(url);
	}

	
	@Override
	public void doShare() {				
		gamePlayer.doShare();
	}
	
	/**
	 * Ads are skipped only when a controller exists and reports not ready. Any overlay already
	 * shown for this type is removed before the new ad is requested.
	 */
	@Override
	public void doShowAd(int type) {		
		LogFacade.logEvent("QBGamePlayerView", "doShowAd type:" + type);		
		if (adController != null && !adController.isLoadReady()) {
			LogFacade.logEvent("QBGamePlayerView", "doShowAd Disabled");
			return;
		}
		detachAdFloatView(type, null);
		GameAdManager.getInstance().getAd(type, this.startInfo.gameId, this.startInfo.ch, new AdDataCallback(this, type));
	}
	
	@Override
	public boolean doShowGameMenu(JSONObject params) {
		if(playerActions != null){
			playerActions.toggleHover(false);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public void onVersionTooLow() {
		if(loadingView != null)
			loadingView.showCpuUnsupported();
	}
	
	@Override
	public void exit(){
		gamePlayer.exit();
	}
	
	@Override
	public void onKeyboardShown() {
		LogFacade.logEvent("QBGamePlayerView", "onInputMethodShow");
	}

	@Override
	public void onKeyboardHidden() {		
		LogFacade.logEvent("QBGamePlayerView", "onInputMethodHide");
		enableImmersive(this);		
	}
	
	@Override
	public GameInfo getGameInfo() {
		return gamePlayer.getGameInfo();
	}

	@Override
	public IGamePlayerService getGamePlayerService() {
		return gamePlayer.getGamePlayerService();
	}
	
	@Override
	public IGamePlayerViewClient getGamePlayerViewClient() {
		return viewClient;
	}
	
	@Override
	public JSONObject getRunningGame() {
		return gamePlayer.getRunningGame();
	}

	void removeLoadingView() {
		Log.d("QBGamePlayerView", "removeLoadingView");
		if (loadingView != null) {
			loadingView.detach(this);			
			loadingView = null;
		}
	}
	
	/**
	 * View id given to the minimize container so onDock can recognise it.
	 */
	private final static int MIN_BUTTON_ID = 1000;
	
	/**
	 * Message codes for uiHandler; the ad codes without private can be posted by other classes in
	 * this package.
	 */
	private final static int GAME_UI_SHOW_MIN_BUTTON = 1;
	private final static int GAME_UI_POST_ENFORCE_FULLSCREEN = 2;
	private final static int GAME_UI_INIT_HOVER = 3;

	final static int GAME_AD_DATA_REQUEST = 4;
	final static int GAME_AD_DATA_RESPONSE_ARRIVED = 5;
	private final static int GAME_AD_PRELOAD = 6;
	final static int GAME_AD_REFRESH = 7;	
	
	/**
	 * Only the minimize, fullscreen and hover messages return true; the ad messages fall through
	 * to return false after being processed.
	 */
	@Override
	public boolean handleMessage(Message msg) 
	{
		if(msg.what == GAME_UI_SHOW_MIN_BUTTON)
		{
			if(minButtonView != null)
				minButtonView.restore();
			return true;
		}
		else if(msg.what == GAME_UI_POST_ENFORCE_FULLSCREEN)
		{
			// Asking the parent for a new layout after focus returns lets the immersive flags take
			// effect on the layout.
			if(this.getParent() != null)
				this.getParent().requestLayout();			
			return true;
		}
		else if(msg.what == GAME_UI_INIT_HOVER)
		{
			// Builds the hover menu at most once per game; it registers with the account manager
			// so it is unregistered in doCloseGamePlayer.
			if(playerActions == null)
			{
				playerActions = new GamePlayerHover((Activity)getContext(), startInfo, adController.getTips(), this);				
				GameAccountManager.getInstance().addListener(playerActions);
				playerActions.loadUserInfo(new ViewAttachListener(this), this.gameService);
			}	
			return true;
		}
		else if(msg.what == GAME_AD_DATA_REQUEST)
		{	
			attachAdFloatView(msg.arg1);							
		}
		else if(msg.what == GAME_AD_DATA_RESPONSE_ARRIVED)
		{						
			GameAdFloatView floatView = null;
			// The arriving view, when present, is the one removed; otherwise the stored overlay
			// for arg1 is used.
			if(msg.obj != null && (msg.obj instanceof GameAdFloatView))
			{
				floatView = (GameAdFloatView)msg.obj;				
			}				
			detachAdFloatView(msg.arg1, floatView);			
		}
		else if(msg.what == GAME_AD_PRELOAD)
		{
			// Once ads are ready, portrait games show the bottom banner right away and all games
			// then preload ads for their id and channel.
			if (adController != null && adController.isLoadReady()) {
				if(adController.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
				{
					doShowAd(1);
				}
				GameAdManager.getInstance().preloadAd(startInfo.gameId, startInfo.ch);
			} else {
				LogFacade.logEvent("QBGamePlayerView", "Ad Disabled");
			}			
		}
		else if(msg.what == GAME_AD_REFRESH)
		{
			refreshAd(msg.arg1);
		}
		return false;
	}

	/**
	 * Filters pushed details by game and account. Level 2 treats the screenshots text as a block
	 * list and level 1 as an allow list. A non-empty summary must equal the qbId of a valid auth
	 * record. Any exception rejects the push.
	 */
	@Override
	public boolean handlePushMsg(GameDetail gameDetail) {
		try {
			String gameId = this.getGameInfo().gameId;
			if (gameDetail.level == 2) {
				if (gameDetail.screenshots != null && gameDetail.screenshots.contains(gameId)) {
					LogFacade.logEvent("QBGamePlayerView", "pushMsg: Gameid not Accepted because of blacklist " + gameId + "-" + gameDetail.screenshots);
					return false;
				}
			} else if (gameDetail.level == 1) {
				if (gameDetail.screenshots != null && !gameDetail.screenshots.contains(gameId)) {
					LogFacade.logEvent("QBGamePlayerView", "pushMsg: Gameid not Accepted because of whitelist " + gameId + "-" + gameDetail.screenshots);
					return false;
				}
			}
			if(!TextUtils.isEmpty(gameDetail.summary) && gameService != null)
			{
				GameUserInfo outUserInfo = this.gameService.getGameAuthInfo(gameId);
				// Example: summary "A" with auth qbId "A" and valid 0 passes, while valid 1, a
				// different qbId or no auth record rejects it.
				if(outUserInfo == null || outUserInfo.valid == 1 || !gameDetail.summary.equals(outUserInfo.qbId)){
					LogFacade.logEvent("QBGamePlayerView", "pushMsg: Qbid not Accepted required:" + gameDetail.summary + " current:" + (outUserInfo != null ? outUserInfo.qbId : "null"));
					return false;
				}				
			}			
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
		// Accepted details are applied off the UI thread through the shared executor.
		GamePlayerExecutor.execute(new ApplyDataTask(this, gameDetail));		
		return true;
	}
	
	/**
	 * Attaches the loading controller full-size; a null loadingView makes this a no-op.
	 */
	void showLoadingView() {
		Log.d("QBGamePlayerView", "showLoadingView");		
		if (loadingView != null) {
			loadingView.attach(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));						
		}		
	}
	
	@Override
	public Object invokeMiscMethod(String method, Bundle extras) {
		return this.gamePlayer.invokeMiscMethod(method, extras);
	}

	/**
	 * Reuses an existing loading controller or creates one with this view handling its error
	 * actions, then attaches it.
	 */
	void initLoadingView() {
		if (loadingView == null) {
			loadingView = new GamePlayerLoadingController(context);
			loadingView.setErrorActions(this);
		}
		showLoadingView();		
	}

	/**
	 * Used as the retry action for the loading screen. A game-information error restarts the
	 * controller flow; any other error reruns the player with the stored gameJson.
	 */
	@Override
	public void onPause() {
		Log.d("QBGamePlayerView", "onRetryLoad");
		GamePlayerLoadingController.LoadingErrorType type = loadingView != null ? loadingView.getErrorType() : GamePlayerLoadingController.LoadingErrorType.NONE;
		if (type == GamePlayerLoadingController.LoadingErrorType.ERROR_GAME_IMFORATION) {
			adController.restart();
		} else {
			if (gamePlayer != null) {
				gamePlayer.run(gameJson);
			}
		}
	}

	
	/**
	 * Retry by reboot: asks the client to restart the game activity.
	 */
	@Override
	public void onResume() {
		LogFacade.logEvent("QBGamePlayerView", "onRetryReboot");
		if (viewClient != null) {
			viewClient.doRebootGameActivity(null, true);
		}		
	}

	
	/**
	 * Closes through the client with the last gameJson and the same loading-finished flag as
	 * doCloseGamePlayer.
	 */
	@Override
	public void onDestroy() {
		if (viewClient != null) {
			viewClient.doCloseGamePlayer(gameJson, loadingView == null || !loadingView.isAttached());
		}
	}

	public boolean isLoadingVisible() {
		if (loadingView != null)
			return loadingView.isAttached();
		else
			return false;
	}

	/**
	 * Needs an Activity context. With a running game and its auth record, recharge starts
	 * natively; otherwise a recharge URL built with empty arguments is opened.
	 */
	@Override
	public void onTopicCircleRequest() {
		if (getContext() == null) {
			return;
		}
		if (!(getContext() instanceof Activity)) {
			return;
		}
		if(gameService != null)
		{
			GameStartInfo startInfo = gameService.getRunningGameInfo();
			if (startInfo != null && !TextUtils.isEmpty(startInfo.gameId)) {
				GameUserInfo info = GameAccountManager.getInstance().getGameAuthInfo(startInfo.gameId);
				if (info != null) {
					RechargeManager.getInstance().startRecharge(startInfo, gameService.getClientInHost(), info, (Activity) this.getContext());
					return;
				}
			}	
		}		
		String url = RechargeManager.buildRechargeUrl("", "");
		doOpenUrl(url, this.gameJson);
	}

	
	/**
	 * Passes the new orientation to ScreenController after the base class has handled the change.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
		orientationHelper.resumeRotation(newConfig.orientation);
	}
	

	/**
	 * Event 8 means loading finished: the loading view is removed and a success stat is sent, then
	 * the hover menu and the ad preload are posted in that order. All other events update the
	 * loading view. Event 5 also starts the engine-info stats task.
	 */
	@Override
	public void onGamePrepareProgress(int eventid, int progress, String eventInfo, GameEngineLoaderDelegate delegate, JSONObject extInfo) {		
		LogFacade.logEvent("QBGamePlayerView", "onGamePrepareProgress status:" + eventid + ", param:" + progress);
		LogFacade.logEvent("DBG", "gameplayerview onGamePrepareProgress,status:" + eventid + ", param:" + progress);		
		setPhase(eventid, progress);
		if(eventid == 8){
			LogFacade.logEvent("DBG", "gameplayerview load finish");
			removeLoadingView();
			GameStatEventInfo success = GameStatEventInfo.createSuccessStatEvent(10);
			success.expand = getStartStep();
			success.cost = System.currentTimeMillis() - startTime;
			GamePlayerStatistics.getInstance().statGameQuality(success);			
			uiHandler.sendEmptyMessage(GAME_UI_INIT_HOVER);
			uiHandler.sendEmptyMessage(GAME_AD_PRELOAD);			
		}
		else
		{
			if(loadingView != null)
			{
				loadingView.onPrepareProgress(eventid, progress, eventInfo, delegate, extInfo);
			}
		}
		if(eventid == 5)
		{
			registerStepListener();
		}	
	}
	
	@Override
	public void onHoverMenuStateChanged(boolean visible) {
		gamePlayer.onHoverMenuStateChanged(visible);
	}
	

	/**
	 * Leaving mode 2 for mode 0 or 1 resumes the game and shows the minimize button after a delay.
	 * Entering mode 2 from mode 0 or 1 pauses and minimizes, but only inside the mgame package.
	 * System UI and the external listener are always updated.
	 */
	@Override
	public void onScreenChanged(int oldScreenMode, int screenMode) {
		if (screenMode == 0){			
			if (oldScreenMode == 2) {
				resume();
				scheduleMinButtonShow();
			} 
		} 
		else if (screenMode == 1) {
			if (oldScreenMode == 2) {
				resume();
				scheduleMinButtonShow();
			}
		} else if (screenMode == 2) {
			if (GamePlayerUtils.isMgamePackage(context)){
				if(oldScreenMode == 0 || oldScreenMode == 1){
					pause();
					showMinButton();					
				}
			}
		}
		updateSystemUi();
		if(this.screenChangeListener != null)
		{
			screenChangeListener.onScreenChanged(oldScreenMode, screenMode);	
		}						
	}

	/**
	 * Regaining focus reapplies system UI flags; on API 19 and above a relayout of the parent is
	 * then posted.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			updateSystemUi();									
			int currentVersion = DisplayUtil.getSdkVersion();		
			if (currentVersion >= Build.VERSION_CODES.KITKAT){	
				uiHandler.sendEmptyMessage(GAME_UI_POST_ENFORCE_FULLSCREEN);				
			}
		}
	}

	
	@Override
	public void openGameTopicCircle() {
		gamePlayer.openGameTopicCircle();		
	}
	
	@Override
	public void onMenuShare() {
		if (gamePlayer != null) {
			gamePlayer.doShare();
		}
	}
	
	@Override
	public void pause() {
		gamePlayer.pause();		
	}
	
	@Override
	public void onMenuTopicCircle() {
		if (gamePlayer != null) {
			gamePlayer.openGameTopicCircle();
		}
	}
	
	@Override
	public void onMenuExit() {
		if (gamePlayer != null) {
			gamePlayer.exit();
		}
	}
	
	/**
	 * Re-syncs rotation with the current configuration before resuming the player.
	 */
	@Override
	public void resume() {
		this.orientationHelper.resumeRotation(context.getResources().getConfiguration().orientation);		
		gamePlayer.resume();
	}
	
	/**
	 * Ignores a null start info or an empty game id. compareGameId result 1 resets the hover menu,
	 * accounts and player and shows loading again. Result 0 returns without starting. Any other
	 * value proceeds without a reset.
	 */
	@Override
	public void run(GameStartInfo startInfo){
		if(startInfo == null)
			return;
		if(TextUtils.isEmpty(startInfo.gameId))
		{
			return;
		}
		if (gamePlayer != null && adController != null) {
			int result = adController.compareGameId(startInfo.gameId);
			if (result == 1) {
				playerActions = null;
				GameAccountManager.getInstance().reset();
				gamePlayer.reset();			
				initLoadingView();
			} else if(result == 0){
				return;
			}
		}
		reportGameStart(startInfo);
		if(gameService != null){
			gameService.onGameStart(startInfo);				
		}
		// The controller drives the rest of the start through onStart, onReady, onLoading or
		// onFailed; customData and channel are stored afterwards for onLoading to use.
		adController.start(startInfo);
		this.customData = startInfo.customData;	
		this.channel = startInfo.ch;
	}
		
	/**
	 * Starts straight from JSON, skipping the controller and its ads. Only gameId is copied into
	 * the start info for statistics, and without a player the loading screen shows an
	 * engine-framework error.
	 */
	@Override
	public void run(JSONObject startInfo) {
		if(startInfo == null)
		{			
			LogFacade.logEvent("QBGamePlayerView", "run: json is null");
			return;
		}		
		LogFacade.logEvent("QBGamePlayerView", "run: json is " + startInfo);
		playerActions = null;
		GameAccountManager.getInstance().reset();
		this.gameJson = startInfo;
		if(gamePlayer != null){
			GameStartInfo gameStartInfo = new GameStartInfo();
			gameStartInfo.gameId =  this.gameJson.optString("gameId", "");
			reportGameStart(gameStartInfo);
			if(gameService != null){
				gameService.onGameStart(gameStartInfo);				
			}
			gamePlayer.run(this.gameJson);			
		}
		else
		{			
			loadingView.showError(GamePlayerLoadingController.LoadingErrorType.ENGINEFRAMEWORK_LOAD_ERROR, "");
		}
	}
	
	/**
	 * Without an auth record the client receives type -1 and an empty id.
	 */
	@Override
	public void onUserCenterRequest() {
		int type = -1;
		String id = "";
		GameUserInfo info = GameAccountManager.getInstance().getGameAuthInfo(startInfo.gameId);
		if(info != null)
		{
			id = info.tencentUin;
			type = info.type;
		}
		viewClient.doVisitUserCenter(type, id);
	}

	/**
	 * Delivers the result code and, when present, the JSON as a string to the engine's
	 * "onCustomResult" handler.
	 */
	@Override
	public void sendResultToGame(int resultCode, JSONObject result) {
		if(gamePlayer != null)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("result", resultCode);
			if(result != null)				
				bundle.putString("data", result.toString());		
			gamePlayer.invokeMiscMethod("onCustomResult", bundle);
		}
	}

	@Override
	public void setGamePlayerClientExtension(IGamePlayerClientExtension clientExtension) {
		this.gamePlayer.setGamePlayerClientExtension(clientExtension);	
	}

	/**
	 * Each call creates a new GamePlayerService and gives it to the player, replacing the previous
	 * one.
	 */
	@Override
	public void setGamePlayerServiceClient(IGamePlayerDefaultServiceClient serviceClient) {
		gameService = new GamePlayerService(this.context, serviceClient);		
		gamePlayer.setGamePlayerService(gameService);
	}

	@Override
	public void setGamePlayerViewClient(IGamePlayerViewClient client) {
		this.viewClient = client;
	}

	@Override
	public void setMinButtonClickListener(IGamePlayerMinButtonClickListener listener) {
		this.minButtonListener = listener;	
	}

	@Override
	public void setScreenChangedListener(IGamePlayerScreenChangeListener listener) {		
		this.screenChangeListener = listener;		
	}

	@Override
	public void swichScreenMode(int screenMode) {
		this.orientationHelper.setScreenState(screenMode);		
	}

	@Override
	public void onMenuShow() {
		Log.d("QBGamePlayerView", "onMenuShow");
		if (gamePlayer != null) {
			gamePlayer.onHoverMenuStateChanged(true);
		}
	}

	
	@Override
	public void onMenuClose() {
		Log.d("QBGamePlayerView", "onMenuClose");
		if (gamePlayer != null) {
			gamePlayer.onHoverMenuStateChanged(false);
		}
	}

	@Override
	public void useLocalEngine(String engineType, String path) {
		gamePlayer.useLocalEngine(engineType, path);
	}
	
	/**
	 * Only runs in environment mode 1. The container is created once, and a pending delayed show
	 * is cancelled so it cannot restore the button right after minimizing.
	 */
	public void showMinButton()
	{
		if(runtimeEnv.getEnvMode() != 1)
			return;
		if(minButtonView == null)
		{
			minButtonView = new MinimizeContainer(this.context, DisplayUtil.getDensity(), this, playerActions);
			minButtonView.setId(MIN_BUTTON_ID);
		}
		uiHandler.removeMessages(GAME_UI_SHOW_MIN_BUTTON);
		minButtonView.minimize();
	}
	
	
	/**
	 * Restarts the 1000 ms timer on each call, so repeated calls show the button only once, after
	 * the last one.
	 */
	public void scheduleMinButtonShow()
	{
		if(runtimeEnv.getEnvMode() != 1)
			return;
		uiHandler.removeMessages(GAME_UI_SHOW_MIN_BUTTON);
		uiHandler.sendEmptyMessageDelayed(GAME_UI_SHOW_MIN_BUTTON, 1000);
	}

	/**
	 * Hides the hover menu while the view minimizes.
	 */
	@Override
	public void onMinimizeStart() {
		playerActions.setRootVisibility(GONE);			
	}

	/**
	 * Shows the hover menu again and drops the container, so the next showMinButton builds a new
	 * one.
	 */
	@Override
	public void onRestoreEnd() {
		playerActions.setRootVisibility(VISIBLE);	
		this.minButtonView = null;
	}
	
	/**
	 * Full screen state from ScreenController chooses between immersive flags and clearing them.
	 */
	public void updateSystemUi() {
		if(orientationHelper.isFullScreen())			
			enableImmersive(this);
		else
			restoreSystemUi(this);
	}
}
