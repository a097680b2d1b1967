package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Walle's channel reader (not served by any registry). Walle writes the channel into
 * the APK's signing block when a release is packaged per channel; this build packages no channel
 * block, so, like the real reader on such an APK, it gives null.
 */
public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        // The APK's channel block is never read, so this always returns the default. The real
        // reader returns the default only when the APK carries no channel.
        return defaultChannel;
    }
}
