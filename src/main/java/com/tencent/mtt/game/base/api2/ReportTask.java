/*
 * Carries one updatePieces call so it can run later on a worker thread; run reads ReportFacade's
 * shared service field at the moment it executes.
 */
package com.tencent.mtt.game.base.api2;

import java.util.List;

final class ReportTask implements Runnable {
    final List items;


    final String name;
    final boolean sync;

    ReportTask(String name, List items, boolean sync) {
        this.name = name;
        this.items = items;
        this.sync = sync;
    }

    @Override
    public void run() {
        ReportFacade.service.updatePieces(this.name, this.items, this.sync);
    }
}
