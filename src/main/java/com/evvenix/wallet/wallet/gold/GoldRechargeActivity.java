/*
 * Runs the gold-coin screen. A logged-in user picks a package from a two-column grid, sees whether
 * their diamond balance covers it, and then either confirms a diamond exchange or pays for the
 * shortfall through one of two payment buttons. If the user is not logged in, onCreate opens an
 * external page with request 801, and onActivityResult either runs initView or finishes the
 * screen. Data arrives through the GoldContract.View methods: setGoldRecharge installs the adapter
 * and the scale fields, then setOverDiamondAndGold derives mNeedDiamond, and onGoldGetClick reads
 * that value to pick a dialog. setGoldRecharge must run before any click, because later code casts
 * the grid's adapter.
 */
package com.evvenix.wallet.wallet.gold;

import android.content.Intent;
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
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.dialogs.AnzoUiDialog2Fragment;
import com.evvenix.lib.pay.Pay;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoldSelectEntity;
import com.evvenix.wallet.wallet.diamond.FirstRedpkgDialogFragment;
import com.evvenix.wallet.widget.FullyGridLayoutManager;
import com.evvenix.wallet.widget.LoadingFragment;
import com.evvenix.wallet.widget.SpacesItemDecoration;
import com.evvenix.wallet.widget.ViewToast;

public class GoldRechargeActivity extends BaseActivity implements View.OnClickListener, GoldContract.View {


