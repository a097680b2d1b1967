/*
 * Dispatches recharge requests from an SDK caller. Each time the activity starts, it parses the
 * SDKRequestObject extra into an APPChargeInfo. It then routes by coin type to the diamond
 * recharge screen, the gold recharge screen or a help web page, and finishes itself.
 */
package com.evvenix.wallet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvenix.base.InitHelper;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.wallet.R;
import com.evvenix.wallet.wallet.diamond.DiamondRechargeActivity;
import com.evvenix.wallet.wallet.gold.GoldRechargeActivity;
import com.ixlara.reader.loader.thirdvo.APPChargeInfo;

public class OpenSdkRechargeActivity extends Activity {

    private int GLOG_RECHARGE = 1;
    private int DIAMOND_RECHARGE = 4;
    private int COIN_RECHARGE = 2;
    /**
     * Stays 0 when there is no intent; 0 means nothing is launched and this activity is left open.
     */
    private int coinType = 0;

    @Override
    protected void onStart() {
        if (getIntent() != null) {
            String request = getIntent().getStringExtra("SDKRequestObject");
            APPChargeInfo appChargeInfo = new APPChargeInfo();
            appChargeInfo.parseData(request);
            coinType = appChargeInfo.getCoinType();
        }

        // Any non-zero type finishes this activity, including a value that matches none of the
        // three constants, which launches nothing.
        if (coinType != 0) {
            if (coinType == DIAMOND_RECHARGE) {
                startActivity(new Intent(this, DiamondRechargeActivity.class));
            } else if (coinType == GLOG_RECHARGE) {
                startActivity(new Intent(this, GoldRechargeActivity.class));
            } else if (coinType == COIN_RECHARGE) {
                Bundle bundle = new Bundle();
                // The help URL resource goes through InitHelper.replaceServerDomain before it is
                // handed to the web view screen.
                String url = InitHelper.replaceServerDomain(getResources().getString
                        (R.string.wallet_help_url));
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL", url);
                bundle.putString("VIEWTEMPLET_PARAM_TITLE", "帮助说明");
                bundle.putBoolean("IS_SHOW_MENU", false);
                ActivityUtils.next(this, WebViewActivity.class, bundle);
            }
            finish();
        }
        super.onStart();
    }

}
