/*
 * Shows one goods item of a draw: a list header with image, name, round, description and a
 * status-dependent panel, a paged list of current participation records below it, and a bottom
 * button that starts a purchase or exchange. onCreate hands one request listener to
 * DiscoverShopDao, and every server reply comes back through it, told apart only by request code:
 * 100 detail, 101 first record page, 102 later pages, 104 purchase, 105 exchange. Detail replies
 * feed refreshGoodsView, which swaps the header panel and bottom button by status. Record replies
 * fill the adapter and advance the inherited mLastId cursor. A purchase passes from the bottom
 * button through GoodsPayPopWindow to a payment request, and a failed reply goes to
 * payResultFailed, which may resend the payment from fields kept between calls.
 */
package com.evvenix.wallet.ui.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.InitHelper;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.dialogs.AnzoUiDialog3Fragment;
import com.evvenix.dialogs.AnzoUiDialog4Fragment;
import com.evvenix.dialogs.AnzoUiDialog6Fragment;
import com.evvenix.dialogs.AnzoUiDialog7Fragment;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoodsBean;
import com.evvenix.wallet.bean.GoodsCurRecordBean;
import com.evvenix.wallet.bean.GoodsCurRecordListBean;
import com.evvenix.wallet.bean.GoodsDetailBean;
import com.evvenix.wallet.bean.GoodsPayBaseBean;
import com.evvenix.wallet.bean.GoodsPayBean;
import com.evvenix.wallet.bean.GoodsRewardUserBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.activity.GoodsDetailActivity;
import com.evvenix.wallet.ui.activity.GoodsLastRecordActivity;
import com.evvenix.wallet.ui.activity.GoodsPartInActivity;
import com.evvenix.wallet.ui.activity.LuckyRecordActivity;
import com.evvenix.wallet.ui.activity.VipExperenceBuyActivity;
import com.evvenix.wallet.ui.adapter.GoodsDetailListAdapter;
import com.evvenix.wallet.widget.GoodsPayPopWindow;
import com.evvenix.wallet.widget.RedEnvelopePopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Uses mView, mPullRefreshListView and mLastId, which are inherited from AbstractListFragment
 * because this class does not declare them; pull gestures are switched off in onCreateView and
 * loadNewMsg is empty, so the list changes only through getGoodsDetailData and loadOldMsg.
 */
public class GoodsDetailFragment extends AbstractListFragment {

    /**
     * Switches the whole page between loading, network-error, empty and normal states, driven by
     * the detail request (code 100, with 103 handled the same way on success).
     */
    private FullRelativeLayout mFullLayout;

    /**
     * Built in createListener and shared by every DAO call; because replies are told apart only by
     * their integer code, a new request kind needs its own code and a branch in onSuccess, onStart
     * and onError.
     */
    private IRequestStatusListener mRequestListener;

    private View.OnClickListener mClickListener;

    /**
     * Cancelling the blocking payment progress dialog finishes the whole activity, not just the
     * dialog.
     */
    private DialogInterface.OnCancelListener mLoadingCancelListener;

    private RedEnvelopePopWindow.ISelectRedEnvelope mRedEnvelopeListener;

    private DiscoverShopDao mShopDao;

    private LoadingProgressUtil mLoadingProgress;

    private GoodsDetailListAdapter mAdapter;

    /**
     * Each field holds the last dialog shown in its style, so that a repeated failure can dismiss
     * the one still on screen before building a new one rather than stacking them.
     */
    private AnzoUiDialog1Fragment mStyleDialog1;
    private AnzoUiDialog3Fragment mStyleDialog3;
    private AnzoUiDialog4Fragment mStyleDialog4;
    private AnzoUiDialog6Fragment mStyleDialog6;

    private TextView mGoToSnatch;
    private TextView mSnatchPrice;

    private TextView turnTv, descTv, goodsNameTv;
    private ImageView goodsBigIv;
    private RelativeLayout rewardLayout;
    /**
     * 当前进度
     */
    private TextView currentProgress;
    /**
     * The first-page reply (101) replaces this list and later pages (102) append to it; the same
     * list object is then handed to the adapter each time, and loadOldMsg will not page while it
     * is null or empty.
     */
    private List<GoodsCurRecordBean> curRecordList;
    /**
     * 商品id
     */
    private String goodsId;
    /**
     * Either goodsId or defineId from the arguments is enough to load the page; when both are
     * empty, getGoodsDetailData and loadOldMsg send nothing.
     */
    private String defineId;
    /**
     * Copied from the detail's unit name in refreshGoodsView and passed to the pay popup as the
     * currency label.
     */
    private String currencyName;
    /**
     * selectedRedId, allCount and allCast keep the last purchase's red envelope id, count and
     * total so that the -312 retry dialog can resend the same order; selectedRedId is assigned
     * only in mRedEnvelopeListener and is null before that runs.
     */
    private String selectedRedId;
    private String allCount;
    private String allCast;

    /**
     * Sent as the request tag on every DAO call made here.
     */
    private String TAG = "GoodsDetailFragment";

    /**
     * 商品详情
     */
    private GoodsDetailBean goodsDetailInfo;
    private FragmentActivity mActivity;

