package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.UserUgcDao;
import com.evvenix.module.sns.topic.adapter.UserReplyListAdapter;
import com.evvenix.module.sns.topic.bean.UserRelpyListBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;

/**
 * The replies the user wrote (or those of the user named by the extra "user_id"), each with the
 * topic it belongs to.
 */
public class UserCommentActivity extends BaseActivity implements IRequestStatusListener {

    /**
     * The only request this page sends, so the callbacks do not check the code.
     */
    private static final int REQUEST_REPLIES = 1;

    private PullToRefreshListView mPullRefreshListView;
    private UserReplyListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_comments);
        }
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mAdapter = new UserReplyListAdapter(this);
        mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);

        UserUgcDao dao = new UserUgcDao(this);
        dao.setListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // The API name travels among the params.
        params.put("api", "user.myreply");
        String userId = getIntent().getStringExtra("user_id");
        // Without a user_id, no user is named and the request lists the current user's replies.
        if (userId != null) {
            params.put("params[user_id]", userId);
        }
        // Only page 1 is asked for, cache allowed.
        dao.getUserReplyList(REQUEST_REPLIES, 1, params, true);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        mPullRefreshListView.onRefreshComplete();
        // Any other bean type leaves the list unchanged.
        if (bean instanceof UserRelpyListBean) {
            mAdapter.setDataList(((UserRelpyListBean) bean).getData());
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // An error only ends the refresh; no message is shown.
        mPullRefreshListView.onRefreshComplete();
    }
}
