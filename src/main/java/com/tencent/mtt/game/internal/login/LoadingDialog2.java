/*
 * Shows a full-screen translucent dialog with a dimmed backdrop, a logo above a centred loading
 * text, and a looping bounce animation on the logo. The animation starts 200 ms after the window
 * gains focus, and update listeners resize the logo through its layout params.
 * RestartOnEndListener posts a restart to the main-thread handler each time the set ends normally.
 * dismiss and loss of focus cancel the set and clear animatorSet, which stops the restart loop.
 */
package com.tencent.mtt.game.internal.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.ResourceFacade;

public class LoadingDialog2 extends Dialog {

  /**
   * Logo edge in pixels, converted once from 64 dp; it is also the base for the bounce height and
   * every scale animation.
   */
  private static final int logoSize = DisplayUtil.dpToPx(64);

  private static final int textMargin = DisplayUtil.dpToPx(20);

  /**
   * Package-visible so the size listeners can change its layout params.
   */
  ImageView logoView;

  /**
   * Main-looper handler for the delayed start and for each restart.
   */
  Handler handler;

  private TextView loadingText;

  /**
   * Cleared to null by dismiss or focus loss; RestartOnEndListener checks it before posting a
   * restart.
   */
  AnimatorSet animatorSet;

  /**
   * Set by startAnimation; onWindowFocusChanged reads it to avoid starting a second animation.
   */
  private boolean animating;

  public LoadingDialog2(Context context) {
    super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    // The context must be an Activity; any other Context fails this cast.
    this.setOwnerActivity((Activity) context);
    handler = new Handler(Looper.getMainLooper());
    initViews();
  }

  private void initViews() {
    RelativeLayout rootView = new RelativeLayout(this.getContext());
    // The root stays fully transparent, so the visible shade comes from the window dim set below.
    rootView.setBackgroundColor(Color.parseColor("#00000000"));
    Window window = getWindow();
    WindowManager.LayoutParams wmlp = window.getAttributes();
    // dimAmount only takes effect together with the FLAG_DIM_BEHIND flag added two lines down.
    wmlp.dimAmount = 0.8f;
    window.setAttributes(wmlp);
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    loadingText = new TextView(this.getContext());
    loadingText.setText("Loading...");
    // The id lets the logo's ABOVE rule refer to this text view.
    loadingText.setId(0x1234);
    loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    loadingText.setTextColor(Color.parseColor("#02c8b3"));

    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
    rlp.topMargin = textMargin;
    rootView.addView(loadingText, rlp);

    logoView = new ImageView(this.getContext());
    logoView.setId(0x1235);
    logoView.setBackgroundDrawable(ResourceFacade.getDrawable("game_player_logo"));
    rlp = new RelativeLayout.LayoutParams(
            logoSize, logoSize);
    // Places the logo directly above the text and centres it horizontally.
    rlp.addRule(RelativeLayout.ABOVE, loadingText.getId());
    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    rootView.addView(logoView, rlp);

    setContentView(rootView);
  }