    /**
     * 跟进商品状态变化view
     */
    private RelativeLayout snatchDetailLayout;
    /**
     * Values compared with GoodsDetailBean.getStatus(); refreshGoodsView has cases for STARTING,
     * OVER and OPENNING, while READING matches none of them and leaves the header panel as it was.
     */
    private static final int GOODS_STATUS_READING = 0;
    private static final int GOODS_STATUS_STARTING = 1;
    private static final int GOODS_STATUS_OVER = 2;
    private static final int GOODS_STATUS_OPENNING = 3;
    /**
     * 商品状态
     */
    private int goodsStatus;
    private int type;
    /**
     * Status for which the header panel was last built; because -100 equals none of the status
     * constants, the first detail reply always builds the panel, and later reloads rebuild it only
     * when the status has changed.
     */
    private int old_goodsStatus = -100;

    private View line1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that reply handlers and listeners can reach the activity for resources,
        // navigation and finish().
        mActivity = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.goodsId = bundle.getString("goods_id");
            this.defineId = bundle.getString("define_id");
            this.type = bundle.getInt("type");
        }

        // Must run before the DAO and progress helper are configured, since both receive listener
        // fields that stay null until createListener assigns them.
        createListener();

        mShopDao = new DiscoverShopDao();
        mShopDao.setListener(mRequestListener);

        // Shown while a purchase or exchange request (104/105) is running; cancelling it triggers
        // mLoadingCancelListener.
        mLoadingProgress = new LoadingProgressUtil(mActivity);
        mLoadingProgress.setOnCancelListener(mLoadingCancelListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        mSnatchPrice = (TextView) mView.findViewById(R.id.snatch_price);
        mGoToSnatch = (TextView) mView.findViewById(R.id.go_snatch);
        snatchDetailLayout = (RelativeLayout) mView
                .findViewById(R.id.snatch_detail_layout);

        mFullLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        mFullLayout.setProgressView(R.layout.layout_view_loading);
        // Tapping the no-network view resends both the detail and first record requests.
        View netView = LayoutInflater.from(mActivity).inflate(R.layout.layout_view_no_network, null);
        netView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getGoodsDetailData();
            }
        });
        mFullLayout.setNetWorkView(netView);
        mFullLayout.setEmptyView(R.layout.layout_view_empty);

        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);

        // Pull gestures are off, so no pull refresh reaches the inherited list logic; the header
        // is added in initHeaderView before setAdapter, which older ListView versions require.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        initHeaderView();
        mAdapter = new GoodsDetailListAdapter(mActivity);
        mPullRefreshListView.setAdapter(mAdapter);

        mGoToSnatch.setOnClickListener(mClickListener);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreate because the reply handlers write into views
        // that only exist after onCreateView has inflated them.
        getGoodsDetailData();
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.goods_detail_header, null);
        goodsBigIv = (ImageView) headerView.findViewById(R.id.goods_detail_big_image);
        // Once layout has given the image its width, its height is set to half of it, e.g. a 720
        // px wide image becomes 360 px tall; the new RelativeLayout params replace whatever params
        // the layout file gave this view.
        goodsBigIv.post(new Runnable() {
            @Override
            public void run() {
                int imgWidth = goodsBigIv.getWidth();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgWidth / 2);
                goodsBigIv.setLayoutParams(params);
            }
        });
        goodsNameTv = (TextView) headerView.findViewById(R.id.goods_detail_name);
        turnTv = (TextView) headerView.findViewById(R.id.goods_detail_turns);
        currentProgress = (TextView) headerView.findViewById(R.id.goods_detai_current_progress);
        descTv = (TextView) headerView.findViewById(R.id.goods_detail_desc);
        rewardLayout = (RelativeLayout) headerView.findViewById(R.id.goods_details_notice_layout);
        // Both tappable header rows go to mClickListener, which picks the target screen by view
        // id.
        headerView.findViewById(R.id.goods_last_record_layout).setOnClickListener(mClickListener);
        headerView.findViewById(R.id.goods_top_layout).setOnClickListener(mClickListener);
        line1 = headerView.findViewById(R.id.line1);
        getListView().addHeaderView(headerView);
    }


    /**
     * Sends the detail request (100) and the first record page (101, sort cursor "0") together;
     * their replies may arrive in either order, and each is handled on its own in onSuccess.
     */
    private void getGoodsDetailData() {
        if (TextUtils.isEmpty(goodsId) && TextUtils.isEmpty(defineId)) {
            return;
        }
        mShopDao.getGoodsDetail(100, TAG, goodsId, defineId, false);
        mShopDao.getGoodsCurrentRecord(101, TAG, goodsId, "0", defineId, false);
    }

    /**
     * 商品马上开始申请的view
     */
    private void initStartStatusView() {
        snatchDetailLayout.setVisibility(View.VISIBLE);
        View progressView = LayoutInflater.from(mActivity).inflate(R.layout.goods_detail_header_progress, null);
        ProgressBar progressBar = (ProgressBar) progressView.findViewById(R.id.goods_detail_buy_progress);
        // The bar runs from 0 to raid_amount with raid_total filled; multiplying before dividing
        // keeps the integer percentage exact, e.g. total 37 of amount 150 gives 3700 / 150 = 24,
        // shown as 24%. A zero amount leaves both the bar and the progress text untouched and
        // avoids division by zero.
        int maxProgress = goodsDetailInfo.getRaid_amount();
        int curProgress = goodsDetailInfo.getRaid_total();
        if (maxProgress != 0) {
            progressBar.setMax(maxProgress);
            progressBar.setProgress(curProgress);
        }
        if (maxProgress != 0) {
            currentProgress.setText("当前进度：" + curProgress * 100 / maxProgress + "%");
        }

        // Each panel builder clears rewardLayout first, so it holds only one of the progress,
        // census or winner views at a time.
        rewardLayout.removeAllViews();
        rewardLayout.addView(progressView);
    }

    /**
     * 正在抽奖的view
     */
    private void initOpenStatusView() {
        // The census panel's rule link opens the rules web page through mClickListener; the bottom
        // snatch bar is hidden while it shows.
        View openView = LayoutInflater.from(mActivity).inflate(R.layout.goods_detail_header_census, null);
        ((TextView) openView.findViewById(R.id.consus_rule)).setOnClickListener(mClickListener);
        rewardLayout.removeAllViews();
        rewardLayout.addView(openView);
        snatchDetailLayout.setVisibility(View.GONE);
    }

    /**
     * 商品结束view
     */
    private void initOverStatusView() {
        // The snatch bar and divider are hidden before the winner check, so an ended item without
        // winner data still loses them while rewardLayout keeps its previous panel.
        snatchDetailLayout.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        GoodsRewardUserBean rewardUserInfo = goodsDetailInfo.getReward_user();
        if (rewardUserInfo == null) {
            return;
        }
        View rewardView = LayoutInflater.from(mActivity).inflate(R.layout.goods_detail_header_reward, null);
        TextView rewardUserName = (TextView) rewardView.findViewById(R.id.reward_user_name);
        TextView rewardUserBuyCount = (TextView) rewardView.findViewById(R.id.reward_user_buy_counts);
        TextView rewardBuyDetail = (TextView) rewardView.findViewById(R.id.reward_buy_detail);
        CircleImageView avaterIv = (CircleImageView) rewardView.findViewById(R.id.reward_user_avater);
        rewardUserName.setText(rewardUserInfo.getUser_name());
        // The winner's participation count is formatted into the wallet_reward_times resource
        // string.
        rewardUserBuyCount.setText(String.format(mActivity.getResources().getString(R.string.wallet_reward_times), rewardUserInfo.getRaid_num()));

        ImageLoader.getInstance().displayImage(rewardUserInfo.getAvatar_url(), avaterIv, GlobalDefine.avatarImageOption);

        // The detail link opens GoodsPartInActivity with the winner's user id and the goods id
        // (see mClickListener).
        rewardBuyDetail.setOnClickListener(mClickListener);

        rewardLayout.removeAllViews();
        rewardLayout.addView(rewardView);
    }

    /**
     * 跟进商品状态变化view
     */
    private void refrshSnatchView(int status) {
        // OVER keeps the button enabled so that a tap in mClickListener jumps to the newest round;
        // OPENNING disables it and shows a drawing suffix after the round; every other status
        // shows the wish button and the per-wish price line.
        if (GOODS_STATUS_OVER == status) {
            mGoToSnatch.setText("已结束");
            mGoToSnatch.setEnabled(true);
            snatchDetailLayout.setVisibility(View.GONE);
        } else if (GOODS_STATUS_OPENNING == status) {
            snatchDetailLayout.setVisibility(View.GONE);
            mGoToSnatch.setText("结算中");
            mGoToSnatch.setEnabled(false);
            turnTv.setText(goodsDetailInfo.getSequence() + " 抽奖中......");
        } else {
            snatchDetailLayout.setVisibility(View.VISIBLE);
            mGoToSnatch.setEnabled(true);
            mGoToSnatch.setText("立即许愿");
            mSnatchPrice.setText("每次许愿：消耗许愿卡1张");
        }
    }

    /**
     * 更新商品的布局
     */
    private void refreshGoodsView() {
        // Copies status and currency into fields first, because mClickListener later reads
        // goodsStatus to decide what the bottom button does and showBuyPopupWindow reads
        // currencyName.
        if (goodsDetailInfo == null) {
            return;
        }
        currencyName = goodsDetailInfo.getUnit_name();
        goodsStatus = goodsDetailInfo.getStatus();
        ImageLoader.getInstance().displayImage(goodsDetailInfo.getGoods_url(), goodsBigIv, GlobalDefine.squareimageOption);
        goodsNameTv.setText(goodsDetailInfo.getName());
        turnTv.setText(goodsDetailInfo.getSequence());

        // The description and the divider line1 are shown or hidden together; an empty resume
        // hides both.
        if (TextUtils.isEmpty(goodsDetailInfo.getResume())) {
            descTv.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            descTv.setText(goodsDetailInfo.getResume());
        }
        // Example: the first reply with STARTING finds -100 stored and builds the progress panel;
        // a reload after a wish that is still STARTING skips the switch, so only image, name,
        // round and description are rewritten and the progress bar keeps the values it was built
        // with.
        if (old_goodsStatus != goodsStatus) {
            switch (goodsStatus) {
                case GOODS_STATUS_STARTING:
                    initStartStatusView();
                    refrshSnatchView(GOODS_STATUS_STARTING);
                    break;
                case GOODS_STATUS_OVER:
                    initOverStatusView();
                    refrshSnatchView(GOODS_STATUS_OVER);
                    break;
                case GOODS_STATUS_OPENNING:
                    // OPENNING reuses the progress panel; refrshSnatchView then hides the snatch
                    // bar and disables the button.
                    initStartStatusView();
                    refrshSnatchView(GOODS_STATUS_OPENNING);
                    break;
            }
            old_goodsStatus = goodsStatus;
        }
    }

    /**
     * Passes currency type, currency label, price, remaining count and score options to the popup;
     * the chosen count and pay mode come back through mBuyCountListener.
     */
    private void showBuyPopupWindow() {
        if (goodsDetailInfo == null) {
            return;
        }

        GoodsPayPopWindow window = new GoodsPayPopWindow(mActivity, goodsDetailInfo.getCurrency_type(), currencyName, goodsDetailInfo.getPrice(), goodsDetailInfo.getRaid_remain(), goodsDetailInfo.getRaid_score_options());
        window.setBuyListener(mBuyCountListener);
        window.setFocusable(true);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it, which PopupWindow does not do without a background on older platform
        // versions.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.showAtLocation(mGoToSnatch, Gravity.BOTTOM, 0, 0);


    }

    /**
     * Receives the popup's choice; an empty count or missing detail stops the flow, and the
     * lack-of-money callback does nothing here.
     */
    private GoodsPayPopWindow.IBuyCountInfo mBuyCountListener = new GoodsPayPopWindow.IBuyCountInfo() {

        @Override
        public void buyICount(String buyCount, String payMode) {
            if (TextUtils.isEmpty(buyCount)) {
                return;
            }
            if (goodsDetailInfo == null) {
                return;
            }
            allCount = buyCount;
            showRedEnvelopPopupWindow(buyCount, payMode);
        }

        @Override
        public void monyLack(int lackType, int neededCount) {
        }
    };

    /**
     * Sends the payment request directly, without showing a popup: pay mode "exchange" uses
     * buy_price and buy_goods_id with code 105, and any other mode uses price and goods_id with
     * code 104. The red envelope id is whatever selectedRedId holds, and the final "0" differs
     * from the "1" that the -312 retry sends.
     */
    private void showRedEnvelopPopupWindow(String curCount, String payMode) {
        if (goodsDetailInfo == null) {
            return;
        }
        this.allCount = curCount;
        if (mShopDao == null) {
            return;
        }

        int price = goodsDetailInfo.getPrice();
        int marketPrice = goodsDetailInfo.getBuy_price();

        int priceCurrent = "exchange".equals(payMode) ? marketPrice : price;
        // Total cost is count times unit price, e.g. count "3" at price 10 gives "30"; a
        // non-numeric count throws, the exception is caught, and allCast keeps its previous value.
        try {
            allCast = String.valueOf(Integer.valueOf(curCount) * priceCurrent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String goods_id = goodsDetailInfo.getGoods_id();
        if ("exchange".equals(payMode)) {
            String exchangeId = goodsDetailInfo.getBuy_goods_id() + "";
            mShopDao.payGoods(105, TAG, exchangeId, goodsDetailInfo.getCurrency_type(), allCount, selectedRedId, allCast, "0", false);
        } else {
            mShopDao.payGoods(104, TAG, goods_id, goodsDetailInfo.getCurrency_type(), allCount, selectedRedId, allCast, "0", false);
        }
    }

    /**
     * Shows a one-button style-7 dialog saying the exchange succeeded and that delivery may take a
     * few minutes.
     */
    public void showOUFEIDialog() {
        AnzoUiDialog7Fragment dialog7 = new AnzoUiDialog7Fragment();
        dialog7.setContent("兑换成功，发货可能需要几分钟时间，稍后请在我的夺宝-兑换记录中查看卡密。");
        dialog7.setTitle("");
        dialog7.showStyleDialog(getActivity());
    }

    private void createListener() {

        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                // Replies that arrive after the fragment is detached are dropped, since every
                // branch below touches resources, the activity or views.
                if (!isAdded()) {
                    return;
                }
                switch (requestCode) {

                    // A null reply or a null detail payload turns the page to its empty state;
                    // otherwise the page goes to normal and the header is rebuilt from the new
                    // detail.
                    case 103:
                    case 100:
                        mPullRefreshListView.onRefreshComplete();
                        if (data == null) {
                            mFullLayout.empty();
                            return;
                        }
                        GoodsBean goodsBean = (GoodsBean) data;
                        goodsDetailInfo = goodsBean.getData();
                        if (goodsDetailInfo == null) {
                            mFullLayout.empty();
                            return;
                        }
                        mFullLayout.normal();
                        refreshGoodsView();
                        break;
                    // First page: an empty result shows the no-record footer; otherwise the list
                    // replaces the adapter's data and mLastId becomes the last record's sort
                    // value, which loadOldMsg sends as the next cursor.
                    case 101:
                        if (data == null) {
                            mPullRefreshListView.showNoMoreFooterView(mActivity.getResources().getString(R.string.wallet_goods_no_record));
                            return;
                        }
                        GoodsCurRecordListBean resultData = (GoodsCurRecordListBean) data;
                        curRecordList = resultData.getData();
                        if (curRecordList == null || curRecordList.size() == 0) {
                            mPullRefreshListView.showNoMoreFooterView(mActivity.getResources().getString(R.string.wallet_goods_no_record));
                            return;
                        }
                        mAdapter.setRecordList(curRecordList);
                        mAdapter.notifyDataSetChanged();
                        int size = curRecordList.size();
                        GoodsCurRecordBean record = curRecordList.get(size - 1);
                        if (record != null) {
                            mLastId = record.getSort();
                        }
                        break;
                    // Later page: records are appended to curRecordList, and a page shorter than
                    // the reply's list_size ends paging without moving the cursor. Example:
                    // list_size 20 with 12 records appends 12 and shows the no-more footer; 20
                    // records moves mLastId to the 20th record's sort.
                    case 102:
                        if (data == null) {
                            mPullRefreshListView.showNoMoreFooterView();
                            return;
                        }
                        GoodsCurRecordListBean newData = (GoodsCurRecordListBean) data;
                        List<GoodsCurRecordBean> newList = newData.getData();
                        if (newList == null || newList.size() == 0) {
                            mPullRefreshListView.showNoMoreFooterView();
                            return;
                        }
                        if (curRecordList == null) {
                            mPullRefreshListView.showNoMoreFooterView();
                            return;
                        }
                        mPullRefreshListView.showLoadMoreFooterView();
                        curRecordList.addAll(newList);
                        mAdapter.setRecordList(curRecordList);
                        mAdapter.notifyDataSetChanged();
                        int size1 = newList.size();
                        if (size1 < newData.getList_size()) {
                            mPullRefreshListView.showNoMoreFooterView();
                            return;
                        }
                        GoodsCurRecordBean record1 = newList.get(size1 - 1);
                        if (record1 != null) {
                            mLastId = record1.getSort();
                        }
                        break;

                    // The blocking progress is hidden first. A null reply counts as success: a
                    // wish shows a toast and reloads the page, and an exchange opens
                    // LuckyRecordActivity with from set to true.
                    case 104:
                    case 105:
                        mLoadingProgress.hide();
                        if (data == null) {
                            Bundle bundle = new Bundle();
                            if (104 == requestCode) {
                                ToastUtil.showToast(getActivity(), "许愿成功");
                                getGoodsDetailData();
                            } else {
                                bundle.putString("VIEWTEMPLET_PARAM_ID", goodsDetailInfo.getBuy_goods_id() + "");
                                bundle.putString("type", "exchange");
                                bundle.putBoolean("from", true);
                                ActivityUtils.next(mActivity, LuckyRecordActivity.class, bundle);
                            }
                            return;
                        }
                        GoodsPayBaseBean baseBean = (GoodsPayBaseBean) data;
                        GoodsPayBean payInfo = baseBean.getData();
                        // A reply without a payload is handled like a null reply.
                        if (payInfo == null) {
                            Bundle bundle = new Bundle();
                            if (104 == requestCode) {
                                ToastUtil.showToast(getActivity(), "许愿成功");
                                getGoodsDetailData();
                            } else {
                                if (payInfo != null && (3 == payInfo.getDeliver_type()) && (11 == payInfo.getModel_type())) {
                                    showOUFEIDialog();
                                } else {
                                    bundle.putString("type", "exchange");
                                    bundle.putBoolean("from", true);
                                    bundle.putString("VIEWTEMPLET_PARAM_ID", goodsDetailInfo.getBuy_goods_id() + "");
                                    ActivityUtils.next(mActivity, LuckyRecordActivity.class, bundle);
                                }
                            }
                            return;
                        }
                        // Return code 1 means success; an exchange success passes from as false
                        // and the record id to LuckyRecordActivity. Any other code goes to
                        // payResultFailed, with type "exchange" for 105 so its dialogs can word
                        // and route a retry as an exchange.
                        int returnCode = payInfo.getReturn_code();
                        if (1 == returnCode) {
                            Bundle bundle = new Bundle();
                            if (104 == requestCode) {
                                getGoodsDetailData();
                                ToastUtil.showToast(getActivity(), "许愿成功");
                            } else {
                                bundle.putString("type", "exchange");
                                bundle.putBoolean("from", false);
                                bundle.putString("VIEWTEMPLET_PARAM_ID", goodsDetailInfo.getBuy_goods_id() + "");
                                bundle.putString("record_id", payInfo.getRecord_id() + "");
                                ActivityUtils.next(mActivity, LuckyRecordActivity.class, bundle);
                            }
                        } else {
                            if (105 == requestCode) {
                                payResultFailed(returnCode, payInfo.getValue(), "exchange");
                            } else {
                                payResultFailed(returnCode, payInfo.getValue(), "");
                            }
                        }
                        break;
                }
            }

            // 100 shows the full-page loader, 102 a loading footer, and 104/105 the blocking
            // progress; 101 shows nothing.
            @Override
            public void onStart(int requestCode) {
                switch (requestCode) {
                    case 100:
                        mFullLayout.loading();
                        break;
                    case 102:
                        mPullRefreshListView.showFooterView();
                        break;
                    case 104:
                    case 105:
                        mLoadingProgress.show();
                        break;
                }
            }

            // A detail failure shows the network view, whose tap retries; a first-page failure
            // shows the failed footer; payment failures only hide the progress. Other codes,
            // including 102, leave the view as onStart set it.
            @Override
            public void onError(VolleyError error, int requestCode) {
                switch (requestCode) {
                    case 100:
                        mFullLayout.network();
                        break;
                    case 101:
                        mPullRefreshListView.showFailedFooterView();
                        break;
                    case 104:
                    case 105:
                        mLoadingProgress.hide();
                        break;
                }
            }
        };

        mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dispatches on view id, because the header rows, the panels' links and the bottom
                // button all share this one listener.
                int id = v.getId();
                if (id == R.id.consus_rule) {
                    MtaAgent.onEvent(mActivity, "f_zybtj_oneYuan_buy_calculRule");
                    Bundle bundle = new Bundle();
                    // Opens the rules page from the static host built from
                    // InitHelper.DEFAULT_DOMAIN, with the web view menu hidden.
                    bundle.putString("VIEWTEMPLET_PARAM_WEBURL", "http://static." + InitHelper.DEFAULT_DOMAIN + "/webapp/app/guess/rule.html");
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", "玩法说明");
                    bundle.putBoolean("IS_SHOW_MENU", false);
                    ActivityUtils.next(getActivity(), WebViewActivity.class, bundle);
                } else if (id == R.id.reward_buy_detail) {
                    Bundle bundle = new Bundle();
                    // Without detail or winner data, GoodsPartInActivity still opens, with an
                    // empty bundle.
                    if (goodsDetailInfo != null) {
                        GoodsRewardUserBean rewardUser = goodsDetailInfo.getReward_user();
                        if (rewardUser != null) {
                            bundle.putString("user_id", rewardUser.getUser_id());
                            bundle.putString("goods_id", goodsDetailInfo.getGoods_id());
                        }
                    }
                    ActivityUtils.next(mActivity, GoodsPartInActivity.class, bundle);
                } else if (id == R.id.go_snatch) {

                    // A logged-out user is sent to the external login page with request code 801,
                    // and the tap ends there.
                    if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(getActivity(), 0, null, 801);
                        return;
                    }

                    // Only STARTING opens the pay popup; any other status opens
                    // GoodsDetailActivity for new_goods_id and raid_define_id and finishes this
                    // activity, so the newer round replaces this screen instead of stacking on it.
                    if (goodsStatus == GOODS_STATUS_STARTING) {
                        MtaAgent.onEvent(getActivity(), "f_zybtj_oneYuan_buynow");
                        showBuyPopupWindow();
                    } else {
                        Bundle bundle = new Bundle();
                        if (goodsDetailInfo != null) {
                            bundle.putString("goods_id", goodsDetailInfo.getNew_goods_id());
                            bundle.putString("define_id", goodsDetailInfo.getRaid_define_id());
                        }
                        ActivityUtils.next(mActivity, GoodsDetailActivity.class, bundle);
                        mActivity.finish();
                    }
                } else if (id == R.id.goods_last_record_layout) {
                    MtaAgent.onEvent(getActivity(), "f_zybtj_oneYuan_previous");
                    Bundle bundle = new Bundle();
                    if (goodsDetailInfo != null) {
                        // Previous rounds are looked up by raid_define_id, sent as series_id.
                        bundle.putString("series_id", goodsDetailInfo.getRaid_define_id());
                    }

                    ActivityUtils.next(mActivity, GoodsLastRecordActivity.class, bundle);
                } else if (id == R.id.goods_top_layout) {
                    Bundle bundle = new Bundle();
                    if (goodsDetailInfo != null) {
                        // Opens the goods introduction page at desc_url, or a web view with no URL
                        // when detail has not loaded.
                        bundle.putString("VIEWTEMPLET_PARAM_WEBURL", goodsDetailInfo.getDesc_url());
                    }
                    bundle.putBoolean("IS_SHOW_MENU", false);
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", "商品介绍");
                    ActivityUtils.next(mActivity, WebViewActivity.class, bundle);
                }
            }
        };

        mLoadingCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Finishing the activity here also abandons any payment request still running.
                mActivity.finish();
            }
        };

        // Stores the chosen red envelope and total, then resends the payment with the same routing
        // as showRedEnvelopPopupWindow, using allCount from the earlier count choice.
        mRedEnvelopeListener = new RedEnvelopePopWindow.ISelectRedEnvelope() {

            @Override
            public void selectedInfo(String redId, String cast, String payMode) {
                if (mShopDao == null) {
                    return;
                }
                selectedRedId = redId;
                allCast = cast;
                String goods_id = goodsDetailInfo.getGoods_id();
                if ("exchange".equals(payMode)) {
                    String exchangeId = "" + goodsDetailInfo.getBuy_goods_id();
                    mShopDao.payGoods(105, TAG, exchangeId, goodsDetailInfo.getCurrency_type(), allCount, selectedRedId, cast, "0", false);
                } else {
                    mShopDao.payGoods(104, TAG, goods_id, goodsDetailInfo.getCurrency_type(), allCount, selectedRedId, cast, "0", false);
                }
            }
        };

    }

    /**
     * Nothing to do, since pull-to-refresh is disabled; full reloads go through
     * getGoodsDetailData.
     */
    @Override
    protected void loadNewMsg() {

    }

    /**
     * Pages only after a non-empty first page has set mLastId, and sends that sort value as the
     * cursor with code 102.
     */
    @Override
    protected void loadOldMsg() {
        if ((TextUtils.isEmpty(goodsId) && TextUtils.isEmpty(defineId)) || curRecordList == null || curRecordList.size() == 0) {
            return;
        }
        mShopDao.getGoodsCurrentRecord(102, TAG, goodsId, mLastId, defineId, false);
    }

    @Override
    protected void listViewItemClick(AdapterView adapterView, View view, int index,
                                     long parentViewId) {

    }

    /**
     * Returns null; list data reaches the view through mAdapter instead.
     */
    @Override
    public ListBean getList() {
        return null;
    }

    /**
     * Maps a failed payment's return code to a dialog or toast; value carries code-specific data:
     * the count involved for -312, the count already bought for -308, and a newer goods id for
     * -303. The negative and positive button strings become the left and right buttons of the
     * two-button dialogs.
     */
    private void payResultFailed(int errorCode, String value, String type) {
        String contentText;
        String buttonText;
        String buyStr = getResources().getString(R.string.negative_button);
        String goumaiStr = getResources().getString(R.string.positive_button);
        switch (errorCode) {
            case -314:
                contentText = getResources().getString(R.string.wallet_pay_error);
                buttonText = getResources().getString(R.string.wallet_dialog_known);
                if (mStyleDialog3 != null && mStyleDialog3.isShowing()) {
                    mStyleDialog3.dismiss();
                }
                mStyleDialog3 = AnzoUiDialogManager.initDialog3();
                mStyleDialog3.setContentMessage(contentText);
                mStyleDialog3.setButtonText(buttonText);

                mStyleDialog3.showStyleDialog(mActivity);
                break;
            case -313:
                contentText = getResources().getString(R.string.wallet_order_failed);
                buttonText = getResources().getString(R.string.wallet_dialog_known);
                if (mStyleDialog3 != null && mStyleDialog3.isShowing()) {
                    mStyleDialog3.dismiss();
                }
                mStyleDialog3 = AnzoUiDialogManager.initDialog3();
                mStyleDialog3.setContentMessage(contentText);
                mStyleDialog3.setButtonText(buttonText);

                mStyleDialog3.showStyleDialog(mActivity);
                break;
            case -312:
                contentText = getResources().getString(R.string.wallet_buy_lack);

                // For an exchange, the -312 message is replaced by one asking whether to exchange
                // the remaining stock.
                if ("exchange".equals(type)) {
                    contentText = "可兑换商品不足，请确认是否兑换剩余商品？";
                }

                String contentDes = String.format(getResources().getString(R.string.wallet_lack_count), value);

                if (mStyleDialog4 != null && mStyleDialog4.isShowing()) {
                    mStyleDialog4.dismiss();
                }
                mStyleDialog4 = AnzoUiDialogManager.initDialog4();
                mStyleDialog4.setContentMessage(contentText);
                mStyleDialog4.setDescribtionMessage(contentDes);
                mStyleDialog4.setLeftButtonMessage(buyStr);
                mStyleDialog4.setRightButtonMessage(goumaiStr);
                // The right button resends the same count and total with the final flag "1";
                // currency "c" keeps the selected red envelope and other currencies send an empty
                // one, and an exchange is routed as 105 with buy_goods_id. With no detail loaded,
                // it only dismisses the dialog.
                mStyleDialog4.setRightClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mStyleDialog4 != null) {
                            if (goodsDetailInfo == null) {
                                mStyleDialog4.dismiss();
                                return;
                            }
                            String goods_id = goodsDetailInfo.getGoods_id();

                            int payUrl = 104;
                            if ("exchange".equals(type)) {
                                goods_id = goodsDetailInfo.getBuy_goods_id() + "";
                                payUrl = 105;
                            }

                            if ("c".equals(goodsDetailInfo.getCurrency_type())) {
                                mShopDao.payGoods(payUrl, TAG, goods_id, goodsDetailInfo.getCurrency_type(), allCount, selectedRedId, allCast, "1", false);
                            } else {
                                mShopDao.payGoods(payUrl, TAG, goods_id, goodsDetailInfo.getCurrency_type(), allCount, "", allCast, "1", false);
                            }
                            mStyleDialog4.dismiss();

                        }
                    }
                });

                mStyleDialog4.showStyleDialog(mActivity);
                break;
            case -311:
                contentText = getResources().getString(R.string.wallet_red_pkg_error);
                buttonText = getResources().getString(R.string.wallet_dialog_known);
                if (mStyleDialog3 != null && mStyleDialog3.isShowing()) {
                    mStyleDialog3.dismiss();
                }
                mStyleDialog3 = AnzoUiDialogManager.initDialog3();
                mStyleDialog3.setContentMessage(contentText);
                mStyleDialog3.setButtonText(buttonText);
                mStyleDialog3.showStyleDialog(mActivity);
                break;
            // The limit comes from the detail and value is parsed as the count already bought,
            // falling back to 0 when it is not a number; e.g. limit 5 and value "3" fill the
            // wallet_buy_limit text with 3 and 5.
            case -308://用户限购
                int userLimit = 0;
                if (goodsDetailInfo != null) {
                    userLimit = goodsDetailInfo.getUser_limit();
                }
                int buyLimit = 0;
                try {
                    buyLimit = Integer.valueOf(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int remainLimit = userLimit - buyLimit;
                contentText = String.format(getResources().getString(R.string.wallet_buy_limit), buyLimit, userLimit);
                if (mStyleDialog3 != null && mStyleDialog3.isShowing()) {
                    mStyleDialog3.dismiss();
                }
                mStyleDialog3 = AnzoUiDialogManager.initDialog3();
                buttonText = getResources().getString(R.string.wallet_dialog_known);
                mStyleDialog3.setContentMessage(contentText);
                mStyleDialog3.setButtonText(buttonText);
                mStyleDialog3.showStyleDialog(mActivity);
                break;
            // Currency "e" gets a style-6 dialog whose right button opens VipExperenceBuyActivity;
            // any other currency only gets a toast asking the user to update.
            case -306:
                String currencyType = goodsDetailInfo.getCurrency_type();
                if (goodsDetailInfo != null) {
                    if ("e".equals(currencyType)) {
                        if (mStyleDialog6 != null && mStyleDialog6.isShowing()) {
                            mStyleDialog6.dismiss();
                        }
                        mStyleDialog6 = AnzoUiDialogManager.initDialog6();
                        mStyleDialog6.showStyleDialog(mActivity);
                        mStyleDialog6.setContentMessage("许愿卡不足");
                        mStyleDialog6.setRightButtonMessage("特权购买");
                        mStyleDialog6.setLeftButtonMessage("取消");
                        mStyleDialog6.setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MtaAgent.onEvent(getActivity(), "f_zybtj_oneYuan_buy_noGold_cancel");
                                mStyleDialog6.dismiss();
                            }
                        });
                        mStyleDialog6.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MtaAgent.onEvent(getActivity(), "f_zybtj_oneYuan_buy_noGold_getGold");
                                if (goodsDetailInfo != null) {
                                    ActivityUtils.next(mActivity, VipExperenceBuyActivity.class);
                                }
                                mStyleDialog6.dismiss();
                            }
                        });
                        mStyleDialog6.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mStyleDialog6.dismiss();
                            }
                        });
                    } else {
                        ToastUtil.showToast(mActivity, "暂不支持该活动，请更新版本哟");
                    }
                }
                break;
            // A plain wish with this code shows nothing; only an exchange shows the out-of-stock
            // toast.
            case -316:
                if ("exchange".equals(type)) {
                    ToastUtil.showToast(mActivity, "库存不足");
                }
                break;
            // A value that is non-empty, not "0" and different from the current goods_id names a
            // newer round, and the two-button dialog offers to open it and go back from this
            // screen; e.g. a value equal to the current goods_id falls to the single-button
            // time-over dialog.
            case -303:
                contentText = getResources().getString(R.string.wallet_buy_time_over);

                boolean isNewShowDialog = false;
                if (!TextUtils.isEmpty(value) && !"0".equals(value) && !value.equals(goodsDetailInfo.getGoods_id())) {
                    isNewShowDialog = true;
                }

                if (isNewShowDialog) {
                    String goshow_preview = getResources().getString(R.string.wallet_buy_over_new);
                    if (mStyleDialog1 != null && mStyleDialog1.isShowing()) {
                        mStyleDialog1.dismiss();
                    }
                    mStyleDialog1 = AnzoUiDialogManager.initDialog1();
                    mStyleDialog1.setContentMessage(goshow_preview);
                    mStyleDialog1.setLeftButtonMessage(buyStr);
                    mStyleDialog1.setRightButtonMessage(goumaiStr);
                    mStyleDialog1.setRightClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("goods_id", value);//new_goods_id
                            ActivityUtils.next(mActivity, GoodsDetailActivity.class, bundle);
                            ActivityUtils.goBack(mActivity);
                        }
                    });
                    mStyleDialog1.showStyleDialog(mActivity);
                } else {
                    buttonText = getResources().getString(R.string.wallet_dialog_known);
                    // Unlike the other branches, this dismisses the previous style-3 dialog
                    // whether or not it is still showing.
                    if (mStyleDialog3 != null) {
                        mStyleDialog3.dismiss();
                    }
                    mStyleDialog3 = AnzoUiDialogManager.initDialog3();
                    mStyleDialog3.setContentMessage(contentText);
                    mStyleDialog3.setButtonText(buttonText);
                    mStyleDialog3.showStyleDialog(mActivity);
                }
                break;

            // Any other code shows the generic order-failed toast.
            default:
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.wallet_order_failed));
                break;
        }
    }

}
