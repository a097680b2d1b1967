package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.GameView;
import com.tencent.mtt.game.base.api.ViewCallback;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.internal.gameplayer.GameEngine;

/**
 * Downloads the runtimes of gameInfo one at a time. currentIndex is the runtime in progress, and
 * finishedBytes is the summed size of the runtimes already finished.
 */
public class GamePlayerEngineDownloader extends PluginInstallTask {
    /**
     * Grows only in onHide, by the size of the runtime just finished. It is the base for overall
     * progress.
     */
    private int finishedBytes = 0;
    /**
     * Index into gameInfo.getRuntimes(). It only moves forward in onHide and equals the array
     * length once every runtime is done.
     */
    int currentIndex = 0;

    public GamePlayerEngineDownloader(Context context, GameEngine gameInfo, InstallListener listener) {
        super(context, gameInfo, listener);
    }


    @Override
    protected boolean prepare() {
        // The listener may keep the callback and answer later. If it does not wait, the first
        // session starts at once with true. prepare returns true either way, and a refusal is
        // reported through the callback.
        ValueCallback callback = new PrepareResultCallback(GamePlayerEngineDownloader.this);
        if (!listener.shouldWaitBeforeDownload(gameInfo, callback)) {
            callback.onReceiveValue(true);
        }
        return true;
    }


    @Override
    protected boolean install() {
        // Once currentIndex is past the last runtime, there is no plugin to load.
        if (currentIndex < gameInfo.getRuntimes().length){
            // Loads the current runtime's plugin. install returns true even when there is no handle.
            GameView engineView = getPluginHandle(currentIndex);
            if (engineView != null) {
                LogFacade.logEvent("GamePlayerEngineDownloader", "GameEngineSession.stopDownloadPlugin packageName=" + engineView.getPluginName() + " deleteTask=" + false);
                engineView.loadPlugin();
            }
        }

        return true;
    }

    /**
     * 获取下载session
     */
    GameView getPluginHandle(int index) {
        // Returns null when the index is out of range or the entry is null. Each call opens a page
        // with a new DownloadCallback bound to that entry.
        if (index >= gameInfo.getRuntimes().length) {
            return null;
        }
        GameEngine.EngineFile engineFile = gameInfo.getRuntimes()[index];
        if (engineFile != null) {
            return GameFacade.getInstance().openPage(context, engineFile.name, new DownloadCallback(engineFile));
        }
        return null;
    }

    public boolean prepareSession(GameView engineView) {
        if (engineView == null) {
            // Only a null handle gives false. Otherwise its preparation starts.
            return false;
        }
        LogFacade.logEvent("GamePlayerEngineDownloader", "GameEngineSession.prepareSoSessionIfNeed name:" + engineView.getPluginName());
        engineView.startPrepare();

        return true;
    }
    @Override
    public InstallInfo createInstaller(GameEngine gameEngine) {
        // Null engine or runtimes gives null. sourceType is the largest plugin status seen, never
        // below 1. installType sums the version codes of plugins whose status is not 1. For example,
        // statuses 1 and 2 with version codes 10 and 30 give sourceType 2 and installType 30.
        if (null != gameEngine && null != gameEngine.runtimes) {
            InstallInfo installInfo = new InstallInfo();
            installInfo.storagePath = gameEngine.getName();
            int installType = 0;
            int sourceType = 1;
            for (GameEngine.EngineFile engineFile : gameEngine.runtimes) {
                if (null != engineFile  && !TextUtils.isEmpty(engineFile.name)) {
                    // A page is opened for each named runtime only to read its status and version code.
                    GameView engineView = GameFacade.getInstance().openPage(context, engineFile.name, new DownloadCallback(engineFile));
                    if (null != engineView) {
                        int type = engineView.getPluginStatus();
                        int size = engineView.getPluginVersionCode();
                        if (sourceType <= type) {
                            sourceType = type;
                        }
                        if (type != 1) {
                            installType += size;
                        }
                    }
                }
            }

            installInfo.installType = installType;
            installInfo.sourceType = sourceType;

            return installInfo;
        }

        return null;
    }


