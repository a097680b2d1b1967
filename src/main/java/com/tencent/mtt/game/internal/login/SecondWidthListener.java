/*
 * Copies each animated value into the dialog logo's layout width, truncated to int, and requests
 * layout so the change is drawn; e.g. 121.6 becomes 121.
 */
package com.tencent.mtt.game.internal.login;

import android.animation.ValueAnimator;

class SecondWidthListener implements ValueAnimator.AnimatorUpdateListener {

  final LoadingDialog2 dialog;

  SecondWidthListener(LoadingDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    float val = (Float) animation.getAnimatedValue();
    dialog.logoView.getLayoutParams().width = (int) val;
    dialog.logoView.requestLayout();
  }
}
