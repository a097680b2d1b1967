/*
 * Builds AlertDialogs themed with the custom_dialog style, with a width that is a fraction of the
 * display width and a height that wraps content. One overload takes a layout resource and the
 * other a ready-made view. Both show the dialog before changing its window attributes, and both
 * need the context to be an Activity.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evvenix.baseTools.R;

public class DialogUtil {

	public static AlertDialog alert(Context context, double percentOfWidth,
			int layout) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(context,
				R.style.custom_dialog);
		AlertDialog alertDialog = new AlertDialog.Builder(wrapper).create();
		alertDialog.setTitle("");
		LayoutInflater inflater = LayoutInflater.from(context);
		alertDialog.setView(inflater.inflate(layout, null));
		// Sizing happens after show(). The width and height below are then pushed to the showing
		// window through setAttributes.
		alertDialog.show();

		Window window = alertDialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();

		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;

		Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Example: a 1080-pixel-wide display with percentOfWidth 0.8 gives an 864-pixel dialog.
		// The int cast drops any fraction.
		lp.width = (int) (d.getWidth() * percentOfWidth);

		window.setAttributes(lp);

		window.setContentView(layout);

		return alertDialog;
	}

	public static AlertDialog alert(Context context, double percentOfWidth,
			View view) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(context,
				R.style.custom_dialog);
		AlertDialog alertDialog = new AlertDialog.Builder(wrapper).create();
		alertDialog.setTitle("");
		alertDialog.setView(view);
		alertDialog.show();

		Window window = alertDialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();

		Activity activity = (Activity) context;
		Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * percentOfWidth);

		window.setAttributes(lp);
		return alertDialog;
	}
}
