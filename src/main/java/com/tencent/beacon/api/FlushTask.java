/*
 * Runnable that calls flush(true) on the ReportManager given at construction.
 */
package com.tencent.beacon.api;

final class FlushTask implements Runnable
{
    private ReportManager manager;
    
    FlushTask(final ReportManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void run() {
        this.manager.flush(true);
    }
}
