/*
 * Shows a loading dialog with a message passed in through newInstance; the dialog can only be
 * closed from code.
 */
package com.evvenix.wallet.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import com.evvenix.wallet.R;

public class LoadingFragment extends ShowDialogFragment {
	private static LoadingFragment INSTANCE;

	public static LoadingFragment newInstance(String msg) {
		// Each call replaces the static INSTANCE with a new fragment. The message travels in the
		// arguments bundle under "msg", so it survives fragment re-creation.
		INSTANCE = new LoadingFragment();

		Bundle args = new Bundle();
		args.putString("msg", msg);
		INSTANCE.setArguments(args);

		return INSTANCE;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		dialog.setContentView(R.layout.layout_dialog_loading);
		((TextView) dialog.findViewById(android.R.id.message)).setText(getArguments()
				.getString("msg"));
		// Neither outside touches nor the back key close the dialog, so the caller must dismiss
		// it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		return dialog;
	}

}
