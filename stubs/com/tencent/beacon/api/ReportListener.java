package com.tencent.beacon.api;

import com.tencent.beacon.model.ConfigInfo;

/**
 * Stand-in for the beacon analytics SDK's report module (outside analytics, not served).
 */
final class ReportListener {

    final ConfigInfo config;

    ReportListener(ConfigInfo config) {
        this.config = config;
    }
}
