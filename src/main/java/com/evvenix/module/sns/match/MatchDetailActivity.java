package com.evvenix.module.sns.match;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.MatchDao;
import com.evvenix.module.sns.topic.activity.ContentDetailActivity;
import com.evvenix.module.sns.topic.bean.MatchDetailBean;
import com.evvenix.module.sns.topic.widget.MatchContent;
import com.evvenix.share.ShareManager;

import java.util.HashMap;

/**
 * One match (extra "match_id"): teams, score, videos and guesses in the header, and the comments
 * on the match's news item (item_id) below. The bar's menu opens MatchDetailMenuPop: keep the match
 * (or stop keeping it), share it, reload it.
 */
public class MatchDetailActivity extends ContentDetailActivity implements MatchDetailMenuPop.EventListener {

    public static final String TAG = "MatchDetailActivity";

    private String mMatchId;
    private MatchDao mMatchDao;
    private MatchDetailMenuPop mMenuPop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMatchId = getIntent().getStringExtra("match_id");
        mMatchDao = new MatchDao();
        mMatchDao.setListener(this);
        // The first load may come from the cache; comments follow once the header arrives.
        fetchFullContent(mLastFloor, true);
    }

    @Override
    protected void fetchFullContent(String floor, boolean useCache) {
        // Only one content request at a time; a call during a running fetch is dropped.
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
        // Comments belong to the news item, whose id only arrives with the match, so until then
        // there is nothing to fetch.
        if (TextUtils.isEmpty(mContentId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mContentId);
        // The floor is sent as the sort parameter.
        params.put("params[sort]", floor);
        mTopicDao.fetchNewsComments(params, REQUEST_COMMENTS, useCache, true);
    }

    @Override
    protected void updateHeader(boolean isUseData, BaseBean data) {
        // A reply without match data leaves the header as it is.
        if (!(data instanceof MatchDetailBean) || ((MatchDetailBean) data).getData() == null) {
            return;
        }
        MatchDetailBean detail = (MatchDetailBean) data;
        // The header view is built once; later replies only refill it.
        if (mContentDetail == null) {
            mContentDetail = new MatchContent(this, this, new ShareManager(this));
            mVideoContainerLayout.removeAllViews();
            mVideoContainerLayout.addView(mContentDetail.getContentView());
            ((MatchContent) mContentDetail).getVideoFrame().addView(mTopicVideoPlayHelper.getContentView());
        }
        ((MatchContent) mContentDetail).setMatchData(detail);
        ((MatchContent) mContentDetail).initVideo();
        // Only "1" counts as kept.
        mIsFav = "1".equals(detail.getData().getIs_fav());
        mContentId = detail.getData().getItem_id();
        // Comments reload without the cache after every header update.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_menu_match_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_match_more) {
            // The menu item's view may not be found; the pop then anchors to the main view.
            View anchor = findViewById(R.id.menu_match_more);
            if (anchor == null) {
                anchor = mMainView;
            }
            // The pop is made once and reused.
            if (mMenuPop == null) {
                mMenuPop = new MatchDetailMenuPop(this, anchor, this);
            }
            mMenuPop.showAsDropDown(anchor);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowPrepare(View rootView) {
        ((TextView) rootView.findViewById(R.id.menu_fav)).setText(mIsFav ? R.string.sns_match_fav_cancel : R.string.news_collection);
    }

    @Override
    public void onMenuClick(View menuItem) {
        int id = menuItem.getId();
        if (id == R.id.menu_fav) {
            // A match is kept under its own id (type 2), not under the news item that holds its comments.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[id]", mMatchId);
            params.put("params[type]", "2");
            // "0" is sent while the match is kept and "1" otherwise, so each tap flips the state.
            mTopicDao.favTopic(params, REQUEST_FAV, mIsFav ? "0" : "1");
        } else if (id == R.id.menu_share && mContentDetail != null) {
            ((MatchContent) mContentDetail).shareMatch();
        } else if (id == R.id.menu_refresh) {
            // A reload skips the cache.
            fetchFullContent(mLastFloor, false);
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean data) {
        // The base class handles every reply first; only a sent comment gets extra handling here.
        super.onSuccess(requestCode, data);
        if (requestCode == REQUEST_SEND) {
            onCommentSent(data);
        }
    }
}
