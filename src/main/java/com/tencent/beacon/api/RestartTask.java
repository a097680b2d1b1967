/*
 * Runnable that passes its ReportManager to the static ReportManager.restart.
 */
package com.tencent.beacon.api;

final class RestartTask implements Runnable
{
    private ReportManager manager;

    RestartTask(final ReportManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ReportManager.restart(this.manager);
    }
}
