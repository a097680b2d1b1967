/*
 * Pairs the gold-coin screen with its presenter. The presenter loads recharge tiers, exchanges
 * diamonds for gold, or starts wePay and aliPay payments. It reports back through the view's tier,
 * success-dialog and loading-state callbacks. Both sides extend shared pay and presenter base
 * types.
 */
package com.evvenix.wallet.wallet.gold;

import android.content.Context;

import com.evvenix.wallet.bean.GoldSelectEntity;
import com.evvenix.wallet.wallet.BasePresenter;
import com.evvenix.wallet.wallet.PayView;

public interface GoldContract {

    interface View extends PayView {

        void setGoldRecharge(GoldSelectEntity list, int selectIndex);

        void hideGoldPayFragmentDialog();

        void showRechargeSuccessDialog(boolean noPay, int rmb, int gold, int diamond, boolean hasRedPkg, int redPkgCount);

        void stateLoading();

        void stateFail();

        void stateNormal();
    }

    interface Presenter extends BasePresenter {

        void requestGoldRecharge();

        void requestRechargeGold(String goodsId, int price, int goldNum);

        void wePay(Context context, String categoryName, int price, int goldNum, int amount);

        void aliPay(Context context, String categoryName, int price, int goldNum, int amount);

    }
}
