/*
 * Shows a dialog holding one edit box and reports the typed text to a listener when a button is
 * pressed. SimpleDialogBuilder collects the settings and copies them into an arguments Bundle
 * under the ARG_ keys; build reads them back through the getters. An integer flag picks the edit
 * box's length limit, height, gravity and input handling. The listener is the target fragment if
 * one is set, otherwise the hosting activity, and the request code is fixed in onActivityCreated.
 * build must run before onShow, because it creates the edit box that onShow focuses the keyboard
 * on.
 */
package com.evvenix.support.lib.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class InputDialogFragment extends BaseDialogFragment {

    /**
     * Passed to every listener callback; stays 0 when there is no target fragment and no
     * "request_code" argument.
     */
    protected int mRequestCode;

    /**
     * Keys into the arguments Bundle, written by prepareArguments and read back by the getters
     * below.
     */
    protected static final String ARG_HINT_TEXT = "hint_text";


    protected static final String ARG_TITLE = "title";

    protected static final String ARG_POSITIVE_BUTTON = "positive_button";
    protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
    protected static final String ARG_NEUTRAL_BUTTON = "neutral_button";
    protected static final String ARG_MESSAGE = "message";
    /**
     * Picks one of five edit box setups (0 to 4) in build; any other value leaves the edit box as
     * inflated.
     */
    protected static final String ARG_FLAG = "FLAG";
    /**
     * Length limit read only when the flag is 4.
     */
    protected static final String ARG_EDITLEN = "ARG_EDITLEN";
    private String tag = "InputDialogFragment";

    /**
     * When true, forces numeric input after the flag setup, replacing whatever input type that
     * setup chose.
     */
    protected static final String ARG_NUM_ONLY = "num_only";
    /**
     * Created in build and read by the button handlers and onShow; null until build has run.
     */
    private EditText et;//编辑框

    /**
     * Returns a builder bound to this fragment class, through which callers set title, text,
     * buttons and flag.
     */
    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager, InputDialogFragment.class);
    }

    /**
     * Looked up on each click rather than cached; if a target fragment is set but does not
     * implement the interface, the activity is not consulted and null is returned.
     */
    protected IInputDialogListener getDialogListener() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof IInputDialogListener) {
                return (IInputDialogListener) targetFragment;
            }
        } else {
            if (getActivity() instanceof IInputDialogListener) {
                return (IInputDialogListener) getActivity();
            }
        }
        return null;
    }

    /**
     * Same lookup as getDialogListener for the cancel interface; a null result means the cancel is
     * not reported.
     */
    protected ISimpleDialogCancelListener getCancelListener() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof ISimpleDialogCancelListener) {
                return (ISimpleDialogCancelListener) targetFragment;
            }
        } else {
            if (getActivity() instanceof ISimpleDialogCancelListener) {
                return (ISimpleDialogCancelListener) getActivity();
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The target fragment's request code takes priority over the "request_code" argument.
        if (getTargetFragment() != null) {
            mRequestCode = getTargetRequestCode();
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mRequestCode = bundle.getInt("request_code", 0);
            }
        }
    }

    @Override
    protected Builder build(BaseDialogFragment.Builder builder) {
        // The message becomes the edit box's initial text, not a separate line of dialog text.
        CharSequence message = getMessage();

        String title = getTitle();
        // A null or empty title leaves the builder's title unset.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        String positiveButton = getPositiveButtonText();
        String negativeButton = getNegativeButtonText();
        String neutralButton = getNeutralButtonText();
        final int flag = getFlag();
        final int len = getEditLen();
        // Inflated without a parent; the view is attached later through builder.setView.
        final View newContentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_part_person_input, null);

        et = (EditText) newContentView.findViewById(R.id.edit);


        et.setTextColor(Color.BLACK);
        // Flag 0, also the default when no flag was set: numeric input, at most 15 characters.
        if (flag == 0) {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    15)});
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (flag == 1) {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    80)});
            et.setHeight(120);
            et.setGravity(Gravity.TOP | Gravity.LEFT);
        } else if (flag == 2) {

            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    20)});
            et.setHeight(dp2px(160, getActivity()));
            et.setLines(2);
            et.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView,
                                              int i, KeyEvent keyEvent) {
                    // Returns true, marking the action as handled, only for an Enter key event; a
                    // null event returns false and default handling goes on.
                    return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });

        } else if (flag == 3) {

            // Flag 3: up to 140 characters, top-aligned, with the inflated height.
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    140)});
            et.setGravity(Gravity.TOP | Gravity.LEFT);

        } else if (flag == 4) {
            // Flag 4 mirrors flag 2 but takes its limit from setEditLen; if that was never called
            // the limit is 0 and the filter rejects all typed text.
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    len)});
            et.setHeight(dp2px(160, getActivity()));
            et.setLines(2);
            et.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }

        et.setHint(getHintText());
        et.setHintTextColor(Color.GRAY);
        // Runs after the flag branches, so for flags 1 to 4 it replaces their input type with
        // numeric input.
        if (isNumOnly()) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (message != null) {
            // setText passes through the length filter, so a message longer than the limit is cut
            // short.
            et.setText(message);

            try {
                // Places the cursor at the end of the text; a message longer than the filter
                // limit, e.g. 20 characters with flag 0's limit of 15, makes the index 20 past the
                // 15 stored characters, and the thrown exception is caught here.
                et.setSelection(message.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        builder.setView(newContentView);


        // A button is added only when its text is non-empty; prepareArguments may already have
        // supplied a default positive text.
        if (!TextUtils.isEmpty(positiveButton)) {
            builder.setPositiveButton(positiveButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IInputDialogListener dialogListener = getDialogListener();
                    if (dialogListener != null) {
                        // The keyboard is hidden and the text reported only when a listener
                        // exists; the text is read at click time.
                        hideInput(view, getActivity());
                        dialogListener.onPositiveButtonClicked(mRequestCode, et.getText().toString());
                    }
                    // Dismisses whether or not a listener was found.
                    dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(negativeButton)) {
            builder.setNegativeButton(negativeButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IInputDialogListener dialogListener = getDialogListener();
                    if (dialogListener != null) {
                        hideInput(view, getActivity());
                        dialogListener.onNegativeButtonClicked(mRequestCode, et.getText().toString());
                    }
                    dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(neutralButton)) {
            builder.setNeutralButton(neutralButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IInputDialogListener dialogListener = getDialogListener();
                    if (dialogListener != null) {
                        hideInput(view, getActivity());
                        dialogListener.onNeutralButtonClicked(mRequestCode, et.getText().toString());
                    }
                    dismiss();
                }
            });
        }
        return builder;
    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 so the cast rounds to nearest: 160 dp at
     * density 1.33 gives 212.8 + 0.5 = 213.3, so 213.
     */
    public static int dp2px(float dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * A null view is ignored; the service comes from the view's context and the window token from
     * the view, while c only names the service constant.
     */
    public static void hideInput(View v, Context c) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(c.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * These getters assume an arguments Bundle is set; without one, calling getArguments() on it
     * throws a NullPointerException.
     */
    protected CharSequence getMessage() {
        return getArguments().getCharSequence(ARG_MESSAGE);
    }

    protected CharSequence getHintText() {
        return getArguments().getCharSequence(ARG_HINT_TEXT);
    }

    protected String getTitle() {
        return getArguments().getString(ARG_TITLE);
    }

    /**
     * A missing key reads as false, so numeric-only is off by default.
     */
    protected boolean isNumOnly() {
        return getArguments().getBoolean(ARG_NUM_ONLY);
    }

    protected String getPositiveButtonText() {
        return getArguments().getString(ARG_POSITIVE_BUTTON);
    }

    protected String getNegativeButtonText() {
        return getArguments().getString(ARG_NEGATIVE_BUTTON);
    }

    protected String getNeutralButtonText() {
        return getArguments().getString(ARG_NEUTRAL_BUTTON);
    }

    /**
     * A missing key reads as 0, which selects the numeric 15-character setup.
     */
    protected int getFlag() {
        return getArguments().getInt(ARG_FLAG);
    }

    protected int getEditLen() {
        return getArguments().getInt(ARG_EDITLEN);
    }

    /**
     * Runs when the dialog is cancelled; button presses call dismiss instead and do not come here,
     * and this path does not hide the keyboard.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        ISimpleDialogCancelListener listener = getCancelListener();
        if (listener != null) {
            listener.onCancelled(mRequestCode, null);
        }
    }

    /**
     * Settings stay in these fields until prepareArguments copies them into the Bundle the
     * fragment reads.
     */
    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {

        private CharSequence mMessage;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private String mNeutralButtonText;
        private String mTitle;
        private CharSequence mHintText;
        private boolean mIsNumOnly;
        /**
         * When true and neither a positive nor a negative text was set, prepareArguments adds a
         * default close button.
         */
        private boolean mShowDefaultButton = true;
        private int mFlag;
        private int mLength;

        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends InputDialogFragment> clazz) {
            super(context, fragmentManager, clazz);
        }

        /**
         * Resource ids are resolved at once through mContext, so the stored value is plain text.
         */
        public SimpleDialogBuilder setTitle(int titleResId) {
            this.mTitle = mContext.getString(titleResId);
            return this;
        }

        public SimpleDialogBuilder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * getText keeps any styling from the resource, unlike getString in the title setter.
         */
        public SimpleDialogBuilder setMessage(int messageResId) {
            this.mMessage = mContext.getText(messageResId);
            return this;
        }

        public SimpleDialogBuilder setHintText(CharSequence hintText) {
            this.mHintText = hintText;
            return this;
        }

        public SimpleDialogBuilder setmIsNumOnly(boolean isNumOnly) {
            this.mIsNumOnly = isNumOnly;
            return this;
        }

        /**
         * Converts the styled resource to HTML, formats the args into it, then parses the result
         * back, so styling survives String.format.
         */
        public SimpleDialogBuilder setMessage(int messageResId, Object... args) {
            CharSequence messageFormat = mContext.getText(messageResId);

            String html = Html.toHtml(new SpannedString(messageFormat));
            String htmlFormat = String.format(html, args);
            this.mMessage = Html.fromHtml(htmlFormat);
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textResId) {
            this.mPositiveButtonText = mContext.getString(textResId);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(String text) {
            this.mPositiveButtonText = text;
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textResId) {
            this.mNegativeButtonText = mContext.getString(textResId);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(String text) {
            this.mNegativeButtonText = text;
            return this;
        }

        public SimpleDialogBuilder setNeutralButtonText(int textResId) {
            this.mNeutralButtonText = mContext.getString(textResId);
            return this;
        }

        public SimpleDialogBuilder setNeutralButtonText(String text) {
            this.mNeutralButtonText = text;
            return this;
        }

        /**
         * Values 0 to 4 select the edit box setups in build; others leave the inflated defaults.
         */
        public SimpleDialogBuilder setFlag(int flag) {
            this.mFlag = flag;
            return this;
        }

        /**
         * Only takes effect together with flag 4.
         */
        public SimpleDialogBuilder setEditLen(int len) {
            this.mLength = len;
            return this;
        }


        /**
         * Sets whether buttons in this dialog should be hidden by default in case none is explicitly set.
         */
        public SimpleDialogBuilder hideDefaultButton(boolean hide) {
            // Stored inverted, so hideDefaultButton(true) turns the default close button off.
            this.mShowDefaultButton = !hide;
            return this;
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        /**
         * Called to produce the fragment arguments; it writes a default positive text into the
         * builder field, so the default persists across repeated calls.
         */
        @Override
        protected Bundle prepareArguments() {
            if (mShowDefaultButton) {
                // The neutral text does not count: a builder with only a neutral button still gets
                // a close button as its positive button.
                if (mPositiveButtonText == null && mNegativeButtonText == null) {
                    mPositiveButtonText = mContext.getString(R.string.dialog_close);
                }
            }

            Bundle args = new Bundle();
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putCharSequence(ARG_HINT_TEXT, mHintText);
            args.putString(ARG_TITLE, mTitle);
            args.putBoolean(ARG_NUM_ONLY, mIsNumOnly);
            args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
            args.putString(ARG_NEUTRAL_BUTTON, mNeutralButtonText);
            args.putInt(ARG_FLAG, mFlag);
            args.putInt(ARG_EDITLEN, mLength);
            return args;
        }
    }


    /**
     * Relies on build having assigned et; the keyboard request is posted to the edit box so it
     * runs after the current pass, once the view is shown.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);

        et.post(new Runnable() {
            @Override
            public void run() {
                showInput(et, getActivity());
            }
        });

    }


    /**
     * Counterpart of hideInput: a null view is ignored, c only names the service constant, and
     * flags 0 request the keyboard without forcing it.
     */
    public static void showInput(View v, Context c) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(c.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
    }
}
