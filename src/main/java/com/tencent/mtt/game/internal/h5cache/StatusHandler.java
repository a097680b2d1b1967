package com.tencent.mtt.game.internal.h5cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;

import java.util.List;

/**
 * Runs the package state machine on the given looper. Each message number is appended to
 * statExpand. For example, a full run through states 0 to 5 gives "012345".
 */
class StatusHandler extends Handler {
    final H5GameResPackage owner;

    StatusHandler(H5GameResPackage outer, Looper looper) {
        super(looper);
        this.owner = outer;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        Log.d("H5GameResPackage", "status change: " + msg.what);
        this.owner.statExpand += String.valueOf(msg.what);
        switch (msg.what) {
            case 0:
                // Reloads the index if none is loaded, the local version is unknown, or the two
                // versions differ.
                if (this.owner.index == null || this.owner.localVersion < 0 || this.owner.localVersion != this.owner.index.version) {
                    this.owner.loadLocalIndex();
                }
                // A requested version of 0 or less always asks the server. Otherwise, a matching
                // local version goes straight to state 4.
                if (this.owner.requestedVersion <= 0 || this.owner.requestedVersion != this.owner.localVersion) {
                    this.owner.sendRequest();
                    return;
                } else {
                    this.owner.setState(4);
                    return;
                }
            case 1:
                // Downloads only for a positive newVersion that is strictly newer than the local
                // one.
                if (this.owner.newVersion > 0 && this.owner.newVersion > this.owner.localVersion) {
                    this.owner.downloadPackage();
                    return;
                } else {
                    this.owner.setState(4);
                    return;
                }
            case 2:
                this.owner.unzipLocalPackage();
                return;
            case 3:
                this.owner.pruneStaleResources();
                this.owner.installPackage();
                return;
            case 4:
                // Requires index to be loaded. Listeners hear the version before file verification
                // runs.
                for (H5DownloadListener listener : (List<H5DownloadListener>) this.owner.listeners) {
                    listener.onVersionReady(this.owner.index.version);
                }
                this.owner.verifyFiles();
                return;
            case 5:
                GameStatEventInfo info = GameStatEventInfo.createSuccessStatEvent(13);
                info.expand = this.owner.statExpand;
                // Cleared after the report, so the next run starts a fresh trace.
                this.owner.statExpand = "";
                GamePlayerStatistics.getInstance().statGameQuality(info);
                for (H5DownloadListener listener2 : (List<H5DownloadListener>) this.owner.listeners) {
                    listener2.onComplete(this.owner.index.version);
                }
                this.owner.release();
                return;
            case 1000:
                int progress = msg.arg1;
                for (H5DownloadListener listener3 : (List<H5DownloadListener>) this.owner.listeners) {
                    listener3.onProgress(progress);
                }
                this.owner.release();
                return;
            default:
                return;
        }
    }
}
