package com.evvenix.dialogs;

import com.evvenix.R;

/**
 * A message over a description, with two buttons.
 */
public class AnzoUiDialog4Fragment extends AnzoUiDialog2Fragment {

    @Override
    protected int getLayoutId() {
        // Must hold the ids that AnzoUiDialog2Fragment.onViewCreated looks up.
        return R.layout.anzo_ui_dialog4;
    }
}
