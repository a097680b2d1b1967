package com.evvenix.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.R;

/**
 * A message with two buttons; a button without listener closes the dialog.
 */
public class AnzoUiDialog1Fragment extends AnzoUiBaseDialogFragment {
    private String mLeftButtonText;
    private String mRightButtonText;
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog places the view in its own window.
        return inflater.inflate(R.layout.anzo_ui_dialog1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are read only here, so setters must run before the view is made; later calls show
        // only when the view is made again.
        setText(view, R.id.dialog_content, mContentMessage);
        setText(view, R.id.dialog_button_left, mLeftButtonText);
        setText(view, R.id.dialog_button_right, mRightButtonText);
        setClick(view, R.id.dialog_button_left, mLeftClickListener);
        setClick(view, R.id.dialog_button_right, mRightClickListener);
    }

    public void setLeftButtonMessage(String value) {
        mLeftButtonText = value;
    }

    public void setRightButtonMessage(String value) {
        mRightButtonText = value;
    }

    public void setLeftClickListener(View.OnClickListener value) {
        mLeftClickListener = value;
    }

    public void setRightClickListener(View.OnClickListener value) {
        mRightClickListener = value;
    }
}
