package com.evvenix.module.sns.topic.activity;

import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.SharedElementCallback;
import android.text.TextUtils;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsCommentsAdapter;
import com.evvenix.module.sns.topic.ImageUploadHelper;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.adapter.AbstractCommentsAdapter;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.CommentResultBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.bean.TopicCommentsBean;
import com.evvenix.module.sns.topic.fragment.ViewHDImageFragment;
import com.evvenix.module.sns.topic.listener.IContentDetailListener;
import com.evvenix.module.sns.topic.listener.ITopicDetailItemClickListener;
import com.evvenix.module.sns.topic.listener.IToolBarImageClickListener;
import com.evvenix.module.sns.topic.widget.ContentDetail;
import com.evvenix.module.sns.topic.widget.EditBar;
import com.evvenix.module.sns.topic.utils.ToolbarLayoutUtils;
import com.evvenix.module.sns.topic.widget.ToolBarLayout;
import com.evvenix.module.sns.topic.widget.TopicContent;
import com.evvenix.module.sns.topic.widget.VideoPlayHelper;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshListHelper;
import com.evvenix.support.transition.Fun1;
import com.evvenix.ui.BaseActivity;
import com.evvenix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the detail pages (news, topic, match, live room): a header built by a ContentDetail, the
 * comment list under it, and the comment bar at the bottom. The page is named by the extra
 * "topic_id" (mContentId); "mLastFloor" is the floor the comment list starts from.
 * Request codes: 1002 content, 100 comments, 1003 actions, 1004 favourite, 109 a comment's picture upload.
 */
