package com.tencent.beacon.model;

/**
 * Stand-in for the beacon analytics SDK's settings (outside analytics, not served): whether
 * reporting is on.
 */
public class ConfigInfo {

    public final boolean enabled;

    public ConfigInfo(boolean enabled) {
        this.enabled = enabled;
    }
}
