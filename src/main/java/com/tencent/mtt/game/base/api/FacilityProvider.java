/*
 * Lists the services a host supplies to the game layer, from views and dialogs to files,
 * resources, registry, downloads, config and account. GameFacade implements it by forwarding each
 * call to a reflectively loaded instance.
 */
package com.tencent.mtt.game.base.api;

import android.content.Context;

public interface FacilityProvider {

	GameView openPage(Context context, String url,ViewCallback callback)  ;

	AppInfo getAppInfo(Context appContext);

	Dialog getDialog(Context context);

	HostInfo getHostInfo();
	
	PieceManager getStatistics();
	
	GameWebView getWebView(Context context)  ;
	
	ResourceProvider getResources();
	
	PieceView getImageView(Context context);
	
	PackageUtil getSignatureUtil();
	
	GameRegistry getWupService();
	
	ResourceInfo getDisplayInfo();

	WebBridge getDownloader();

	PlayerView getPlayerView();
	
	EventListener getLogger();
	
	CrashReporter getNetwork();

	FileSystem getFileSystem();
	
	Config getConfig();
	
	Account getAccount();
}
