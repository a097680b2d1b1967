package com.evvenix.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.R;

/**
 * A message, a smaller description and two buttons.
 */
public class AnzoUiDialog2Fragment extends AnzoUiBaseDialogFragment {
    private String mLeftButtonText;
    private String mRightButtonText;
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    private String mDescriptionMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** The layout shown; the dialogs of the same shape with another look override it. */
    protected int getLayoutId() {
        // AnzoUiDialog4Fragment and AnzoUiDialog5Fragment return other layouts, which must hold
        // the ids looked up in onViewCreated.
        return R.layout.anzo_ui_dialog2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setText(view, R.id.dialog_content, mContentMessage);
        // The id must belong to a TextView or the cast throws; without the id the hook receives
        // null.
        TextView description = (TextView) view.findViewById(R.id.dialog_description);
        // When the hook returns true the plain description is not set at all.
        if (!changeDescToSpannableMessage(description)) {
            setText(view, R.id.dialog_description, mDescriptionMessage);
        }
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

    /**
     * Ignored when changeDescToSpannableMessage returns true.
     */
    public void setDescribtionMessage(String value) {
        mDescriptionMessage = value;
    }

    public String getDescriptionMessage() {
        return mDescriptionMessage;
    }

    /**
     * Lets a subclass put styled text (links and so on) into the description; returning false
     * leaves the plain description text.
     */
    protected boolean changeDescToSpannableMessage(TextView descriptionText) {
        return false;
    }
}
