/*
 * Callback contract for a dialog with checked items, reporting the pressed button with the request
 * code, checked entries and a Params object.
 */
package com.evvenix.support.lib.dialogs;

import com.evvenix.bean.Params;

import java.util.ArrayList;

public interface ICheckDialogListener {
    void onPositiveButtonClicked(int requestCode,ArrayList<Integer> checkedItems, Params params);

    void onNegativeButtonClicked(int requestCode,ArrayList<Integer> checkedItems, Params params);

    /**
     * Unlike the other two callbacks, no Params is passed here.
     */
    void onNeutralButtonClicked(int requestCode,ArrayList<Integer> checkedItems);
}
