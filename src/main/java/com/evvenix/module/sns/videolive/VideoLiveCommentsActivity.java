/*
 * Shows a live room either as native video or as an H5 page in a WebView, with a title bar for
 * following the room and a comment list and input bar inherited from ContentDetailActivity.
 * onCreate builds the title bar and the follow listener, reads mRoomId from the intent, builds the
 * header and calls fetchFullContent. That call requests the room detail and the follow status. The
 * detail reaches updateHeader, which stores mRoomInfo and mContentId, runs mFetchDataTask and
 * picks the web, video or offline layout. mRoomInfo's live_type also steers
 * onConfigurationChanged, and mIsFocused against mOldFocus decides the flag that checkFromBack
 * publishes.
 */
package com.evvenix.module.sns.videolive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsCommentsActivity;
import com.evvenix.module.sns.news.NewsCommentsAdapter;
import com.evvenix.module.sns.topic.VideoLiveRoomDetailDao;
import com.evvenix.module.sns.topic.activity.ContentDetailActivity;
import com.evvenix.module.sns.topic.activity.ReporterActivity;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.FocusedRoomBean;
import com.evvenix.module.sns.topic.bean.FocusedRoomInfoBean;
import com.evvenix.module.sns.topic.bean.LiveRoomBaseBean;
import com.evvenix.module.sns.topic.bean.LiveRoomDetailBean;
import com.evvenix.module.sns.topic.bean.TopicCommentsBean;
import com.evvenix.module.sns.topic.utils.ToolbarLayoutUtils;
import com.evvenix.module.sns.topic.widget.VideoLiveContent;
import com.evvenix.module.sns.topic.widget.VideoPlayHelper;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.utils.CommonUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频直播Activity
 */
public class VideoLiveCommentsActivity extends ContentDetailActivity {

    /**
     * Passed as the request tag to the room and comment DAO calls made from this class.
     */
    private String TAG = "VideoLiveCommentsActivity";

    /**
     * RoomId:
     */
    public static final String ROOM_ID_PARAM = "room_id";

    /**
     * 是否关注房间的请求码
     */
    private static final int ISFOCUS_REQUEST = 2001;

    /**
     * 关注房间的请求码
     */
    private static final int FOUCUS_REQUEST = 2002;

    /**
     * 关注房间并开启开播提醒功能
     */
    private static final int REMIND_REQUEST = 2003;

    /**
     * Longest prefix of the room's hot value kept in updateHeader before the ℃ sign is appended;
     * for example "1234567" becomes "123456℃", while "980" becomes "980℃".
     */
    private static final int HOT_TAG_LENGTH = 6;

    /**
     * Container from the base layout into which initTitleBar inflates the live title bar;
     * hiddenTitleLayout toggles its inner layout and returns early while this is still null.
     */
    private RelativeLayout mTitleBar;

    private TextView mTitleTv;

    /**
     * Follow button whose text is set to "已关注" or "+ 关注" each time mIsFocused changes, in the
     * listener, setFocusRoom and setIsFocused.
     */
    private TextView mFocusTv;

    /**
     * Created on each fetchFullContent call that passes the duplicate guard, and run synchronously
     * from updateHeader once mContentId holds the room's topic id, so the secondary requests
     * target that topic.
     */
    private FetchDataTask mFetchDataTask;

    /**
     * 房间ID
     */
    private String mRoomId;

    /**
     * 房间信息数据
     */
    private LiveRoomDetailBean mRoomInfo;

    /**
     * 滑动列表的头部布局
     */
    private LinearLayout mHeaderViewWithWebview;

    /**
     * 房间的内容实体界面数据接口
     */
    private VideoLiveRoomDetailDao mRoomDao;

    /**
     * 跟随直播或关注房间，未跟随或未关注为false
     */
    private boolean mIsFocused = false;

    /**
     * 初始化时候房间关注状态
     */
    private boolean mOldFocus = false;

    /**
     * 从个推进来的
     */
    private boolean mIsFromGetui;

    /**
     * 直播间头部根布局，包含webview
     */
    private LinearLayout mHeaderRootView;

    /**
     * WebView used for H5 rooms (live_type "1"); it is paused and resumed with the activity and
     * destroyed after a delay in destroyWebView.
     */
    private WebView mLiveWebView;

    /**
     * 网页视频全屏播放时的容器,横屏要用到
     */
    private FrameLayout mFullVideoLayout;

    /**
     * Header section shown for native video rooms; hidden for H5 rooms, in H5 rotation handling
     * and when videoOffShow is called with true.
     */
    private RelativeLayout mLabLayout;

    /**
     * Set from the first comment's is_lock value in updateList; while true the edit bar is
     * disabled and resetCommentLayout clears the hint.
     */
    private boolean mIsLocked;

    /**
     * Frame obtained from VideoLiveContent that holds the player helper's view; resized together
     * with mVideoLiveContainer on rotation.
     */
    private FrameLayout mVideoBuffer;

    /**
     * Native video area from VideoLiveContent; hidden for H5 rooms and sized to 200 dp in portrait
     * or to the screen width in landscape.
     */
    private FrameLayout mVideoLiveContainer;

    /**
     * Phone-binding dialog shown when sending a comment fails with error code "10001"; dismissed
     * when the verification-code screen returns RESULT_OK.
     */
    private AnzoUiDialog1Fragment bindDialog;

    /**
     * 请求成功或失败的时候的回调
     */
    private IRequestStatusListener mRequestListener;

    /**
     * Full-screen view handed over by the WebView in onShowCustomView; non-null only while H5
     * video is full screen, and used to refuse a second custom view.
     */
    private View xCustomView;

