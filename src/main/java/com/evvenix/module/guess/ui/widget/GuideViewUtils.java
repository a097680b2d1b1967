/*
 * Static helper that shows a BaseGuideView in a full-screen PopupWindow over an activity and
 * closes it when the first touch is lifted.
 */
package com.evvenix.module.guess.ui.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 指导用户点击的view
 * 
 */
public final class GuideViewUtils {

	private GuideViewUtils() {

	}

	public static void show(Activity activity, BaseGuideView guideView) {
		// A null activity or view does nothing. The popup takes the display size and is placed at
		// the top left of the decor view.
		if (activity == null || guideView == null) {
			return;
		}
		guideView.show();
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		final PopupWindow popupWindow = new PopupWindow(guideView, display.widthPixels, display.heightPixels);
		// 显示PopupWindow
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
		// 监听用户点击
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// 抬起就消失
				if (event.getAction() == MotionEvent.ACTION_UP) {
					popupWindow.dismiss();
				}
				// Returning false lets the touch go on to the popup's normal handling after the
				// dismiss check.
				return false;
			}
		});
	}
}
