/*
 * Shows a dialog with no title and a transparent background that tells the user how many red
 * packets they got, with one button that closes it. instance() reuses a single static fragment and
 * replaces its arguments on each call, and onCreateDialog reads "count" from those arguments, so
 * instance() has to run before the dialog is shown. Touches outside the dialog do not close it.
 */
package com.evvenix.wallet.wallet.diamond;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvenix.wallet.R;
import com.evvenix.wallet.widget.ShowDialogFragment;

public class FirstRedpkgDialogFragment extends ShowDialogFragment implements View.OnClickListener {

    private static FirstRedpkgDialogFragment INSTANCE;

    public static FirstRedpkgDialogFragment instance(int redpkgNumber) {
        if (INSTANCE == null) {
            synchronized (FirstRedpkgDialogFragment.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FirstRedpkgDialogFragment();
                }
            }
        }
        Bundle args = new Bundle();
        args.putInt("count", redpkgNumber);
        INSTANCE.setArguments(args);
        return INSTANCE;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialog_first_redpkg);
        TextView count = (TextView) dialog.findViewById(R.id.textView);
        // Concatenating with an empty string turns the int into text, so 3 is shown as "3" and is
        // not taken as a string resource id.
        count.setText("" + getArguments().getInt("count"));
        View button = dialog.findViewById(R.id.get_redpkg);
        button.setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