    /**
     * Callback paired with xCustomView; webviewBackFromFullScreenVideo invokes it so the page
     * learns that its full-screen view was removed.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;

    /**
     * 对于评论 回复 和复制等操作
     */
    private View.OnClickListener mPopupWindowClickListener = new View.OnClickListener() {
        // Dismisses the popup first so it never stays open after a choice, then acts on
        // mCurrComment, which onCommentItemLongClick set before showing the popup.
        @Override
        public void onClick(View v) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

            NetworkUtils.checkNetWork(VideoLiveCommentsActivity.this);

            if (mCurrComment == null) {
                return;
            }
            int id = v.getId();
            // Reply keeps mCurrComment so startComment can show the reply hint and onSendComment
            // can send its id as parentId; copy and report clear it once done.
            if (id == R.id.reply) {
                startComment();
            } else if (id == R.id.copy) {
                String temp = mCurrComment.getContent();
                CommonUtils.copyString(VideoLiveCommentsActivity.this, temp);
                ToastUtil.showToast(VideoLiveCommentsActivity.this, getString(R.string.copy_ok));
                mCurrComment = null;

            } else if (id == R.id.report) {
                // Report opens ReporterActivity only when online; the selection is cleared either
                // way.
                reportComment(mCurrComment);
                mCurrComment = null;

            }
        }
    };

    /**
     * Order matters: initTitleBar creates mRoomDao and its listener, which getIsFocusData inside
     * fetchFullContent uses, and getIntentInfo must set mRoomId before fetchFullContent reads it.
     * addListHeaderView creates mContentDetail and the header views that showNetWorkError and
     * updateHeader rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 直播间禁掉侧滑关闭
        mSlidrSupported = false;
        super.onCreate(savedInstanceState);

        // Cleared on entry so the flag reflects only a change made in this room; checkFromBack
        // sets it again on leaving.
        GlobalDefine.S_FOCUS_CHANGED = false;

        initTitleBar();
        hiddenAcitonBar();
        getIntentInfo();
        addListHeaderView();
        initPopupWindow();

        // 加载视频信息
        fetchFullContent(mLastFloor, false);

        // Pull-to-refresh is turned off, so data is loaded only through fetchFullContent.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // 显示当前网络错误状态
        showNetWorkError();
    }

    /**
     * 关注相关请求的回调
     */
    private void createdListener() {
        // One listener serves mRoomDao for both the follow-status and the follow-toggle requests,
        // and the request code picks the branch. onError does nothing, so after a failed toggle
        // mIsFocused and the button keep the value setFocusRoom gave them.
        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSuccess(int requestId, BaseBean data) {
                // Responses arriving after the activity starts finishing are dropped so no view is
                // touched.
                if (isFinishing()) {
                    return;
                }

                switch (requestId) {
                    case ISFOCUS_REQUEST:
                        if (data == null) {
                            return;
                        }

                        // Both follow answers arrive as FocusedRoomBean; a null bean or null data
                        // returns without changing any state.
                        FocusedRoomBean focusRoomBean = (FocusedRoomBean) data;

                        FocusedRoomInfoBean bean = focusRoomBean.getData();
                        if (bean == null) {
                            return;
                        }
                        // 是否关注房间,1:已关注;0:未关注
                        if ("1".equals(bean.getIs_focus())) {
                            // The server's status sets both the live flag and the baseline
                            // mOldFocus, so getIsFocusChanged reports false until the user
                            // toggles.
                            mIsFocused = true;
                            mOldFocus = true;

                        } else {
                            mIsFocused = false;
                            mOldFocus = false;
                        }

                        // 判断用户是否关注房间
                        if (mIsFocused) {
                            mFocusTv.setText("已关注");

                        } else {
                            mFocusTv.setText("+ 关注");
                        }
                        break;

                    case FOUCUS_REQUEST:
                        break;

                    case REMIND_REQUEST:
                        if (data == null) {
                            return;
                        }

                        FocusedRoomBean foucsRoomBean = (FocusedRoomBean) data;

                        FocusedRoomInfoBean foucsRoomlData = foucsRoomBean.getData();
                        if (foucsRoomlData == null) {
                            return;

                        }

                        // The toggle reply is compared with the local flag. A server "1" while
                        // mIsFocused is true sends userRoomRemind with "1" and shows a toast. A
                        // server "0" while mIsFocused is false confirms the unfollow. Any
                        // mismatch, such as after a quick second tap, shows nothing.
                        if ("1".equals(foucsRoomlData.getIs_focus()) && mIsFocused) {
                            if (mRoomDao != null) {
                                mRoomDao.userRoomRemind(REMIND_REQUEST, "VideoLiveContent", mRoomId,
                                        AppEngine.getInstance().getUserInfoHelper().getUserId(), "1", false);
                            }

                            ToastUtil.showToast(VideoLiveCommentsActivity.this, "已关注并开启了开播提醒功能");

                        } else if ("0".equals(foucsRoomlData.getIs_focus()) && !mIsFocused) {
                            ToastUtil.showToast(VideoLiveCommentsActivity.this, "已取消关注");
                        }
                        break;
                }
            }

            @Override
            public void onError(VolleyError e, int requestId) {

            }
        };

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // 回调接口
        createdListener();

        // mRoomDao is created here, so getIsFocusData, setFocusRoom and the listener's remind call
        // all depend on initTitleBar having run.
        mRoomDao = new VideoLiveRoomDetailDao();
        mRoomDao.setListener(mRequestListener);

        mTitleBar = (RelativeLayout) findViewById(R.id.define_title_bar_layout);

        // The title layout is inflated straight into mTitleBar, so the findViewById calls below
        // search that inflated layout.
        LayoutInflater.from(this).inflate(R.layout.video_live_title_bar, mTitleBar);

        // 标题栏关注按钮
        mFocusTv = (TextView) mTitleBar.findViewById(R.id.title_live_video_right);
        mFocusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusRoom();
            }
        });

        mTitleTv = (TextView) mTitleBar.findViewById(R.id.title_live_video_center);
        mTitleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the anchor page with whatever room details are loaded; before updateHeader
                // sets mRoomInfo the bundle is empty. The result returns to onActivityResult as
                // ANCHOR_DETAIL_REQUEST, carrying is_focus.
                Bundle extras = new Bundle();
                if (mRoomInfo != null) {
                    extras.putString("room_id", String.valueOf(mRoomInfo.getId()));
                    extras.putString("info", mRoomInfo.getAnchor_description());
                    extras.putString("notice", mRoomInfo.getAnnouncement());
                    extras.putString("url", mRoomInfo.getAnchor_avatar());
                    extras.putString("name", mRoomInfo.getAnchor_name());
                    extras.putBoolean("is_focus", mIsFocused);
                }

                // 直播间简介
                AppEngine.getInstance().getTopicHelper()
                        .gotoExternalPageForResult(VideoLiveCommentsActivity.this,
                                TopicHelper.EXTERNAL_PAGE_ANCHOR, extras,
                                VideoLiveContent.ANCHOR_DETAIL_REQUEST);
            }
        });
        //返回
        mTitleBar.findViewById(R.id.title_live_video_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFromBack();
            }
        });

    }

    /**
     * 获取房间关注状态
     */
    private void getIsFocusData() {
        // Follow status is requested only for a logged-in user with non-empty user and room ids;
        // otherwise mIsFocused stays false and the button text is not set here.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            return;
        }

        String userId = AppEngine.getInstance().getUserInfoHelper().getUserId();

        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(mRoomId)) {
            return;
        }

        mRoomDao.getIsFocusRoom(ISFOCUS_REQUEST, TAG, mRoomId, userId, false);
    }

    /**
     * 关注房间
     */
    private void setFocusRoom() {
        // A logged-out tap opens login for a result; on RESULT_OK, onActivityResult calls
        // setFocusRoom again under FOCUS_LOGIN_REQUEST, completing the follow.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(this, TopicHelper.EXTERNAL_PAGE_LOGIN, null, VideoLiveContent.FOCUS_LOGIN_REQUEST);
            return;
        }

        String userId = AppEngine.getInstance().getUserInfoHelper().getUserId();
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(mRoomId)) {
            ToastUtil.showToast(this, "房间信息错误");
            return;
        }

        // The flag is flipped before the request so the button changes at once; the reply handled
        // under REMIND_REQUEST is checked against this new value.
        mIsFocused = !mIsFocused;

        // 关注房间
        mRoomDao.userFocusRoom(REMIND_REQUEST, TAG, mRoomId, userId, mIsFocused, false);

        // 更新视图状态
        if (mIsFocused) {
            mFocusTv.setText("已关注");
        } else {
            mFocusTv.setText("+ 关注");
        }
    }

    /**
     * 关注状态是否改变
     *
     * @return
     */
    private boolean getIsFocusChanged() {
        // True when the current state differs from the loaded one. For example, loaded unfollowed
        // then followed gives true, while following and then unfollowing again gives false.
        return !(mOldFocus == mIsFocused);
    }

    /**
     * @param focus true:关注;false:未关注
     */
    public void setIsFocused(boolean focus) {
        // Called with the is_focus value returned by the anchor page; mOldFocus is left alone, so
        // a change made there still counts in getIsFocusChanged.
        mIsFocused = focus;

        if (focus) {
            mFocusTv.setText("已关注");

        } else {
            mIsFocused = focus;
            if (mIsFocused) {
                mFocusTv.setText("已关注");
            } else {
                mFocusTv.setText("+ 关注");
            }
        }
    }

    /**
     * 获取数据
     */
    private void getIntentInfo() {
        // A null intent leaves mRoomId null, and fetchFullContent then sends no room detail
        // request.
        Intent intent = getIntent();
        if (intent != null) {
            mRoomId = intent.getStringExtra(ROOM_ID_PARAM);

            String intentString = intent.getStringExtra("start_from");
            // mIsFromGetui is set only when start_from equals "GetuiReceiver"; checkFromBack reads
            // it on leaving.
            if ("GetuiReceiver".equals(intentString)) {
                mIsFromGetui = true;
            }
        }

        // 防止出现多个直播间，关闭前一个直播间
        try {
            // Only the entry just below the last one in sAllActivitys is checked. With three
            // entries, index 1 is examined and finished if it is another live room, so opening a
            // room from a room leaves one open. Any exception here is swallowed.
            if (sAllActivitys.size() > 1) {
                int index = sAllActivitys.size() - 2;
                Activity activity = sAllActivitys.get(index);
                if (activity instanceof VideoLiveCommentsActivity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 显示网络错误
     */
    private void showNetWorkError() {
        // 网络不可用状态
        if (!NetworkUtils.isConnect(this)) {
            // 隐藏视频区域
            mVideoContainerLayout.setVisibility(View.GONE);

            // 视频加载错误视图
            ((VideoLiveContent) mContentDetail).setVideoEmptyView(R.drawable.default_video_waitting, R.string.video_live_net_error);

            // 显示列表状态显示
            showListView();

            // With no connection, the list is shown in its failure state using the list helper's
            // retry view and the current mLastFloor.
            mPullRefreshListView.onFailure(mListHelper.getRetryView(), VideoLiveCommentsActivity.this, mLastFloor);
        }
    }

    /**
     * 在主播离线或视频获取失败的时候，显示离线视频界面
     *
     * @param showHeader true时隐藏头部和列表，反之显示头部和列表
     */
    private void videoOffShow(boolean showHeader) {
        // 显示视频区域
        mVideoContainerLayout.setVisibility(View.VISIBLE);

        // 视频加载错误主播离线视图
        ((VideoLiveContent) mContentDetail).setVideoEmptyView(R.drawable.video_no_data, R.string.anchor_gone);

        // true hides the lab section and the list, as used for missing room data and offline web
        // rooms. false keeps the lab section and list visible and hides the WebView, as used for
        // offline video rooms.
        if (showHeader) {
            // 头部不显示
            mLabLayout.setVisibility(View.GONE);
            // 主播离开的时候，列表为空，隐藏
            hideListView();
        } else {
            //头部需要显示
            mLabLayout.setVisibility(View.VISIBLE);

            // 关闭Webview展示视频直播的功能
            mLiveWebView.setVisibility(View.GONE);

            // 显示列表
            showListView();
        }
    }

    /**
     * to add header view
     */
    private void addListHeaderView() {
        if (mTopicVideoPlayHelper != null) {
            releasePlayer();
        }

        findViewById(R.id.videoFrame_layout).setVisibility(View.VISIBLE);

        // The header is inflated without a parent and added to the non-scrolling header container,
        // so it stays fixed above the comment list.
        mHeaderViewWithWebview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.video_live_header, null);
        mHeaderRootView = (LinearLayout) mHeaderViewWithWebview.findViewById(R.id.root_view);

        mLiveWebView = (WebView) mHeaderViewWithWebview.findViewById(R.id.live_view_view);

        mLabLayout = (RelativeLayout) mHeaderViewWithWebview.findViewById(R.id.lab_layout);

        mFullVideoLayout = (FrameLayout) mHeaderViewWithWebview.findViewById(R.id.web_full_video_view);

        ((RelativeLayout) findViewById(R.id.list_header_no_scroll)).addView(mHeaderViewWithWebview);

        mContentDetail = new VideoLiveContent(this, this);

        // The video container and buffer come from the new VideoLiveContent, which is cast back
        // from mContentDetail throughout this class.
        mVideoLiveContainer = ((VideoLiveContent) mContentDetail).getVideoContainer();
        mVideoBuffer = ((VideoLiveContent) mContentDetail).getmVideoBuffer();
        // Relies on mTopicVideoPlayHelper created in initVideoFrame; the player's view goes into
        // the VideoLiveContent buffer rather than straight into mVideoContainerLayout.
        mVideoBuffer.addView(mTopicVideoPlayHelper.getContentView());

        // mVideoContainerLayout is emptied and refilled with the VideoLiveContent view.
        mVideoContainerLayout.removeAllViews();
        mVideoContainerLayout.addView(mContentDetail.getContentView());
        mVideoContainerLayout.setVisibility(View.VISIBLE);
        mVideoLiveContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Plain Runnable called directly from updateHeader, not posted to another thread. It sends
     * three requests keyed by mContentId, with codes 1101, REQUEST_COMMENTS and REQUEST_ACTIONS,
     * each using the cache flag given to fetchFullContent.
     */
    private class FetchDataTask implements Runnable {

        private boolean isUseCache;

        public FetchDataTask(boolean isUseCache) {
            this.isUseCache = isUseCache;
        }

        @Override
        public void run() {
            // mContentId is read when run() executes, after updateHeader has set it from the
            // room's topic id.
            HashMap<String, String> recommendParams = new HashMap<String, String>();
            recommendParams.put("params[id]", mContentId);
            mTopicDao.fetchNewsRecommends(recommendParams, 1101, isUseCache, true);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[id]", mContentId);
            mTopicDao.fetchNewsHotComments(params, REQUEST_COMMENTS, isUseCache, true);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("params[id]", mContentId);

            mTopicDao.fetchNewsActions(map, REQUEST_ACTIONS, isUseCache, true);
        }
    }

    @Override
    protected void initVideoFrame() {

        // 视频容器
        mVideoContainerLayout = (LinearLayout) findViewById(R.id.video_all_container);
        // 视频播放Helper
        mTopicVideoPlayHelper = new VideoPlayHelper(this, mVideoContainerLayout, null, false);
        // Builds the player helper inside the video container and registers this activity for its
        // callbacks; addListHeaderView later adds the helper's view to the buffer.
        mTopicVideoPlayHelper.setTopicVideoListener(this);

    }

    @Override
    public String getPlayUrl() {
        return "";
    }

    /**
     * Builds the long-press popup for comments; giving the focusable popup a background drawable
     * lets a tap outside close it.
     */
    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.popuwindow_news_item, null);

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        View reply = view.findViewById(R.id.reply);
        reply.setOnClickListener(mPopupWindowClickListener);
        // Reply is hidden in the popup; replying is reached by tapping a comment instead.
        reply.setVisibility(View.GONE);

        View copy = view.findViewById(R.id.copy);
        copy.setOnClickListener(mPopupWindowClickListener);

        View report = view.findViewById(R.id.report);
        report.setOnClickListener(mPopupWindowClickListener);
    }

    /**
     * Without loaded room info liveType stays "0", so the native video branch runs. H5 rooms hide
     * the video area, lab and list in both orientations and swap the WebView for the full-screen
     * frame. Video rooms resize the player and toggle the title bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String liveType = "0";
        if (mRoomInfo != null) {
            liveType = mRoomInfo.getLive_type();
        }

        if ("1".equals(liveType)) {
            // H5 web网页直播状态屏幕切换状态

            // 隐藏直播区域
            mVideoLiveContainer.setVisibility(View.GONE);

            mLabLayout.setVisibility(View.GONE);
            // 隐藏列表
            hideListView();

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                hiddenTitleLayout(true);

                // Smiley picker and soft keyboard are closed before landscape so they do not cover
                // the full-screen frame.
                ToolbarLayoutUtils.hideSmileyPicker(this, mToolBarLayout, mMainView, mEditBar.getEditText(), false);
                SmileyPickerUtility.hideSoftInput(mEditBar.getEditText());
                // Landscape shows mFullVideoLayout and hides the WebView, reply toolbar and edit
                // bar; the portrait branch restores each of them.
                mFullVideoLayout.setVisibility(View.VISIBLE);

                // 关闭Webview展示视频直播的功能
                mLiveWebView.setVisibility(View.GONE);

                // 回复界面关闭
                if (mToolBarBottomLayout != null) {
                    mToolBarBottomLayout.setVisibility(View.GONE);
                }

                // 输入框不显示
                mEditBar.setVisibility(View.GONE);

                // Header root and full-screen frame are widened to the width queried now, which
                // after rotation is the landscape width.
                ViewGroup.LayoutParams rootLayoutParams = mHeaderRootView.getLayoutParams();
                rootLayoutParams.width = UiUtils.getScreenWidth(VideoLiveCommentsActivity.this);
                rootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mHeaderRootView.setLayoutParams(rootLayoutParams);

                ViewGroup.LayoutParams params = mFullVideoLayout.getLayoutParams();
                params.width = UiUtils.getScreenWidth(VideoLiveCommentsActivity.this);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mFullVideoLayout.setLayoutParams(params);

            } else {
                //竖屏
                hiddenTitleLayout(false);
                hiddenAcitonBar();

                ViewGroup.LayoutParams rootLayoutParams = mHeaderRootView.getLayoutParams();
                // Portrait widths come from the cached ContentDetailActivity.mScreenWidth instead
                // of a fresh query.
                rootLayoutParams.width = ContentDetailActivity.mScreenWidth;
                rootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mHeaderRootView.setLayoutParams(rootLayoutParams);

                ViewGroup.LayoutParams params = mFullVideoLayout.getLayoutParams();
                params.width = ContentDetailActivity.mScreenWidth;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mFullVideoLayout.setLayoutParams(params);
                mFullVideoLayout.setVisibility(View.GONE);

                // 打开Webview展示视频直播的功能
                mLiveWebView.setVisibility(View.VISIBLE);

                // 打开回复功能
                if (mToolBarBottomLayout != null) {
                    mToolBarBottomLayout.setVisibility(View.VISIBLE);
                }

                // 输入框可以显示
                mEditBar.setVisibility(View.VISIBLE);

            }
        } else {
            // 视频直播状态屏幕切换状态
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                setVideoLiveContainerLand();

                // Landscape is applied at once, whereas portrait is posted with a 500 ms delay on
                // a Handler created on the main thread.
                hiddenTitleLayout(true);

                ToolbarLayoutUtils.hideSmileyPicker(this, mToolBarLayout, mMainView, mEditBar.getEditText(), false);
                SmileyPickerUtility.hideSoftInput(mEditBar.getEditText());

            } else {
                //竖屏
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // After the delay the container returns to 200 dp and the title bar is
                        // shown again, while the action bar stays hidden.
                        setVideoLiveContainerPort();

                        hiddenTitleLayout(false);

                        hiddenAcitonBar();
                    }
                }, 500);
            }
        }
    }

    /**
     * 在竖屏的时候重新设置直播界面视频区域，高度为200dp
     */
    private void setVideoLiveContainerPort() {
        // 200 dp is converted with UiUtils.dip2px. Both the container and the buffer get full
        // width at this height; new params are created only for a view that has none yet.
        float defaultDp = 200;

        int defaultPx = UiUtils.dip2px(this, defaultDp);
        if (mVideoLiveContainer != null) {
            ViewGroup.LayoutParams mVideoLiveContainerParams = mVideoLiveContainer.getLayoutParams();
            if (mVideoLiveContainerParams == null) {
                mVideoLiveContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPx);
            } else {
                mVideoLiveContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoLiveContainerParams.height = defaultPx;
            }

            mVideoLiveContainer.setLayoutParams(mVideoLiveContainerParams);
        }

        if (mVideoBuffer != null) {
            ViewGroup.LayoutParams mVideoBufferParams = mVideoBuffer.getLayoutParams();
            if (mVideoBufferParams == null) {
                mVideoBufferParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPx);
            } else {
                mVideoBufferParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoBufferParams.height = defaultPx;
            }

            mVideoBuffer.setLayoutParams(mVideoBufferParams);
        }
    }

    /**
     * 在横屏的时候设置直播界面视频布局大小，宽度铺满，高度为屏幕宽度
     */
    private void setVideoLiveContainerLand() {
        if (mVideoLiveContainer != null) {
            ViewGroup.LayoutParams mVideoLiveContainerParams = mVideoLiveContainer.getLayoutParams();
            if (mVideoLiveContainerParams == null) {
                mVideoLiveContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                mVideoLiveContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Height uses the cached screen width when it is non-zero, otherwise the current
                // width, so in landscape the player is as tall as the portrait width. Views with
                // no params get match_parent in both directions.
                if (ContentDetailActivity.mScreenWidth != 0) {
                    mVideoLiveContainerParams.height = ContentDetailActivity.mScreenWidth;
                } else {
                    mVideoLiveContainerParams.height = UiUtils.getScreenWidth(this);
                }
            }

            mVideoLiveContainer.setLayoutParams(mVideoLiveContainerParams);
        }

        if (mVideoBuffer != null) {
            ViewGroup.LayoutParams mVideoBufferParams = mVideoBuffer.getLayoutParams();
            if (mVideoBufferParams == null) {
                mVideoBufferParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                mVideoBufferParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (ContentDetailActivity.mScreenWidth != 0) {
                    mVideoBufferParams.height = ContentDetailActivity.mScreenWidth;
                } else {
                    mVideoBufferParams.height = UiUtils.getScreenWidth(this);
                }
            }

            mVideoBuffer.setLayoutParams(mVideoBufferParams);
        }
    }

    /**
     * 隐藏标题栏
     *
     * @param gone
     */
    public void hiddenTitleLayout(boolean gone) {
        // Returns quietly before initTitleBar has run; any exception from the lookup is printed
        // and ignored.
        if (mTitleBar == null) {
            return;
        }

        try {
            if (gone) {
                mTitleBar.findViewById(R.id.title_live_video_layout).setVisibility(View.GONE);
            } else {
                mTitleBar.findViewById(R.id.title_live_video_layout).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************webview begin************************************/
    @Override
    protected void onPause() {
        super.onPause();

        if (mLiveWebView != null) {
            // The WebView is paused and resumed with the activity so the page's processing follows
            // the screen's lifecycle.
            mLiveWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mLiveWebView != null) {
            mLiveWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A still-showing popup is dismissed so it does not outlive the window, then the WebView's
        // destruction is scheduled.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        destroyWebView();
    }

    /**
     * 销毁网页
     */
    private void destroyWebView() {
        if (mLiveWebView != null) {
            // Zoom controls are enabled and the view hidden. destroy() is then deferred on a Timer
            // by ViewConfiguration's zoom-controls timeout, matching the inline note that GONE
            // must come before destroy().
            mLiveWebView.getSettings().setBuiltInZoomControls(true);
            mLiveWebView.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    //在mWebView.destroy()执行前调用setVisibility(View.GONE)
                    if (mLiveWebView != null) {
                        try {
                            mLiveWebView.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            timer.schedule(task, timeout);
        }
    }
    /**************************webview end************************************/

    private void startComment() {
        // Swaps the bottom toolbar for the edit bar, opens the keyboard and clears any draft; the
        // hint names the replied user only while mCurrComment is set.
        mToolBarBottomLayout.setVisibility(View.GONE);
        mEditBar.setEnableMore(false);
        mEditBar.getMoreBtn().setVisibility(View.GONE);
        mEditBar.setVisibility(View.VISIBLE);
        SmileyPickerUtility.showKeyBoard(mEditBar.getEditText());
        mEditBar.getEditText().setText("");
        if (mCurrComment != null) {
            mEditBar.getEditText().setHint(getString(R.string.global_reply) + mCurrComment.getUser_name());
        }
    }

    /**
     * 评论举报
     *
     * @param comment 被举报的评论
     */
    private void reportComment(CommentBean comment) {
        // Does nothing offline; otherwise passes type "1" with the comment's id, title, content,
        // user name and image count to ReporterActivity.
        if (NetworkUtils.isConnect(this) == false) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ReporterActivity.class);
        String id = comment.getId();
        String title = comment.getTitle();
        String content = comment.getContent();
        String user_name = comment.getUser_name();
        intent.putExtra("type", "1");

        intent.putExtra("targetId", id);
        intent.putExtra("report_title", title);
        intent.putExtra("report_content", content);
        intent.putExtra("report_name", user_name);
        intent.putExtra("imagesize", comment.getImage_count());

        ActivityUtils.next(this, intent);
    }

    @Override
    public void addVideoView(int type) {
        // Marks video as showing and locks mVideoContainerLayout in slidrInterface;
        // removeVideoView reverses both.
        mIsVideoShow = true;
        ((VideoLiveContent) mContentDetail).showVideoView();
        if (slidrInterface != null) {
            slidrInterface.lockView(mVideoContainerLayout);
        }
    }

    @Override
    public void removeVideoView() {
        // Releases the player, hides the video view, unlocks the container and calls
        // unLock(false), the counterpart of unLock(true) in onPlayClick.
        mIsVideoShow = false;
        // 释放播放资源
        mTopicVideoPlayHelper.releaseVideo();
        ((VideoLiveContent) mContentDetail).hiddenVideoView();

        if (slidrInterface != null) {
            slidrInterface.unlockView(mVideoContainerLayout);
        }

        unLock(false);
    }

    @Override
    public void switchCommentListType(int type) {
        // 直播间不需要切换评论列表类型
    }

    @Override
    protected void showListView() {
        super.showListView();
    }

    @Override
    protected void hideListView() {
        super.hideListView();
    }

    @Override
    protected void updateContentCache(boolean isUseCache) {
        // 直播间不缓存内容
    }

    @Override
    public void onShare(ShareEnum.PlatformType type) {

    }

    @Override
    public void onVideoInit(VideoBean bean, String videoId) {
        // Video setup is forwarded to the player helper; onPlayClick always passes TYPE_LIVE.
        mTopicVideoPlayHelper.onVideoInit(bean, videoId);
    }

    @Override
    public void onPlayClick(int type) {
        mTopicVideoPlayHelper.onPlayClick(type, VideoPlayHelper.TYPE_LIVE);
        unLock(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onCommentItemClick(int position, CommentBean comment, View view) {
        // Only comments with status "1" can be replied to; others, called folded in the long-click
        // note, are ignored.
        if (!comment.getStatus().equals("1")) {
            return;
        }

        mCurrComment = comment;
        startComment();
    }

    @Override
    public void onCommentItemLongClick(int position, CommentBean comment, View view) {
        // 被折叠
        if (!comment.getStatus().equals("1")) {
            return;
        }
        mCurrComment = comment;

        // The measured size is zero before the popup has first been laid out, so 145×65 dp is used
        // instead.
        int width = mPopupWindow.getContentView().getWidth();
        int height = mPopupWindow.getContentView().getHeight();

        if (height <= 0) {
            width = UiUtils.dip2px(this, 145);
            height = UiUtils.dip2px(this, 65);
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Places the popup above the pressed row, but never higher than the popup's own height
        // from the top. Example: row top 800 px, row height 100, popup height 195 gives 800 - (195
        // - 50) = 655; a row top of 100 gives -45, so 195 is used. The x coordinate centres the
        // popup.
        int min = location[1] - (height - view.getHeight() / 2);
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (UiUtils.getScreenWidth(this) - width) / 2, min > height ? min : height);
    }

    @Override
    protected void initListAdapter() {
        // The comment list uses NewsCommentsAdapter, created with this activity for both
        // arguments.
        mCommentsListAdapter = new NewsCommentsAdapter(this, this);
        mPullRefreshListView.setAdapter(mCommentsListAdapter);
    }


    @Override
    protected void updateHeader(boolean isUseData, BaseBean data) {
        // The room detail requested under REQUEST_CONTENT arrives here; a null result or missing
        // data falls back to the offline view with header and list hidden.
        LiveRoomBaseBean reslutData = (LiveRoomBaseBean) data;

        if (reslutData == null) {
            videoOffShow(true);
            return;
        }

        mRoomInfo = reslutData.getData();

        if (mRoomInfo == null) {
            videoOffShow(true);
            return;
        }

        // 配置数据
        ((VideoLiveContent) mContentDetail).setVideoRoomDetailData(mRoomInfo);

        // mContentId switches to the room's topic id, so the comment, action and send requests
        // target that topic.
        mContentId = mRoomInfo.getTopic_id();

        // The secondary requests run only for fresh, non-cache data and only if fetchFullContent
        // created the task.
        if (!isUseData && (null != mFetchDataTask)) {
            mFetchDataTask.run();
        }


        // 标题设置
        getSupportActionBar().setTitle(mRoomInfo.getAnchor_name());
        mTitleTv.setText(mRoomInfo.getAnchor_name());
        mTitleTv.setVisibility(View.VISIBLE);
        mFocusTv.setVisibility(View.VISIBLE);

        String liveType = mRoomInfo.getLive_type();
        // 主播不在线，区分web和video的不在线
        String liveStatus = mRoomInfo.getLive_status();
        // Offline rooms (live_status "0") stop here: web rooms get the offline view with lab and
        // list hidden, while video rooms keep lab and list.
        if ("0".equals(liveStatus)) {
            if ("1".equals(liveType)) {
                videoOffShow(true);
            } else {
                videoOffShow(false);
            }

            return;
        }

        // live_type "1" means H5: the native areas and list are hidden, the WebView is shown and
        // the page loaded. mIsH5LiveVideo later routes the back key.
        if ("1".equals(liveType)) {
            // web直播初始化
            mIsH5LiveVideo = true;

            // 隐藏视频直播区域
            mVideoLiveContainer.setVisibility(View.GONE);

            mLabLayout.setVisibility(View.GONE);
            // 隐藏列表
            hideListView();

            // 视频容器隐藏
            mVideoContainerLayout.setVisibility(View.GONE);
            mLiveWebView.setVisibility(View.VISIBLE);

            //Url配置项
            String url = mRoomInfo.getH5_url();

            // Web直播界面初始化
            initLiveWebView(url);

        } else {
            // video直播初始化
            mIsH5LiveVideo = false;

            mVideoContainerLayout.setVisibility(View.VISIBLE);
            mVideoLiveContainer.setVisibility(View.VISIBLE);

            // 直播详情页初始化
            String hot = mRoomInfo.getHot();
            if (!TextUtils.isEmpty(hot)) {
                String mHot = null;

                if (hot.length() > HOT_TAG_LENGTH) {
                    mHot = hot.substring(0, HOT_TAG_LENGTH);
                    mHot += "℃";
                } else {
                    mHot = hot;
                    mHot += "℃";
                }
            }

            // 加载列表界面
            showListView();

            // Web播放隐藏
            mLiveWebView.setVisibility(View.GONE);
            // Video rooms show the lab section and the list, then let VideoLiveContent set up its
            // player.
            mLabLayout.setVisibility(View.VISIBLE);
            ((VideoLiveContent) mContentDetail).initVideo();
        }
    }


    /**
     * 初始化直播界面的Webview
     */
    private void initLiveWebView(String url) {
        // The header root is forced to the cached screen width; fresh params are created only if
        // none exist yet.
        mLiveWebView.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams rootLayoutParams = mHeaderRootView.getLayoutParams();
        if (rootLayoutParams == null) {
            rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            rootLayoutParams.width = ContentDetailActivity.mScreenWidth;
            rootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        mHeaderRootView.setLayoutParams(rootLayoutParams);

        WebSettings webSettings = mLiveWebView.getSettings();

        // support double tap and zoom in /out with the built-in zoom controls
        webSettings.setBuiltInZoomControls(true);

        // support zoom
        webSettings.setSupportZoom(true);

        // wide viewport tag support
        webSettings.setUseWideViewPort(true);

        // load the page in overview mode
        webSettings.setLoadWithOverviewMode(true);

        // turn on DOM storage
        webSettings.setDomStorageEnabled(true);

        // turn on JavaScript
        webSettings.setJavaScriptEnabled(true);

        // The default user agent is extended with the app's own identifier before the page loads.
        String newUserAgent = webSettings.getUserAgentString();
        // 在默认UserAgent上追加应用自己的标识
        newUserAgent = AndroidApiUtils.getAnzoUseAgentString(VideoLiveCommentsActivity.this, newUserAgent);
        webSettings.setUserAgentString(newUserAgent);

        mLiveWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs not starting with http or ftp are handed to the system as an Intent
                // carrying the URI as data. If startActivity throws, the method falls through to
                // false and the WebView loads the URL itself.
                if (!TextUtils.isEmpty(url)) {
                    // 处理自定义的scheme
                    if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                        try {
                            Intent intent = null;
                            Uri uri = Uri.parse(url);
                            intent = new Intent();
                            intent.setData(uri);
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

        });

        mLiveWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one full-screen view is kept: a second one is refused at once through its
                // callback.
                if (xCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Records the view and its callback, forces landscape, sets the window full screen
                // and swaps the WebView for mFullVideoLayout; webviewBackFromFullScreenVideo
                // undoes each step.
                mIsFullIsScreen = true;

                mFullVideoLayout.addView(view);
                xCustomView = view;
                xCustomViewCallback = callback;

                VideoLiveCommentsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                VideoLiveCommentsActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                mFullVideoLayout.setVisibility(View.VISIBLE);
                mLiveWebView.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                webviewBackFromFullScreenVideo();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        mLiveWebView.loadUrl(url);
    }

    @Override
    protected void updateList(BaseBean result) {
        // mFetchingList is cleared first so the fetch guards reopen even when no comments arrive.
        // A missing or empty list returns without touching the adapter or the lock state.
        mFetchingList = false;
        mTopicCommentsBean = (TopicCommentsBean) result;
        if ((null == mTopicCommentsBean)
                || (null == mTopicCommentsBean.getData())
                || mTopicCommentsBean.getData().isEmpty()) {
            return;
        }

        mCommentsListAdapter.setDataList(mTopicCommentsBean.getData());

        // 根据第一条评论判断评论是否被锁定
        if (!mTopicCommentsBean.getData().isEmpty()) {
            // Lock state comes from the first comment only: is_lock "1" disables the edit bar.
            mIsLocked = mTopicCommentsBean.getData().get(0).getIs_lock().equals("1");
            mEditBar.setEditEnable(!mIsLocked);
        }
    }

    @Override
    protected void resetCommentLayout() {
        super.resetCommentLayout();

        // The reply target and hint reset only when the input is empty, so a half-typed reply
        // keeps its parent comment. Locked rooms get an empty hint.
        if (mEditBar.getEditText().getText().toString().isEmpty()) {
            mCurrComment = null;
            if (mIsLocked) {
                mEditBar.getEditText().setHint("");
            } else {
                mEditBar.getEditText().setHint(getString(R.string.comments_hint));
            }
        }
    }

    @Override
    protected void onSendComment() {
        // Content is read and trimmed before resetCommentLayout runs; a reply also sends
        // mCurrComment's id as parentId.
        String content = mEditBar.getEditText().getText().toString().trim();
        HashMap<String, String> params = new HashMap<String, String>();
        if (null != mCurrComment) {
            params.put("params[parentId]", mCurrComment.getId());
            resetCommentLayout();
        }
        params.put("params[topicId]", mContentId);
        params.put("params[content]", content);
        // REQUEST_SEND is the code onSuccess() and onError() match for comment sending.
        mTopicDao.sendNewsComment(params, REQUEST_SEND, TAG);
    }

    @Override
    public void onSuccess(int what, BaseBean data) {
        // The superclass handles the response first, and only REQUEST_SEND is handled here. On
        // code "200" the actions are refetched and the input cleared. resetCommentLayout then runs
        // for any code, and after the clear it also drops the reply target.
        super.onSuccess(what, data);
        if (data == null) {
            return;
        }

        if (what == REQUEST_SEND) {
            hideLoading();
            mIsSending = false;
            if (data.getCode().equals("200")) {
                fetchTopicActions();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.comment_send_success));
                mEditBar.getEditText().setText("");
            }

            resetCommentLayout();

        }
    }

    @Override
    public void onError(VolleyError error, int what) {
        if (isFinishing()) {
            return;
        }

        // Any failed request ends the refresh and reopens the fetch guard; when offline the player
        // is also paused and hidden.
        mPullRefreshListView.onRefreshComplete();
        mFetchingList = false;
        mIsVideoShow = false;

        if (!NetworkUtils.isConnect(this)) {
            mTopicVideoPlayHelper.pausePlay();
            ((VideoLiveContent) mContentDetail).hiddenVideoView();
        }

        if (what == REQUEST_SEND && error != null
                && "10001".equals(error.getErrorCode())) {
            // Error code "10001" on a send opens the phone-binding dialog; the
            // CODE_GET_VERTIFYCODE result closes it.
            bindDialog = AnzoUiDialogManager.showBindPhoneDialog(VideoLiveCommentsActivity.this);
        }
    }

    @Override
    protected void fetchFullContent(String floor, boolean useCache) {
        // 避免数据重复请求
        if (mFetchingList) {
            return;
        }
        mFetchingList = true;

        // 获取数据任务
        mFetchDataTask = new FetchDataTask(useCache);

        if (!TextUtils.isEmpty(mRoomId)) {
            // The room detail arrives with REQUEST_CONTENT through this activity's own listener.
            // With an empty mRoomId no detail request is sent.
            VideoLiveRoomDetailDao mDao = new VideoLiveRoomDetailDao();
            mDao.setListener(this);
            mDao.getLiveRoomDetail(REQUEST_CONTENT, TAG, mRoomId, false);
        }

        // 获取当前用户是否关注了房间
        getIsFocusData();
    }

    @Override
    protected void fetchComments(String floor, boolean userCache) {
        // 避免数据重复请求
        if (mFetchingList || (null != mTopicCommentsBean)) {
            return;
        }
        mFetchingList = true;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[id]", mContentId);
        mTopicDao.fetchNewsHotComments(params, 100, userCache, true);
    }

    @Override
    public void onUserAvatarClick(CommentBean comment) {
        // The same user id goes under both the "userid" and "user_id" keys for the user home page.
        Bundle extras = new Bundle();
        extras.putString("userid", comment.getUser_id());
        extras.putString("user_id", comment.getUser_id());
        AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_USERHOME, extras);
    }

    @Override
    protected void initBottomLayout() {
        super.initBottomLayout();
        // The bottom toolbar is inserted as the first child of mBottomLayout, ahead of what the
        // superclass added.
        mToolBarBottomLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.bottom_layout_news, mBottomLayout, false);
        mBottomLayout.addView(mToolBarBottomLayout, 0);
        newsToolCommentBar = (ImageView) findViewById(R.id.toolbar_topic_comment_iv);


        TextView speek = (TextView) findViewById(R.id.toolbar_speak);
        speek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startComment();
            }
        });
        // The comment icon opens the full comment list for mContentId, which is the room's topic
        // id once updateHeader has run.
        newsToolCommentBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoLiveCommentsActivity.this, NewsCommentsActivity.class);
                intent.putExtra("NewsId", mContentId);
                ActivityUtils.next(VideoLiveCommentsActivity.this, intent);
            }
        });

        // The edit bar gets the news comment limit and hint, with the more button hidden as in
        // startComment.
        mMaxCommentCount = GlobalDefine.MAX_NEWS_COMMENT_COUNT;
        mEditBar.setEditHint(R.string.comments_hint);
        mEditBar.setEnableMore(false);
        mEditBar.getMoreBtn().setVisibility(View.GONE);
        mEditBar.getFaceBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The face button shows the emoji layout and the smiley picker, passing whether
                // the keyboard is currently open.
                mToolBarLayout.showEmojiLayout();
                ToolbarLayoutUtils.showSmileyPicker(VideoLiveCommentsActivity.this, mToolBarLayout, mMainView, SmileyPickerUtility.isKeyBoardShow(VideoLiveCommentsActivity.this));
            }
        });

        // The speak field's stroke background follows the night or day theme.
        if (ThemeUtil.isNight()) {
            speek.setBackgroundResource(R.drawable.bg_stroke_l4_c40px_night);
        } else {
            speek.setBackgroundResource(R.drawable.bg_stroke_l4_c40px);
        }
    }

    @Override
    public void onStart(int what) {

    }

    /**
     * 返回处理，从个推进入时先做跳转
     */
    private void checkFromBack() {
        // getuiJump runs first, before the common exit path, for launches flagged by mIsFromGetui.
        if (mIsFromGetui) {
            getuiJump(mIsFromGetui);
            ActivityUtils.goBack(VideoLiveCommentsActivity.this);
        }

        // The follow change is stored in GlobalDefine.S_FOCUS_CHANGED before leaving.
        GlobalDefine.S_FOCUS_CHANGED = getIsFocusChanged();
        ActivityUtils.goBack(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so a cancelled login leaves the follow tap undone.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CODE_GET_VERTIFYCODE:
                // bindDialog is set only after a "10001" send failure, so it may still be null
                // here.
                if (resultCode == Activity.RESULT_OK && null != bindDialog) {
                    bindDialog.dismissAllowingStateLoss();
                }
                break;

            case VideoLiveContent.ANCHOR_DETAIL_REQUEST:
                // The anchor page returns its follow state as is_focus, defaulting to false when
                // absent.
                if (data == null) {
                    return;
                }

                //获取是否关注
                boolean focus = data.getBooleanExtra("is_focus", false);
                setIsFocused(focus);
                break;

            case VideoLiveContent.FOCUS_LOGIN_REQUEST:
            case VideoLiveContent.REMIND_LOGIN_REQUEST:
                // Both login results retry setFocusRoom, now with a logged-in user, so the
                // original tap takes effect.
                setFocusRoom();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home acts like the back key, and every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            checkFromBack();
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In full screen, H5 rooms leave full screen and consume the key, while native
                // video lets the player helper handle it and returns false. Otherwise back goes
                // through checkFromBack.
                if (mIsFullIsScreen) {
                    if (mIsH5LiveVideo) {
                        webviewBackFromFullScreenVideo();
                        return true;
                    }

                    if (mTopicVideoPlayHelper != null) {
                        mTopicVideoPlayHelper.onBackPressed();
                    }

                    return false;

                }
                checkFromBack();

                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 网页视频退出全屏播放时执行的方法
     */
    private void webviewBackFromFullScreenVideo() {
        try {
            // Does nothing unless a custom view is showing. It notifies the page, detaches and
            // clears the view, restores the WebView, locks portrait and clears the full-screen
            // flag, undoing what onShowCustomView did.
            if (xCustomView != null) {
                mIsFullIsScreen = false;

                xCustomViewCallback.onCustomViewHidden();

                xCustomView.setVisibility(View.GONE);
                mFullVideoLayout.removeView(xCustomView);

                xCustomView = null;
                mFullVideoLayout.setVisibility(View.GONE);
                mLiveWebView.setVisibility(View.VISIBLE);

                VideoLiveCommentsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                VideoLiveCommentsActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
