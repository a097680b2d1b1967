package com.evvenix.dialogs;

import com.evvenix.R;

/**
 * A message and a long, scrolling description (such as an agreement), with two buttons.
 */
public class AnzoUiDialog5Fragment extends AnzoUiDialog2Fragment {

    @Override
    protected int getLayoutId() {
        // Must hold the ids that AnzoUiDialog2Fragment.onViewCreated looks up.
        return R.layout.anzo_ui_dialog5;
    }
}
