/*
 * Copies each animated value into the dialog logo's layout height, truncated to int, and requests
 * layout so the change is drawn; e.g. 134.4 becomes 134.
 */
package com.tencent.mtt.game.internal.login;

import android.animation.ValueAnimator;

class SecondHeightListener implements ValueAnimator.AnimatorUpdateListener {

  final LoadingDialog2 dialog;

  SecondHeightListener(LoadingDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    float val = (Float) animation.getAnimatedValue();
    dialog.logoView.getLayoutParams().height = (int) val;
    dialog.logoView.requestLayout();
  }
}
