/*
 * Shows the payment dialog for a diamond shortfall. It builds a titleless dialog with a
 * transparent background, fills the title and price from its arguments, and composes a rate
 * description from the three scales, the unit name and the unit. Of the two pay buttons, only the
 * pressed one is forwarded to the OnPayClickListener set by the host; the cancel button just
 * dismisses. Arguments are read only when the dialog is created, so they have to be set before it
 * is shown.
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

public class GoldRechargeDialogFragment extends ShowDialogFragment implements View.OnClickListener {


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialog_gold_racharge);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView money = (TextView) dialog.findViewById(R.id.money);
        TextView description = (TextView) dialog.findViewById(R.id.gold_recharge_description);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title.setText(bundle.getString("title"));
            money.setText(bundle.getString("money"));

            int cny2DiamondScale = bundle.getInt("Cny2DiamondScale");
            int diamond2GoldcoinScale = bundle.getInt("Diamond2GoldcoinScale");
            int model2GoldcoinScale = bundle.getInt("Model2GoldcoinScale");
            String modelName = bundle.getString("modelName");
            String modelUnit = bundle.getString("modelUnit");
            // Gold coins per currency unit; for example, a scale of 10 diamonds per unit and 100
            // coins per diamond give 1000.
            int gold = 1 * cny2DiamondScale * diamond2GoldcoinScale;

            // When either scale is 0, the description keeps the layout's default text.
            if (diamond2GoldcoinScale != 0 && model2GoldcoinScale != 0) {
                // The unit count uses integer division of gold by model2GoldcoinScale. For
                // example, 1000 coins at a scale of 50 give 20 units, and any remainder is
                // dropped.
                description.setText(String.format(getString(R.string.text_gold_recharge_description), cny2DiamondScale, gold / model2GoldcoinScale, modelUnit, modelName, gold));
            }
        }
        dialog.findViewById(R.id.we_pay).setOnClickListener(this);
        dialog.findViewById(R.id.ali_pay).setOnClickListener(this);
        return dialog;
    }

    private OnPayClickListener mOnPayClickListener;

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        mOnPayClickListener = onPayClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, pay taps are ignored.
        if (mOnPayClickListener == null) {
            return;
        }
        if (v.getId() == R.id.we_pay) {
            mOnPayClickListener.onWePay();
        } else if (v.getId() == R.id.ali_pay) {
            mOnPayClickListener.onAliPay();
        }
    }

    public interface OnPayClickListener {
        void onWePay();

        void onAliPay();
    }
}
