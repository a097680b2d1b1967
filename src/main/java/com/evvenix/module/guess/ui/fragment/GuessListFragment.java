/*
 * Shows a guess list in a RecyclerView with sticky headers, loading it page by page through
 * GuessDao and merging each page into the adapter. Every request goes through initGuessList with
 * trigger id 100. mLoadType is set before each request and tells onSuccess what to do with the
 * result: prepend it (TOP), append it (BOTTOM), or, on the first load (DEFAULT), scroll to the
 * first open bet. oprationData flattens each server group into one TYPE_1 header row followed by
 * one TYPE_2 row per bet. The sort of the first or last row is the cursor sent with a direction in
 * the next request.
 */
package com.evvenix.module.guess.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.bean.DefineGuessListBean;
import com.evvenix.module.guess.bean.GuessListBean;
import com.evvenix.module.guess.ui.adapter.GuessListAdpater;
import com.evvenix.module.guess.ui.widget.RecyclerViewPullToRefresh.AbstractRecyclerViewFragment;
import com.evvenix.module.guess.ui.widget.stickyheadersrecyclerview.DividerDecoration;
import com.evvenix.module.guess.ui.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessListFragment extends AbstractRecyclerViewFragment implements IRequestStatusListener {

    private static final String TAG = "GuessListFragment";

    private GuessListAdpater guessListAdpater;

    private GuessDao guessDao;

    /**
     * Holds the kind of the request in flight and is read by onStart, onSuccess and onError. It
     * stays at its last value, so a retry is merged like the request it repeats, until
     * onViewCreated sets DEFAULT again.
     */
    private int mLoadType;

    // 标识当前刷新的方向
    private static final int DEFAULT = 0;

    private static final int TOP = 1001;

    private static final int BOTTOM = 1002;

    // 底部加载时的顺序
    private static final String DIRECTION_NEW = "new";

    // 顶部加载时的顺序
    private static final String DIRECTION_OLD = "old";

    // 当前加载的类型
    private String column_id;

    // 每次加载时要比较的sort
    private int sort = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guessDao = new GuessDao(getActivity());
        guessDao.setListener(this);
        // If no arguments were set, the exception is swallowed and column_id stays null, and
        // initGuessList then puts that null into the request.
        try {
            column_id = getArguments().getString("column_id");
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadType = DEFAULT;
        // The first load sends sort 0 with an empty direction, so it carries no cursor.
        initGuessList(sort, "");
    }

    @Override
    protected void buildRefreshListener() {
        super.buildRefreshListener();

        mRefreshListener = new AbstractRecyclerViewFragment.RefreshListener() {

            @Override
            public void onRefreshBegin() {
                // A pull refresh needs a row to anchor to. With an empty adapter, the refresh ends
                // at once as a first request with no data.
                if (guessListAdpater != null && guessListAdpater.getItems() != null && guessListAdpater.getItemCount() > 0) {
                    DefineGuessListBean bean = guessListAdpater.getItem(0);
                    if (bean != null) {
                        sort = bean.getSort();
                    }
                    mLoadType = TOP;
                    // The first row's sort goes out with "old", and onSuccess prepends the result
                    // because mLoadType is TOP.
                    initGuessList(sort, DIRECTION_OLD);
                } else {
                    onRefreshSuccess(true, false);
                }
            }

            @Override
            public void onLoadMoreBegin() {
                // Header and bet rows both carry their group's sort, so the last row of either
                // type works as the cursor for appending.
                DefineGuessListBean bean = guessListAdpater.getItem(guessListAdpater.getItemCount() - 1);
                if (bean != null) {
                    sort = bean.getSort();
                }
                mLoadType = BOTTOM;
                initGuessList(sort, DIRECTION_NEW);
            }

            @Override
            public void onRefreshRetry() {
                // A retry reuses the last cursor with "new" and leaves mLoadType unchanged.
                initGuessList(sort, DIRECTION_NEW);
            }
        };
    }

    @Override
    protected void buildHintString() {
        // 刷新的提示
        mHeaderHint = "正在加载更多";

        mLoadMoreHint = "正在加载更多...";

        mNoDataHint = "没有更多数据了";

        mFailedHint = "加载失败，请检查网络";
    }

    @Override
    protected void buildRecyclerViewAdapter() {
        guessListAdpater = new GuessListAdpater(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(guessListAdpater);
        guessListAdpater.setRecyclerView(mRecyclerView);

        // The observer drops the decoration's cached headers whenever the adapter reports a full
        // data change, so headers are rebuilt for the new rows.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(guessListAdpater);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        guessListAdpater.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
    }

    /**
     * 请求接口
     */
    public void initGuessList(int sort, String direction) {
        Map<String, String> params = new HashMap<>();
        params.put("params[sort]", sort + "");
        params.put("params[column_id]", column_id);
        // 判断方向
        params.put("params[direction]", direction);
        // The trigger id 100 here is the only id that onSuccess handles.
        guessDao.initGuesstList(100, params, TAG);
    }

    @Override
    public void onSuccess(int triggerId, BaseBean baseBean) {
        // Responses that arrive after the fragment is detached are ignored, so no views are
        // touched.
        if (!isAdded()) {
            return;
        }
        if (triggerId == 100) {
            try {
                GuessListBean guessListBean = null;
                boolean isSuccess = false;
                // 判断是否是第一次请求或者刷新的时候
                boolean isFristRequestOrRefresh = true;
                if (baseBean != null) {
                    guessListBean = (GuessListBean) baseBean;
                    // An empty data list counts as no success. Nothing is merged, but the refresh
                    // still ends below.
                    if (guessListBean != null && guessListBean.getData() != null && guessListBean.getData().size() > 0) {
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    if (mLoadType == TOP) {
                        updateTopData(oprationData(guessListBean.getData()));
                    } else {
                        updateBottomData(oprationData(guessListBean.getData()));
                    }
                }
                // 判断是否定位有效位置
                if (mLoadType == DEFAULT) {
                    // 跳转有效位置
                    jumpValidPos();
                } else {
                    // For a refresh or a load more, the list keeps its scroll position instead of
                    // jumping.
                    isFristRequestOrRefresh = false;
                }
                // 通知刷新结束
                onRefreshSuccess(isFristRequestOrRefresh, isSuccess);

            } catch (Exception e) {
                // Any exception while casting or merging is reported as a failure. Both flags are
                // true only for the first load.
                onRefreshFailed(mLoadType == DEFAULT, mLoadType == DEFAULT);
            }
        }
    }

    @Override
    public void onStart(int triggerId) {
        // Only the first load shows the full loading view; refreshes rely on the pull header and
        // footer.
        if (mLoadType == DEFAULT) {
            showLoadingView();
        }
    }

    @Override
    public void onError(VolleyError error, int triggerId) {
        // The first load reports onRefreshFailed(true, true), and a refresh or load more reports
        // (false, false).
        boolean isFirstReq = false;
        boolean isRefreshFailed = true;
        if (mLoadType == DEFAULT) {
            isFirstReq = true;
        } else {
            isRefreshFailed = false;
        }

        onRefreshFailed(isRefreshFailed, isFirstReq);
    }

    /**
     * 更新头部数据
     */
    public void updateTopData(List<DefineGuessListBean> topList) {
        // New rows are put in front by rebuilding the whole list as top plus old, then clearing
        // and re-adding it.
        List<DefineGuessListBean> oldList = guessListAdpater.getItems();
        List<DefineGuessListBean> newList = new ArrayList<>();
        newList.addAll(topList);
        newList.addAll(oldList);
        guessListAdpater.clear();
        guessListAdpater.addAll(newList);

        // 判断头部为空的时候不需要跳转
        if (topList == null || topList.isEmpty()) {

        } else {
            // Scrolls to the last prepended row. For example, 3 new rows give position 2, which
            // sits at the boundary with the old rows.
            int pos = topList.size();
            mRecyclerView.scrollToPosition(pos - 1);
        }
    }

    /**
     * 更新底部数据
     */
    public void updateBottomData(List<DefineGuessListBean> bottomList) {
        // Rows are appended in the order oprationData built them.
        guessListAdpater.addAll(bottomList);
    }

    /**
     * 跳转到有效位置
     */
    public void jumpValidPos() {
        List<DefineGuessListBean> oldList = guessListAdpater.getItems();
        if (oldList == null || oldList.size() == 0) {
            return;
        }

        int validPos = 0;

        // Looks for the first TYPE_2 row whose bet status equals ON_GUESSING.
        for (int i = 0; i < oldList.size(); ++i) {
            DefineGuessListBean guessListBean = oldList.get(i);
            if (guessListBean == null) {
                continue;
            }
            // 第一个状态为0的竞猜选项
            if (GuessListAdpater.TYPE_2 == guessListBean.getViewType()
                    && guessListBean.getBetListBean().getStatus() == GuessListAdpater.ON_GUESSING) {
                validPos = i;
                break;
            }
        }

        // Rows built by oprationData always start with a header at index 0, so validPos 0 means no
        // open bet was found, and the list scrolls to its last row. Otherwise it scrolls one row
        // earlier. For example, an open bet at 1 scrolls to 0, its group header.
        if (validPos != 0) {
            mRecyclerView.scrollToPosition(validPos - 1);
        } else {
            mRecyclerView.scrollToPosition(oldList.size() - 1);
        }
    }

    /**
     * 将数据重新封装
     */
    public List<DefineGuessListBean> oprationData(List<GuessListBean.GuessDetailBean> guessListData) {
        // A group with 2 bets becomes 3 rows: a header and two bet rows. All three share the
        // group's id, end time, name, related type and sort.
        List<DefineGuessListBean> tempList = new ArrayList<>();
        for (GuessListBean.GuessDetailBean guessDetailBean : guessListData) {
            DefineGuessListBean parentBean = new DefineGuessListBean();
            parentBean.setViewType(GuessListAdpater.TYPE_1);
            parentBean.setBet_group_id(guessDetailBean.getBet_group_id());
            parentBean.setEnd_time(guessDetailBean.getEnd_time());
            parentBean.setName(guessDetailBean.getName());
            parentBean.setRelated_type(guessDetailBean.getRelated_type());
            parentBean.setSort(guessDetailBean.getSort());
            tempList.add(parentBean);
            List<GuessListBean.GuessDetailBean.BetListBean> betList = guessDetailBean.getBet_list();
            for (GuessListBean.GuessDetailBean.BetListBean betListBean : betList) {
                DefineGuessListBean betleBean = new DefineGuessListBean();
                betleBean.setViewType(GuessListAdpater.TYPE_2);
                betleBean.setBet_group_id(guessDetailBean.getBet_group_id());
                betleBean.setEnd_time(guessDetailBean.getEnd_time());
                betleBean.setName(guessDetailBean.getName());
                betleBean.setRelated_type(guessDetailBean.getRelated_type());
                betleBean.setSort(guessDetailBean.getSort());
                betleBean.setBetListBean(betListBean);
                tempList.add(betleBean);
            }
        }
        return tempList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timers once the fragment is destroyed.
        guessListAdpater.cancelAllTimers();
    }
}
