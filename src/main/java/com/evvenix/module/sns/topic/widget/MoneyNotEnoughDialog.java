/*
 * Shows a title-less dialog with a single confirm button that only dismisses it. onCreate inflates
 * the layout, and findView colours it and attaches the listeners. Any dismissal sets the owning
 * activity's soft keyboard to always hidden.
 */
package com.evvenix.module.sns.topic.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;

/**
 * description ：余额不足对话框
 */
public class MoneyNotEnoughDialog extends Dialog {
    private Activity context;
    private TextView tv_dlg_sure;

    public MoneyNotEnoughDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        /* 隐去标题栏（应用程序的名字） */

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* 设置窗口的内容页面 */

        setContentView(R.layout.money_not_enough_layout);

        // Must follow setContentView, so that findViewById can find the inflated views.
        findView();
    }

    private void findView() {

        tv_dlg_sure = (TextView) findViewById(R.id.tv_dlg_sure);

        // The background view is looked up by the same root id that the buy-faces dialog uses.
        ThemeUtil.setBackGroundColor(R.attr.b_18, findViewById(R.id.buy_face_dialog_root));
        ThemeUtil.setTextColor(R.attr.t_7, tv_dlg_sure);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Changes the soft input mode of the activity's window, not the dialog's.
                context.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            }
        });

        tv_dlg_sure.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                /* 点击后关闭本窗口 */
                dismiss();
            }
        });

    }
}
