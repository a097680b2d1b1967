/*
 * Runnable that the dialog posts to its main-thread handler 200 ms after gaining focus; it starts
 * the bounce animation.
 */
package com.tencent.mtt.game.internal.login;

class StartAnimationTask implements Runnable {

  final LoadingDialog2 dialog;

  StartAnimationTask(LoadingDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.startAnimation();
  }
}
