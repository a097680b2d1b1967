package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.adapter.SecondCommentsListAdapter;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.CommentDetailBean;
import com.evvenix.module.sns.topic.bean.CommentDetailDataBean;
import com.evvenix.module.sns.topic.listener.ICommentDetailClickListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshListHelper;
import com.evvenix.ui.BaseActivity;
import com.evvenix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A comment (extra "comment_id") with the replies under it. "from_id" marks the reply to
 * highlight, and "openFromNotify" says the page was opened from a message.
 */
public class SecondCommentListActivity extends BaseActivity implements IRequestStatusListener,
        ICommentDetailClickListener {

    /**
     * The only request this page sends, so the callbacks do not check the code.
     */
    private static final int REQUEST_REPLIES = 1;

    private PullToRefreshListView mPullRefreshListView;
    private SecondCommentsListAdapter mAdapter;
    private final ArrayList<CommentBean> mComments = new ArrayList<CommentBean>();
    private TopicDao mTopicDao;
    private String mCommentId;
    /** The comment and the replies loaded so far; a later page adds its replies to it. */
    private CommentDetailDataBean mDetail;
    /** The sort of the last reply asked after: "0" for the first page. */
    private String mLastSort = "0";
    /**
     * Set while a page request is in flight and cleared in both onSuccess and onError.
     * onLoadBottom checks it so a scroll does not ask for the same page twice.
     */
    private boolean mFetching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.comments_detail);
        }
        Bundle extras = getIntent().getExtras();
        // With no extras the id stays null and is still sent.
        String commentId = extras == null ? null : extras.getString("comment_id");

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mAdapter = new SecondCommentsListAdapter(this, this);
        if (extras != null && extras.getBoolean("openFromNotify")) {
            mAdapter.setOpenFromNotify(true);
        }
        if (extras != null && extras.getString("from_id") != null) {
            mAdapter.setSelectedId(extras.getString("from_id"));
        }
        mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);

        mCommentId = commentId;
        new PullToRefreshListHelper(this, mPullRefreshListView) {
            @Override
            public ListBean getList() {
                // Null until the first page has arrived.
                return mDetail;
            }

            @Override
            public void onLoadTop() {
                // Pulling from the top always asks for the first page again, bypassing the cache.
                fetch("0", false);
            }

            @Override
            public void onLoadBottom() {
                // Index 0 holds the comment itself, so more than one entry means at least one
                // reply is loaded. With only the comment shown, no further page is asked for.
                if (!mFetching && !mComments.isEmpty() && mComments.size() > 1) {
                    // The next page is keyed on the sort of the last reply shown.
                    fetch(mComments.get(mComments.size() - 1).getSort(), false);
                }
            }

            @Override
            public void listViewItemClick(AdapterView parent, View view, int position, long id) {
            }
        };
        mTopicDao = new TopicDao(this);
        mTopicDao.setListener(this);
        // Only this first load may be answered from the cache.
        fetch("0", true);
    }

    private void fetch(String sort, boolean useCache) {
        mFetching = true;
        // Remembered so onSuccess can tell a first page (replace the list) from a later one
        // (append).
        mLastSort = sort;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[commentId]", mCommentId);
        // Twenty replies per page.
        params.put("params[pageSize]", "20");
        params.put("params[sort]", sort);
        mTopicDao.getCommentList(params, REQUEST_REPLIES, useCache, null);
    }

    @Override
    public void onStart(int requestCode) {
    }

    /** The comment itself comes first, then its replies. */
    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        mFetching = false;
        mPullRefreshListView.onRefreshComplete();
        // A reply of the wrong type or without data ends the refresh and leaves the list as it
        // was.
        if (!(bean instanceof CommentDetailDataBean) || ((CommentDetailDataBean) bean).getData() == null) {
            return;
        }
        CommentDetailBean detail = ((CommentDetailDataBean) bean).getData();
        // A first page rebuilds the list from scratch: the comment first, then its replies.
        if ("0".equals(mLastSort)) {
            mDetail = (CommentDetailDataBean) bean;
            mComments.clear();
            if (detail.getPost() != null) {
                mComments.add(detail.getPost());
            }
        }
        if (detail.getComments() != null) {
            mComments.addAll(detail.getComments());
            // Only an empty later page shows the no-more footer. An empty first page, or a null
            // reply list, shows none.
            if (detail.getComments().isEmpty() && !"0".equals(mLastSort)) {
                mPullRefreshListView.showNoMoreFooterView();
            }
        }
        mAdapter.setDataList(mComments);
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        mFetching = false;
        mPullRefreshListView.onRefreshComplete();
        ToastUtil.showToast(this, getString(R.string.load_fail));
    }

    /** A tap on a reply opens its writer's user centre. */
    @Override
    public void onCommentItemClick(int position) {
        // Out-of-range positions are ignored. Position 0 is the comment itself, so tapping it
        // opens its writer too.
        if (position >= 0 && position < mComments.size()) {
            ActivityUtils.next(this, UserCenterActivity.createIntent(this, mComments.get(position).getUser_id()));
        }
    }

    /** A long press copies the comment's text. */
    @Override
    public void onCommentItemLongClick(int position, CommentBean commentBean, View view) {
        CommonUtils.copyString(this, commentBean.getContent());
    }
}
