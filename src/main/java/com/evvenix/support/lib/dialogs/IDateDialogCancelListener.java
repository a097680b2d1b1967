/*
 * Callback for a cancelled date dialog, receiving its id and date.
 */
package com.evvenix.support.lib.dialogs;

import java.util.Date;

public interface IDateDialogCancelListener {
    void onCancelled(int dialogID, Date date);
}
