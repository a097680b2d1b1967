/*
 * Click handler for the error dialog's OK button. It ignores which button was pressed and passes
 * the task's request to the task's listener through onError.
 */
package com.tencent.mtt.game.internal.errordialog;

import android.content.DialogInterface;

class OkClickListener
  implements DialogInterface.OnClickListener
{
  final ErrorDialogTask task;

  OkClickListener(ErrorDialogTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.task.listener.onError(this.task.request);
  }
}
