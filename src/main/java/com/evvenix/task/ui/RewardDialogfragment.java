/*
 * Shows a reward choice dialog with no title bar and a transparent window background. The caller
 * puts the two amounts as Strings under "rewardNum" and "rewardNumB" in the arguments, registers
 * click handlers with setListenerA and setListenerB, and then calls show(activity). The top button
 * shows the "rewardNumB" amount and runs listenerB; the bottom button shows "rewardNum" and runs
 * listenerA. A separate close view dismisses the dialog.
 */
package com.evvenix.task.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evvenix.task.R;

public class RewardDialogfragment extends DialogFragment {

    private TextView button_top;
    private TextView button_bottom;
    private View.OnClickListener listenerB;
    private View.OnClickListener listenerA;
    private String goldCount;
    private String zhangdouCount;


    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        /** 去掉Dialog默认的Title */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reward_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /** 设置Dialog背景为透明色 */
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(view);

    }

    public void initView(View view) {
        button_top = (TextView) view.findViewById(R.id.dialog_button_top);
        button_bottom = (TextView) view.findViewById(R.id.dialog_button_bottom);

        // A missing arguments bundle or a non-String value throws here and is swallowed, leaving
        // the counts as they were (null on first creation). Concatenation then shows the text
        // "null".
        try {
            Bundle bundle = getArguments();

            goldCount = (String) bundle.get("rewardNum");
            zhangdouCount = (String) bundle.get("rewardNumB");
        } catch (Exception e) {

        }

        // Labels follow claim text, amount, then unit; for example "rewardNumB" = "20" gives
        // "领取20掌豆".
        button_top.setText("领取" + zhangdouCount + "掌豆");
        button_bottom.setText("领取" + goldCount + "金币");

        // The listeners are read once, when the view is built, so they must be set before the
        // dialog is shown; setting them later does not change the buttons.
        button_top.setOnClickListener(listenerB);
        button_bottom.setOnClickListener(listenerA);

        view.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses only when a dialog exists and is showing, so a repeated tap does
                // nothing.
                if(getDialog()!=null&&getDialog().isShowing()){
                    RewardDialogfragment.this.dismiss();
                }
            }
        });



    }

    public void setListenerA(View.OnClickListener listener) {
        this.listenerA = listener;
    }

    public void setListenerB(View.OnClickListener listener) {
        this.listenerB = listener;
    }

    /**
     * A null activity is ignored. Otherwise the dialog is added to the activity's support fragment
     * manager under the fixed tag "dialogFragment".
     */
    public void show(FragmentActivity activity) {

        if (activity == null) {
            return;
        }

        show(activity.getSupportFragmentManager(), "dialogFragment");

    }

}
