/*
 * Loops the loading animation: each normal end posts a RestartAnimationTask, and an end that
 * follows a cancel is ignored.
 */
package com.tencent.mtt.game.internal.login;

import android.animation.Animator;

class RestartOnEndListener implements Animator.AnimatorListener {

  final LoadingDialog2 dialog;

  RestartOnEndListener(LoadingDialog2 dialog) {
    this.dialog = dialog;
  }

  /**
   * True from onAnimationCancel until the next onAnimationStart.
   */
  private boolean cancelled;

  {
    cancelled = false;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    cancelled = false;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    cancelled = true;
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // 这里CANCEL会回调，要过滤掉
    if (!cancelled) {
      // A null set means dismiss or focus loss has cleared it, so no restart is posted.
      if (dialog.animatorSet != null) {
        dialog.handler.post(new RestartAnimationTask(this));
      }
    }
  }
}
