package com.evvenix.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.R;

/**
 * A title over a long text, closed by one button (such as a changed agreement).
 */
public class AnzoUiDialog7Fragment extends AnzoUiBaseDialogFragment {
    private String mTitle;
    private String mContent;
    private String mCloseText;
    private View.OnClickListener mCloseListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anzo_ui_dialog7, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This dialog shows its own title and content fields; the base class's content message is
        // never shown.
        setText(view, R.id.dialog_title, mTitle);
        // The id must belong to a TextView or the cast throws; without the id the hook receives
        // null.
        TextView description = (TextView) view.findViewById(R.id.dialog_description);
        if (!changeDescToSpannableMessage(description)) {
            setText(view, R.id.dialog_description, mContent);
        }
        setText(view, R.id.dialog_close, mCloseText);
        // With a listener set, the button no longer dismisses by itself.
        setClick(view, R.id.dialog_close, mCloseListener);
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    public void setContent(String value) {
        mContent = value;
    }

    public String getContent() {
        return mContent;
    }

    public void setCloseText(String value) {
        mCloseText = value;
    }

    public void setCloseListener(View.OnClickListener value) {
        mCloseListener = value;
    }

    /**
     * Lets a subclass put styled text (links and so on) into the description; returning false
     * leaves the plain description text.
     */
    protected boolean changeDescToSpannableMessage(TextView descriptionText) {
        return false;
    }
}
