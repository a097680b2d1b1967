/*
 * Builds the confirmation dialog shown before gold coins are bought. It reads the gold amount and
 * three exchange rates from its arguments. From these it works out how much gold one yuan buys and
 * what that equals in model units, then fills the formatted description. The confirm button runs
 * the listener passed to setOnClickListener, which must be set before the dialog is created to
 * take effect. The cancel button only dismisses the dialog.
 */
package com.evvenix.wallet.wallet.gold;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvenix.wallet.R;
import com.evvenix.wallet.widget.ShowDialogFragment;

/**
 * 金币支付确认弹框
 */

public class GoldConfirmDialogFragment extends ShowDialogFragment {

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialog_gold_confrim);
        TextView goldCoinTv = (TextView) dialog.findViewById(R.id.gold);
        TextView detailTv =(TextView) dialog.findViewById(R.id.gold_recharge_description);
        Bundle bundle = getArguments();
        // Without arguments, both texts keep their layout defaults.
        if(bundle!=null){
            String goldCoin = bundle.getString("gold");
            goldCoinTv.setText(String.format("确定获取%s金币", goldCoin));
            int cny2diamondScale = bundle.getInt("Cny2DiamondScale");          //1块钱 = y钻石
            int diamond2GoldcoinScale = bundle.getInt("Diamond2GoldcoinScale"); //1钻石 = z金币
            int model2GoldcoinScale = bundle.getInt("Model2GoldcoinScale");
            String modelName = bundle.getString("modelName");
            String modelUnit = bundle.getString("modelUnit");
            // Gold per yuan is the product of the two rates: 10 diamonds per yuan and 100 gold per
            // diamond give 1000.
            int diamond2gold = cny2diamondScale * diamond2GoldcoinScale;        //y*z // 1块钱 = yz金币
            // getInt returns 0 for a missing key, and this guard skips the division in that case.
            // The division is integer, so 1000 gold at 30 gold per model unit gives 33.
            if(model2GoldcoinScale!=0){
                detailTv.setText(String.format(getString(R.string.text_gold_recharge_description),
                cny2diamondScale, diamond2gold/model2GoldcoinScale, modelUnit,modelName,diamond2gold));
            }
        }
        if(mOnClickListener!=null){
            View confirm = dialog.findViewById(R.id.confirm);
            confirm.setOnClickListener(mOnClickListener);
        }
        View cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }
}
