package com.evvenix.module.sns.match;

import android.os.Bundle;
import android.text.TextUtils;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.topic.MatchDao;
import com.evvenix.module.sns.topic.activity.ContentDetailActivity;
import com.evvenix.module.sns.topic.bean.MatchDetailBean;
import com.evvenix.module.sns.topic.widget.MatchContent;
import com.evvenix.share.ShareManager;

import java.util.HashMap;

/**
 * One match (extra "match_id"): teams, score, videos and guesses in the header, and the comments
 * on the match's news item (item_id) below.
 */
public class MatchDetailActivity extends ContentDetailActivity {

    public static final String TAG = "MatchDetailActivity";

    private String mMatchId;
    private MatchDao mMatchDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMatchId = getIntent().getStringExtra("match_id");
        mMatchDao = new MatchDao();
        mMatchDao.setListener(this);
        fetchFullContent(mLastFloor, true);
    }

    @Override
    protected void fetchFullContent(String floor, boolean useCache) {
        if (mFetchingList) {
            return;
        }
        mFetchingList = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mMatchId);
        mMatchDao.getMatch(params, REQUEST_CONTENT, useCache);
    }

    @Override
    protected void fetchComments(String floor, boolean useCache) {
        if (TextUtils.isEmpty(mContentId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mContentId);
        params.put("params[sort]", floor);
        mTopicDao.fetchNewsComments(params, REQUEST_COMMENTS, useCache, true);
    }

    @Override
    protected void updateHeader(boolean isUseData, BaseBean data) {
        if (!(data instanceof MatchDetailBean) || ((MatchDetailBean) data).getData() == null) {
            return;
        }
        MatchDetailBean detail = (MatchDetailBean) data;
        if (mContentDetail == null) {
            mContentDetail = new MatchContent(this, this, new ShareManager(this));
            mVideoContainerLayout.removeAllViews();
            mVideoContainerLayout.addView(mContentDetail.getContentView());
        }
        ((MatchContent) mContentDetail).setMatchData(detail);
        mIsFav = "1".equals(detail.getData().getIs_fav());
        mContentId = detail.getData().getItem_id();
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
        }
    }
}