  /**
   * Reads getTop, so it needs the laid-out position; onWindowFocusChanged reaches it through a
   * delayed post.
   */
  void startAnimation() {
    animating = true;
    float from = logoView.getTop();
    // Lifts the logo by half its size; e.g. a top of 500 px and a 128 px logo give from 500 and to
    // 436.
    float to = from - logoSize * 0.5f;
    ValueAnimator upAnim = ObjectAnimator.ofFloat(logoView,
            "y", from, to);
    // The rise decelerates and the fall accelerates, 550 ms each, so one bounce lasts 1100 ms.
    long duration = 550;
    upAnim.setDuration(duration)
            .setInterpolator(new DecelerateInterpolator());

    ValueAnimator downAnim = ObjectAnimator.ofFloat(logoView,
            "y", to, from);
    downAnim.setDuration(duration)
            .setInterpolator(new AccelerateInterpolator());

    float from1 = logoSize;
    // Width grows to 110% and, with one reversed repeat, returns; e.g. 128 goes to 140.8 and back
    // over 440 ms.
    float to1 = logoSize * 1.1f;
    ValueAnimator widthSAnim = ObjectAnimator.ofFloat(logoView,
            "width", from1, to1);
    long duration2 = 220;
    widthSAnim.setDuration(duration2)
            .setInterpolator(new AccelerateDecelerateInterpolator());
    widthSAnim.setRepeatCount(1);
    widthSAnim.setRepeatMode(ObjectAnimator.REVERSE);
    widthSAnim.addUpdateListener(new LogoWidthListener(this));

    float from2 = logoSize;
    // Height shrinks to 90% over the same 220 ms timing, so the logo squashes while it widens.
    float to2 = logoSize * 0.9f;
    ValueAnimator heightSAnim = ObjectAnimator.ofFloat(logoView,
            "height", from2, to2);
    heightSAnim.setDuration(duration2)
            .setInterpolator(new AccelerateDecelerateInterpolator());
    heightSAnim.setRepeatCount(1);
    heightSAnim.setRepeatMode(ObjectAnimator.REVERSE);
    heightSAnim.addUpdateListener(new LogoHeightListener(this));

    float from3 = logoSize;
    // A smaller pair follows the same pattern: width to 95% and height to 105%.
    float to3 = logoSize * 0.95f;
    ValueAnimator widthSmallAnim = ObjectAnimator.ofFloat(logoView,
            "width", from3, to3);
    widthSmallAnim.setDuration(duration2)
            .setInterpolator(new DecelerateInterpolator());
    widthSmallAnim.setRepeatCount(1);
    widthSmallAnim.setRepeatMode(ObjectAnimator.REVERSE);
    widthSmallAnim.addUpdateListener(new SecondWidthListener(this));

    float from4 = logoSize;
    float to4 = logoSize * 1.05f;
    ValueAnimator heightSmallAnim = ObjectAnimator.ofFloat(logoView,
            "height", from4, to4);
    heightSmallAnim.setDuration(duration2)
            .setInterpolator(new DecelerateInterpolator());
    heightSmallAnim.setRepeatCount(1);
    heightSmallAnim.setRepeatMode(ObjectAnimator.REVERSE);
    widthSmallAnim.addUpdateListener(new SecondHeightListener(this));

    animatorSet = new AnimatorSet();
    // Restarts the set after each normal end, which makes the bounce loop.
    animatorSet.addListener(new RestartOnEndListener(this));
    animatorSet.playTogether(downAnim, widthSAnim, heightSAnim);
    animatorSet.playTogether(upAnim, heightSmallAnim);
    // widthSAnim and heightSAnim start with downAnim, heightSmallAnim starts with upAnim, and
    // playSequentially starts downAnim after upAnim ends.
    animatorSet.playSequentially(upAnim, downAnim);
    // An exception from start is printed and dropped, and the dialog stays up without animation.
    try {
      animatorSet.start();
    } catch (Exception te) {
      te.printStackTrace();
    }
  }

  public void setMessage(String txt) {
    // A null or empty text keeps the current message.
    if (loadingText != null && !TextUtils.isEmpty(txt)) {
      loadingText.setText(txt);
    }
  }

  @Override
  public void dismiss() {
    // Cancelling and clearing the set before super.dismiss stops RestartOnEndListener from posting
    // another restart.
    if (animating) {
      if (animatorSet != null) {
        try {
          animatorSet.cancel();
        } catch (Exception te) {
          te.printStackTrace();
        }
        animatorSet = null;
      }
    }
    super.dismiss();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus && !animating) {
      // The 200 ms delay gives the layout time to settle before startAnimation reads the logo
      // position.
      handler.postDelayed(new StartAnimationTask(this), 200);
    } else if (!hasFocus && animating) {
      if (animatorSet != null) {
        try {
          animatorSet.cancel();
        } catch (Exception te) {
          te.printStackTrace();
        }
        animatorSet = null;
      }
    }
  }
}