public abstract class ContentDetailActivity extends BaseActivity implements IContentDetailListener,
        IRequestStatusListener, ITopicDetailItemClickListener, VideoPlayHelper.TopicVideoListener,
        IPullToRefreshRetryListener, ImageUploadHelper.ImageUploadListener, IToolBarImageClickListener {

    protected static final int REQUEST_CONTENT = 1002;
    protected static final int REQUEST_COMMENTS = 100;
    protected static final int REQUEST_ACTIONS = 1003;
    protected static final int REQUEST_FAV = 1004;
    protected static final int REQUEST_SEND = 107;
    protected static final int REQUEST_UP_COMMENT = 108;
    protected static final int REQUEST_UPLOAD = 109;

    /** Width of the screen in portrait, taken when a detail page opens. */
    public static int mScreenWidth;

    /** Lets a view hold back the swipe that closes the page, e.g. while a video plays. */
    public interface SlidrInterface {
        void lockView(View view);

        void unlockView(View view);
    }

    protected boolean mSlidrSupported = true;
    protected SlidrInterface slidrInterface;

    protected RelativeLayout mMainView;
    protected LinearLayout mBottomLayout;
    protected EditBar mEditBar;
    protected ToolBarLayout mToolBarLayout;
    protected LinearLayout mToolBarBottomLayout;
    protected ImageView newsToolCommentBar;
    protected ProgressBar mLoadingView;

    protected LinearLayout mVideoContainerLayout;
    protected VideoPlayHelper mTopicVideoPlayHelper;
    protected ContentDetail mContentDetail;

    protected PullToRefreshListView mPullRefreshListView;
    protected PullToRefreshListHelper mListHelper;
    protected AbstractCommentsAdapter mCommentsListAdapter;
    protected PopupWindow mPopupWindow;

    protected TopicDao mTopicDao;
    /** The comment's pictures, picked from the comment bar (request 19999) and uploaded before it is sent. */
    protected ImageUploadHelper mImageUploadHelper;
    protected TopicCommentsBean mTopicCommentsBean;
    protected CommentBean mCurrComment;

    protected String mContentId;
    protected String mLastFloor = "0";
    protected boolean mFetchingList;
    protected boolean mIsVideoShow;
    protected boolean mIsH5LiveVideo;
    protected boolean mIsFullIsScreen;
    protected boolean mIsSending;
    protected int mMaxCommentCount = 500;
    protected boolean mIsFav;
    /** The list position the page was opened from ("pos"); handed back so the list can refresh that row. */
    private int mListPos = -1;
    /** 1 all comments, 2 the topic owner's only. */
    private int mCommentListType = 1;
    private boolean mOldestFirst;
    private boolean mDeleted;

    /** Whether the image the pager was opened from sits in the web content (then it has no view to return to). */
    private boolean mTransitionInWebView;
    /** Finds the view of the image at a pager index, for the transition back from the pager. */
    private Fun1<Integer, View> mTransitionViewFinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);
        setActionBar();
        mScreenWidth = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mContentId = extras.getString("topic_id");
            mListPos = extras.getInt("pos", -1);
            String floor = extras.getString("mLastFloor");
            if (!TextUtils.isEmpty(floor)) {
                mLastFloor = floor;
            }
        }

        mTopicDao = new TopicDao(this);
        mTopicDao.setListener(this);
        mImageUploadHelper = new ImageUploadHelper(this, this);

        mMainView = (RelativeLayout) findViewById(R.id.container);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mEditBar = (EditBar) findViewById(R.id.edit_bar);
        mToolBarLayout = (ToolBarLayout) findViewById(R.id.smiley_picker);
        mLoadingView = (ProgressBar) findViewById(R.id.loading_progressbar);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListHelper = new CommentsListHelper(mPullRefreshListView);

        initVideoFrame();
        initListAdapter();
        initBottomLayout();
        if (mToolBarBottomLayout != null) {
            mEditBar.setVisibility(View.GONE);
        }
    }

    /** Loads the page's content; the answer comes back with REQUEST_CONTENT. */
    protected abstract void fetchFullContent(String floor, boolean useCache);

    /** Loads the comments from floor on; the answer comes back with REQUEST_COMMENTS. */
    protected abstract void fetchComments(String floor, boolean useCache);

    /** Shows the content in the header. */
    protected abstract void updateHeader(boolean isUseData, BaseBean data);

    /** Shows a page of comments. */
    protected abstract void updateList(BaseBean result);

    /** Refreshes the cached copy of the content. */
    protected abstract void updateContentCache(boolean isUseCache);

    /** Sends the text of the comment bar as a comment (a reply when mCurrComment is set). */
    protected abstract void onSendComment();

    protected void initVideoFrame() {
        mVideoContainerLayout = (LinearLayout) findViewById(R.id.video_all_container);
        mTopicVideoPlayHelper = new VideoPlayHelper(this, mVideoContainerLayout, null, false);
        mTopicVideoPlayHelper.setTopicVideoListener(this);
    }

    protected void initListAdapter() {
        mCommentsListAdapter = new NewsCommentsAdapter(this, this);
        mPullRefreshListView.setAdapter(mCommentsListAdapter);
    }

    /**
     * Wires the comment bar: the emoticon and more buttons open the picker on its emoji or image
     * panel, and the send button checks the text and hands over to onSendComment.
     */
    protected void initBottomLayout() {
        mToolBarLayout.setEditText(this, mMainView, mEditBar.getEditText());
        mEditBar.getFaceBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolBarLayout.showEmojiLayout();
                ToolbarLayoutUtils.showSmileyPicker(ContentDetailActivity.this, mToolBarLayout, mMainView,
                        SmileyPickerUtility.isKeyBoardShow(ContentDetailActivity.this));
            }
        });
        mEditBar.getMoreBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolBarLayout.showInitSelLayout();
                ToolbarLayoutUtils.showSmileyPicker(ContentDetailActivity.this, mToolBarLayout, mMainView,
                        SmileyPickerUtility.isKeyBoardShow(ContentDetailActivity.this));
            }
        });
        mEditBar.getSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditBar.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(ContentDetailActivity.this, getString(R.string.comments_empty));
                    return;
                }
                if (content.length() > mMaxCommentCount) {
                    ToastUtil.showToast(ContentDetailActivity.this, getString(R.string.comments_too_long));
                    return;
                }
                if (mIsSending) {
                    return;
                }
                mIsSending = true;
                showLoading();
                mImageUploadHelper.clearUploadIds();
                uploadImageOrSend(mImageUploadHelper.getNextValidUrl(0));
            }
        });
    }

    /** Uploads the picked picture at pos (REQUEST_UPLOAD), one after another; with none left (-1) sends the comment. */
    private void uploadImageOrSend(int pos) {
        if (pos < 0) {
            onSendComment();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[sort]", String.valueOf(pos));
        mTopicDao.upLoadImageNew(REQUEST_UPLOAD, mImageUploadHelper.getImageFile(pos), params, "ContentDetailActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19999 && resultCode == RESULT_OK && data != null) {
            mImageUploadHelper.updateImageList(data.getStringArrayListExtra("image_path_array"));
        }
    }

    /** The picked pictures show in the comment bar's picture strip. */
    @Override
    public void onCompressingFinished(List<String> fileList, boolean isSuccess) {
        mToolBarLayout.updateImages(fileList, this);
        mToolBarLayout.showImageLayout();
    }

    @Override
    public void onDelImageCountClick(ArrayList<String> urls) {
        mImageUploadHelper.updateImageList(urls);
    }

    /** Closes the comment bar and brings back the bottom tool bar. */
    protected void resetCommentLayout() {
        hideSoftInput();
        mToolBarLayout.hiddenAllLayout();
        if (mToolBarBottomLayout != null) {
            mToolBarBottomLayout.setVisibility(View.VISIBLE);
            mEditBar.setVisibility(View.GONE);
        }
    }

    /** Shows a page of comments: the first page replaces the list, later ones are added to it. */
    protected void showCommentsPage(BaseBean result) {
        if (!(result instanceof TopicCommentsBean)) {
            return;
        }
        TopicCommentsBean page = (TopicCommentsBean) result;
        if (mTopicCommentsBean == null || "0".equals(mLastFloor)) {
            mTopicCommentsBean = page;
        } else {
            mTopicCommentsBean.getData().addAll(page.getData());
        }
        showComments();
    }

    /** Lists the loaded comments: all, or the topic owner's only (type 2); oldest first when asked. */
    protected void showComments() {
        ArrayList<CommentBean> shown = new ArrayList<CommentBean>();
        if (mTopicCommentsBean != null) {
            for (CommentBean comment : mTopicCommentsBean.getData()) {
                if (mCommentListType != 2 || "1".equals(comment.getIs_lz())) {
                    shown.add(comment);
                }
            }
        }
        if (mOldestFirst) {
            Collections.reverse(shown);
        }
        mCommentsListAdapter.setDataList(shown);
    }

    /** The parameters of a comment on mContentId with the bar's text and uploaded pictures, a reply when mCurrComment is set. */
    protected HashMap<String, String> buildCommentParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (mCurrComment != null) {
            params.put("params[parentId]", mCurrComment.getId());
        }
        params.put("params[topicId]", mContentId);
        params.put("params[content]", mEditBar.getEditText().getText().toString().trim());
        for (int i = 0; i < mImageUploadHelper.getUploadIdSize(); i++) {
            params.put("params[imageIds][" + i + "]", mImageUploadHelper.getUploadId(i));
        }
        return params;
    }

    /** A comment was sent: on success the bar is emptied of its text and pictures and closed, and the comments reload. */
    protected void onCommentSent(BaseBean data) {
        mIsSending = false;
        hideLoading();
        if (data != null && "200".equals(data.getCode())) {
            mEditBar.getEditText().setText("");
            mImageUploadHelper.clearImageList();
            mToolBarLayout.clearData();
            mCurrComment = null;
            mEditBar.getEditText().setHint(R.string.comments_hint);
            resetCommentLayout();
            mTopicCommentsBean = null;
            mLastFloor = "0";
            fetchComments(mLastFloor, false);
        }
    }

    protected void showListView() {
        mPullRefreshListView.setVisibility(View.VISIBLE);
    }

    protected void hideListView() {
        mPullRefreshListView.setVisibility(View.GONE);
    }

    protected void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    protected void fetchTopicActions() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mContentId);
        mTopicDao.fetchTopicActions(params, REQUEST_ACTIONS, false, true);
    }

    /** Releases the player only; the caller rebuilds the video views (they may not exist yet). */
    protected void releasePlayer() {
        mTopicVideoPlayHelper.releaseVideo();
    }

    /** While a video plays the page may turn with the device; otherwise it stays portrait. */
    protected void unLock(boolean unlock) {
        setRequestedOrientation(unlock ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean isFavTopic() {
        return mIsFav;
    }

    /** Adds the page to the user's favourites, or removes it when it is one already. */
    public void performToggleFav(int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mContentId);
        params.put("params[type]", String.valueOf(type));
        mTopicDao.favTopic(params, REQUEST_FAV, mIsFav ? "0" : "1");
    }

    public void setTransitionInWebView(boolean inWebView) {
        mTransitionInWebView = inWebView;
    }

    public void setIsTransitionIn(boolean inWebView) {
        mTransitionInWebView = inWebView;
    }

    public void setTransitionViewFinder(Fun1<Integer, View> finder) {
        mTransitionViewFinder = finder;
    }

    /** Coming back from the image pager, the image shown last flies back to its thumbnail. */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (mTransitionInWebView || mTransitionViewFinder == null || data == null) {
            return;
        }
        final int index = data.getIntExtra(ImagePagerActivity.EXTRA_INDEX, 0);
        final Fun1<Integer, View> finder = mTransitionViewFinder;
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                View view = finder.call(index);
                names.clear();
                sharedElements.clear();
                if (view != null) {
                    String name = ViewHDImageFragment.getTransitionName(ContentDetailActivity.this, index);
                    names.add(name);
                    sharedElements.put(name, view);
                }
            }
        });
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean data) {
        if (isFinishing()) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CONTENT:
                mFetchingList = false;
                updateHeader(false, data);
                break;
            case REQUEST_COMMENTS:
                mPullRefreshListView.onRefreshComplete();
                updateList(data);
                break;
            case REQUEST_ACTIONS:
                if (data instanceof TopicActionBean && ((TopicActionBean) data).getData() != null) {
                    mIsFav = "1".equals(((TopicActionBean) data).getData().getIs_fav());
                }
                break;
            case REQUEST_FAV:
                if (data instanceof CommentResultBean && "200".equals(data.getCode())) {
                    mIsFav = !mIsFav;
                }
                break;
            case REQUEST_UPLOAD:
                if (data instanceof UpLoadPicBean && ((UpLoadPicBean) data).getData() != null) {
                    mImageUploadHelper.addUploadId(((UpLoadPicBean) data).getData().getAttachment_id());
                    uploadImageOrSend(mImageUploadHelper.getCurrPos());
                } else {
                    mIsSending = false;
                    hideLoading();
                }
                break;
            case REQUEST_UP_COMMENT:
                if (data instanceof CommentResultBean && data.getParams() instanceof Integer
                        && (Integer) data.getParams() < mCommentsListAdapter.getData().size()) {
                    CommentBean comment = mCommentsListAdapter.getData().get((Integer) data.getParams());
                    comment.setIs_up("1");
                    try {
                        comment.setGood_count(String.valueOf(Integer.parseInt(comment.getGood_count()) + 1));
                    } catch (NumberFormatException e) {
                        comment.setGood_count("1");
                    }
                    mCommentsListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (isFinishing()) {
            return;
        }
        mFetchingList = false;
        mIsSending = false;
        hideLoading();
        mPullRefreshListView.onRefreshComplete();
        if (requestCode == REQUEST_CONTENT) {
            mPullRefreshListView.onFailure(mListHelper.getRetryView(), this, mLastFloor);
        }
    }

    @Override
    public void onRequestRetry() {
        fetchFullContent(mLastFloor, false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        fetchComments(mLastFloor, false);
    }

    // IContentDetailListener

    @Override
    public void onPlayClick(int index) {
        mTopicVideoPlayHelper.onPlayClick(index, VideoPlayHelper.TYPE_NEWS);
        unLock(true);
    }

    @Override
    public void onGuessBetClick(String id) {
    }

    /** The list removes the row of a deleted topic (result 203). */
    @Override
    public void onDeleteTopic() {
        mDeleted = true;
        Intent data = new Intent();
        data.putExtra("pos", mListPos);
        setResult(CODE_RESULT_DEL_TOPIC, data);
        finish();
    }

    @Override
    public void finish() {
        if (!mDeleted && mListPos >= 0) {
            Intent data = new Intent();
            data.putExtra("pos", mListPos);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public void onVideoInit(VideoBean videoBean, String url) {
        mTopicVideoPlayHelper.onVideoInit(videoBean, url);
    }

    @Override
    public void onShare(ShareEnum.PlatformType platformType) {
    }

    @Override
    public void onVideoEnd() {
        unLock(false);
    }

    @Override
    public void switchCommentListType(int type) {
        mCommentListType = type;
        showComments();
    }

    @Override
    public boolean checkVideoView() {
        return mIsVideoShow;
    }

    @Override
    public void onVideoDownloadBarChanged() {
    }

    /** Turns the comment order around; the header's order button shows the new order. */
    @Override
    public void onChangeListOrder() {
        mOldestFirst = !mOldestFirst;
        mCommentListType = 1;
        if (mContentDetail instanceof TopicContent) {
            ((TopicContent) mContentDetail).updateListOrderBtn(mOldestFirst ? "asc" : "desc");
        }
        showComments();
    }

    @Override
    public void onModifyPageTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public String getPlayUrl() {
        return "";
    }

    // VideoPlayHelper.TopicVideoListener

    @Override
    public void addVideoView(int type) {
        mIsVideoShow = true;
        if (slidrInterface != null) {
            slidrInterface.lockView(mVideoContainerLayout);
        }
    }

    @Override
    public void removeVideoView() {
        mIsVideoShow = false;
        if (slidrInterface != null) {
            slidrInterface.unlockView(mVideoContainerLayout);
        }
        unLock(false);
    }

    // ITopicDetailItemClickListener

    @Override
    public void onUserAvatarClick(CommentBean comment) {
        ActivityUtils.next(this, UserCenterActivity.createIntent(this, comment.getUser_id()));
    }

    @Override
    public void onCommentDelClick(int position) {
    }

    /** Opens the replies of the comment at position. */
    @Override
    public void onCommentCountClick(int position) {
        CommentBean comment = mCommentsListAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("comment_id", comment.getId());
        ActivityUtils.next(this, SecondCommentListActivity.class, bundle);
    }

    /** Sends a like of the comment at position; the answer brings its new count. */
    @Override
    public void onCommentUpClick(int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[target_type]", "2");
        params.put("params[target_id]", mCommentsListAdapter.getData().get(position).getId());
        params.put("params[action]", "0");
        mTopicDao.upComment(params, REQUEST_UP_COMMENT, position, null);
    }

    @Override
    public void onSecondCommentItemClick(int position, int secondPosition) {
        onCommentCountClick(position);
    }

    /** A long press offers reply, copy and report for the comment, as the live room does. */
    @Override
    public void onCommentItemLongClick(int position, CommentBean comment, View view) {
        showCommentMenu(comment, view);
    }

    @Override
    public void onSecondCommentLongClick(int position, int secondPosition, CommentBean comment, View view) {
        showCommentMenu(comment, view);
    }

    private void showCommentMenu(final CommentBean comment, final View anchor) {
        View menu = getLayoutInflater().inflate(R.layout.popuwindow_news_item, null);
        mPopupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (v.getId() == R.id.reply) {
                    onCommentItemClick(-1, comment, anchor);
                } else if (v.getId() == R.id.copy) {
                    CommonUtils.copyString(ContentDetailActivity.this, comment.getContent());
                    ToastUtil.showToast(ContentDetailActivity.this, getString(R.string.copy_ok));
                } else if (v.getId() == R.id.report) {
                    Intent intent = new Intent(ContentDetailActivity.this, ReporterActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("targetId", comment.getId());
                    intent.putExtra("report_title", comment.getTitle());
                    intent.putExtra("report_content", comment.getContent());
                    intent.putExtra("report_name", comment.getUser_name());
                    intent.putExtra("imagesize", comment.getImage_count());
                    startActivity(intent);
                }
            }
        };
        menu.findViewById(R.id.reply).setOnClickListener(listener);
        menu.findViewById(R.id.copy).setOnClickListener(listener);
        menu.findViewById(R.id.report).setOnClickListener(listener);
        mPopupWindow.showAsDropDown(anchor);
    }

    /** Starts a reply to the comment. */
    @Override
    public void onCommentItemClick(int position, CommentBean comment, View view) {
        mCurrComment = comment;
        if (mToolBarBottomLayout != null) {
            mToolBarBottomLayout.setVisibility(View.GONE);
        }
        mEditBar.setVisibility(View.VISIBLE);
        mEditBar.getEditText().requestFocus();
        mEditBar.getEditText().setHint(getString(R.string.global_reply) + comment.getUser_name());
    }

    @Override
    public void onCommentItemClick(int position) {
        onCommentCountClick(position);
    }

    /** Pulling down reloads the first comments, pulling up loads the next ones. */
    private class CommentsListHelper extends PullToRefreshListHelper {
        CommentsListHelper(PullToRefreshListView listView) {
            super(ContentDetailActivity.this, listView);
        }

        @Override
        public ListBean getList() {
            return mTopicCommentsBean;
        }

        @Override
        public void onLoadTop() {
            mTopicCommentsBean = null;
            mLastFloor = "0";
            fetchComments(mLastFloor, false);
        }

        @Override
        public void onLoadBottom() {
            if (mTopicCommentsBean != null && !mTopicCommentsBean.getData().isEmpty()) {
                CommentBean last = mTopicCommentsBean.getData().get(mTopicCommentsBean.getData().size() - 1);
                mLastFloor = last.getSort();
                fetchComments(mLastFloor, false);
            }
        }

        @Override
        public void listViewItemClick(AdapterView parent, View view, int position, long id) {
        }
    }
}
