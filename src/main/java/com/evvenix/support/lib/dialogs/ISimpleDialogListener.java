/*
 * Callbacks for the three buttons of a simple dialog, each given the request code and a Params
 * object.
 */
package com.evvenix.support.lib.dialogs;

import com.evvenix.bean.Params;

public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode, Params params);

    void onNegativeButtonClicked(int requestCode, Params params);

    void onNeutralButtonClicked(int requestCode, Params params);
}
