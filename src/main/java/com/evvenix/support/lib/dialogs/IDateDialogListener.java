/*
 * Callbacks reporting which date dialog button was pressed, with the date.
 */
package com.evvenix.support.lib.dialogs;

import java.util.Date;

public interface IDateDialogListener {
    void onPositiveButtonClicked(int requestCode, Date date);
    void onNegativeButtonClicked(int requestCode, Date date);
}
