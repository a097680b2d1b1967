/*
 * Shows a paged rewards ranking list with a header that either counts down to the ranking's close
 * or shows a date range. Loading is driven by request numbers: 100 is a full load that drives the
 * loading, empty and error views, and 101 is a pull-to-refresh that only swaps the list contents.
 * onCreate must build the listeners before the DAO and the layout use them. On page 0 the
 * TimeHandler ticks once per second, decrementing mLastTime. When it reaches zero it reissues
 * request 100, and the response restarts the countdown through setTopTime.
 */
package com.evvenix.module.guess.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.RewardsRankBean;
import com.evvenix.module.guess.bean.RewardsRankInfoBean;
import com.evvenix.module.guess.bean.RewardsRankListBean;
import com.evvenix.module.guess.ui.adapter.RewardsRankAdapter;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * List fragment whose data arrives only through mRequestListener callbacks; getList, item clicks
 * and older-page loading do nothing here.
 */
public class RewardsRankFragment extends AbstractListFragment {

    /**
     * 当前显示时间
     */
    private TextView mTimeTv;

    /**
     * 缺省图布局
     */
    private RelativeLayout mStateView;

    /**
     * 当前页
     */
    private int mCurPage;

    /**
     * 本页剩余时间
     */
    private long mLastTime;

    /**
     * 刷新剩余时间的消息
     */
    private static final int TIME_MESSAGE = 1001;

    /**
     * Posts TIME_MESSAGE ticks; created in onCreate and holds the fragment only weakly.
     */
    private TimeHandler mTimeHandler;

    private Activity mActivity;

    /**
     * Volley请求
     */
    private GuessDao mGuessDao;

    /**
     * 请求返回后的数据
     */
    private List<RewardsRankInfoBean> mRewardInfoList;

    /**
     * 适配器
     */
    private RewardsRankAdapter mAdapter;

    private IRequestStatusListener mRequestListener;

    private View.OnClickListener mClickListener;

    /**
     * Passed as the request tag on every rank-list call.
     */
    private final String TAG = "RewardsRankFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Must run before setListener below and before buildLayout, which attaches mClickListener
        // to the retry view; otherwise both would receive null.
        createListener();
        mTimeHandler = new TimeHandler(this);

        mGuessDao = new GuessDao(mActivity);
        mGuessDao.setListener(mRequestListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView, mLoadingView, mRetryView and mPullRefreshListView are inherited fields filled in
        // here and in buildLayout.
        mView = inflater.inflate(R.layout.fragment_rewards_rank, null);
        buildLayout(mView);
        buildListAdapter();
        return mView;
    }

    @Override
    protected void loadNewMsg() {
        // Pull-to-refresh uses request 101, so a failure or empty reply leaves the current list on
        // screen.
        getRankListData(101);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load uses request 100, whose onStart shows the loading view.
        getRankListData(100);
    }

