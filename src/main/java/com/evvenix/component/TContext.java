package com.evvenix.component;

import android.os.Environment;

import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.support.component.util.SdCardUtil;

/**
 * Figures of the download component: progress of a task and the free room on each storage.
 */
public class TContext {

    /**
     * Percent done (0 to 100) of a download of totalSize bytes with downloadSize done; 0 while
     * the total is unknown.
     */
    public static int calcListDownloadingProcess(int downloadSize, int totalSize, VideoDownloadInfo info) {
        // This also covers a zero total, which would divide by zero.
        if (totalSize <= 0 || downloadSize <= 0) {
            return 0;
        }
        // Multiply in long: an int downloadSize times 100 overflows past about 21 MB. For example,
        // 512 of 2048 gives 25.
        long percent = (long) downloadSize * 100 / totalSize;
        // Capped at 100 in case more bytes are counted than the total.
        return (int) Math.min(100, percent);
    }

    /**
     * Free bytes in the app's internal storage.
     */
    public static long getPhoneStorageCapacity() {
        // Before any screen has set the context, the data directory is measured instead.
        if (ComponentContext.getContext() == null) {
            return SdCardUtil.getAvailableSize(Environment.getDataDirectory().getPath());
        }
        return SdCardUtil.getAvailableSize(ComponentContext.getContext().getFilesDir().getPath());
    }

    /**
     * Free bytes on the external storage; 0 when none is mounted.
     */
    public static long getExternalStorageCapacity() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return SdCardUtil.getAvailableSize(Environment.getExternalStorageDirectory().getPath());
    }
}
