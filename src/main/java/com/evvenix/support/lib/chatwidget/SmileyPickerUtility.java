package com.evvenix.support.lib.chatwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evvenix.support.component.util.SettingUtility;

/**
 * Sizes the emoticon picker needs to take the keyboard's place: screen, status bar, action bar and
 * the keyboard's height, and showing or hiding the keyboard.
 */
public class SmileyPickerUtility {

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(final EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus first. The show request is posted so it runs on a later turn of the message loop,
        // after the focus request.
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame starts below the status bar. When top is 0, as in fullscreen, the
        // system dimen is read instead, or 0 when it is not found.
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the theme's complex dimension to pixels for this display.
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Height of the window part the app can draw in (screen less status bar).
     */
    public static int getAppHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    /**
     * Height left for the content below the action bar.
     */
    public static int getAppContentHeight(Activity activity) {
        // Example: screen 1920, status bar 72, action bar 168, keyboard 800 leaves 880.
        return getScreenHeight(activity) - getStatusBarHeight(activity) - getActionBarHeight(activity) - getKeyboardHeight(activity);
    }

    public static int getAppContentHeightNoActionBar(Activity activity) {
        return getScreenHeight(activity) - getStatusBarHeight(activity) - getKeyboardHeightNoActionBar(activity);
    }

    /**
     * Height the keyboard covers: what is missing of the screen below the visible frame. A shown
     * keyboard's height is stored; while none is shown, the stored (or default) height stands in.
     */
    public static int getKeyboardHeight(Activity activity) {
        if (isKeyBoardShow(activity)) {
            int height = getShownKeyboardHeight(activity);
            // Each measured height is saved, so calls made while the keyboard is hidden return the
            // last one seen.
            SettingUtility.setDefaultSoftKeyBoardHeight(activity, height);
            return height;
        }
        return SettingUtility.getDefaultSoftKeyBoardHeight(activity);
    }

    private static int getShownKeyboardHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Kept at 0 or above when the frame bottom reaches past heightPixels.
        return Math.max(0, getScreenHeight(activity) - frame.bottom);
    }

    public static int getKeyboardHeightNoActionBar(Activity activity) {
        // Same value as getKeyboardHeight, including the saved height.
        return getKeyboardHeight(activity);
    }

    /**
     * True while the keyboard covers more than a fifth of the screen.
     */
    public static boolean isKeyBoardShow(Activity activity) {
        // Example: on a 1920-pixel screen more than 384 pixels must be covered; smaller gaps count
        // as no keyboard.
        return getShownKeyboardHeight(activity) > getScreenHeight(activity) / 5;
    }
}
