/*
 * Cancel callback taking a dialog id and Params; InputDialogFragment always passes null Params.
 */
package com.evvenix.support.lib.dialogs;

import com.evvenix.bean.Params;

public interface ISimpleDialogCancelListener {
    void onCancelled(int dialogID, Params params);
}
