package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * Sizes, screen metrics, the soft keyboard and view look-ups.
 */
public class UiUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dp2px(float dp, Context context) {
        return dip2px(context, dp);
    }

    public static int dp2px(int dp, Context context) {
        return dip2px(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width of the default display as the window manager gives it.
     */
    public static int getWindowsWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getWindowsHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // For an activity, the metrics come from its window's display; any other context uses the
        // resources' metrics.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm;
        }
        return context.getResources().getDisplayMetrics();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        // The cast is unchecked; a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static void hideInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // Focus comes first, because showSoftInput acts on the focused view.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Makes the action bar show its overflow button even on devices with a menu key, by clearing
     * the framework's record of that key.
     */
    public static void forceShowActionBarOverflowMenu(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            ViewConfiguration config = ViewConfiguration.get(activity);
            // A private framework field is set by reflection; any failure is swallowed below.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            // the field is absent on newer systems, where the overflow button always shows
        }
    }
}
