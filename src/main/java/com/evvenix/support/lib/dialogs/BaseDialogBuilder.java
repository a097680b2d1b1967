package com.evvenix.support.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Common part of the dialog builders: where the answer goes (a target fragment or the activity,
 * with a request code), whether the dialog can be cancelled, and making and showing it.
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    public static final String DEFAULT_TAG = "simple_dialog";
    /**
     * Marks that no request code was given.
     */
    public static final int DEFAULT_REQUEST_CODE = -42;

    protected final Context mContext;
    protected final FragmentManager mFragmentManager;
    protected final Class<? extends BaseDialogFragment> mClass;

    private Fragment mTargetFragment;
    private int mRequestCode = DEFAULT_REQUEST_CODE;
    private String mTag = DEFAULT_TAG;
    private boolean mCancelable = true;
    private boolean mCancelableOnTouchOutside = true;

    public BaseDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> clazz) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mClass = clazz;
    }

    /**
     * Returns the subclass, so chained setters keep the subclass type.
     */
    protected abstract T self();

    protected abstract Bundle prepareArguments();

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return self();
    }

    public T setCancelableOnTouchOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        // Touching outside cancels the dialog, so allowing it also allows cancelling. A later
        // setCancelable(false) does not turn touch-outside back off here.
        if (cancelable) {
            mCancelable = true;
        }
        return self();
    }

    public T setTargetFragment(Fragment fragment, int requestCode) {
        mTargetFragment = fragment;
        mRequestCode = requestCode;
        return self();
    }

    public T setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return self();
    }

    public T setTag(String tag) {
        mTag = tag;
        return self();
    }

    /**
     * Makes the dialog without showing it.
     */
    public DialogFragment create() {
        Bundle args = prepareArguments();
        // mClass must have a public no-argument constructor for instantiate to build it.
        BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(mContext, mClass.getName(), args);
        args.putBoolean(BaseDialogFragment.ARG_CANCELABLE_ON_TOUCH_OUTSIDE, mCancelableOnTouchOutside);
        if (mTargetFragment != null) {
            // With a target, the code travels as the target request code; otherwise it goes under
            // "request_code", where SimpleDialogFragment reads it.
            fragment.setTargetFragment(mTargetFragment, mRequestCode);
        } else {
            args.putInt("request_code", mRequestCode);
        }
        // Governs the back key; with false the dialog cannot be cancelled.
        fragment.setCancelable(mCancelable);
        return fragment;
    }

    /**
     * Makes the dialog and shows it even after the activity saved its state (the dialog is then
     * lost if the activity is rebuilt).
     */
    public DialogFragment showAllowingStateLoss() {
        DialogFragment fragment = create();
        // Unlike show(), this does not fail when called after the activity saved its state.
        mFragmentManager.beginTransaction().add(fragment, mTag).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Shows a dialog made earlier by create() under the builder's tag.
     */
    public void showOnly(DialogFragment fragment) {
        fragment.show(mFragmentManager, mTag);
    }

    /**
     * Makes the dialog and shows it under the builder's tag.
     */
    public DialogFragment show() {
        DialogFragment fragment = create();
        // DialogFragment.show commits normally and throws if the activity has already saved its
        // state.
        fragment.show(mFragmentManager, mTag);
        return fragment;
    }
}
