package com.evvenix.module.sns.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.adapter.HotTopicsAdapter;
import com.evvenix.module.sns.topic.bean.SubjectBean;
import com.evvenix.module.sns.topic.bean.SubjectListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshListHelper;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;

/**
 * The hot subjects. Tapping one opens its topics; with the extra "chooseMode" the subject is
 * handed back to the caller instead (TopicSendActivity.TOPIC_TITLE).
 */
public class HotTopicsActivity extends BaseActivity implements IRequestStatusListener {

    private static final int REQUEST_HOT = 1;

    private PullToRefreshListView mPullRefreshListView;
    private HotTopicsAdapter mAdapter;
    private TopicDao mTopicDao;
    private boolean mChooseMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.hot_topics);
        }
        mChooseMode = getIntent().getBooleanExtra("chooseMode", false);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mAdapter = new HotTopicsAdapter(this, new HotTopicsHelper(this, mPullRefreshListView));
        mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mTopicDao = new TopicDao(this);
        mTopicDao.setListener(this);
        mTopicDao.fetchHotTopics(new HashMap<String, String>(), REQUEST_HOT, true);
    }

    private void onSubjectClick(SubjectBean subject) {
        if (mChooseMode) {
            Intent data = new Intent();
            data.putExtra(TopicSendActivity.TOPIC_TITLE, subject.getTitle());
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, TopicFilterActivity.class);
            intent.putExtra("subject_id", subject.getId());
            ActivityUtils.next(this, intent);
        }
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        mPullRefreshListView.onRefreshComplete();
        if (bean instanceof SubjectListBean) {
            mAdapter.setDataList(((SubjectListBean) bean).getData());
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        mPullRefreshListView.onRefreshComplete();
    }

    private class HotTopicsHelper extends PullToRefreshListHelper {
        HotTopicsHelper(Context context, PullToRefreshListView view) {
            super(context, view);
        }

        @Override
        public ListBean getList() {
            return null;
        }

        @Override
        public void onLoadTop() {
            mTopicDao.fetchHotTopics(new HashMap<String, String>(), REQUEST_HOT, false);
        }

        @Override
        public void onLoadBottom() {
        }

        @Override
        public void listViewItemClick(AdapterView parent, View view, int position, long id) {
            if (position >= 0 && position < mAdapter.getDataList().size()) {
                onSubjectClick(mAdapter.getDataList().get(position));
            }
        }
    }
}