    private static final String TAG = "GoldRechargeActivity";
    private RecyclerView mRecyclerView;
    private NestedScrollView mNestedScrollView;
    private TextView mGoldBalance;
    private TextView mGoldOver;
    /**
     * Diamond balance from the last response or the last success. setOverDiamondAndGold clamps it
     * to at least 0.
     */
    private int mUserAllDiamond;
    /**
     * Diamonds per currency unit. It divides the payment amount and the displayed price in
     * onGoldGetClick.
     */
    private int mCny2DiamondScale;
    private int mDiamond2GoldcoinScale;
    private int mModel2GoldcoinScale;
    /**
     * 兑换的单位名称
     */
    private String mModelName;
    /**
     * 兑换的单位
     */
    private String mModelUnit;
    /**
     * Stays null until initView runs, so onResume sends no request while the login page is still
     * pending.
     */
    private GoldContract.Presenter mPresenter;
    private FullRelativeLayout mFullRelativeLayout;
    private LoadingFragment mLoadingFragment;
    /**
     * Set from intent extras. When either flag is true, showRechargeSuccessDialog shows a dialog
     * with a back button instead of a toast.
     */
    private boolean mIsFromGoods;
    private boolean isFromGuess;
    private GoldRechargeDialogFragment mGoldRechargeDialogFragment;
    /**
     * Balance minus the selected package's diamond cost. Zero or more means the balance is enough.
     * A negative value is the shortfall; for example, a balance of 50 and a cost of 80 give -30.
     */
    private int mNeedDiamond;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_gold_recharge);
        setTitle("金币获取");
        // Returning before initView leaves the views unbound and mPresenter null until login
        // succeeds in onActivityResult.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            startActivityForResult(new Intent(this, AppEngine.getInstance().getTopicHelper().getExternalPage(0)), 801);
            return;
        }
        initView();
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsFromGoods = intent.getBooleanExtra("from_goods", false);
            isFromGuess = intent.getBooleanExtra("from_guess", false);
        }
        mPresenter = new GoldPresenter(this);
        mGoldBalance = (TextView) this.findViewById(R.id.gold_balance);
        mGoldOver = (TextView) this.findViewById(R.id.gold_over);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        mFullRelativeLayout = (FullRelativeLayout) findViewById(R.id.relative_layout);
        mFullRelativeLayout.setProgressView(R.layout.layout_view_loading);

        // Tapping the no-network view retries the same request that onResume makes.
        View errorView = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestGoldRecharge();
            }
        });
        mFullRelativeLayout.setNetWorkView(errorView);


        mRecyclerView = (RecyclerView) findViewById(R.id.gold_select);
        // Disabling nested scrolling makes the grid scroll together with the outer
        // NestedScrollView.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10, false));
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 2));
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.gold_get).setOnClickListener(this);
        findViewById(R.id.get_gold_layout).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (801 == requestCode) {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                initView();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mPresenter check skips the request when the screen is still waiting on the login
        // page.
        if (AppEngine.getInstance().getUserInfoHelper().isLogin() && mPresenter != null) {
            mPresenter.requestGoldRecharge();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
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
        mFullRelativeLayout.network();
    }

    @Override
    public void setGoldRecharge(GoldSelectEntity entity, int selectPosition) {

        // A null response shows the network error view, and the previous adapter and balances stay
        // as they were.
        if (entity == null) {
            stateFail();
            return;
        }
        mGoldBalance.setText(String.valueOf(entity.getUser_usable_goldcoins()));
        GoldSelectAdapter adapter = new GoldSelectAdapter(this, entity.getList(), selectPosition);
        mRecyclerView.setAdapter(adapter);
        mUserAllDiamond = entity.getUser_usable_diamonds();
        mCny2DiamondScale = entity.getCny_2_diamond_scale();
        mDiamond2GoldcoinScale = entity.getDiamond_2_goldcoin_scale();
        mModel2GoldcoinScale = entity.getModel_2_goldcoin_scale();
        mModelName = entity.getModel_name();
        mModelUnit = entity.getModel_unit();
        // This call has to follow setAdapter above, because setOverDiamondAndGold reads the
        // selected entry from the grid's adapter.
        setOverDiamondAndGold(mUserAllDiamond);
        // Scrolling back to the top is delayed by 50 ms, and any exception it throws is only
        // printed.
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
        // When the selection changes, the shortfall is recomputed against the new package.
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOverDiamondAndGold(mUserAllDiamond);
            }
        });
    }


    /**
     * Stores and clamps the balance, derives mNeedDiamond, and colours the diamond amounts in the
     * summary text. For example, a balance of 120 and a cost of 100 give 20, so the "enough to
     * pay" text shows "120钻石". A balance of 50 and a cost of 80 give -30, so the resource format
     * gets "50钻石" and "30钻石". It ends by switching to the normal state.
     */
    public void setOverDiamondAndGold(int diamond) {
        mUserAllDiamond = diamond;
        mUserAllDiamond = mUserAllDiamond < 0 ? 0 : mUserAllDiamond;
        // The cast truncates any fraction of the entry's diamond cost.
        int selectNeedDiamond = (int) ((GoldSelectAdapter) mRecyclerView.getAdapter()).getSelectEntry().getDiamond();
        mNeedDiamond = mUserAllDiamond - selectNeedDiamond;
        int fontColor = ThemeUtil.getTextColor(this, R.attr.t_7);
        String diamondFont = String.valueOf(mUserAllDiamond) + "钻石";
        if (mNeedDiamond >= 0) {
            String overGoldRechargeFmt = String.format("钱包剩余%s,足够支付", diamondFont);
            FontBuild fontBuild = FontBuild.build(overGoldRechargeFmt).setFontColor(fontColor, diamondFont);
            mGoldOver.setText(fontBuild.create());
        } else {
            String needDiamondFont = String.valueOf(Math.abs(mNeedDiamond)) + "钻石";
            String overGoldRechargeFmt = getResources().getString(R.string.text_fmt_gold_over_recharge, diamondFont, needDiamondFont);
            FontBuild fontBuild = FontBuild.build(overGoldRechargeFmt).setFontColor(fontColor, diamondFont).setFontColor(fontColor, needDiamondFont);
            mGoldOver.setText(fontBuild.create());
        }
        stateNormal();
    }

    @Override
    public void showToast(String content) {
        ViewToast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingFragmentDialog(String msg) {
        mLoadingFragment = LoadingFragment.newInstance(msg);
        mLoadingFragment.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void hideLoadingFragmentDialog() {
        // Must follow showLoadingFragmentDialog, because mLoadingFragment is only assigned there.
        mLoadingFragment.dismissAllowingStateLoss();
    }

    @Override
    public void hideGoldPayFragmentDialog() {
        // Dismisses only when the recharge dialog exists, is attached and is not hidden.
        if (mGoldRechargeDialogFragment != null && mGoldRechargeDialogFragment.isAdded() && !mGoldRechargeDialogFragment.isHidden()) {
            mGoldRechargeDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showRechargeSuccessDialog(boolean isExchange, int diamond, int gold, int propCount, boolean isFirst, int firstTime) {
        if (isFirst) {
            FirstRedpkgDialogFragment.instance(firstTime).show(getSupportFragmentManager(), getClass().getSimpleName());
        }
        if (mIsFromGoods || isFromGuess) {
            AnzoUiDialog2Fragment dialog = AnzoUiDialogManager.initDialog2();
            dialog.setRightButtonMessage(isFromGuess ? "返回竞猜" : "返回夺宝");
            dialog.setContentMessage(String.format("成功获得%s金币", gold));
            String describtion;
            if (isExchange) {
                // mUserAllDiamond minus mNeedDiamond equals the selected package's cost from the
                // last setOverDiamondAndGold. For example, 120 minus 20 gives 100.
                describtion = String.format("消耗%s钻石，兑换%s个金勋章", mUserAllDiamond - mNeedDiamond, propCount);
                dialog.setLeftButtonMessage("继续兑换");
            } else {
                dialog.setLeftButtonMessage("继续充值");
                describtion = String.format("充值%s钻石，兑换%s个金勋章", diamond, propCount);
            }
            dialog.setDescribtionMessage(describtion);
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.goBack(GoldRechargeActivity.this);
                }
            });
            dialog.showStyleDialog(this);
            // Deducts the diamonds from the balance and recomputes the summary. The gold text was
            // last set from an int or written by this line, so parsing it and adding gold updates
            // it in place.
            setOverDiamondAndGold(mUserAllDiamond - diamond);
            mGoldBalance.setText(String.valueOf(Integer.parseInt(mGoldBalance.getText().toString()) + gold));
        } else {

            String toastFmt;
            if (isExchange) {
                toastFmt = "成功兑换%s个金勋章道具，\n获赠%s金币";
                toastFmt = String.format(toastFmt, propCount, gold);
            } else {
                toastFmt = "成功充值%s钻石，\n兑换%s个金勋章道具，\n获赠%s金币";
                toastFmt = String.format(toastFmt, diamond, propCount, gold);
            }
            showToast(toastFmt);
        }
    }

    @Override
    public void onDestroy() {
        // Pay.destroy runs before the activity's own teardown.
        Pay.destroy();
        super.onDestroy();
    }

    private void onGoldGetClick(View view) {
        // Captured once. The payment callbacks below use this entry even if the selection changes
        // while the dialog is open, while the confirm path reads the selection again at tap time.
        final GoldSelectEntity.Entry selectEntry = ((GoldSelectAdapter) mRecyclerView.getAdapter()).getSelectEntry();
        // Zero or more means an exchange can proceed from the balance. Otherwise the user is
        // offered a recharge of exactly the shortfall.
        if (mNeedDiamond >= 0) {
            final GoldConfirmDialogFragment fragment = new GoldConfirmDialogFragment();
            int goldCoin = (int) selectEntry.getGold();
            Bundle bundle = new Bundle();
            bundle.putString("gold", String.valueOf(goldCoin));
            bundle.putInt("Cny2DiamondScale", mCny2DiamondScale);
            bundle.putInt("Diamond2GoldcoinScale", mDiamond2GoldcoinScale);
            bundle.putInt("Model2GoldcoinScale", mModel2GoldcoinScale);
            bundle.putString("modelName", mModelName);
            bundle.putString("modelUnit", mModelUnit);
            fragment.setArguments(bundle);
            fragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingFragmentDialog("正在兑换，请稍候");
                    GoldSelectEntity.Entry entry = ((GoldSelectAdapter) mRecyclerView.getAdapter()).getSelectEntry();
                    // On a null entry, the loading dialog opened just above is closed again, and
                    // no request is sent.
                    if (entry == null) {
                        showToast("兑换失败，请重试");
                        hideLoadingFragmentDialog();
                        return;
                    }
                    mPresenter.requestRechargeGold(entry.getId(), (int) entry.getGold(), (int) entry.getDiamond());
                    fragment.dismissAllowingStateLoss();
                }
            });
            fragment.show(getSupportFragmentManager(), getClass().getSimpleName());
        } else {
            // Turns the negative shortfall into the positive number of diamonds to buy, for
            // example -30 becomes 30.
            final int diamond = Math.abs(mNeedDiamond);
            mGoldRechargeDialogFragment = new GoldRechargeDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", String.format("充值%s钻石", diamond));
            // Float division gives the displayed price; for example, 30 diamonds at a scale of 10
            // show "￥3.0".
            bundle.putString("money", String.format("￥%s", diamond / (float) mCny2DiamondScale * (float) 1));
            bundle.putInt("Cny2DiamondScale", mCny2DiamondScale);
            bundle.putInt("Diamond2GoldcoinScale", mDiamond2GoldcoinScale);
            bundle.putInt("Model2GoldcoinScale", mModel2GoldcoinScale);
            bundle.putString("modelName", mModelName);
            bundle.putString("modelUnit", mModelUnit);
            mGoldRechargeDialogFragment.setArguments(bundle);
            mGoldRechargeDialogFragment.setOnPayClickListener(new GoldRechargeDialogFragment.OnPayClickListener() {
                @Override
                public void onWePay() {
                    try {
                        MtaAgent.onEvent(GoldRechargeActivity.this, "e_zybtj_wallet_getGold_get_wechat");
                        // The amount passed is diamond*100/scale in integer division. For example,
                        // 30 at a scale of 10 gives 300, and 7 at a scale of 3 gives 233, with the
                        // remainder dropped.
                        mPresenter.wePay(GoldRechargeActivity.this, selectEntry.getId(), diamond * 100 / mCny2DiamondScale, diamond, (int) selectEntry.getGold());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAliPay() {
                    try {
                        MtaAgent.onEvent(GoldRechargeActivity.this, "e_zybtj_wallet_getGold_get_alipay");
                        mPresenter.aliPay(GoldRechargeActivity.this, selectEntry.getId(), diamond * 100 / mCny2DiamondScale, diamond, (int) selectEntry.getGold());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mGoldRechargeDialogFragment.show(getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    public void onFeedbackClick(View view) {
        AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, 14, new Bundle());
    }

    @Override
    public void onClick(View v) {
        // Sends each of the three registered views to its handler, and ignores any other id.
        int id = v.getId();
        if (id == R.id.feedback) {
            onFeedbackClick(v);
        } else if (id == R.id.gold_get) {
            MtaAgent.onEvent(this, "e_zybtj_wallet_getGold_get");
            onGoldGetClick(v);
        } else if (id == R.id.get_gold_layout) {
            MtaAgent.onEvent(this, "e_zybtj_wallet_getGold_benefit");
            AppEngine.getInstance().getGuessHelper().gotoExternalPage(this, 3, new Bundle());
        }
    }
}
