package com.tencent.x5gamesdk.database;

import android.content.Context;

/**
 * Starts the download engine's storage for the application.
 */
public class DownloadServiceHolder {

    private static final DownloadServiceHolder INSTANCE = new DownloadServiceHolder();

    public static DownloadServiceHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call with a context opens the table; later calls do nothing.
     */
    public void init(Context context) {
        DownloadDatabase.init(context);
    }
}
