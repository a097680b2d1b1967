/*
 * Pairs the diamond recharge screen with its presenter. View adds package display, page states and
 * the success dialog to PayView, and Presenter adds package loading and both payment entry points.
 * DiamondRechargeActivity and DiamondPresenter implement the two halves.
 */
package com.evvenix.wallet.wallet.diamond;

import android.content.Context;

import com.evvenix.wallet.bean.DiamondSelectEntity;
import com.evvenix.wallet.wallet.BasePresenter;
import com.evvenix.wallet.wallet.PayView;

public interface DiamondContract {
	interface View extends PayView {
		void setDiamondRecharge(DiamondSelectEntity diamondSelectEntity, int selectIndex);

		void showRechargeSuccessDialog(boolean hasRedpkg, int redpkgNumber);


		void stateLoading();

		void stateNormal();

		void stateFail();
	}

	interface Presenter extends BasePresenter {
		void requestDiamondRecharge();

		void wePay(Context context, String id, int money, int diamondPrice,
		           int goldcoinPrice);

		void aliPay(Context context, String id, int money, int diamondPrice,
		            int goldcoinPrice);

	}
}
