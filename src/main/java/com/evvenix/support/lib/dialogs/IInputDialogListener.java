/*
 * Button callbacks for a text input dialog; InputDialogFragment passes its request code and the
 * edit box's current text.
 */
package com.evvenix.support.lib.dialogs;

public interface IInputDialogListener {
    void onPositiveButtonClicked(int requestCode, String input);

    void onNegativeButtonClicked(int requestCode, String input);

    void onNeutralButtonClicked(int requestCode, String input);
}