    public class DownloadCallback implements ViewCallback {
        /**
         * Runtime entry this callback belongs to. Its size is overwritten by progress totals and
         * its dir by onMessage.
         */
        private GameEngine.EngineFile downloadedBytesHolder;
        public DownloadCallback(GameEngine.EngineFile downloadedBytesHolder) {
            this.downloadedBytesHolder = downloadedBytesHolder;
        }

        @Override
        public void onShow(GameView engineView) {
            LogFacade.logEvent("GamePlayerEngineDownloader", "GameEngineSession.onPrepareStart");
            // Only the first version name is stored in extra; later ones do not overwrite it.
            if(TextUtils.isEmpty(gameInfo.extra)){
                gameInfo.extra = engineView.getPluginVersionName();
            }

        }

        @Override
        public void onProgress(GameView engineView, int totalProgress) {
            LogFacade.logEvent("GamePlayerEngineDownloader", "onDownloadStart");
            // Stores the reported total as this entry's size, then fills in later entries whose
            // size is still 0 or less from their plugin version code.
            downloadedBytesHolder.size = totalProgress;
            for (int i = currentIndex + 1 ; i < gameInfo.getRuntimes().length;i++){
                GameEngine.EngineFile engineFile = gameInfo.getRuntimes()[i];
                if (null != engineFile && engineFile.size <= 0) {
                    engineView = getPluginHandle(i);
                    if (engineView != null) {
                        engineFile.size = engineView.getPluginVersionCode();
                    } else {
                        continue;
                    }
                }
            }
            // Called on every progress callback, not just once.
            onDownloaded(gameInfo);
        }

        @Override
        public void onSize(GameView engineView, int libResult, int nativeResult) {
            LogFacade.logEvent("GamePlayerEngineDownloader", "GameEnginePlayer.onPrepareFailed errorCode=" + libResult + "rawErrorCode=" + nativeResult);

            reportProgress(gameInfo, libResult, nativeResult);

        }

        @Override
        public void onTitle(GameView engineView, String path) {
            LogFacade.logEvent("GamePlayerEngineDownloader", "GameEnginePlayer.onDownloadSuccessed index:" + currentIndex + " filePath=" + path);
        }

        @Override
        public void onHide(GameView engineView) {
            LogFacade.logEvent("GamePlayerEngineDownloader", "GameEnginePlayer.onPrepareFinished");

            // The size is added before the index moves, so the base covers exactly the runtimes
            // before currentIndex.
            finishedBytes += gameInfo.getRuntimeSize(currentIndex);
            if(TextUtils.isEmpty(gameInfo.extra)){
                gameInfo.extra = engineView.getPluginVersionName();
            }
            // Either start the next runtime's session or, after the last one, report the install
            // as done.
            currentIndex++;
            if (currentIndex < gameInfo.getRuntimes().length){
                engineView = getPluginHandle(currentIndex);
                prepareSession(engineView);
            } else {
               onInstalled(gameInfo);
            }
        }

        @Override
        public void onError(GameView engineView, int percentage) {
            // Turns the current runtime's percentage into an overall one. For example, 100 already
            // done, current size 50, 40% and total 250 give 100 + 50*40/100 = 120, so 48%. A total
            // of 0 gives 0.
            long totalSize = gameInfo.getTotalSize();
            long currentSize = downloadedBytesHolder == null ? 0 : downloadedBytesHolder.size;
            LogFacade.logEvent("GamePlayerEngineDownloader", "currentsize:" + currentSize + " TotalSize:" + totalSize);
            // Multiplying before dividing keeps the fraction, and the long type holds the product.
            currentSize = finishedBytes + (currentSize * percentage)/100;
            LogFacade.logEvent("GamePlayerEngineDownloader", "currentdownloadProgress:" + percentage + " currentDownSzie:" + currentSize);
            //statistic percentage
            float percentValue = totalSize != 0? (float) currentSize / totalSize : 0;
            percentage  = (int)(percentValue * (float)100);
            LogFacade.logEvent("GamePlayerEngineDownloader", "percent:" + percentage);
            GamePlayerEngineDownloader.this.onProgress(gameInfo,percentage);
        }
        @Override
        public void onMessage(GameView gameView, String dir) {
            // With no entry, the directory is ignored.
            if(downloadedBytesHolder == null){
                return;
            }
            downloadedBytesHolder.setDir(dir);

        }
    }

}
