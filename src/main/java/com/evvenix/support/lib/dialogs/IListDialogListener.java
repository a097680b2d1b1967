/*
 * Callbacks for picking an entry from a list dialog, or cancelling it.
 */
package com.evvenix.support.lib.dialogs;

public interface IListDialogListener {
    void onListItemSelected(String value, int number, int requestCode);
    void onCancelled(int requestCode);
}
