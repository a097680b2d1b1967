package com.evvenix.support.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the builder-made dialogs: a subclass fills a Builder (title, message or own view, up to
 * three buttons) in build(), and the dialog is laid out from it.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    /**
     * Package-private key shared with BaseDialogBuilder.
     */
    static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_oto";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to true when the key is absent; without arguments the dialog keeps its own
            // default.
            dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        }
        // Routes the dialog's show event to onShow, for subclasses to override.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // build() runs whenever the view is created again, such as after the activity is rebuilt,
        // so it must read from arguments, not from fields set before showing.
        return build(new Builder(getActivity())).create();
    }

    /**
     * The subclass fills the given builder and returns it.
     */
    protected abstract Builder build(Builder builder);

    /**
     * Called once the dialog is on screen.
     */
    @Override
    public void onShow(DialogInterface dialog) {
    }

    /**
     * What the dialog shows; create() lays it out.
     */
    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveText;
        private View.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private View.OnClickListener mNegativeListener;
        private CharSequence mNeutralText;
        private View.OnClickListener mNeutralListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, View.OnClickListener listener) {
            mNeutralText = text;
            mNeutralListener = listener;
            return this;
        }

        private int dp(int value) {
            // Truncates. Example: at density 2, dp(16) is 32 pixels and dp(280) is 560.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
        }

        private TextView text(CharSequence s, float sp, int color) {
            TextView tv = new TextView(mContext);
            tv.setText(s);
            tv.setTextSize(sp);
            tv.setTextColor(color);
            tv.setPadding(dp(4), dp(6), dp(4), dp(6));
            return tv;
        }

        /**
         * Title, then the own view or the message, then the buttons in a row (negative, neutral,
         * positive).
         */
        public View create() {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            // Less bottom padding because the buttons carry their own 10dp padding.
            root.setPadding(dp(16), dp(16), dp(16), dp(8));
            root.setMinimumWidth(dp(280));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(8));
            root.setBackgroundDrawable(bg);
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = text(mTitle, 17, 0xFF222222);
                // Fixed ids let code find the title, message and buttons within the built view.
                title.setId(R.id.sdl_title);
                root.addView(title);
            }
            // An own view replaces the message; when both are set, the message is not shown.
            if (mView != null) {
                root.addView(mView);
            } else if (!TextUtils.isEmpty(mMessage)) {
                TextView message = text(mMessage, 15, 0xFF555555);
                message.setId(R.id.sdl_message);
                root.addView(message);
            }
            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            // Added left to right and pushed to the end, so the positive button sits at the far
            // end.
            addButton(buttons, mNegativeText, mNegativeListener, R.id.sdl_button_negative, 0xFF666666);
            addButton(buttons, mNeutralText, mNeutralListener, R.id.sdl_button_neutral, 0xFF666666);
            addButton(buttons, mPositiveText, mPositiveListener, R.id.sdl_button_positive, 0xFFCE5751);
            // No buttons means no row and no empty space under the content.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }
            return root;
        }

        private void addButton(LinearLayout parent, CharSequence label, View.OnClickListener listener, int id, int color) {
            // An empty label means no button, even if a listener was given.
            if (TextUtils.isEmpty(label)) {
                return;
            }
            TextView button = text(label, 16, color);
            button.setId(id);
            button.setPadding(dp(12), dp(10), dp(12), dp(10));
            // A null listener leaves the button shown but doing nothing on click.
            button.setOnClickListener(listener);
            parent.addView(button);
        }
    }
}
