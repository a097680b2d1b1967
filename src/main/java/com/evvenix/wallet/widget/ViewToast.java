/*
 * Builds a standard toast centered on screen; the caller still has to call show.
 */
package com.evvenix.wallet.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ViewToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast result = Toast.makeText(context, text, duration);
        result.setGravity(Gravity.CENTER, 0, 0);

        return result;
    }
}
