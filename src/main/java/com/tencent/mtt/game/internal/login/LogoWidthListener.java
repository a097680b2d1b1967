/*
 * Applies each animated width to the dialog logo's layout params, truncated to int, and requests
 * layout so the size takes effect; e.g. 140.8 becomes 140.
 */
package com.tencent.mtt.game.internal.login;

import android.animation.ValueAnimator;

class LogoWidthListener implements ValueAnimator.AnimatorUpdateListener {

  final LoadingDialog2 dialog;

  LogoWidthListener(LoadingDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    float val = (Float) animation.getAnimatedValue();
    dialog.logoView.getLayoutParams().width = (int) val;
    dialog.logoView.requestLayout();
  }
}
