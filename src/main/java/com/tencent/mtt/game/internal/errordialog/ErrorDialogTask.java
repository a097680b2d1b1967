/*
 * Builds and shows the HTTPS error dialog through the game facade's Dialog builder, with a
 * localized message, no title and one OK button. The context, listener and request are kept in
 * package-visible fields so that OkClickListener can reach the listener and request when the
 * button is clicked. HttpsErrorHelper runs it on the main thread.
 */
package com.tencent.mtt.game.internal.errordialog;

import android.content.Context;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.Dialog;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.base.net.GameHttpsRequest;

final class ErrorDialogTask
  implements Runnable
{
  final Context context;
  final HttpsErrorHelper.HttpsErrorListener listener;
  final GameHttpsRequest request;

  ErrorDialogTask(Context context, HttpsErrorHelper.HttpsErrorListener listener, GameHttpsRequest request)
  {
    this.context = context;
    this.listener = listener;
    this.request = request;
  }

  @Override
  public void run()
  {
    String message = ResourceFacade.getString("game_player_https_error");
    Dialog builder = GameFacade.getInstance().getDialog(this.context);
    builder.setMessage(message);
    builder.setTitle(null);
    // The button label is the platform's standard OK string, resolved through the supplied
    // context.
    builder.setPositiveButton(this.context.getString(android.R.string.ok), new OkClickListener(this));
    builder.show();
  }
}
