/*
 * Default reaction to confirming the HTTPS error dialog: it passes the failed request back to that
 * request's own listener through onRequestStart, if a listener is set.
 */
package com.tencent.mtt.game.internal.errordialog;

import com.tencent.mtt.game.base.net.GameHttpsListener;
import com.tencent.mtt.game.base.net.GameHttpsRequest;

final class DefaultHttpsErrorListener
  implements HttpsErrorHelper.HttpsErrorListener
{
  @Override
  public void onError(GameHttpsRequest request)
  {
    GameHttpsListener listener = request.getListener();
    if (listener != null)
      listener.onRequestStart(request);
  }
}
