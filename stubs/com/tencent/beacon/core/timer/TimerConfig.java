package com.tencent.beacon.core.timer;

/**
 * Stand-in for the beacon analytics SDK's timer settings (outside analytics, not served): the
 * delay before the first upload.
 */
public class TimerConfig {

    private static long delay = 0L;

    private TimerConfig() {
    }

    public static void setDelay(long millis) {
        delay = millis;
    }
}
