/*
 * Shows a paged list of favourited match schedules grouped in sections, loaded through MatchDao
 * with request code 100 and answered through this fragment's IRequestStatusListener callbacks.
 * initView builds the views and starts the first fetch. onStart, onSuccess and onError then switch
 * a ViewAnimator between the list, loading, retry and empty states. mPage and mScheduleList are
 * shared state: page 0 replaces the list, and each later non-empty page is appended and advances
 * mPage. After each page the list scrolls to the section flagged as home.
 */
package com.evvenix.module.sns.topic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.match.MatchDetailActivity;
import com.evvenix.module.sns.match.MatchListBean;
import com.evvenix.module.sns.match.MatchListViewAdapter;
import com.evvenix.module.sns.topic.MatchDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pinnedheaderlistview.OverScrollListView;
import com.evvenix.support.lib.pinnedheaderlistview.PinnedHeaderListView;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchListFragment extends BaseFragment implements IRequestStatusListener {
    public static final String TAG = "MatchListActivity";

    private View mRootView;
    private PinnedHeaderListView mListView;
    private View mLoadingView;
    private View mRetryView;
    private ViewAnimator mViewAnimator;

    /**
     * Sections backing the adapter; the adapter, item clicks and locateCurrentDay all index this
     * one list, so it is changed in place and never replaced.
     */
    private ArrayList<MatchListBean.MatchScheduleListItemBean> mScheduleList = new ArrayList<>();
    /**
     * Next page to request: starts at 0, is reset to 0 by the retry view, and grows by one only
     * after a non-empty page arrives.
     */
    private int mPage = 0;
    private MatchListViewAdapter mMatchListViewAdapter;
    private View header;
    private View footer;

    private MatchDao mMatchDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_match_list, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        mMatchDao = new MatchDao();
        mMatchDao.setListener(this);

        header = getActivity().getLayoutInflater().inflate(R.layout.match_schedule_list_header, null);
        // The pull-to-refresh header is kept, but its content is hidden.
        header.findViewById(R.id.vg_header_container).setVisibility(View.GONE);

        footer = getActivity().getLayoutInflater().inflate(R.layout.match_schedule_list_footer, null);

        mLoadingView = getActivity().getLayoutInflater().inflate(R.layout.global_empty_loading, null);
        mRetryView = getActivity().getLayoutInflater().inflate(R.layout.global_retry_loading, null);

        // Views added here come after whatever the layout already places in the container. The
        // indices used elsewhere (0 list, 1 loading, 2 retry, 3 empty) line up only if the layout
        // supplies exactly one child at index 0.
        mViewAnimator = (ViewAnimator) mRootView.findViewById(R.id.animator_container);
        mViewAnimator.addView(mLoadingView);
        mViewAnimator.addView(mRetryView);
        mViewAnimator.addView(EmptyViewUtils.getEmptyView(getContext(),
                ThemeUtil.isNight() ? R.drawable.square_no_attention_night
                        : R.drawable.square_no_attention, "收藏些什么吧\n为了那一瞬间的触动"));
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts over from the first page, so a successful reply clears the list
                // before adding to it.
                mPage = 0;
                fetchMatchScheduelData(false);
            }
        });

        mListView = (PinnedHeaderListView) mRootView.findViewById(R.id.pinned_listview);
        mListView.setPullToRefreshHeaderView(header);
        mListView.setPullToLoadMoreFooterView(footer);

        mMatchListViewAdapter = new MatchListViewAdapter(mScheduleList, getContext());
        mListView.setAdapter(mMatchListViewAdapter);
        mListView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {

            @Override
            public void onRefreshAnimationEnd() {

            }

            @Override
            public void onRefresh(Object animation) {
                // Pulling down fetches nothing; it only ends the refresh animation.
                mListView.finishRefreshing();
            }
        });
        mListView.setOnLoadMoreListener(new OverScrollListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fetchMatchScheduelData(true);
            }
        });

        mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                // groupPosition indexes the section in mScheduleList and childPosition the match
                // within it; an empty id opens nothing.
                String matchId = mScheduleList.get(groupPosition).getMatch().get(childPosition).getMatch_id();
                if (!TextUtils.isEmpty(matchId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("match_id", matchId);
                    ActivityUtils.next(getActivity(), MatchDetailActivity.class, bundle);
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });

        // The first load goes through the footer path with mPage still 0.
        fetchMatchScheduelData(true);
    }

    /**
     * Sends the current mPage and the app name. Request code 100 is what onSuccess checks before
     * parsing, and isFooter is passed to the DAO as is.
     */
    private void fetchMatchScheduelData(boolean isFooter) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[page]", String.valueOf(mPage));
        params.put("params[game]", GlobalDefine.APP_NAME);
        mMatchDao.getFavMatchList(params, 100, isFooter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMatchListViewAdapter != null) {
            // Redraws the rows on returning to the screen without fetching again.
            mMatchListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        // Both indicators are stopped first so that neither keeps spinning, whatever the outcome.
        mListView.finishRefreshing();
        mListView.finishLoadingMore();

        if (result == null) {
            if (mScheduleList.isEmpty()) {
                // A null result with nothing shown yet falls back to the retry view; if rows are
                // already shown, the list stays.
                mViewAnimator.setDisplayedChild(2);
            }
            return;
        }

        if (requestCode == 100) {
            try {
                // Parse failures, such as a result that is not a MatchListBean, are caught and
                // printed, and the view state is left as it was.
                updateList(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart(int requestCode) {
        // The loading view appears only over an empty list, so later pages load under the visible
        // rows.
        if (mScheduleList.isEmpty()) {
            mViewAnimator.setDisplayedChild(1);
        }
    }

    @Override
    public void onError(VolleyError error, int reqcode) {
        mListView.finishRefreshing();
        mListView.finishLoadingMore();
        mListView.resetLoadMoreFooterView();
        // Unlike onSuccess, any error switches to the retry view even when rows are already
        // loaded.
        mViewAnimator.setDisplayedChild(2);
    }

    private void updateList(BaseBean bean) {
        MatchListBean list = (MatchListBean) bean;
        if (list != null && list.getData() != null && list.getData().getList() != null) {
            // Page 0 replaces the list and turns load-more back on, in case an earlier end of list
            // turned it off.
            if (mPage == 0) {
                mScheduleList.clear();
                mListView.enableLoadMore(true);
            }
            mScheduleList.addAll(list.getData().getList());
            // An empty page marks the end: load-more is disabled, mPage stays put and the footer
            // text changes.
            if (list.getData().getList().isEmpty()) {
                mListView.enableLoadMore(false);
                TextView tvLoadMore = (TextView) footer.findViewById(R.id.tv_load_more);
                tvLoadMore.setText("真的已经到底啦！");
            } else {
                mPage++;
                mListView.enableLoadMore(true);
            }
            mMatchListViewAdapter.notifyDataSetChanged();
            locateCurrentDay(list.getData().getList());

            // This checks the whole list, so an empty last page after earlier ones still shows the
            // rows.
            if (mScheduleList.isEmpty()) {
                mViewAnimator.setDisplayedChild(3);
            } else {
                mViewAnimator.setDisplayedChild(0);
            }
        }
    }

    /**
     * Takes the title of the first item in the new page flagged is_home. It then walks
     * mScheduleList, counting one header row plus the match rows of each section, until a section
     * title contains that title. For sections of 3 and 2 matches with the target third, the count
     * is (3+1)+(2+1)=7 and the selection goes to 8. Nothing happens if no item is flagged or the
     * list is empty.
     */
    private void locateCurrentDay(ArrayList<MatchListBean.MatchScheduleListItemBean> itemList) {
        if (itemList == null) {
            return;
        }
        String title = null;
        for (MatchListBean.MatchScheduleListItemBean matchScheduelItem : itemList) {
            if (matchScheduelItem.is_home()) {
                title = matchScheduelItem.getTitle();
                break;
            }
        }
        int openBeforeNotifyPosition = 0;
        final int size = mScheduleList.size();
        if (size > 0 && title != null) {
            int count = 0;

            while (count < size) {
                if (mScheduleList.get(count).getTitle().contains(title)) {
                    // The selection is one past the section's flat start position.
                    mListView.setSelection(openBeforeNotifyPosition + 1);
                    return;
                }
                openBeforeNotifyPosition += mScheduleList.get(count).getMatch().size() + 1;
                count++;
            }
            mListView.setSelection(openBeforeNotifyPosition + 1);
        }
    }
}
