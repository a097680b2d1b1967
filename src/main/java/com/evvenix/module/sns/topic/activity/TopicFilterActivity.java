package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.FeedsListHelper;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.adapter.FeedsListAdapter;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.SubjectFullBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One subject (extra "subject_id"): its title and the feeds posted under it, hot ones first.
 */
public class TopicFilterActivity extends BaseActivity implements IRequestStatusListener, FeedsListHelper.FeedListGeter {

    /**
     * The only request this page sends, so the callbacks do not check the code.
     */
    private static final int REQUEST_SUBJECT = 1;

    private PullToRefreshListView mPullRefreshListView;
    private FeedsListAdapter mAdapter;
    private TopicDao mTopicDao;
    private String mSubjectId;
    private final ArrayList<FeedsBean> mFeeds = new ArrayList<FeedsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActionBar();
        mSubjectId = getIntent().getStringExtra("subject_id");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        ListView listView = mPullRefreshListView.getRefreshableView();
        mTopicDao = new TopicDao(this);
        mTopicDao.setListener(this);
        mAdapter = new FeedsListAdapter(this, new FeedsListHelper(this, this, mTopicDao));
        listView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mSubjectId);
        // The subject is loaded once here, cache allowed. Its reply fills both the title and the
        // list.
        mTopicDao.fetchTopicDetail(params, REQUEST_SUBJECT, true);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        mPullRefreshListView.onRefreshComplete();
        // A reply of the wrong type or without data keeps the list as it was.
        if (!(bean instanceof SubjectFullBean) || ((SubjectFullBean) bean).getData() == null) {
            return;
        }
        SubjectFullBean.SubjectFullDataBean data = ((SubjectFullBean) bean).getData();
        if (getSupportActionBar() != null) {
            // The title is wrapped in '#', so "abc" shows as "#abc#". A null title shows as
            // "#null#".
            getSupportActionBar().setTitle("#" + data.getTitle() + "#");
        }
        // Hot feeds come first, then the rest. Nothing removes a feed that appears in both lists.
        mFeeds.clear();
        if (data.getHotList() != null) {
            mFeeds.addAll(data.getHotList());
        }
        if (data.getList() != null) {
            mFeeds.addAll(data.getList());
        }
        // The adapter and getFeeds share this one list, so the helper sees exactly what is shown.
        mAdapter.setDataList(mFeeds);
    }

    @Override
    public List<FeedsBean> getFeeds() {
        return mFeeds;
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // An error only ends the refresh; no message is shown.
        mPullRefreshListView.onRefreshComplete();
    }
}
