/*
 * Reports an HTTPS failure to the user. showError checks its inputs, wraps them in an
 * ErrorDialogTask and runs that task on the main thread, either directly or by posting it to a
 * main-looper Handler. createListener supplies the default listener that is called when the user
 * confirms.
 */
package com.tencent.mtt.game.internal.errordialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.game.base.net.GameHttpsRequest;
import com.tencent.mtt.game.export.utils.GameUtils;

public class HttpsErrorHelper
{
  public static HttpsErrorListener createListener()
  {
    return new DefaultHttpsErrorListener();
  }

  public static void showError(Context context, GameHttpsRequest request, HttpsErrorListener listener)
  {
    // A non-Activity context, including null, returns silently and no dialog is shown.
    if (!(context instanceof Activity))
      return;
    // A null request or a null listener also returns silently.
    if ((request == null) || (listener == null))
      return;
    Runnable task = new ErrorDialogTask(context, listener, request);
    // the dialog has to be shown on the main thread
    if (GameUtils.checkThread())
    {
      task.run();
      return;
    }
    // From a background thread the task is queued, so showError returns before the dialog appears.
    new Handler(Looper.getMainLooper()).post(task);
  }

  public static abstract interface HttpsErrorListener
  {
    public abstract void onError(GameHttpsRequest request);
  }
}
