/*
 * Runnable that refreshes device information, using the context of the ReportManager it was built
 * with.
 */
package com.tencent.beacon.api;

import com.tencent.beacon.core.DeviceInfoCollector;

final class ConfigTask implements Runnable
{
    private ReportManager manager;

    ConfigTask(final ReportManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        DeviceInfoCollector.refresh(this.manager.context);
    }
}
