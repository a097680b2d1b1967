package com.evvenix.module.sns.news;

import android.os.Bundle;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.topic.activity.ContentDetailActivity;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.widget.NewsContent;
import com.evvenix.share.ShareManager;

import java.util.HashMap;

/**
 * A news article (extra "topic_id"): the article in the header, its comments below, and the
 * comment bar.
 */
public class NewsDetailActivity extends ContentDetailActivity {

    private static final String TAG = "NewsDetailActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchFullContent(mLastFloor, true);
    }

    @Override
    protected void fetchFullContent(String floor, boolean useCache) {
        if (mFetchingList) {
            return;
        }
        mFetchingList = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mContentId);
        mTopicDao.fetchNewsContent(params, REQUEST_CONTENT, useCache, true);
    }

    @Override
    protected void fetchComments(String floor, boolean useCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mContentId);
        params.put("params[sort]", floor);
        mTopicDao.fetchNewsComments(params, REQUEST_COMMENTS, useCache, true);
    }

    @Override
    protected void fetchTopicActions() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mContentId);
        mTopicDao.fetchNewsActions(params, REQUEST_ACTIONS, false, true);
    }

    @Override
    protected void updateHeader(boolean isUseData, BaseBean data) {
        if (!(data instanceof TopicContentBean) || ((TopicContentBean) data).getData() == null) {
            return;
        }
        TopicContentBean content = (TopicContentBean) data;
        if (mContentDetail == null) {
            mContentDetail = new NewsContent(this, content, this, new ShareManager(this));
            mVideoContainerLayout.removeAllViews();
            mVideoContainerLayout.addView(mContentDetail.getContentView());
        } else {
            mContentDetail.refreshView(content);
        }
        fetchTopicActions();
        fetchComments(mLastFloor, false);
    }

    @Override
    protected void updateList(BaseBean result) {
        showCommentsPage(result);
    }

    @Override
    protected void updateContentCache(boolean isUseCache) {
        fetchFullContent(mLastFloor, isUseCache);
    }

    @Override
    protected void onSendComment() {
        mTopicDao.sendNewsComment(buildCommentParams(), REQUEST_SEND, TAG);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean data) {
        super.onSuccess(requestCode, data);
        if (requestCode == REQUEST_SEND) {
            onCommentSent(data);
        } else if ((requestCode == REQUEST_ACTIONS || requestCode == REQUEST_FAV) && mContentDetail != null) {
            ((NewsContent) mContentDetail).updataSelectIcon(mIsFav);
        }
    }

    /** Opened from a push message as the only screen: the main screen is opened on the way out. */
    @Override
    public void finish() {
        getuiJump(getIntent().getBooleanExtra("GetuiReceiver", false));
        super.finish();
    }
}
