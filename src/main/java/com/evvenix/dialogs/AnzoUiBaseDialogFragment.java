package com.evvenix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the app's dialogs in its own look: texts and listeners are set before showStyleDialog
 * and copied into the views when the view is made.
 */
public class AnzoUiBaseDialogFragment extends DialogFragment {

    protected FragmentActivity mFragmentActivity;
    protected String mContentMessage;
    /**
     * Held only in this field, like the subclasses' texts and listeners; none of them goes into
     * the fragment's arguments.
     */
    private DialogInterface.OnDismissListener mDismissListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            mFragmentActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the dialog's title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setContentMessage(String contentMessage) {
        mContentMessage = contentMessage;
    }

    public String getContentMessage() {
        return mContentMessage;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * Shows the dialog over the activity; nothing happens once the activity is finishing.
     */
    public void showStyleDialog(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Set here too, as onAttach runs only after show has committed.
        mFragmentActivity = activity;
        try {
            // The simple class name is the tag, so all dialogs of one class share a tag.
            show(activity.getSupportFragmentManager(), getClass().getSimpleName());
        } catch (IllegalStateException e) {
            // the activity saved its state already; the dialog is not shown
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Sets text on the view with that id when the view exists and the text is not empty.
     */
    protected static void setText(View root, int id, String text) {
        View v = root.findViewById(id);
        // A null or empty text keeps what the layout already shows, so unset texts fall back to
        // the layout's defaults.
        if (v instanceof TextView && !TextUtils.isEmpty(text)) {
            ((TextView) v).setText(text);
        }
    }

    /**
     * Gives the view with that id the listener, or a dismiss when listener is null.
     */
    protected void setClick(View root, int id, final View.OnClickListener listener) {
        View v = root.findViewById(id);
        if (v == null) {
            return;
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                } else {
                    // Allows state loss, so a click after the activity saved its state does not
                    // throw.
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
