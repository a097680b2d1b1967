package com.evvenix.module.sns.news;

import android.os.Bundle;
import android.view.View;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.activity.ContentDetailActivity;

import java.util.HashMap;

/**
 * All comments of a news item (extra "NewsId"), with the comment bar; no article header.
 */
public class NewsCommentsActivity extends ContentDetailActivity {

    private static final String TAG = "NewsCommentsActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentId = getIntent().getStringExtra("NewsId");
        mVideoContainerLayout.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.comments);
        }
        fetchFullContent(mLastFloor, true);
    }

    @Override
    protected void fetchFullContent(String floor, boolean useCache) {
        fetchComments(floor, useCache);
    }

    @Override
    protected void fetchComments(String floor, boolean useCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mContentId);
        params.put("params[sort]", floor);
        mTopicDao.fetchNewsComments(params, REQUEST_COMMENTS, useCache, true);
    }

    @Override
    protected void updateHeader(boolean isUseData, BaseBean data) {
    }

    @Override
    protected void updateList(BaseBean result) {
        showCommentsPage(result);
    }

    @Override
    protected void updateContentCache(boolean isUseCache) {
        fetchComments(mLastFloor, isUseCache);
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
        }
    }
}
