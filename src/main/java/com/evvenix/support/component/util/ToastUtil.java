/*
 * Shows a centred toast with the custom R.layout.toast view and suppresses a repeat of the last
 * message within 1.5 seconds. The last message and its time are kept in the "TOAST_KEY"
 * preferences file, so suppression spans all callers. The two short overloads only fix the
 * duration.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.moduledepend.R;

public class ToastUtil {

    private static String oldMsg;
    private static long lastTime;


    /**
     * synchronized on the class, so threads cannot interleave the read and update of the stored
     * message and time.
     */
    public static synchronized void showToast(Context context, String msg, int duration) {

        try {
            Toast toast = Toast.makeText(context, msg, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout layout = (LinearLayout) inflater
                    .inflate(R.layout.toast, null);
            TextView _content_tv = (TextView) layout.findViewById(R.id.toast_text);
            toast.setView(layout);
            _content_tv.setText(msg);
            toast.setGravity(Gravity.CENTER, Gravity.CENTER, Gravity.CENTER);
            long timeDiff = System.currentTimeMillis();

            SharedPreferences preferences = context.getSharedPreferences("TOAST_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();

            String lastMsg = preferences.getString("LAST_TOAST_MSG", "");
            long lastTime = preferences.getLong("LAST_TOAST_TIME", 0);

            // 相同内容1.5秒内不重复显示
            if (msg.equals(lastMsg)) {
                // The time is saved even when the toast is suppressed, so repeats keep extending
                // the window. Shown at 0 ms, the same text at 1000 ms is skipped and stores 1000;
                // at 2000 ms the gap is again 1000, so it is skipped too.
                if (timeDiff - lastTime > 1500) {
                    toast.show();
                }
            } else {
                _content_tv.setText(msg);
                toast.show();
            }
            edit.putString("LAST_TOAST_MSG", msg);
            edit.putLong("LAST_TOAST_TIME", timeDiff);
            edit.apply();
        } catch (Exception e) {
            // Any exception is printed and swallowed.
            e.printStackTrace();
        }
    }


    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }


}
