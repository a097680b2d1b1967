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
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshListHelper;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
    /** The hot topics loaded so far, page after page; mPage is the last page asked for. */
    private final SubjectPage mSubjects = new SubjectPage();
    private int mPage = 1;
    private boolean mFetching;
    private boolean mNoMore;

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
        fetch(1, true);
    }

    private void fetch(int page, boolean useCache) {
        mFetching = true;
        mPage = page;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[page]", String.valueOf(page));
        mTopicDao.fetchHotTopics(params, REQUEST_HOT, useCache);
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
        mFetching = false;
        mPullRefreshListView.onRefreshComplete();
        if (bean instanceof SubjectListBean) {
            List<SubjectBean> page = ((SubjectListBean) bean).getData();
            if (mPage == 1) {
                mSubjects.items.clear();
            }
            if (page != null) {
                mSubjects.items.addAll(page);
            }
            mNoMore = page == null || page.isEmpty();
            if (mNoMore && mPage > 1) {
                mPullRefreshListView.showNoMoreFooterView();
            }
            mAdapter.setDataList(new ArrayList<SubjectBean>(mSubjects.items));
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        mFetching = false;
        if (mPage > 1) {
            mPage--;
        }
        mPullRefreshListView.onRefreshComplete();
        ToastUtil.showToast(this, getString(R.string.load_fail));
    }

    /** The loaded hot topics as the list helper counts them. */
    private static class SubjectPage extends ListBean<SubjectBean, SubjectPage> {
        final List<SubjectBean> items = new ArrayList<SubjectBean>();

        @Override
        public int getSize() {
            return items.size();
        }

        @Override
        public void addNewData(SubjectPage newData) {
            items.addAll(0, newData.items);
        }

        @Override
        public void addOldData(SubjectPage newData) {
            items.addAll(newData.items);
        }

        @Override
        public SubjectBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public List<SubjectBean> getItemList() {
            return items;
        }
    }

    private class HotTopicsHelper extends PullToRefreshListHelper {
        HotTopicsHelper(Context context, PullToRefreshListView view) {
            super(context, view);
        }

        @Override
        public ListBean getList() {
            return mSubjects;
        }

        @Override
        public void onLoadTop() {
            fetch(1, false);
        }

        @Override
        public void onLoadBottom() {
            if (!mFetching && !mNoMore && !mSubjects.items.isEmpty()) {
                fetch(mPage + 1, false);
            }
        }

        @Override
        public void listViewItemClick(AdapterView parent, View view, int position, long id) {
            if (position >= 0 && position < mAdapter.getDataList().size()) {
                onSubjectClick(mAdapter.getDataList().get(position));
            }
        }
    }
}
