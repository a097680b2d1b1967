package com.evvenix.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.R;

/**
 * A message with one button.
 */
public class AnzoUiDialog3Fragment extends AnzoUiBaseDialogFragment {
    private String mButtonText;
    private View.OnClickListener mButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anzo_ui_dialog3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setText(view, R.id.dialog_content, mContentMessage);
        // Without button text, the layout's own label stays.
        setText(view, R.id.dialog_button, mButtonText);
        // A null listener makes the single button just close the dialog.
        setClick(view, R.id.dialog_button, mButtonClickListener);
    }

    public void setButtonText(String value) {
        mButtonText = value;
    }

    public void setButtonClickListener(View.OnClickListener value) {
        mButtonClickListener = value;
    }
}
