/*
 * Applies each animated height to the dialog logo's layout params, truncated to int, and requests
 * layout so the size takes effect; e.g. 115.6 becomes 115.
 */
package com.tencent.mtt.game.internal.login;

import android.animation.ValueAnimator;

class LogoHeightListener implements ValueAnimator.AnimatorUpdateListener {

  final LoadingDialog2 dialog;

  LogoHeightListener(LoadingDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    float val = (Float) animation.getAnimatedValue();
    dialog.logoView.getLayoutParams().height = (int) val;
    dialog.logoView.requestLayout();
  }
}
