/*
 * Gives one process-wide entry point to host services. Every getter first makes sure a
 * FacilityProvider is loaded, then forwards the call to it unchanged. Loading happens lazily by
 * reflection, so the facade compiles without the implementation class. When loading fails, the
 * error is printed, the field stays null and each getter returns null, and the next call tries
 * loading again. setFacility lets a provider be installed before first use, and whichever provider
 * is set first stays for good.
 */
package com.tencent.mtt.game.base;

import android.content.Context;

import com.tencent.mtt.game.base.api.AppInfo;
import com.tencent.mtt.game.base.api.Account;
import com.tencent.mtt.game.base.api.CrashReporter;
import com.tencent.mtt.game.base.api.Config;
import com.tencent.mtt.game.base.api.Dialog;
import com.tencent.mtt.game.base.api.EventListener;
import com.tencent.mtt.game.base.api.FacilityProvider;
import com.tencent.mtt.game.base.api.ResourceInfo;
import com.tencent.mtt.game.base.api.FileSystem;
import com.tencent.mtt.game.base.api.GameRegistry;
import com.tencent.mtt.game.base.api.GameView;
import com.tencent.mtt.game.base.api.GameWebView;
import com.tencent.mtt.game.base.api.HostInfo;
import com.tencent.mtt.game.base.api.ResourceProvider;
import com.tencent.mtt.game.base.api.PackageUtil;
import com.tencent.mtt.game.base.api.PieceManager;
import com.tencent.mtt.game.base.api.PieceView;
import com.tencent.mtt.game.base.api.PlayerView;
import com.tencent.mtt.game.base.api.ViewCallback;
import com.tencent.mtt.game.base.api.WebBridge;

import java.lang.reflect.Method;

public class GameFacade implements FacilityProvider{
	/**
	 * Created on the first getInstance call and kept in this static field from then on.
	 */
	private static GameFacade instance;

	private GameFacade() {
		super();
	}

	/**
	 * Stays null until loaded or set. Once non-null it is never replaced, since setFacility
	 * ignores later values.
	 */
	private FacilityProvider facility;

	/**
	 * Synchronized so two threads calling at once cannot both see null and create two facades.
	 */
	public static synchronized GameFacade getInstance() {
		if (instance == null) {
			instance = new GameFacade();
		}

		return instance;
	}

	// Loads the implementation reflectively on first use
	private void ensureFacility(){
		// This check is not synchronized, so two threads may both load an instance; setFacility
		// keeps only the first one stored.
		if(facility==null){
			try {
				// Passing true runs the class's static initializers. Using this class's own loader
				// means the implementation must be visible to the loader that loaded the facade.
				Class<?> fc = Class.forName("com.tencent.mtt.game.base.impl.GameComponentFactory",true, getClass().getClassLoader());
				Method m = fc.getDeclaredMethod("create");
				// A null target only works for a static create method; otherwise invoke throws,
				// and the catch below absorbs it.
				Object o = m.invoke(null);
				// The cast throws ClassCastException if create returns another type, which also
				// leaves facility null.
				setFacility((FacilityProvider)o);
			} catch (Throwable e) {
				// Catching Throwable also covers a missing class or a linkage error, so the
				// getters return null rather than the call failing.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public GameView openPage(Context context, String url, ViewCallback callback)  {
		ensureFacility();
		// The same null check follows in every getter, because ensureFacility reports failure only
		// by leaving the field null.
		if(facility==null){
			return null;
		}
		return facility.openPage(context,url,callback);
	}

	@Override
	public AppInfo getAppInfo(Context context) {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getAppInfo(context);
	}
	
	/**
	 * First value wins. A provider set here before any getter runs stops the reflective load, and
	 * any later call, including the one from ensureFacility, is ignored.
	 */
	public synchronized void setFacility(FacilityProvider facility) {
		if (this.facility != null){
			return ;
		}
		this.facility = facility;
	}

	@Override
	public Dialog getDialog(Context context) {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getDialog(context);
	}

	@Override
	public HostInfo getHostInfo() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getHostInfo();
	}

	@Override
	public PieceManager getStatistics() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getStatistics();
	}

	@Override
	public GameWebView getWebView(Context context)  {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getWebView(context);
	}

	@Override
	public ResourceProvider getResources() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getResources();
	}

	@Override
	public PieceView getImageView(Context context) {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getImageView(context);
	}

	@Override
	public PackageUtil getSignatureUtil() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getSignatureUtil();
	}

	@Override
	public GameRegistry getWupService() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getWupService();
	}

	@Override
	public ResourceInfo getDisplayInfo() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getDisplayInfo();
	}

	@Override
	public WebBridge getDownloader() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getDownloader();
	}

	@Override
	public PlayerView getPlayerView() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getPlayerView();
	}

	@Override
	public EventListener getLogger() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getLogger();
	}


	@Override
	public CrashReporter getNetwork() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getNetwork();
	}

	@Override
	public FileSystem getFileSystem() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getFileSystem();
	}

	@Override
	public Config getConfig() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getConfig();
	}

	@Override
	public Account getAccount() {
		ensureFacility();
		if(facility==null){
			return null;
		}
		return facility.getAccount();
	}

}
