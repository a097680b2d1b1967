package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;
import android.view.View;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.adapter.SecondCommentsListAdapter;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.CommentDetailBean;
import com.evvenix.module.sns.topic.bean.CommentDetailDataBean;
import com.evvenix.module.sns.topic.listener.ICommentDetailClickListener;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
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

    private static final int REQUEST_REPLIES = 1;

    private PullToRefreshListView mPullRefreshListView;
    private SecondCommentsListAdapter mAdapter;
    private final ArrayList<CommentBean> mComments = new ArrayList<CommentBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.comments_detail);
        }
        Bundle extras = getIntent().getExtras();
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

        TopicDao topicDao = new TopicDao(this);
        topicDao.setListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[commentId]", commentId);
        params.put("params[pageSize]", "20");
        topicDao.getCommentList(params, REQUEST_REPLIES, true, null);
    }

    @Override
    public void onStart(int requestCode) {
    }

    /** The comment itself comes first, then its replies. */
    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        mPullRefreshListView.onRefreshComplete();
        if (!(bean instanceof CommentDetailDataBean) || ((CommentDetailDataBean) bean).getData() == null) {
            return;
        }
        CommentDetailBean detail = ((CommentDetailDataBean) bean).getData();
        mComments.clear();
        if (detail.getPost() != null) {
            mComments.add(detail.getPost());
        }
        if (detail.getComments() != null) {
            mComments.addAll(detail.getComments());
        }
        mAdapter.setDataList(mComments);
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onCommentItemClick(int position) {
    }

    /** A long press copies the comment's text. */
    @Override
    public void onCommentItemLongClick(int position, CommentBean commentBean, View view) {
        CommonUtils.copyString(this, commentBean.getContent());
    }
}
