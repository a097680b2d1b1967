/*
 * Restarts the dialog's animator set from a handler post, after the end callback that scheduled it
 * has returned. An exception here, including one from a set cleared after the post, is printed and
 * dropped.
 */
package com.tencent.mtt.game.internal.login;

class RestartAnimationTask implements Runnable {

  final RestartOnEndListener listener;

  RestartAnimationTask(RestartOnEndListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      listener.dialog.animatorSet.start();
    } catch (Exception te) {
      te.printStackTrace();
    }
  }
}
