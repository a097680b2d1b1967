/*
 * Runs on the handler after MenuInfoTask finishes; it logs the event and invokes the task's hover
 * callback when one was given.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import com.tencent.mtt.game.base.api2.LogFacade;

class TaskFinishedRunnable implements Runnable {
    final MenuInfoTask owner;

    TaskFinishedRunnable(MenuInfoTask task) {
      owner = task;
    }

    @Override
    public void run() {
      LogFacade.logEvent(GamePlayerHover.TAG, "AsyncTask onTaskFinished");
      if (owner.callback != null)
        owner.callback.onHoverAction();
    }
  }
