/*
 * A lazily created singleton whose single action asks the app's download helper, by method name
 * through invokeMethod, to pause every downloading task under the external-page download control.
 */
package com.evvenix.module.sns.news;

import com.evvenix.base.AppEngine;
import com.evvenix.base.DownloadHelper;

public class VideoDownloadHelper {

    private static VideoDownloadHelper sSelf;

    public synchronized static VideoDownloadHelper getInstance() {
        if (sSelf == null) {
            sSelf = new VideoDownloadHelper();
        }

        return sSelf;
    }

    private VideoDownloadHelper() {

    }

    public void pauseAllVideoDownload(){
        AppEngine.getInstance().getDownloadHelper().invokeMethod("pauseAllDownloadingTask", DownloadHelper.EXTERNAL_PAGE_DOWNLOAD_CTRL, null, new Class<?>[]{});
    }

}
