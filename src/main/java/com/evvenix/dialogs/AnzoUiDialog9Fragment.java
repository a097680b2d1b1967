package com.evvenix.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.R;

/**
 * A message closed by the close mark in its corner.
 */
public class AnzoUiDialog9Fragment extends AnzoUiBaseDialogFragment {
    private View.OnClickListener mCloseListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anzo_ui_dialog9, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setText(view, R.id.dialog_content, mContentMessage);
        // Only the close mark acts; without a listener it dismisses the dialog.
        setClick(view, R.id.dialog_close, mCloseListener);
    }

    public void setCloseListener(View.OnClickListener value) {
        mCloseListener = value;
    }
}
