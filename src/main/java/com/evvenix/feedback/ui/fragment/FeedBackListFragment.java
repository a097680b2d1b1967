/*
 * Lists the user's feedback threads page by page, using mLastId as a cursor sent as last_id. The
 * first load starts in onActivityCreated, pull-down reloads from "0", and pull-up or load-more
 * retry sends the id of the last loaded item. Replies arrive through the request listener
 * callbacks and are filtered by request code 100: a "0" cursor replaces the list, any other cursor
 * appends. The list object is shared with the adapter and mutated in place. Tapping a row opens
 * the chat screen with that item's id, status and type label.
 */
package com.evvenix.feedback.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.feedback.R;
import com.evvenix.feedback.bean.FeedBackListContentBean;
import com.evvenix.feedback.dao.FeedBackDao;
import com.evvenix.feedback.ui.activity.FeedBackChatActivity;
import com.evvenix.feedback.ui.adapter.FeedBackListAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @title 反馈列表
 */
public class FeedBackListFragment extends AbstractListFragment implements IRequestStatusListener, IPullToRefreshRetryListener {
    /**
     * Passed as the request tag when fetching the list.
     */
    private static final String TAG = "FeedBackListFragment";

    private FeedBackDao feedBackDao;
    private List<FeedBackListContentBean.FeedBackItemBean> list;

    /**
     * True while a pull-down reload is in flight; onStart uses it to choose the loading view and
     * onSuccess resets it.
     */
    private boolean isLoadTop;
    private FeedBackListAdapter feedBackListAdapter;
    /**
     * Cursor value meaning "first page"; onSuccess compares against it to decide between replacing
     * and appending.
     */
    private static final String ZERO = "0";

    @Override
    protected void loadNewMsg() {
        isLoadTop = true;
        mLastId = ZERO;
        initFeedBackList();
    }

    @Override
    protected void loadOldMsg() {
        // An empty list makes get(-1) throw, so the cursor falls back to "0" and the reply
        // replaces the list instead of appending.
        try {
            mLastId = list.get(list.size() - 1).getId();

        } catch (Exception e) {
            mLastId = ZERO;
        }
        mPullRefreshListView.showFooterView();

        initFeedBackList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds this same instance, so rows update only if the list is mutated in
        // place and never reassigned.
        list = new ArrayList<>();
        feedBackListAdapter = new FeedBackListAdapter(getActivity(), list);
        mPullRefreshListView.setAdapter(feedBackListAdapter);
        initFeedBackList();

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is one ahead of the data index, so tapping position 1 opens
                // list.get(0) and position 0 is ignored.
                int pos = position - 1;
                if (list != null && pos >= 0 && list.size() > pos) {
                    FeedBackListContentBean.FeedBackItemBean bean = list.get(pos);
                    if (bean != null) {
                        Bundle bundle = new Bundle();

                        final String parentType = bean.getFq_parent_name();
                        final String fq_name = bean.getFq_name();

                        if (!TextUtils.isEmpty(parentType) && !TextUtils.isEmpty(fq_name)) {
                            // For parent type "A " and name " B" the label becomes "[A-B]"; if
                            // either is empty no label is passed.
                            bundle.putString("question_type", "[" + parentType.trim() + "-" + fq_name.trim() + "]");
                        }

                        bundle.putString("feedbackid", bean.getId());
                        bundle.putString("question_status", bean.getStatus());
                        ActivityUtils.next(getActivity(), FeedBackChatActivity.class, bundle);
                    }
                }
            }
        });

    }

    public void initFeedBackList() {
        // A new DAO is built on every call with this fragment as its listener, so the callbacks
        // below receive the reply.
        feedBackDao = new FeedBackDao(getActivity());
        feedBackDao.setListener(this);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[last_id]", mLastId);

        // Request code 100 is the value every callback here checks before acting.
        feedBackDao.getFeedBackListContent(params, TAG, 100, false);
    }

    @Override
    public void onSuccess(int code, BaseBean data) {
        try {
            // Replies that arrive after the fragment is detached are dropped before any view or
            // resource access.
            if (!isAdded()) return;
            if (code == 100) {

                FeedBackListContentBean bean = (FeedBackListContentBean) data;
                if (ZERO.equals(mLastId)) {
                    list.clear();
                    if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                        list.addAll(bean.getData());
                        // The footer is removed when the page holds fewer items than list_size;
                        // for example, 4 items against a list_size of 10 removes it.
                        if (list.size() < bean.getList_size())
                            mPullRefreshListView.removeFooter();
                        feedBackListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the empty view with the attention text instead
                        // of rows.
                        getListView().setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), getActivity().getResources().getString(R.string.feedback_list_attention)));
                    }
                } else {
                    // For example, with a list_size of 10, a page of 6 items shows the no-more
                    // footer while a page of 10 does not.
                    if (bean == null || bean.getData() == null || bean.getData().size() < bean.getList_size()) {//没有更多数据时显示无更多提示
                        mPullRefreshListView.showNoMoreFooterView();
                    }
                    list.addAll(bean.getData());
                    feedBackListAdapter.notifyDataSetChanged();
                }
                isLoadTop = false;
                mPullRefreshListView.onRefreshComplete();
            }
        } catch (Exception e) {
            // Any exception while applying the page still ends the refresh so the pull indicator
            // does not stay active.
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onError(VolleyError error, int code) {
        if (code == 100) {
            // The cursor is passed with the retry view so a retry can tell a first-page failure
            // from a load-more failure.
            mPullRefreshListView.onFailure(mRetryView, this, mLastId);
            mPullRefreshListView.showLoadFailFooterView();
        }
    }

    @Override
    public void onStart(int code) {
        if (code == 100) {
            // Only a first load with no rows shows mLoadingView; a pull-down passes a blank view,
            // and a load-more with rows already present shows nothing here.
            if ((list == null || list.size() == 0) && !isLoadTop)
                mPullRefreshListView.onStart(mLoadingView, "" + mLastId);
            else if (isLoadTop) {
                mPullRefreshListView.onStart(new View(getActivity()), "" + mLastId);
            }
        }
    }


    @Override
    public void onRequestRetry() {
        // Retrying restarts from the first page, so its reply replaces the list.
        mLastId = ZERO;
        mPullRefreshListView.showFooterView();

        initFeedBackList();
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // Recomputes the cursor as loadOldMsg does, falling back to "0" when there are no rows.
        if (list == null) {
            mLastId = ZERO;
        } else {
            try {
                mLastId = list.get(list.size() - 1).getId();
            } catch (Exception e) {
                mLastId = ZERO;
            }
        }
        mPullRefreshListView.showFooterView();

        initFeedBackList();
    }

    /**
     * Left empty; row taps are handled by the listener set in onActivityCreated.
     */
    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public ListBean getList() {
        return null;
    }
}
