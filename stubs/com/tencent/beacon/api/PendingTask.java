package com.tencent.beacon.api;

/**
 * Stand-in for the beacon analytics SDK's pending upload (outside analytics, not served): flushes
 * the report manager's events when run.
 */
final class PendingTask implements Runnable {

    @Override
    public void run() {
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.flush(false);
        }
    }
}
