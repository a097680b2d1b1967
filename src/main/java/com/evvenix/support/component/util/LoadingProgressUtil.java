/*
 * Wraps a Dialog for one Activity that shows the progress_loading layout and is not cancelled by
 * outside touches. The dialog and its text view are built once in the constructor. If that fails,
 * both stay null, and show, hide, isShow and setOnCancelListener do nothing. Those calls also do
 * nothing while the activity is finishing.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.baseTools.R;

public class LoadingProgressUtil {

    private TextView textView;
    private Dialog dialog;

    private Activity activity;

    public LoadingProgressUtil(Activity activity) {
        this.activity = activity;
        try {
            LinearLayout view = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.progress_loading, null);
            textView = (TextView) view.findViewById(R.id.wait_loading_text);
            dialog = new Dialog(this.activity, R.style.dialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCancelAble(boolean able) {
        // Has no null check, so it throws NullPointerException if construction failed.
        dialog.setCancelable(able);
    }

    public void setLoadingText(String text){
        if (textView != null)
            textView.setText(text);
    }

    public boolean isShow(){
        // Returns false for a finishing activity even if the dialog is still showing.
        if (dialog != null && activity != null && !activity.isFinishing()) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        try {
            if (dialog != null && activity != null && !activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(String text) {
        try {
            if (dialog != null && activity != null && !activity.isFinishing()) {
                textView.setText(text);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        try {
            if (dialog != null && activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        try {
            if (dialog != null && activity != null && !activity.isFinishing()) {
                // The listener is attached only while the activity is running. A call made during
                // finishing is dropped.
                dialog.setOnCancelListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
