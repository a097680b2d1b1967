/*
 * Shows a DialogFragment with commitAllowingStateLoss instead of commit, so showing it after the
 * host's state is saved does not throw. Each overload first uses reflection to set the private
 * support-library flags that DialogFragment.show normally sets, then adds itself to a transaction.
 */
package com.evvenix.wallet.widget;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.reflect.Field;

/**
 * @desc show dialogFragment
 */
public class ShowDialogFragment extends DialogFragment {

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int result = 0;
        try {
            // The fields are looked up by their private names in the support DialogFragment. If
            // any is absent, the exception is only printed.
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.setBoolean(this, false);
            field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.setBoolean(this, true);
            // The add happens inside the try, so a field missing before this point means the
            // dialog is never added and 0 is returned.
            transaction.add(this, tag);
            result = transaction.commitAllowingStateLoss();

            // mViewDestroyed is cleared only after the commit, so a failure on this field still
            // leaves the dialog added.
            field = DialogFragment.class.getDeclaredField("mViewDestroyed");
            field.setAccessible(true);
            field.setBoolean(this, false);

            field = DialogFragment.class.getDeclaredField("mBackStackId");
            field.setAccessible(true);
            field.setInt(this, result);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.setBoolean(this, false);
            field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        // The tag argument is not used; the fragment is tagged with its class's simple name. It is
        // added even when the reflection failed.
        ft.add(this, this.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }
}
