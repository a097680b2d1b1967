/*
 * Supplies the game framework's service objects through the FacilityProvider interface. Objects
 * bound to a context are built fresh on each call: the plugin page loader, storage paths, dialog,
 * web view and image view. The other getters return shared singletons. SdkUtilsImpl alone backs
 * the package, host, file system, config, account, statistics, crash reporter, display and logger
 * getters, while DownloadTaskManager, ResourceHelper, WupRequestProxy and PlayerViewProvider back
 * the rest. Callers therefore share state across those getters, such as the single pending
 * download map.
 */
package com.tencent.mtt.game.base.impl;

import android.content.Context;

import com.tencent.mtt.game.base.api.Account;
import com.tencent.mtt.game.base.api.AppInfo;
import com.tencent.mtt.game.base.api.Config;
import com.tencent.mtt.game.base.api.CrashReporter;
import com.tencent.mtt.game.base.api.Dialog;
import com.tencent.mtt.game.base.api.EventListener;
import com.tencent.mtt.game.base.api.FacilityProvider;
import com.tencent.mtt.game.base.api.GameRegistry;
import com.tencent.mtt.game.base.api.FileSystem;
import com.tencent.mtt.game.base.api.GameView;
import com.tencent.mtt.game.base.api.GameWebView;
import com.tencent.mtt.game.base.api.HostInfo;
import com.tencent.mtt.game.base.api.ResourceProvider;
import com.tencent.mtt.game.base.api.PackageUtil;
import com.tencent.mtt.game.base.api.PieceManager;
import com.tencent.mtt.game.base.api.PieceView;
import com.tencent.mtt.game.base.api.PlayerView;

import com.tencent.mtt.game.base.api.ResourceInfo;
import com.tencent.mtt.game.base.api.ViewCallback;
import com.tencent.mtt.game.base.api.WebBridge;
import com.tencent.mtt.game.base.impl.wup.WupRequestProxy;

public class GameComponentFactory implements FacilityProvider {
    /**
     * Each call returns a new factory, but the factory holds no fields, so the singletons it hands
     * out are the same across factories.
     */
    public static FacilityProvider create() {
        return new GameComponentFactory();
    }

    @Override
    public GameView openPage(Context context, String pluginName, ViewCallback listener) {
        // Returns a new PluginLoader per call. The caller must call startPrepare on it before
        // loadPlugin, because loading uses the listener that preparation creates.
        return new PluginLoader(context, pluginName, listener);
    }

    @Override
    public AppInfo getAppInfo(Context context) {
        // Paths are resolved in the StoragePaths constructor, so each call works them out again
        // from the given context.
        return new StoragePaths(context);
    }

    @Override
    public ResourceInfo getDisplayInfo() {
        // Same instance as the other SdkUtilsImpl getters; its screen values come from the
        // application context, not from any context passed elsewhere.
        return SdkUtilsImpl.getInstance();
    }

    @Override
    public Dialog getDialog(Context context) {
        return new AlertDialogHelper(context);
    }

    @Override
    public PackageUtil getSignatureUtil() {
        return SdkUtilsImpl.getInstance();
    }

    @Override
    public HostInfo getHostInfo() {
        return SdkUtilsImpl.getInstance();
    }

    @Override
    public FileSystem getFileSystem() {
        return SdkUtilsImpl.getInstance();
    }

    @Override
    public Config getConfig() {
        return SdkUtilsImpl.getInstance();
    }

    @Override
    public Account getAccount() {
        return SdkUtilsImpl.getInstance();
    }

    /**
     * get the piece manager
     * @return Piece Manager
     */
    @Override
    public PieceManager getStatistics() {
        // Backed by SdkUtilsImpl, whose updatePieces turns the stat list into a map and hands it
        // to EventReporter.
        return SdkUtilsImpl.getInstance();
    }

    /**
     * get the web view
     * @param context current context
     * @return webview
     */
    @Override
    public GameWebView getWebView(Context context) {
        // Each call returns a new GameViewImpl bound to the given context.
        return new GameViewImpl(context);
    }

    /**
     * get the resource provider
     * @return Resource provider
     */
    @Override
    public ResourceProvider getResources() {
        return ResourceHelper.getInstance();
    }

    /**
     * get the web image view
     * @param context The current context
     * @return PieceView
     */
    @Override
    public PieceView getImageView(Context context) {
        // A new wrapper per call; it asks the host factory for its image view during construction.
        return new WebImageViewWrapper(context);
    }

    @Override
    public GameRegistry getWupService() {
        // Returns WupRequestProxy's shared instance, typed here as GameRegistry.
        return WupRequestProxy.getInstance();
    }

    /**
     * get the crash reporter
     * @return api of crash reporter
     */
    @Override
    public CrashReporter getNetwork() {
        // Returns the same SdkUtilsImpl singleton, typed here as CrashReporter.
        return SdkUtilsImpl.getInstance();
    }

    /**
     * get the webBridge
     * @return Api webBridge
     */
    @Override
    public WebBridge getDownloader() {
        // Every caller gets the one DownloadTaskManager and so shares its map of pending
        // callbacks.
        return DownloadTaskManager.getInstance();
    }

    /**
     * get the playerView
     * @return Api playerView
     */
    @Override
    public PlayerView getPlayerView() {
        // Returns the shared PlayerViewProvider instance.
        return PlayerViewProvider.getInstance();
    }

    /**
     * get the logger
     * @return Api EventListener
     */
    @Override
    public EventListener getLogger() {
        // The same SdkUtilsImpl, whose onEvent writes the label and behavior to LogUtils.debug.
        return SdkUtilsImpl.getInstance();
    }
}
