package com.evvenix.support.lib.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.evvenix.bean.Params;

/**
 * A dialog with a title, a message and up to three buttons. The button pressed is reported to
 * the target fragment, else to the activity, when it is an ISimpleDialogListener, with the
 * request code; a cancel goes to an ISimpleDialogCancelListener.
 */
public class SimpleDialogFragment extends BaseDialogFragment {

    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_POSITIVE_BUTTON = "positive_button";
    protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
    protected static final String ARG_NEUTRAL_BUTTON = "neutral_button";

    /**
     * Set in onActivityCreated from the target's request code or from "request_code"; 0 when
     * neither is there.
     */
    protected int mRequestCode;

    private ISimpleDialogListener mDialogListener;

    /**
     * A listener that is neither the target fragment nor the activity, such as a view; it takes
     * precedence over both.
     */
    public void setDialogListener(ISimpleDialogListener listener) {
        mDialogListener = listener;
    }

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager, SimpleDialogFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A target fragment's code wins over the argument.
        if (getTargetFragment() != null) {
            mRequestCode = getTargetRequestCode();
        } else if (getArguments() != null) {
            mRequestCode = getArguments().getInt("request_code", 0);
        }
    }

    protected ISimpleDialogListener getDialogListener() {
        // Order: the listener set here, then the target fragment, then the activity. A target that
        // is not a listener gives null, and the activity is then not asked.
        if (mDialogListener != null) {
            return mDialogListener;
        }
        Fragment target = getTargetFragment();
        if (target != null) {
            return target instanceof ISimpleDialogListener ? (ISimpleDialogListener) target : null;
        }
        return getActivity() instanceof ISimpleDialogListener ? (ISimpleDialogListener) getActivity() : null;
    }

    /**
     * Unlike getDialogListener, a listener set through setDialogListener is never used here.
     */
    protected ISimpleDialogCancelListener getCancelListener() {
        Fragment target = getTargetFragment();
        if (target != null) {
            return target instanceof ISimpleDialogCancelListener ? (ISimpleDialogCancelListener) target : null;
        }
        return getActivity() instanceof ISimpleDialogCancelListener ? (ISimpleDialogCancelListener) getActivity() : null;
    }

    @Override
    protected Builder build(Builder builder) {
        Bundle args = getArguments();
        // Needs arguments; dialogs made by the builder always have them.
        String title = args.getString(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Read as a CharSequence to match how prepareArguments stores the message; the other texts
        // are Strings.
        CharSequence message = args.getCharSequence(ARG_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        String positive = args.getString(ARG_POSITIVE_BUTTON);
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ISimpleDialogListener listener = getDialogListener();
                    if (listener != null) {
                        // Each click passes a new Params.
                        listener.onPositiveButtonClicked(mRequestCode, new Params());
                    }
                    // Dismissed after the listener returns, so the listener runs while the dialog
                    // is still attached.
                    dismiss();
                }
            });
        }
        String negative = args.getString(ARG_NEGATIVE_BUTTON);
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ISimpleDialogListener listener = getDialogListener();
                    if (listener != null) {
                        listener.onNegativeButtonClicked(mRequestCode, new Params());
                    }
                    dismiss();
                }
            });
        }
        String neutral = args.getString(ARG_NEUTRAL_BUTTON);
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ISimpleDialogListener listener = getDialogListener();
                    if (listener != null) {
                        listener.onNeutralButtonClicked(mRequestCode, new Params());
                    }
                    dismiss();
                }
            });
        }
        return builder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called on back key or outside touch, not when a button's dismiss() closes the dialog.
        super.onCancel(dialog);
        ISimpleDialogCancelListener listener = getCancelListener();
        if (listener != null) {
            // Cancel passes null, where the buttons pass a new Params.
            listener.onCancelled(mRequestCode, null);
        }
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {
        private String mTitle;
        private CharSequence mMessage;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private String mNeutralButtonText;

        /**
         * Protected: instances are meant to come from createBuilder or a subclass.
         */
        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> clazz) {
            super(context, fragmentManager, clazz);
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        public SimpleDialogBuilder setTitle(int titleResId) {
            // Resource ids are turned into text at once with the builder's context.
            mTitle = mContext.getString(titleResId);
            return this;
        }

        public SimpleDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageResId) {
            mMessage = mContext.getText(messageResId);
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textResId) {
            mPositiveButtonText = mContext.getString(textResId);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(String text) {
            mPositiveButtonText = text;
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textResId) {
            mNegativeButtonText = mContext.getString(textResId);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(String text) {
            mNegativeButtonText = text;
            return this;
        }

        public SimpleDialogBuilder setNeutralButtonText(int textResId) {
            mNeutralButtonText = mContext.getString(textResId);
            return this;
        }

        public SimpleDialogBuilder setNeutralButtonText(String text) {
            mNeutralButtonText = text;
            return this;
        }

        @Override
        public SimpleDialogFragment create() {
            // The cast holds because the constructor accepts only SimpleDialogFragment classes.
            return (SimpleDialogFragment) super.create();
        }

        @Override
        public SimpleDialogFragment showAllowingStateLoss() {
            return (SimpleDialogFragment) super.showAllowingStateLoss();
        }

        @Override
        public SimpleDialogFragment show() {
            return (SimpleDialogFragment) super.show();
        }

        /**
         * With neither a positive nor a negative text a "close" button is given.
         */
        @Override
        protected Bundle prepareArguments() {
            // Only null counts as missing: an empty text prevents the close button here, and
            // build() then shows no button for it.
            if (mPositiveButtonText == null && mNegativeButtonText == null) {
                // Stored in the builder, so later create() calls keep the close text.
                mPositiveButtonText = mContext.getString(R.string.dialog_close);
            }
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, mTitle);
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
            args.putString(ARG_NEUTRAL_BUTTON, mNeutralButtonText);
            return args;
        }
    }
}
