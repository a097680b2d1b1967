package com.tencent.mtt.game.base.api;

import android.content.Context;

/**
 * GameFacade delegates every call to this contract. The reflectively created factory result is
 * cast to it, so the loaded class must implement it.
 */
public interface FacilityProvider {

	GameView openPage(Context context, String url,ViewCallback callback)  ;

	AppInfo getAppInfo(Context appContext);

	Dialog getDownloader(Context appecontext);

	HostInfo getHostInfo();
	
	PieceManager getNetwork();
	
	GameWebView getPieceView(Context appecontext)  ;
	
	ImageLoader2 getStorage();
	
	PieceView getShareHelper(Context appecontext);
	
	PackageUtil getSignatureUtil();
	
	GameRegistry getLogger();
	
	ResourceInfo getFileSystem();

	WebBridge getImageLoader();

	PlayerView getPlayerView();
	
	EventListener getStatistics();
	
	CrashReporter getCrashReporter();

	FileSystem getPermissionHelper();
	
	Config getConfig();
	
	Account getAccount();
}
