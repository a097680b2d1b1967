/*
 * Searches topics by keyword and shows the results in a paged list, using a TopicDao whose
 * responses come back on the request-status callbacks, all under request code 100. Submitting a
 * search resets the cursor and drops the held TopicListBean, which tells onSuccess to start a new
 * result set. Later responses either replace the rows (cursor "0") or append a page (cursor set to
 * the last held id). The list helper reads the same bean for paging and item taps, so that bean
 * and mLastId are the state every path shares.
 */
package com.evvenix.module.sns.topic.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.MtaAgent;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.custom.widget.ClearEditText;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.adapter.NewsSearchListAdapter;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshListHelper;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;

public class TopicSearchActivity extends BaseActivity implements View.OnClickListener, IRequestStatusListener, IPullToRefreshRetryListener {

    private ImageView mBackBtn;
    private ClearEditText mClearEditText;
    protected PullToRefreshListView mPullRefreshListView;
    private NewsSearchListAdapter mTopicSearchListAdapter;

    private TopicSearchListHelper mListHelper;

    private String mSearchKey;
    /**
     * Paging cursor sent as last_id. "0" asks for the first page; any other value is the id of the
     * last loaded topic.
     */
    protected String mLastId = "0";

    /**
     * Null means a new search is under way. The next successful response becomes this bean and
     * feeds the adapter, and later pages are added to its data list.
     */
    private TopicListBean mTopicListBean = null;
    private TopicDao mTopicDao = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        mTopicDao = new TopicDao(this);
        mTopicDao.setListener(this);
        hiddenAcitonBar();
        initTitle();
        // initTitle must run first, since it assigns the edit text that receives the keyboard
        // here.
        SmileyPickerUtility.showKeyBoard(mClearEditText);
        initList();
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        ThemeUtil.setBackGroundColor(R.attr.b_3, findViewById(R.id.root_view));
        ThemeUtil.setBackGroundColor(R.attr.b_10, findViewById(R.id.header_search_layout));
        ThemeUtil.setTextColor(R.attr.t_16, mClearEditText);
        if (mTopicSearchListAdapter != null) {
            mTopicSearchListAdapter.notifyDataSetChanged();
        }
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onThemeChanged();
        }
    }

    private void initTitle() {
        mBackBtn = (ImageView) findViewById(R.id.back);
        mClearEditText = (ClearEditText) findViewById(R.id.search_edittext);
        mBackBtn.setOnClickListener(this);
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是“SEARCH”键
                    MtaAgent.onEvent(TopicSearchActivity.this, "a_zybtj_common_search");
                    // Blank or whitespace-only input only shows a toast. A real key restarts from
                    // the first page, clears the held result and scrolls to the top.
                    if (TextUtils.isEmpty(mClearEditText.getText().toString().trim())) {
                        ToastUtil.showToast(BaseActivity.getCurrentActivity(), TopicSearchActivity.this.getResources().getString(R.string.no_Search_key));
                    } else {
                        mSearchKey = mClearEditText.getText().toString().trim();
                        mLastId = "0";
                        mTopicListBean = null;
                        searchTopic();
                        mPullRefreshListView.getRefreshableView().setSelection(0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initList() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull gestures are disabled; retries still reach this activity through the retry
        // listener.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefreshListView.setOnPullRefreshRetryListener(this);
        mTopicSearchListAdapter = new NewsSearchListAdapter(this);
        mPullRefreshListView.setAdapter(mTopicSearchListAdapter);
        mListHelper = new TopicSearchListHelper(this, mPullRefreshListView);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        // A null result only ends the refresh state and removes the footer.
        if (result == null) {
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.removeFooter();
            return;
        }
        mPullRefreshListView.addFooter(this);
        switch (requestCode) {
            case 100:
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(this, getString(R.string.search_topic_empty)));
                // A null held bean marks the first response of a search, so it becomes the list. A
                // page shorter than list_size, e.g. 7 rows when list_size is 20, shows the no-more
                // footer at once.
                if (mTopicListBean == null) {
                    mTopicListBean = (TopicListBean) result;
                    if (mTopicListBean == null || mTopicListBean.getData() == null) {
                        return;
                    }
                    mTopicSearchListAdapter.setDataList(mTopicListBean.getData(), mSearchKey);
                    mPullRefreshListView.removeFooter();
                    if (mTopicListBean != null && !mTopicListBean.getData().isEmpty()) {
                        if (mTopicListBean.getData().size() < mTopicListBean.getList_size()) {
                            mPullRefreshListView.showNoMoreFooterView();
                        }
                    }
                } else {
                    TopicListBean listResult = (TopicListBean) result;
                    if (listResult == null || listResult.getData() == null || mTopicListBean == null || mTopicListBean.getData() == null) {
                        return;
                    }
                    // With a cursor of "0" the held rows are cleared first, so a refresh replaces
                    // them instead of appending.
                    if ("0".equals(mLastId)) {
                        mTopicListBean.getData().clear();
                    }
                    // An empty page after the first means the end was reached, while an empty
                    // refresh just removes the footer.
                    if (listResult.getData().isEmpty()) {
                        if (!"0".equals(mLastId)) {
                            mPullRefreshListView.showNoMoreFooterView();
                        } else {
                            mPullRefreshListView.removeFooter();
                        }
                    } else {
                        // A page shorter than list_size marks the end. Its rows are still appended
                        // to the held list before the adapter is notified.
                        if (listResult.getData().size() < listResult.getList_size()) {
                            mPullRefreshListView.showNoMoreFooterView();
                        }
                        mTopicListBean.getData().addAll(listResult.getData());
                    }
                    mTopicSearchListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onStart(int requestCode) {
        // Each search request shows the helper's loading view.
        if (requestCode == 100) {
            mPullRefreshListView.onStart(mListHelper.getLoadingView(), "0");
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (requestCode == 100) {
            // A failed search shows the retry view with the current cursor and this activity as
            // retry listener.
            mPullRefreshListView.onFailure(mListHelper.getRetryView(), this, mLastId);
        }
    }

    @Override
    public void onRequestRetry() {
        mLastId = "0";
        searchTopic();
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // Recomputes the cursor from the last held topic, or starts over when no result is held,
        // before repeating the search.
        if (mTopicListBean == null) {
            mLastId = "0";
        } else {
            mLastId = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getId();
        }
        mPullRefreshListView.showFooterView();
        searchTopic();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Hides the keyboard first, then finishes the activity 100 ms later through a runnable
            // posted on the edit text.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
            mClearEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TopicSearchActivity.this.finish();
                }
            }, 100L);
        }

    }

    private void searchTopic() {
        // With no key yet, no request is sent and only the refresh state ends. The keyboard is
        // hidden in either case.
        if (!TextUtils.isEmpty(mSearchKey)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[keyword]", mSearchKey);
            params.put("params[last_id]", mLastId);
            mTopicDao.searchTopics(params, 100);
        } else {
            mPullRefreshListView.onRefreshComplete();
        }
        hideSoftInput();
    }

    /**
     * Ties the list component to this activity's state. Pulling down restarts the search from "0",
     * reaching the bottom asks for the page after the last held topic, and tapping a row opens
     * that topic.
     */
    private class TopicSearchListHelper<TopicListBean> extends PullToRefreshListHelper {

        public TopicSearchListHelper(Context context, PullToRefreshListView view) {
            super(context, view);
        }

        @Override
        public ListBean getList() {
            return mTopicListBean;
        }

        @Override
        public void onLoadTop() {
            mLastId = "0";
            searchTopic();
        }

        @Override
        public void onLoadBottom() {
            // Bottom loading needs at least one held topic, since the cursor is read from the last
            // one.
            if (mTopicListBean != null && mTopicListBean.getSize() > 0) {
                mPullRefreshListView.showFooterView();
                mLastId = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getId();
                searchTopic();
            }
        }

        @Override
        public void listViewItemClick(AdapterView parent, View view, int position, long id) {
            // Positions at or beyond the number of held topics are ignored.
            if (position < mTopicListBean.getData().size()) {
                TopicBean topic = mTopicListBean.getData().get(position);
                if (topic == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topic.getId());
                // Type "2" topics open the news detail screen and all others open the topic detail
                // screen, both keyed by topic_id.
                if ("2".equals(topic.getType())) {
                    com.evvenix.support.component.util.ActivityUtils.next(TopicSearchActivity.this, NewsDetailActivity.class, bundle);
                } else {
                    com.evvenix.support.component.util.ActivityUtils.next(TopicSearchActivity.this, TopicDetailActivity.class, bundle);
                }
            }
        }
    }
}
