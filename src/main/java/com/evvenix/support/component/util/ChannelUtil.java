package com.evvenix.support.component.util;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

/**
 * Facts about the release channel the APK was packaged for.
 */
public class ChannelUtil {

    /**
     * A "pure" channel build (channel name starting with "pure") leaves out the community parts.
     * An APK without a channel is not one.
     */
    public static boolean isPureChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        // A null channel, as from an APK packed without one, counts as not pure. The match is
        // case-sensitive.
        return channel != null && channel.startsWith("pure");
    }
}
