/*
 * Decides whether an earlier downloaded package file can be reused or a fresh download must start.
 * A reusable file marks every listener cached and passes its path to
 * H5GameResPackage.onLocalZipReady. Otherwise the package downloader is started, and if it fails
 * to start, error 23 is reported.
 */
package com.tencent.mtt.game.internal.h5cache;

import android.util.Log;
import android.webkit.ValueCallback;

import java.io.File;

class DownloadCallback implements ValueCallback {

    final H5GameResPackage resPackage;
    final File localFile;
    final String url;
    final String packageName;
    final String packageHash;

    DownloadCallback(H5GameResPackage h5GameResPackage, File file, String url, String packageName, String packageHash) {
        this.resPackage = h5GameResPackage;
        this.localFile = file;
        this.url = url;
        this.packageName = packageName;
        this.packageHash = packageHash;
    }

    public void onFileReceived(File localPackage) {
        // Any failed check forces a download: a null file, the same path as localFile, a missing
        // file, something that is not a regular file, or a hash that differs from zipSha1.
        if (localPackage == null || this.localFile.equals(localPackage) || !localPackage.exists() || !localPackage.isFile() || !ResourceVerifier.matchesHash(localPackage, this.resPackage.zipSha1)) {
            this.resPackage.loadStartTime = System.currentTimeMillis();
            this.resPackage.key = this.url;
            if (!this.resPackage.downloader.startDownload(this.url, this.packageName, this.packageHash, this.resPackage)) {
                // Clearing loadStartTime shows that no load is running before the error is
                // reported.
                this.resPackage.loadStartTime = 0L;
                this.resPackage.reportError(23);
                return;
            }
            return;
        }
        Log.d("H5GameResPackage", "use previous downloaded file");
        for (H5DownloadListener listener : this.resPackage.listeners) {
            listener.onCached();
        }
        this.resPackage.onLocalZipReady(localPackage.getAbsolutePath());
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(Object obj) {
        onFileReceived((File) obj);
    }
}