    @Override
    public ListBean getList() {
        return null;
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected void loadOldMsg() {

    }

    @Override
    protected void buildListAdapter() {
        super.buildListAdapter();
        mAdapter = new RewardsRankAdapter(mActivity);
        mPullRefreshListView.setAdapter(mAdapter);
    }

    @Override
    protected void buildLayout(View view) {
        super.buildLayout(view);
        mTimeTv = (TextView) view.findViewById(R.id.rewards_time);
        mStateView = (RelativeLayout) view.findViewById(R.id.rewards_rank_emptyview);
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
        // The same mRetryView instance serves as both the error view and the empty view; clicks
        // only reload when it is clickable, which showErrorState enables.
        mRetryView.setOnClickListener(mClickListener);
    }

    /**
     * 获取奖励榜数据
     *
     * @param taskNo 请求编号
     */
    private void getRankListData(int taskNo) {
        // The current page is converted to a string; call setPageIndex before the view is created
        // for the first request to use it.
        mGuessDao.getRewardRankList(taskNo, TAG, String.valueOf(mCurPage), false);
    }

    /**
     * 外部设置页码
     *
     * @param page
     */
    public void setPageIndex(int page) {
        mCurPage = page;
    }

    /**
     * 将秒转换成时间字符串
     *
     * @param lastTime
     * @return
     */
    private String secToTime(long lastTime) {
        long hour, minute, second;
        // Zero or negative seconds display as all zeros.
        if (lastTime <= 0) return "00:00:00";
        else {
            // Under one hour, e.g. 125 s → minute 2, second 5 → "00:02:05". Otherwise, e.g. 3725 s
            // → minute 62 → hour 1, minute 2, second 3725−3600−120 = 5 → "01:02:05".
            minute = lastTime / 60;
            if (minute < 60) {
                second = lastTime % 60;
                return "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                minute = minute % 60;
                second = lastTime - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
    }

    /**
     * 将数字格式化为两位字符串
     *
     * @param i
     * @return
     */
    private String unitFormat(long i) {
        String retStr = null;
        // Pads only 0–9, e.g. 7 → "07"; 123 stays "123", so counts of 100 hours or more show three
        // digits.
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 设置顶部显示时间
     *
     * @param rankBean
     */
    private void setTopTime(RewardsRankBean rankBean) {
        if (rankBean == null) {
            return;
        }
        // Only page 0 gets a live countdown; other pages show a fixed range joined by a separator
        // character.
        if (mCurPage == 0) {
            String time_length = rankBean.getTime_length();
            try {
                // A null or non-numeric time_length throws NumberFormatException; mLastTime then
                // becomes 0, so any tick already queued treats the countdown as expired.
                mLastTime = Long.valueOf(time_length);
                // Clears pending ticks first, so a reload never leaves two countdown chains
                // running at once.
                mTimeHandler.removeMessages(TIME_MESSAGE);
                if (mLastTime > 0) {
                    mTimeHandler.sendEmptyMessage(TIME_MESSAGE);
                } else {
                    mTimeTv.setText("--:--:--");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mLastTime = 0;
            }
        } else {
            mTimeTv.setText(rankBean.getStart_time() + "至" + rankBean.getEnd_time());
        }

    }

    /**
     * 显示正在加载状态视图
     */
    private void showLoadingState() {
        if (mStateView == null) {
            return;
        }
        // Detaching the shared loading and retry views before re-adding them keeps each one from
        // having two parents, which addView would reject.
        mStateView.removeAllViews();
        mStateView.setGravity(Gravity.CENTER);
        mStateView.addView(mLoadingView);
        mStateView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载失败状态的视图
     */
    private void showErrorState() {
        if (mStateView == null) {
            return;
        }
        mStateView.removeAllViews();
        // Swaps in the failure icon, since the empty state may have set the no-data icon on the
        // same view.
        mStateView.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView tryIcon = (ImageView) mRetryView.findViewById(R.id.try_icon);
        ThemeUtil.setBackGroundResource(R.attr.failed_to_load, tryIcon);
        mStateView.addView(mRetryView);
        mStateView.setVisibility(View.VISIBLE);
        mRetryView.setClickable(true);
    }

    /**
     * Reuses the retry view with fixed text and the no-data icon, and makes it unclickable so
     * tapping it does not reload.
     */
    private void showEmptyState() {
        if (mStateView == null) {
            return;
        }
        mStateView.removeAllViews();
        mStateView.setGravity(Gravity.CENTER_HORIZONTAL);
        ((TextView) (mRetryView.findViewById(R.id.loading_retry)))
                .setText("还没有数据哦~");
        ImageView tryIcon = (ImageView) mRetryView.findViewById(R.id.try_icon);
        ThemeUtil.setBackGroundResource(R.attr.no_data, tryIcon);
        mStateView.addView(mRetryView);
        mStateView.setVisibility(View.VISIBLE);
        mRetryView.setClickable(false);
    }

    /**
     * 关闭状态视图
     */
    private void dismissStateView() {
        if (mStateView == null) {
            return;
        }
        mStateView.removeAllViews();
        mStateView.setVisibility(View.GONE);
    }

    /**
     * 创建请求回调
     */
    private void createListener() {
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onSuccess(int RequestNo, BaseBean result) {
                // Responses can arrive after the fragment is detached; touching its views then is
                // skipped.
                if (!isAdded()) {
                    return;
                }
                // Stops the pull-to-refresh indicator for either request number.
                mPullRefreshListView.onRefreshComplete();
                switch (RequestNo) {
                    case 100:
                        // Removes the loading view before any of the empty checks below can
                        // replace it with the empty view.
                        dismissStateView();
                        if (result == null) {
                            showEmptyState();
                            return;
                        }
                        // Assumes every successful reply is a RewardsRankListBean.
                        RewardsRankBean rankBean = ((RewardsRankListBean) result).getData();
                        if (rankBean == null) {
                            showEmptyState();
                            return;
                        }
                        //设置顶部显示时间
                        setTopTime(rankBean);

                        mRewardInfoList = rankBean.getList();
                        if (mRewardInfoList == null || mRewardInfoList.size() == 0) {
                            showEmptyState();
                            return;
                        }
                        if (mAdapter != null) {
                            mAdapter.setInfoList(mRewardInfoList);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 101:
                        // Refresh replies with no data are ignored and keep the existing list.
                        if (result == null) {
                            return;
                        }
                        RewardsRankBean rankBeanUpdate = ((RewardsRankListBean) result).getData();
                        if (rankBeanUpdate == null) {
                            return;
                        }
                        mRewardInfoList = rankBeanUpdate.getList();
                        if (mRewardInfoList == null || mRewardInfoList.size() == 0) {
                            return;
                        }
                        if (mAdapter != null) {
                            mAdapter.setInfoList(mRewardInfoList);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStart(int RequestNo) {
                // Only the full load shows the loading view; a refresh relies on the
                // pull-to-refresh indicator.
                switch (RequestNo) {
                    case 100:
                        showLoadingState();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(VolleyError error, int RequestNo) {
                if (!isAdded()) {
                    return;
                }
                mPullRefreshListView.onRefreshComplete();
                switch (RequestNo) {
                    case 100:
                        // Only a failed full load shows the retry view; a failed refresh keeps the
                        // current list.
                        showErrorState();
                        break;
                    default:
                        break;
                }
            }
        };

        mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Reacts only when the clicked view has the global_retry_loading id, and repeats
                // the full load.
                if (id == R.id.global_retry_loading) {
                    getRankListData(100);
                }

            }
        };
    }

    /**
     * 定时器
     */
    static class TimeHandler extends Handler {
        /**
         * Weak reference so queued ticks do not keep a destroyed fragment alive; ticks stop once
         * it is collected.
         */
        WeakReference<RewardsRankFragment> mWeakRf;

        TimeHandler(RewardsRankFragment fragment) {
            mWeakRf = new WeakReference<RewardsRankFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RewardsRankFragment fragment = mWeakRf.get();
            if (fragment == null) {
                if (hasMessages(TIME_MESSAGE)) {
                    removeMessages(TIME_MESSAGE);
                }
                return;
            }
            if (msg.what == TIME_MESSAGE) {
                // Expired countdown: shows dashes, cancels pending ticks and reloads with request
                // 100, whose reply restarts the timer through setTopTime.
                if (fragment.mLastTime <= 0) {
                    fragment.mTimeTv.setText("--:--:--");
                    if (hasMessages(TIME_MESSAGE)) {
                        removeMessages(TIME_MESSAGE);
                    }
                    //请求新数据
                    fragment.getRankListData(100);
                    return;
                }
                // Shows the value first and then decrements it. For example, starting at 2 the
                // ticks show 00:00:02, then 00:00:01, then the dashes plus a reload.
                fragment.mTimeTv.setText("距离封榜：" + fragment.secToTime(fragment.mLastTime));
                fragment.mLastTime--;
                this.sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
            }
        }
    }
}
