/*
 * Base dialog that hosts a web view obtained from GameFacade in a full-screen, title-less,
 * transparent window, and shows itself only after the first page has finished loading. Subclasses
 * supply the error, loaded and URL-override callbacks, which the inner client forwards from the
 * web view. dismiss destroys the web view and drops the reference to it.
 */
package com.tencent.mtt.game.internal.recharge;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.GameWebView;
import com.tencent.mtt.game.base.api.GameWebViewClient;
import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.internal.resource.GameResourceKeys;

public abstract class WebViewDialog extends Dialog
{
  protected Context context;
  protected View contentView;
  private boolean fullscreen = true;
  private boolean hideNavigation = true;
  protected GameWebView webView;

  public WebViewDialog(Context context)
  {
    super(context);
    this.context = context;
    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    window.setBackgroundDrawable(ResourceFacade.getDrawable(GameResourceKeys.PlayerDrawableKeys.playerTransparent));
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // requestFeature must run before setContentView, which setupLayout calls at the end of the
    // constructor.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.setSoftInputMode(34);
    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
    // Touches outside the content do not cancel the dialog; Back is handled in onKeyUp.
    setCanceledOnTouchOutside(false);
    window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    // getWebView may return null. Then contentView stays null and the dialog has empty content.
    this.webView = GameFacade.getInstance().getWebView(this.context);
    if (this.webView != null)
    {
      this.contentView = this.webView.getView();
      this.contentView.setFocusable(true);
      this.contentView.setFocusableInTouchMode(true);
      this.contentView.requestFocusFromTouch();
      // This client's onPageFinished is what first shows the dialog.
      this.webView.setClient(new WebViewDialogClient());
    }
    setupLayout();
  }

  protected abstract void onError(int errorCode, String description, String failingUrl);

  protected abstract void onLoaded();

  public void setupLayout()
  {
    FrameLayout layout = new FrameLayout(this.context);
    if (this.contentView != null)
    {
      // The content is inset from the screen size and sits at the layout's top left; for example,
      // a 1080 by 1920 screen gives 1000 by 1720.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth() - 80, DisplayUtil.getScreenHeight() - 200);
      layout.addView(this.contentView, params);
    }
    setContentView(layout);
  }

  protected abstract boolean shouldOverrideUrl(String url);

  @Override
  public void dismiss()
  {
    // The web view is destroyed after the window closes and then set to null, so a second dismiss
    // skips the destroy.
    super.dismiss();
    if (this.webView != null)
    {
      this.webView.destroy();
      this.webView = null;
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // Back, on key release, closes the dialog and consumes the event.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      dismiss();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void show()
  {
    try
    {
      if (this.fullscreen)
      {
        // keep the window unfocusable while showing so the system bars stay hidden
        if (this.hideNavigation)
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The system UI visibility call is made only on SDK 19 and above.
        if (DisplayUtil.getSdkVersion() >= 19)
          getWindow().getDecorView().setSystemUiVisibility(5894);
      }
      super.show();
      if ((this.fullscreen) && (this.hideNavigation))
        getWindow().clearFlags(8);
      // With no web view, contentView is null, so this line throws after the dialog is already
      // shown; the catch logs the error.
      this.contentView.requestFocus();
      return;
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      return;
    }
  }

  public class WebViewDialogClient
    implements GameWebViewClient
  {
    /**
     * Ensures that only the first finished page triggers show and onLoaded.
     */
    private boolean pageLoaded = false;

    public WebViewDialogClient()
    {
    }

    @Override
    public void onPageFinished(GameWebView view, String url)
    {
      LogFacade.logEvent("SingleWebViewDialog", "onPageFinished");
      if (this.pageLoaded)
        return;
      this.pageLoaded = true;
      // If the dialog is already showing, onLoaded is not called for this load.
      if (WebViewDialog.this.isShowing())
        return;
      WebViewDialog.this.show();
      WebViewDialog.this.onLoaded();
    }

    @Override
    public void onPageStarted(GameWebView view, String url)
    {
      LogFacade.logEvent("SingleWebViewDialog", "onPageStarted");
    }

    @Override
    public void onReceivedError(GameWebView view, int errorCode, String description, String failingUrl)
    {
      // Forwards the error unchanged to the subclass; the dialog is neither shown nor dismissed
      // here.
      WebViewDialog.this.onError(errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrl(GameWebView view, String url)
    {
      return WebViewDialog.this.shouldOverrideUrl(url);
    }
  }
}
