/*
 * Passes statistics work to the service from GameFacade: flush calls reset, report calls
 * removePiece, and reportAsync wraps updatePieces in a ReportTask that runs either on the
 * secondary worker thread or inline.
 */
package com.tencent.mtt.game.base.api2;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.PieceManager;
import com.tencent.mtt.game.base.thread.SecondaryThread;

import java.util.List;

public class ReportFacade {
    /**
     * Package-private so ReportTask can read it when it runs; reportAsync only builds a task after
     * this field is set.
     */
    static PieceManager service;

    public static void flush() {
        ensureService();
        if(service == null) {
            return;
        } else {
            service.reset();
        }
    }

    public static void report(String name) {
        ensureService();
        if(service == null) {
            return;
        } else {
            service.removePiece(name);
        }
    }

    public static void reportAsync(String name, List items, boolean sync, boolean runNow) {
        ensureService();
        if(service == null) {
            return;
        } else {
            Runnable task = new ReportTask(name, items, sync);
            // Runs inline when already on the secondary worker thread or when runNow is set;
            // otherwise queues the task, starting the worker if needed.
            if(!SecondaryThread.getInstance().isOnWorkerThread() && !runNow) {
                SecondaryThread.getInstance().post(task);
            } else {
                task.run();
            }
        }
    }

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getStatistics();
        }

    }
}
