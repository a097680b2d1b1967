/*
 * Shows the user's guess record list, with a header that holds the user's avatar, nickname, win
 * count, total winnings, win rate and usable score. The fragment is its own GuessDao listener.
 * initBetRecordList sends the record-list request (code 100) and, when asked, the summary request
 * (code 101). The mFetchingList flag blocks overlapping list requests until a 100 response or 100
 * error clears it. mLastSort is the paging cursor: "0" means reload from the top and clear the
 * stored list, and any other value appends the next page. A GuessLoadHelper maps pull-to-refresh
 * and load-more onto these requests. The summary can turn on a share menu in MyGuessActivity, and
 * getShareBitmap renders the list for sharing.
 */
package com.evvenix.module.guess.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.custom.widget.CircleProgressBar;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.GuessInfoBean;
import com.evvenix.module.guess.bean.GuessRecordListBean;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;
import com.evvenix.module.guess.ui.adapter.MyGuessRecordListAdapter;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshListHelper;
import com.evvenix.ui.BaseFragment;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGuessFragment extends BaseFragment implements View.OnClickListener, IRequestStatusListener, IPullToRefreshRetryListener {

    /**
     * Guards initBetRecordList, loadOldMsg and onLoadTop. It is only reset by a code-100 success
     * or error, so a failed 101 request never leaves it set.
     */
    private boolean mFetchingList = false;
    private LinearLayout mHeaderView;
    private TextView mWinCountView;
    private TextView mWinGold;
    private TextView mMyScoreView;
    private MyGuessRecordListAdapter mAdapter;
    private PullToRefreshListView mPullRefreshListView;
    private GuessDao mGuessDao;
    private GuessInfoBean guessInfoBean;
    private GuessRecordListBean guessRecordListBean;
    /**
     * Cursor sent as params[sort]. onSuccess checks it against "0" to decide between replacing and
     * appending.
     */
    private String mLastSort = "0";
    /**
     * True until the first list response, so the full loading view only shows for the very first
     * request.
     */
    private boolean isFirst;
    private View mEmptyView;
    /**
     * Supplies the loading and retry views, and turns top and bottom pulls into requests.
     */
    private GuessLoadHelper<GuessRecordListBean> guessLoadHelper;
    private ImageView userAvater;
    private TextView mCoinNameTv;
    private TextView mRateView;
    private Activity mActivity;
    private CircleProgressBar mRateProbar;
    private View view;
    private int mStatusBarHeight;

    /**
     * Registers this fragment as the DAO listener, so onStart, onSuccess and onError below receive
     * all of its responses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this.getActivity();
        isFirst = true;
        mGuessDao = new GuessDao(mActivity);
        mGuessDao.setListener(this);
    }

    /**
     * The view is already built here, because onCreateView inflates the list and header before
     * this runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        buildListAdapter();
        String last = "0";
        String sort = "0";
        // With arguments, the first request uses the caller's "includ_last" (empty becomes "0")
        // and "sort" values. Without arguments it uses "0" for both.
        if (getArguments() != null) {
            last = getArguments().getString("includ_last");
            sort = getArguments().getString("sort");
            if (TextUtils.isEmpty(last)) {
                last = "0";
            }
            // sort is taken as given, without the empty check applied to last.
            mLastSort = sort;
        }
        initBetRecordList(mLastSort, true, last);
        initListViewScroll();
    }

    /**
     * Only the status bar height is prepared here. The scroll listener it installs has empty
     * bodies.
     */
    private void initListViewScroll() {
        try {
            // getIdentifier returns 0 when the dimen is missing, and getDimensionPixelSize then
            // throws, which sends control to the 25dp fallback.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            mStatusBarHeight = (int) UiUtils.dip2px(getActivity(), 25);
        }
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Turns the header's on-screen position into an alpha value and passes it to MyGuessActivity,
     * so it needs that activity as host.
     */
    private void onListScroll(int offset_top) {
        try {
            int location[]=new int[2];
            mHeaderView.getLocationOnScreen(location);
            // A header at or below the top gives y = 0. A header scrolled above it gives |y| plus
            // twice the status bar height. For example, y = -100 with a 50px status bar gives 200.
            int y=location[1];
            if(y>0){
                y=0;
            }else if(y<0){
                y=Math.abs(y)+mStatusBarHeight*2;
            }

            int h=mHeaderView.getHeight();
            int alpha=0;
            if(h>0){
                // Scales y by the header height, so with y = 200 and h = 400 the alpha is 127.
                // Values past 255 are not clamped, and offset_top above 1 forces 1000.
                alpha=(255*y)/h;
            }
            if(offset_top>1){
                alpha=1000;
            }
            LogTool.e("onListScroll","h="+h+",alpha="+alpha+",y="+y);
            ( (MyGuessActivity)(getActivity())).updateActionBarBg(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the input is not a valid long.
     */
    public String getGold(String gold) {
        try {
            long value = Long.parseLong(gold);
            // Values below 100000 are returned as they are. Larger values are divided by 10000 and
            // given a W suffix, so 123456 becomes 12.3456 and formats as "12.35W".
            if (value < 100000) {
                return String.valueOf(value);
            }else{
                DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p = decimalFormat.format(value / 10000.0f);//format 返回的是字符串
                return p + "W";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Inner class, so its callbacks read and change the fragment's mFetchingList and mLastSort
     * directly.
     */
    private class GuessLoadHelper<MessageListBean> extends PullToRefreshListHelper {

        public GuessLoadHelper(Context context, PullToRefreshListView view) {
            super(context, view);
        }


        @Override
        public void onLoadTop() {
            if (mFetchingList) {
                return;
            }
            // A top pull resets the cursor to "0", so onSuccess clears the stored records before
            // adding the new page, and the summary is fetched again.
            mLastSort = "0";
            initBetRecordList(mLastSort, true, "0");
        }

        @Override
        public void onLoadBottom() {
            loadOldMsg();
        }

        @Override
        public ListBean getList() {
            return null;
        }

        @Override
        public void listViewItemClick(AdapterView parent, View view, int position, long id) {
        }


    }

    /**
     * The header is inflated here but only attached to the list in buildListAdapter, which runs
     * later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_guess, null);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        int imageId = ThemeUtil.isNight() ? R.drawable.no_data_night : R.drawable.no_data;
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.my_guess_list_header_layout, null);
        // The empty view built here is stored. The empty state actually shown comes from the
        // empty_view inside the header, filled in by onSuccess.
        mEmptyView = EmptyViewUtils.getEmptyView(getActivity(), imageId, "您还没有竞猜哦!",
                ThemeUtil.getTextColor(getActivity(), R.attr.t_2));
        guessLoadHelper = new GuessLoadHelper<GuessRecordListBean>(getActivity(), mPullRefreshListView);
        mMyScoreView = (TextView) mHeaderView.findViewById(R.id.my_coin_score);
        mHeaderView.findViewById(R.id.gold_exchange).setOnClickListener(this);
        mHeaderView.findViewById(R.id.go_bet).setOnClickListener(this);
        mWinCountView = (TextView) mHeaderView.findViewById(R.id.win_count);
        mWinGold = (TextView) mHeaderView.findViewById(R.id.win_gold_win);
        userAvater = (ImageView) mHeaderView.findViewById(R.id.user_avatar);
        mCoinNameTv = (TextView) mHeaderView.findViewById(R.id.coin_name);
        mRateView = (TextView) mHeaderView.findViewById(R.id.rate_text);
        String avatar = AppEngine.getInstance().getUserInfoHelper().getUserAvatar();
        mCoinNameTv.setText(AppEngine.getInstance().getUserInfoHelper().getUserNickName());
        if (!TextUtils.isEmpty(avatar)) {
            // The avatar is only loaded when one is set, so the ImageView otherwise keeps its
            // layout default.
            Glide.with(getContext()).load(avatar).into(userAvater);
        }

        mRateProbar = (CircleProgressBar) mHeaderView.findViewById(R.id.progressbar);
        mRateProbar.setProgressColor(Color.parseColor("#669fec"));
        mRateProbar.setTrackColor(Color.parseColor("#c2c2c2"));
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_bet) {
            AppEngine.getInstance().getGuessHelper().gotoExternalPageForResult(mActivity, 6, new Bundle(), 200);
        } else if (id == R.id.gold_exchange) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "my_guess");
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), 13, bundle);
        }

    }

    /**
     * Clearing guessRecordListBean makes the next code-100 response take the first-page branch in
     * onSuccess.
     */
    protected void buildListAdapter() {
        guessRecordListBean = null;
        mAdapter = new MyGuessRecordListAdapter(getActivity());
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.getRefreshableView().addHeaderView(mHeaderView);
    }

    /**
     * Does nothing while a list request is in flight. Otherwise it sets the flag before sending,
     * and the summary request goes out only when hasBetList is true.
     */
    private void initBetRecordList(String sort, boolean hasBetList, String include_last) {
        if (mFetchingList) {
            return;
        }
        mFetchingList = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[sort]", sort);
        params.put("params[include_last]", include_last);
        mGuessDao.getMyBetRecordsNew(params, 100);

        if (hasBetList) {
            Map<String, String> params1 = new HashMap<String, String>();
            mGuessDao.getMyBetInfo(params1, 101);
        }
    }

    /**
     * Public entry point for a full reload. It resets the cursor the same way a top pull does.
     */
    public void refreshGuessData() {
        mLastSort = "0";
        initBetRecordList(mLastSort, true, "0");
    }

    /**
     * Needs at least one stored record: the sort of the last one becomes the next cursor, or "0"
     * if that record is null.
     */
    protected void loadOldMsg() {
        if (mFetchingList) {
            return;
        }
        if (guessRecordListBean == null || guessRecordListBean.getData() == null || guessRecordListBean.getData().size() <= 0) {
            return;
        }
        // The footer is shown before the request. onSuccess then removes it or swaps it for the
        // no-more footer.
        mPullRefreshListView.showFooterView();
        List<GuessRecordListBean.RecoredDetailBean> list = guessRecordListBean.getData();
        GuessRecordListBean.RecoredDetailBean recoredDetailBean = list.get(list.size() - 1);
        mLastSort = (recoredDetailBean != null) ? ("" + recoredDetailBean.getSort()) : "0";
        initBetRecordList(mLastSort, false, "0");
    }

    @Override
    public void onRequestRetry() {
        mLastSort = "0";
        initBetRecordList(mLastSort, true, "0");
    }

    /**
     * Rebuilds the cursor from the last stored record and requests records only, without the
     * summary. It reads the last element directly, so it expects a non-empty stored list whenever
     * guessRecordListBean is set.
     */
    @Override
    public void onRequestLoadMoreRetry() {
        if (guessRecordListBean == null) {
            mLastSort = "0";
        } else {
            List<GuessRecordListBean.RecoredDetailBean> list = guessRecordListBean.getData();
            GuessRecordListBean.RecoredDetailBean recoredDetailBean = list.get(list.size() - 1);
            mLastSort = (recoredDetailBean != null) ? ("" + recoredDetailBean.getSort()) : "0";
        }
        initBetRecordList(mLastSort, false, "0");
    }

    @Override
    public void onSuccess(int resultCode, BaseBean object) {
        // Responses that arrive after the fragment is detached are dropped. For code 100,
        // mFetchingList then stays set.
        if (!isAdded()) {
            return;
        }
        switch (resultCode) {
            case 100:
                mFetchingList = false;
                isFirst = false;
                // The refresh indicator is closed 300 ms after the response arrives.
                mPullRefreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 300);

                // No stored list yet, so this response is the first page. When it is empty, the
                // header's empty view is filled with the theme's image and text color, and the
                // method returns without storing anything.
                if (guessRecordListBean == null) {
                    GuessRecordListBean bean = (GuessRecordListBean) object;
                    if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
                        mPullRefreshListView.removeFooter();
                        mHeaderView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                        int imageId = -1;
                        String msg = "";
                        if (ThemeUtil.isNight()) {
                            imageId = R.drawable.no_data_night;
                        } else {
                            imageId = R.drawable.no_data;
                        }
                        msg = "您还没有竞猜哦!";
                        TextView tvEmpty = (TextView) mHeaderView.findViewById(com.evvenix.baseTools.R.id.empty_text);
                        tvEmpty.setText(msg);
                        if (imageId != -1) {
                            mHeaderView.findViewById(com.evvenix.baseTools.R.id.empty_image).setVisibility(View.VISIBLE);
                            ((ImageView) mHeaderView.findViewById(com.evvenix.baseTools.R.id.empty_image)).setImageResource(imageId);
                        } else {
                            mHeaderView.findViewById(com.evvenix.baseTools.R.id.empty_image).setVisibility(View.GONE);
                        }
                        ThemeUtil.setTextColor(ThemeUtil.getTextColor(getActivity(), R.attr.t_2),
                                (TextView) mHeaderView.findViewById(com.evvenix.baseTools.R.id.empty_text));
                        mAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        // Stores the response itself, so later pages are added to this bean's data
                        // list.
                        guessRecordListBean = (GuessRecordListBean) object;
                        mHeaderView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                        mAdapter.setBetRecordList(bean.getData());
                        mPullRefreshListView.removeFooter();
                    }

                } else {
                    mHeaderView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                    GuessRecordListBean bean = (GuessRecordListBean) object;
                    // A cursor of "0" means a reload, so stored records are cleared before the new
                    // page is added.
                    if ("0".equals(mLastSort)) {
                        guessRecordListBean.getData().clear();
                    }
                    // An empty page with a non-zero cursor shows the no-more footer. An empty
                    // reload just removes the footer.
                    if (bean.getData().isEmpty()) {
                        if (!"0".equals(mLastSort)) {
                            mPullRefreshListView.showNoMoreFooterView();
                        } else {
                            mPullRefreshListView.removeFooter();
                        }
                    } else {
                        // Shows the no-more footer when the page holds fewer items than list_size.
                        // For example, 10 items with list_size 20 shows it.
                        if (bean.getData().size() < bean.getList_size()) {
                            mPullRefreshListView.showNoMoreFooterView();
                        }
                        guessRecordListBean.getData().addAll(bean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // The summary response is stored for getGuessInfoBean and rendered into the header.
            case 101:
                guessInfoBean = (GuessInfoBean) object;
                updateMyBetInfo();
                break;
        }
    }

    @Override
    public void onStart(int resultCode) {
        // The full loading view shows only for the first record request, before any list is
        // stored.
        if (resultCode == 100 && guessRecordListBean == null && isFirst) {
            mPullRefreshListView.onStart(guessLoadHelper.getLoadingView(), mLastSort + "");
        }
    }

    /**
     * Only record-list failures are handled. They show the retry view, with this fragment as the
     * retry listener, and reset the fetch flag so a retry can be sent.
     */
    @Override
    public void onError(VolleyError volleyError, int resultCode) {
        if (resultCode == 100) {
            try {
                mPullRefreshListView.onFailure(guessLoadHelper.getRetryView(), this, mLastSort);
                mFetchingList = false;
            } catch (Exception e) {
            }
        }
    }

    public GuessInfoBean getGuessInfoBean() {
        return guessInfoBean;
    }

    /**
     * Returns early when the summary or its data is null, so the header keeps its earlier values.
     */
    private void updateMyBetInfo() {
        if (guessInfoBean == null || guessInfoBean.getData() == null) {
            return;
        }
        GuessInfoBean.GuessInfoDetailBean infoDetailBean = guessInfoBean.getData();
        String winCount = (infoDetailBean.getWin_count() + "次");
        int num = infoDetailBean.getWin_count();
        // A win count above zero asks MyGuessActivity to show its share menu, so this also needs
        // that activity as host.
        if (num > 0) {
            ((MyGuessActivity) getActivity()).showShareMenu();
        }
        mWinCountView.setText(FontBuild.build("猜对" + winCount).setFontColor(com.evvenix.base.ThemeUtil.getTextColor(getActivity(), R.attr.t_3), winCount).create());
        String winGlod = infoDetailBean.getWin_score_total() + "";
        // FontBuild colors the given substring, the win count or the formatted gold, with the
        // theme's t_3 color inside the full label.
        mWinGold.setText(FontBuild.build("累计赢得金币" + getGold(winGlod)).setFontColor(com.evvenix.base.ThemeUtil.getTextColor(getActivity(), R.attr.t_3), getGold(winGlod)).create());
        try {
            String rateStr = infoDetailBean.getWin_rate();
            // The rate string is rounded half up to a whole percent, so "66.5" gives 67. A null or
            // non-numeric string throws and falls back to 0%.
            int result = new BigDecimal(rateStr).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            mRateProbar.setProgress(result);
            mRateView.setText("胜率\n" + result + "%");
        } catch (Exception e) {
            mRateProbar.setProgress(0);
            mRateView.setText("胜率\n0%");
        }
        mMyScoreView.setText(infoDetailBean.getUsable_score() + "");
    }

    /**
     * Returns null when the adapter is empty or the list is missing. Otherwise it renders the list
     * view into a bitmap.
     */
    public Bitmap getShareBitmap() {
        PullToRefreshListView listView = null;
        if (null != mAdapter && mAdapter.getCount() > 0 && mPullRefreshListView != null) {
            listView = mPullRefreshListView;
        }
        Bitmap mPreBitmap = null;
        if (listView != null) {
            try {
                mPreBitmap = AndroidApiUtils.getBitmapByView((ViewGroup) listView, true);
            } catch (OutOfMemoryError e) {
                // After an OutOfMemoryError it runs a GC and tries once more. A second
                // OutOfMemoryError is not caught and reaches the caller.
                Runtime.getRuntime().gc();
                mPreBitmap = AndroidApiUtils.getBitmapByView((ViewGroup) listView, true);
            }
        }
        return mPreBitmap;
    }

}
