/*
 * Builds four kinds of wallet prompt dialogs from layout resources. Each factory inflates its
 * layout, creates a dialog with no title and a transparent window background, fills in the icon
 * and texts, and wires the buttons; a null listener makes a button simply dismiss the dialog. The
 * dialog is returned without being shown, so the caller calls show(). A listener the caller
 * supplies replaces the dismissal, so it must dismiss the dialog itself when the dialog should
 * close.
 */
package com.evvenix.wallet.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.wallet.R;

/**
 * 钱包Dialog工具类
 */
public class WalletDialogUtil {

    /**
     * Dialog:道具不足提醒
     */
    public static Dialog goodsLackDialog(Context context, String message1, String message2, int iconPicId,
                                         String textLeft, String textRight,
                                         View.OnClickListener onClickListenerLeft,
                                         View.OnClickListener onClickListenerRight) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_mess_lack, null);
        final Dialog turnOnDialog = new Dialog(context);
        // The title feature has to be requested before setContentView, so it comes first; the
        // transparent background lets the layout's own background show instead of the default
        // window frame.
        turnOnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        turnOnDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        turnOnDialog.setContentView(dialogView);
        ImageView iconImg = (ImageView) dialogView.findViewById(R.id.dialog_icon);
        iconImg.setImageResource(iconPicId);
        TextView txt1 = (TextView) dialogView.findViewById(R.id.dialog_message1);
        txt1.setText(message1);
        TextView txt2 = (TextView) dialogView.findViewById(R.id.dialog_message2);
        // message2 is not shown as given but put into the wallet_cur_record_counts string with
        // String.format, so the resource needs a matching placeholder; if there is none, the value
        // is dropped.
        txt2.setText(String.format(context.getResources().getString(R.string.wallet_cur_record_counts), message2));
        final TextView btn_left = (TextView) dialogView.findViewById(R.id.dialog_button_left);
        final TextView btn_right = (TextView) dialogView.findViewById(R.id.dialog_button_right);
        btn_left.setText(textLeft);
        btn_right.setText(textRight);
        // With no left listener, the left button only closes the dialog; a supplied listener
        // replaces that, so the dialog stays open unless the listener dismisses it.
        if (onClickListenerLeft == null) {
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnOnDialog.dismiss();
                }
            });
        } else {
            btn_left.setOnClickListener(onClickListenerLeft);
        }
        // The right button follows the same rule: null means dismiss, and a supplied listener
        // takes over entirely.
        if (onClickListenerRight == null) {
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnOnDialog.dismiss();
                }
            });
        } else {
            btn_right.setOnClickListener(onClickListenerRight);
        }
        return turnOnDialog;
    }

    /**
     * Dialog:道具购买达到上限提醒
     */
    public static Dialog goodsBoughtOverDialog(Context context, boolean visible, int iconPicId, String content1,
                                               String textLeft, String textRight,
                                               View.OnClickListener onClickListenerLeft,
                                               View.OnClickListener onClickListenerRight) {
        // This layout has an icon, one message and two buttons, filled in the same way as the
        // dialog above.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_goods_over, null);
        final Dialog turnOnDialog = new Dialog(context);
        turnOnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        turnOnDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        turnOnDialog.setContentView(dialogView);
        ImageView iconImg = (ImageView) dialogView.findViewById(R.id.dialog_icon);
        iconImg.setImageResource(iconPicId);
        TextView txt1 = (TextView) dialogView.findViewById(R.id.dialog_message1);
        txt1.setText(content1);
        final TextView btn_left = (TextView) dialogView.findViewById(R.id.dialog_button_left);
        final TextView btn_right = (TextView) dialogView.findViewById(R.id.dialog_button_right);
        btn_left.setText(textLeft);
        btn_right.setText(textRight);
        if (onClickListenerLeft == null) {
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnOnDialog.dismiss();
                }
            });
        } else {
            btn_left.setOnClickListener(onClickListenerLeft);
        }
        if (onClickListenerRight == null) {
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnOnDialog.dismiss();
                }
            });
        } else {
            btn_right.setOnClickListener(onClickListenerRight);
        }
        // When visible is false, the right button is removed from the layout and only the left one
        // remains; its listener is still set but can no longer be clicked.
        if (!visible) {
            btn_right.setVisibility(View.GONE);
        }
        return turnOnDialog;
    }

    public static Dialog goodsMoneyLessDialog(Context context, boolean hasText, int iconPicId, String textDialog1,
                                              String textDialog2, String textBottom,
                                              View.OnClickListener onClickListenerContent,
                                              View.OnClickListener onClickListenerBottom) {
        // This layout has an icon, two messages and a single bottom button instead of a left and
        // right pair.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_goods_failed, null);
        final Dialog turnOnDialog = new Dialog(context);
        turnOnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        turnOnDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        turnOnDialog.setContentView(dialogView);
        ImageView iconImg = (ImageView) dialogView.findViewById(R.id.dialog_icon);
        iconImg.setImageResource(iconPicId);
        TextView txt1 = (TextView) dialogView.findViewById(R.id.dialog_message1);
        txt1.setText(textDialog1);
        TextView txt2 = (TextView) dialogView.findViewById(R.id.dialog_message2);
        // The second message appears only when hasText is true, and its click listener is attached
        // only then and only if it is non-null; with hasText false, both textDialog2 and
        // onClickListenerContent are ignored.
        if (hasText) {
            txt2.setText(textDialog2);
            if (onClickListenerContent != null) {
                txt2.setOnClickListener(onClickListenerContent);
            }
        } else {
            txt2.setVisibility(View.GONE);
        }
        final TextView btn_bottom = (TextView) dialogView.findViewById(R.id.dialog_bottom_button);
        btn_bottom.setText(textBottom);
        // A null bottom listener makes the button close the dialog; a supplied one must dismiss
        // the dialog itself.
        if (onClickListenerBottom == null) {
            btn_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnOnDialog.dismiss();
                }
            });
        } else {
            btn_bottom.setOnClickListener(onClickListenerBottom);
        }
        return turnOnDialog;
    }

    /**
     * Dialog:道具购买达到上限提醒
     */
    public static Dialog goodsBoughtFailedDialog(Context context, int iconPicId, String textRight,
                                                 String textBottom, View.OnClickListener onClickListener) {
        // Single-message dialog: textRight goes into the message view and textBottom labels the
        // only button.
        View turnOnDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_goods_limit, null);
        final Dialog turnOnDialog = new Dialog(context);
        turnOnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        turnOnDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        turnOnDialog.setContentView(turnOnDialogView);
        ImageView iconImg = (ImageView) turnOnDialogView.findViewById(R.id.dialog_icon);
        iconImg.setImageResource(iconPicId);
        TextView txt1 = (TextView) turnOnDialogView.findViewById(R.id.dialog_message1);
        txt1.setText(textRight);
        final TextView txt_btn = (TextView) turnOnDialogView.findViewById(R.id.dialog_bottom_button);
        txt_btn.setText(textBottom);
        // A null listener means the button just dismisses the dialog; a supplied one must dismiss
        // it itself if the dialog should close.
        if (onClickListener == null) {
            txt_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnOnDialog.dismiss();
                }
            });
        } else {
            txt_btn.setOnClickListener(onClickListener);
        }
        return turnOnDialog;
    }
}
