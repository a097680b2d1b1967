/*
 * Shows the diamond recharge screen and makes sure the user is logged in. It lays out the package
 * grid and payment buttons and lets DiamondPresenter load packages and run payments. The Alipay
 * and WeChat buttons pass the entry selected in DiamondSelectAdapter to the presenter. The
 * presenter calls back into the view methods here to switch page state, toggle the loading dialog
 * and report success. initView creates the presenter, so it must run before any of those clicks or
 * callbacks.
 */
package com.evvenix.wallet.wallet.diamond;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.lib.pay.Pay;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.DiamondSelectEntity;
import com.evvenix.wallet.widget.FullyGridLayoutManager;
import com.evvenix.wallet.widget.LoadingFragment;
import com.evvenix.wallet.widget.SpacesItemDecoration;
import com.evvenix.wallet.widget.ViewToast;

/**
 * Description: 钻石充值
 */

public class DiamondRechargeActivity extends BaseActivity implements View
		.OnClickListener, DiamondContract.View {
	private static final String TAG = "DiamondRechargeActivity";
	private LoadingFragment mLoadingFragment;
	private TextView mDiamondBalance;
	private NestedScrollView mNestedScrollView;
	private RecyclerView mRecyclerView;
	private DiamondContract.Presenter mPresenter;
	private FullRelativeLayout mFullRelativeLayout;
	/**
	 * True when the starting intent carried from_goods; this switches success feedback to a dialog
	 * with a back button.
	 */
	private boolean mIsFromGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
		setContentView(R.layout.activity_diamond_recharge);
		setTitle("钻石充值");
		// Without login, the screen opens external page 0 for a result with request code 801 and
		// skips initView; onActivityResult then completes the setup.
		if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			startActivityForResult(new Intent(this, AppEngine.getInstance().getTopicHelper()
			                                                  .getExternalPage(0)), 801);
		} else {
			initView();
		}
	}

	public void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			mIsFromGoods = intent.getBooleanExtra("from_goods", false);
		}
		mFullRelativeLayout = (FullRelativeLayout) findViewById(R.id.state_layout);

		mDiamondBalance = (TextView) findViewById(R.id.diamond_balance);
		mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
		// Shown by the state layout on failure; tapping it reloads the packages.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.requestDiamondRecharge();
			}
		});
		mFullRelativeLayout.setNetWorkView(view);
		mFullRelativeLayout.setProgressView(R.layout.layout_view_loading);
		mRecyclerView = (RecyclerView) findViewById(R.id.diamond_select);
		// The list sits inside a NestedScrollView, so its own nested scrolling is off and the
		// outer view does the scrolling.
		mRecyclerView.setNestedScrollingEnabled(false);
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(12, false));
		FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2);
		mRecyclerView.setLayoutManager(layoutManager);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.ali_pay).setOnClickListener(this);
		findViewById(R.id.we_pay).setOnClickListener(this);
		// Created only here, after the views it calls back into exist.
		mPresenter = new DiamondPresenter(this);
		mPresenter.requestDiamondRecharge();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return from the login page, the screen is set up if login succeeded and closed
		// otherwise.
		if (requestCode == 801) {
			if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
				initView();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the Pay SDK's state before the activity is torn down.
		Pay.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			ActivityUtils.goBack(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setDiamondRecharge(DiamondSelectEntity diamondSelectEntity, int selectIndex) {
		// The response can arrive after the activity is gone. isDestroyed exists only from API 17,
		// so older versions skip this check.
		if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
			return;
		}
		mDiamondBalance
				.setText(String.valueOf((int) diamondSelectEntity.getUser_usable_coins()));
		mRecyclerView.setAdapter(new DiamondSelectAdapter(this, diamondSelectEntity
				                 .getList(), selectIndex));
		// Posted with a 50 ms delay so that the scroll to the top happens after the new list is
		// laid out.
		mNestedScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					mNestedScrollView.scrollTo(0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 50);
		stateNormal();
	}

	public void onFeedbackClick(View view) {
		AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, 14, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.feedback) {
			onFeedbackClick(v);
		} else if (id == R.id.ali_pay) {
			MtaAgent.onEvent(this, "e_zybtj_wallet_getDiamond_alipay");
			// Nothing happens when no entry is selected. The goldcoinPrice passed is 0, not -1, so
			// PayPresenter sends the gold-coin variant of the order.
			DiamondSelectEntity.Entry item = ((DiamondSelectAdapter) mRecyclerView.getAdapter()).getSelectedEntry();
			if (item != null) {
				mPresenter.aliPay(this, item.getId(), item.getMoney(), item.getDiamondPrice(), 0);
			}
		} else if (id == R.id.we_pay) {
			MtaAgent.onEvent(this, "e_zybtj_wallet_getDiamond_wechat");
			DiamondSelectEntity.Entry item = ((DiamondSelectAdapter) mRecyclerView.getAdapter()).getSelectedEntry();
			if (item != null) {
				mPresenter.wePay(this, item.getId(), item.getMoney(), item.getDiamondPrice(), 0);
			}
		}
	}

	@Override
	public void showToast(String msg) {
		ViewToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLoadingFragmentDialog(String msg) {
		try {
			mLoadingFragment = LoadingFragment.newInstance(msg);
			// Any error while showing the dialog is printed and ignored.
			mLoadingFragment.show(getSupportFragmentManager(), this.getClass().getSimpleName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void hideLoadingFragmentDialog() {
		// Dismisses the most recently shown dialog; allowing state loss lets this run after the
		// activity's state has been saved.
		mLoadingFragment.dismissAllowingStateLoss();
	}

	@Override
	public void showRechargeSuccessDialog(boolean hasRedpkg, int redpkgNumber) {
		// From the goods page, a dialog offers to continue recharging or to go back through its
		// right button. Otherwise a toast confirms the recharge and the shown balance is updated
		// locally.
		if (mIsFromGoods) {
			AnzoUiDialog1Fragment fragment = AnzoUiDialogManager.initDialog1();
			DiamondSelectEntity.Entry entry = ((DiamondSelectAdapter) mRecyclerView.getAdapter()).getSelectedEntry();
			fragment.setLeftButtonMessage("继续充值");
			fragment.setRightButtonMessage("返回夺宝");
			fragment.setContentMessage(String.format("成功充值%s钻石", entry.getDiamondPrice()));
			fragment.setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtils.goBack(DiamondRechargeActivity.this);
				}
			});
			fragment.showStyleDialog(this);
		} else {
			if (hasRedpkg) {
				// Shown in addition to the toast when the server reported a red packet for this
				// recharge.
				FirstRedpkgDialogFragment.instance(redpkgNumber).show(getSupportFragmentManager(),
				                                                      getClass().getSimpleName());
			}
			DiamondSelectEntity.Entry entry = ((DiamondSelectAdapter) mRecyclerView.getAdapter()).getSelectedEntry();
			showToast(String.format("成功充值%s钻石", entry.getDiamondPrice()));
			// Adds the purchased diamonds to the displayed balance without reloading; for example,
			// 120 shown plus an entry of 60 gives 180.
			int balance = Integer.parseInt(mDiamondBalance.getText().toString());
			mDiamondBalance.setText(String.valueOf(balance + entry.getDiamondPrice()));
		}
	}

	@Override
	public void stateLoading() {
		mFullRelativeLayout.loading();
	}

	@Override
	public void stateNormal() {
		mFullRelativeLayout.normal();
	}

	@Override
	public void stateFail() {
		// Shows the no-network view set in initView, whose tap retries the load.
		mFullRelativeLayout.network();
	}
}
