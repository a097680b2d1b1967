/*
 * Shows a title-less confirmation dialog with a tip message, a coin balance and two text buttons,
 * with all texts passed to the constructor. The constructor only stores them. onCreate inflates
 * the layout, and findView then looks up the views, applies theme colours and copies the stored
 * texts in. Each button reports to the optional EventListener and closes the dialog. Every
 * dismissal sets the owning activity's soft keyboard to always hidden.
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
 * 购买贴图对话框
 *
 */
public class BuyFacesDialog extends Dialog {
    /**
     * The owning activity, kept so the dismiss listener can change the soft input mode of its
     * window.
     */
    private Activity context;
    private TextView tv_dlg_text;
    private TextView tv_dlg_left;
    private TextView tv_dlg_right;
    private String tipText;
    private String leftText;
    private String rightText;
    private EventListener eventListener;
    private TextView tv_coins;
    private String coinsText;

    /**
     * Only stores the values, since no views exist until onCreate runs. eventListener may be null,
     * in which case the buttons only dismiss.
     */
    public BuyFacesDialog(Activity context, String tipText, String coinsText, String leftText,
        String rightText, EventListener eventListener) {
        super(context);
        this.eventListener = eventListener;
        this.tipText = tipText;
        this.leftText = leftText;
        this.context = context;
        this.rightText = rightText;
        this.coinsText = coinsText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        /* 隐去标题栏（应用程序的名字） */

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* 设置窗口的内容页面 */

        setContentView(R.layout.dialog_buy_faces_layout);

        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        findView();
    }

    /**
     * 设置对话框内容
     */
    public void setDialogText(String text) {
        // Works only after onCreate has run, because the view fields are null before then. The
        // same holds for the other three setters.
        tv_dlg_text.setText(text);
    }

    /**
     * 设置左侧按钮内容
     */
    public void setLeftText(String text) {
        tv_dlg_left.setText(text);
    }

    /**
     * 设置右侧按钮内容
     */
    public void setRightText(String text) {
        tv_dlg_right.setText(text);
    }

    /**
     * 设置余额
     */
    public void setCoinsText(String text) {
        tv_coins.setText(text);
    }

    public interface EventListener {
        void onClickLeft();

        void onClickRight();
    }

    /**
     * Called once from onCreate. It caches the views, colours them from the current theme, fills
     * in the constructor texts and wires the listeners.
     */
    private void findView() {

        tv_dlg_text = (TextView) findViewById(R.id.tv_dlg_text);
        tv_dlg_left = (TextView) findViewById(R.id.tv_dlg_left);
        tv_dlg_right = (TextView) findViewById(R.id.tv_dlg_right);
        tv_coins = (TextView) findViewById(R.id.tv_coins);

        ThemeUtil.setBackGroundColor(R.attr.b_18, findViewById(R.id.buy_face_dialog_root));
        ThemeUtil.setTextColor(R.attr.t_3, (TextView) findViewById(R.id.buy_face_dialog_tv_balance_label));

        ThemeUtil.setTextColor(R.attr.t_3, tv_dlg_text);

        ThemeUtil.setTextColor(R.attr.t_7, tv_coins);
        ThemeUtil.setTextColor(R.attr.t_7, tv_dlg_left);
        ThemeUtil.setTextColor(R.attr.t_7, tv_dlg_right);

        setDialogText(tipText);
        setLeftText(leftText);
        setRightText(rightText);
        setCoinsText(coinsText);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                context.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            }
        });

        // The left button calls back first and dismisses afterwards, so the callback runs while
        // the dialog is still showing.
        tv_dlg_left.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                /* 点击后回调并关闭本窗口 */

                if (eventListener != null) {
                    eventListener.onClickLeft();
                }
                dismiss();
            }
        });

        // The right button dismisses first and calls back afterwards, the reverse of the left
        // button's order.
        tv_dlg_right.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                /* 点击后关闭本窗口并回调 */

                dismiss();
                if (eventListener != null) {
                    eventListener.onClickRight();
                }
            }
        });
    }

}
