/*
 * Runs the update state machine of an H5GameResPackage on the given looper, with one message per
 * state. The update check either reaches file-ready or sends a version request. Download, unzip
 * and install steps follow, and file-ready leads to verification. The verified and error states
 * notify every listener and release the package. Each message code is appended to statExpand for
 * the quality report.
 */
package com.tencent.mtt.game.internal.h5cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;

class StatusHandler extends Handler {
    final H5GameResPackage owner;

    StatusHandler(H5GameResPackage outer, Looper looper) {
        super(looper);
        this.owner = outer;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        Log.d("H5GameResPackage", "status change: " + msg.what);
        // Every message, even one that is not handled, adds its code, so the report shows the path
        // taken.
        this.owner.statExpand += String.valueOf(msg.what);
        switch (msg.what) {
            case H5GameResPackage.MSG_CHECK_UPDATE:
                // The index is reloaded whenever it is missing or its version differs from
                // localVersion.
                if (this.owner.index == null || this.owner.localVersion < 0 || this.owner.localVersion != this.owner.index.version) {
                    this.owner.loadLocalIndex();
                }
                // A non-positive requestedVersion always triggers a request; otherwise only a
                // mismatch with localVersion does.
                if (this.owner.requestedVersion <= 0 || this.owner.requestedVersion != this.owner.localVersion) {
                    this.owner.sendRequest();
                    return;
                } else {
                    this.owner.setState(H5GameResPackage.MSG_FILE_READY);
                    return;
                }
            case H5GameResPackage.MSG_START_DOWNLOAD:
                // Downloads only when newVersion is positive and strictly newer than the local
                // version; otherwise the existing files are used.
                if (this.owner.newVersion > 0 && this.owner.newVersion > this.owner.localVersion) {
                    this.owner.downloadPackage();
                    return;
                } else {
                    this.owner.setState(H5GameResPackage.MSG_FILE_READY);
                    return;
                }
            case H5GameResPackage.MSG_LOCAL_ZIP_READY:
                this.owner.unzipLocalPackage();
                return;
            case H5GameResPackage.MSG_START_INSTALL:
                this.owner.pruneStaleResources();
                this.owner.installPackage();
                return;
            case H5GameResPackage.MSG_FILE_READY:
                // index must be set here, because its version is read for every listener.
                for (H5DownloadListener listener : this.owner.listeners) {
                    listener.onVersionReady(this.owner.index.version);
                }
                this.owner.verifyFiles();
                return;
            case H5GameResPackage.MSG_PACKAGE_VERIFIED:
                GameStatEventInfo info = GameStatEventInfo.createSuccessStatEvent(13);
                info.expand = this.owner.statExpand;
                // Reset after reporting, so the next load starts a fresh trail.
                this.owner.statExpand = "";
                GamePlayerStatistics.getInstance().statGameQuality(info);
                for (H5DownloadListener listener : this.owner.listeners) {
                    listener.onComplete(this.owner.index.version);
                }
                this.owner.release();
                return;
            case H5GameResPackage.MSG_PACKAGE_ERROR:
                // The error code travels in arg1.
                int errorCode = msg.arg1;
                for (H5DownloadListener listener : this.owner.listeners) {
                    listener.onError(errorCode);
                }
                this.owner.release();
                return;
            default:
                return;
        }
    }
}
