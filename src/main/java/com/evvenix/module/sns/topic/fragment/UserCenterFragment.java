/*
 * Shows a user's profile page: a header with avatar, name, badges, follow and fan counts and an
 * optional game-binding card, above a paged list of that user's feeds. Three data objects report
 * to one shared IRequestStatusListener and are told apart by request codes: 100 profile, 101 feed
 * page, 102 like, 103 follow change, 104 game binding, with 105 sent for blacklist changes. The
 * feed list pages by a sort cursor in mLastId, where "0" means the first page. mFetchingList and
 * mRefreshPending keep one list request in flight at a time and replay a refresh asked for
 * meanwhile. onCreate must build the listeners before onCreateView wires the views, and each load
 * chooses network or cache by connectivity.
 */
package com.evvenix.module.sns.topic.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.GlobalDefine;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.UmengEvent;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.bean.UserBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.gamebind.BindGame;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.gamebind.lol.LolBindInfoViewForUserCenter;
import com.evvenix.module.sns.helper.GameBindDataHelper;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.module.sns.topic.SnsGameBindDao;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.UserUgcDao;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.activity.UserCenterActivity;
import com.evvenix.module.sns.topic.adapter.FeedsListAdapter;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.FeedsListBean;
import com.evvenix.module.user.bean.GameMouldBean;
import com.evvenix.module.sns.topic.bean.GridTempletBean;
import com.evvenix.module.sns.topic.listener.IItemClickListener;
import com.evvenix.permission.PermissionManager;
import com.evvenix.report.AvatarMaskManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.support.lib.roundedimageview.RoundedImageView;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.support.transition.ImageTransitionUtil;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The superclass supplies mPullRefreshListView, mView, mLastId and the result codes used below.
 * This class fills in the adapter, the paging callbacks and getList, which returns the last parsed
 * page after its data has been replaced by the adapter's full list.
 */
public class UserCenterFragment extends AbstractListFragment<FeedsListBean> {

    /**
     * Also passed as the request tag when fetching game-binding data.
     */
    public static final String TAG = "UserCenterFragment";

    /**
     * All four are built once in createListener. initView attaches mClickListener and
     * mRetryListener to views, and the daos and the adapter take the other two, so they must exist
     * before either of those runs.
     */
    private View.OnClickListener mClickListener;
    private IRequestStatusListener mRequestListener;
    private IPullToRefreshRetryListener mRetryListener;
    private IItemClickListener mItemViewClickListener;

    private ImageView mAvatarIv;

    private ImageView mAvatarFrame;
    private TextView mNameTv;
    private TextView mSexTv;
    private TextView mFollowCount;
    private TextView mFansCount;
    private ImageView mCoinLevel;

    private LinearLayout mErrorLayout;
    private TextView mTopicTitle;
    private ImageView mImgVipFlag;
    private ImageView mImgCertification;
    private TextView mSignTv;
    private LinearLayout mLoadingContainer;
    private LinearLayout mLoadingLayout;
    private RelativeLayout mTopicTitleLayout;
    private TextView mEmptyTv;
    private RelativeLayout gamebind_info_layout;
    private TextView gamebind_nickname;
    private TextView gamebind_level;
    private TextView gamebind_serverarea;
    private TextView gamebind_career;
    private TextView gamebind_duellevel;
    private TextView gamebind_right;
    private View user_game_bindinfo;
    /**
     * Shown instead of user_game_bindinfo when GlobalDefine.APP_NAME is "lol". Both sit inside
     * gamebind_info_layout, which stays hidden until request 104 returns bound data.
     */
    private LolBindInfoViewForUserCenter lol_game_bindinfo;

    private RoundedImageView gamebind_icon;

    /**
     * These values match the codes in loadingViewState's javadoc.
     */
    private static final int LOAD_GONE = 0;
    private static final int LOAD_EMPTY = 1;
    private static final int LOAD_ERROR = 2;
    private static final int LOAD_VISIBLE = 3;

    private ImageView mUserVipIv;

    /**
     * Compared with the profile's getSex in setUserInfo; any other value hides the sex badge.
     */
    public static final int SEX_MAN = 1;
    public static final int SEX_WONMAN = 2;

    private View mRootView;

    /**
     * Dialog kinds for showPopDialog, which pick both the button set and what the positive button
     * does.
     */
    public static final int TYPE_ATTENTION = 0;
    public static final int TYPE_BLACK = 1;
    public static final int TYPE_CHAT = 2;

    private ImageView user_sex;

    private LinearLayout sex_wrap;
    private LinearLayout mOptions;
    private View mHeaderView;
    private View mHeadBg;
    private RelativeLayout layout_attention;
    private RelativeLayout layout_defriend;
    private TextView mDefriend;

    /**
     * Filled by initScrollList from the system dimension, or a 25dp fallback. onListScroll adds
     * twice this value to the header's scrolled distance.
     */
    private int mStatusBarHeight = 0;
    private int scrollViewHight = 0;

    private View mDiv2;

    /**
     * Captured in onCreate and used as the context for the daos, dialogs and navigation.
     */
    private Activity mActivity;

    /**
     * 数据请求
     */
    private UserUgcDao mUserDao;

    /**
     * 帖子数据请求
     */
    private TopicDao mTopicDao;

    /**
     * 游戏绑定信息
     */
    private SnsGameBindDao mBindDao;

    /**
     * Read from the "user_id" argument. When it is empty or "0", every request method returns
     * without sending anything.
     */
    private String mUserId;
    /**
     * Set from the first page's data and handed to the adapter. loadOldMsg and the retry listener
     * take the next cursor from its last item, and item callbacks index into it by position.
     */
    private List<FeedsBean> mDataList;

    private FeedsListAdapter mUserCenterAdapter;
    private Animation mUpAnimation;

    private UserBean.UserMasterBean mUserInfo;

    /**
     * Holds the last parsed page. After a later page arrives, its data list is replaced with the
     * adapter's whole list, so getList reports every loaded item.
     */
    private FeedsListBean mFeedsList;

    /**
     * The local bind config. fillGameLayoutData fills the generic card only when this is non-null
     * with a non-empty data list.
     */
    private GameBindBean mGameBindBean;
    private GameMouldBean mGameMouldBean;
    private JSONArray gamedata;

    /**
     * The profile's attention fields are compared with "1". Any other value, null included, counts
     * as not following.
     */
    private String attented_user = "1";
    private String attend_me = "1";

    /**
     * Relationship state, filled in setUserInfo for profiles other than one's own. The follow and
     * blacklist buttons, the dialogs and the request choice all read these flags, and a successful
     * request 103 inverts isAttented_user.
     */
    private boolean mIsBlack = false;
    private boolean mIsSelf = false;
    private boolean isAttented_user = false;
    private boolean isAttented_me = false;

    /**
     * Static, so one value is shared by every instance of this fragment. onPause clears it,
     * onResume refreshes only once it is false, and setUserInfo loads the avatar only while it is
     * true.
     */
    public static boolean firstFlag;// 首次进入页面时在 onCreate 中设置为true

    /**
     * initTopicList sets mFetchingList, and the end of request 101 clears it, whether it succeeds
     * or fails. mRefreshPending records a loadNewMsg that arrived in between, so runPendingRefresh
     * can replay it.
     */
    private boolean mFetchingList = false;
    private boolean mRefreshPending = false;

    /**
     * Extra key and action for the local broadcast sent by sendAttentionMessage.
     */
    private final String ATTENTED_FLAG = "attention_message";
    private final String BROADCAST_FILTER_NAME = "new-attention";

    private MessageDao messageDao;
    /**
     * Alias values matched against the bind config entries in fillGameLayoutData. Each match tells
     * which JSON key of the bound record holds that piece of data.
     */
    private String MAIN_ROLE_CAREER = "mainrolecareer";
    private String DUEL_LEVEL = "duellevel";
    private String MAIN_ROLE_SERVER = "mainroleserver";
    private String MAIN_ROLE_LELEVEL = "mainrolelevel";
    private String MAIN_ROLE_NAME = "mainrolename";

    /**
     * Creates the listeners that route taps, request results, retry taps and feed-item actions.
     * onCreate calls this before giving the daos their listener, and before onCreateView reaches
     * initView.
     */
    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.layout_attention) {
                    // Following needs a logged-in user; otherwise the login page opens, and
                    // onActivityResult handles its result. A logged-in tap while already following
                    // does nothing here.
                    if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, TopicHelper.EXTERNAL_PAGE_LOGIN, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
                    } else if (!isAttented_user) {
                        performAttention(isAttented_user, isAttented_me, mIsBlack);
                    }
                } else if (id == R.id.layout_defriend) {
                    if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, TopicHelper.EXTERNAL_PAGE_LOGIN, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
                    } else {
                        // mUserInfo stays null until request 100 succeeds, so the blacklist button
                        // does nothing before the profile loads.
                        if (mUserInfo == null) {
                            return;
                        }
                        performDefriend(mIsBlack);
                    }
                } else if (id == R.id.user_follows_lab) {
                    if (mUserInfo == null) {
                        return;
                    }
                    // With isMyFans false, the fans page lists the people this user follows. The
                    // count comes straight from the loaded profile.
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", mUserInfo.getUser_id());
                    bundle.putInt("sex", mUserInfo.getSex());
                    // 查看关注
                    bundle.putBoolean("isMyFans", false);
                    bundle.putString("count", mUserInfo.getAttentions());
                    AppEngine.getInstance().getTopicHelper()
                            .gotoPage(mActivity, TopicHelper.INTERNAL_PAGE_USER_FANS, bundle);
                } else if (id == R.id.user_fans_lab) {
                    if (mUserInfo == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", mUserInfo.getUser_id());
                    bundle.putInt("sex", mUserInfo.getSex());
                    // 查看粉丝
                    bundle.putBoolean("isMyFans", true);
                    bundle.putString("count", mUserInfo.getFans());
                    AppEngine.getInstance().getTopicHelper()
                            .gotoPage(mActivity, TopicHelper.INTERNAL_PAGE_USER_FANS, bundle);
                } else if (id == R.id.avatar_user) {
                    // With no loaded profile or no full-size avatar URL, there is nothing to open
                    // in the image pager.
                    if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getAvatar())) {
                        return;
                    }
                    ArrayList<UrlsBean> urlList = new ArrayList<>();
                    UrlsBean bean = new UrlsBean();
                    bean.setUrl(mUserInfo.getAvatar());
                    urlList.add(bean);
                    final ArrayList<String> thumbUrls = new ArrayList<>();
                    // The single small avatar serves as both thumbnail lists handed to the pager.
                    Collections.addAll(thumbUrls, mUserInfo.getAvatar_small());
                    boolean finalImageLoaded = false;
                    // When the view carries no boolean under this tag, unboxing null throws. The
                    // exception is swallowed and the pager starts as if the image had not loaded.
                    try {
                        finalImageLoaded = (boolean) mAvatarIv.getTag(R.id.tag_image_loaded);
                    } catch (Exception e) {

                    }
                    final boolean imageLoadedFinal = finalImageLoaded;
                    // The pager opens only after storage permission is granted; a denial only
                    // shows a toast. The transition name equals the one initView gives mAvatarIv,
                    // which pairs the two views for the shared-element animation.
                    PermissionManager.Storage(mActivity, new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            Intent intent = ImagePagerActivity.createIntent(mActivity, urlList, thumbUrls,
                                    thumbUrls, 0, mAvatarIv.getWidth(), mAvatarIv.getHeight(), imageLoadedFinal);
                            ActivityUtils.nextWithTransition(mActivity, intent, mAvatarIv, getString(R.string.transition_view_hd, 0));
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            ToastUtil.showToast(mActivity, "未授权存储权限，无法查看大图");
                        }
                    });
                } else if (id == R.id.user_center_error_layout) {
                    // Retrying from the error panel restarts at the first page and shows the
                    // loading panel. The game card is requested with the cache flag set, while the
                    // list goes to the network.
                    mLastId = "0";
                    loadingViewState(LOAD_VISIBLE);
                    initTopicList(mLastId, false);
                    fetchGameBindInfo(true);
                } else if (id == R.id.game_bindinfo_layout) {
                    // In the "lol" build, a tap on one's own card opens the class name that
                    // BindGame returns, with request code 802. On another user's card it opens the
                    // match-record screen, but only when the card holds a summoner, an area and a
                    // uid. Other builds send a broadcast instead.
                    if ("lol".equals(GlobalDefine.APP_NAME)) {
                        if (mUserInfo == null) {
                            return;
                        }
                        if (mUserInfo.getUser_id().equals(AppEngine.getInstance().getUserInfoHelper().getUserId())) {
                            BindGame game = new BindGame();
                            String gameInitClass = game.getGame(getActivity());
                            if (!TextUtils.isEmpty(gameInitClass)) {
                                ActivityUtils.next(mActivity, gameInitClass, new Bundle(), 802);
                            }
                        } else if (lol_game_bindinfo != null &&
                                !TextUtils.isEmpty(lol_game_bindinfo.getSummoner()) &&
                                !TextUtils.isEmpty(lol_game_bindinfo.getArea()) &&
                                !TextUtils.isEmpty(lol_game_bindinfo.getUid())) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("from_attention", false);
                            bundle.putString("_name", lol_game_bindinfo.getSummoner());
                            bundle.putString("_areaid", lol_game_bindinfo.getArea());
                            bundle.putString("_uid", lol_game_bindinfo.getUid());
                            ActivityUtils.next(mActivity, "com.evvenix.lol.ui.matchrecord.lua.UserPlayRecordDetailLuaActivity", bundle);
                        }
                    } else {
                        sendGameBindInfoOnClickBroadcast();
                    }
                } else if (id == R.id.user_vip_icon) {
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
                }
            }
        };

        // Shared by all three daos. Results that arrive after the fragment has been detached are
        // dropped before any branch runs.
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onSuccess(int requestType, BaseBean data) {
                if (data == null || !isAdded()) {
                    return;
                }
                try {
                    if (requestType == 100) {
                        // 用户信息
                        mUserInfo = ((UserBean) data).getData();
                        setUserInfo();
                    } else if (requestType == 101) {
                        // The pull-to-refresh header closes after a 100 ms delay rather than at
                        // once.
                        mPullRefreshListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        }, 100);
                        loadingViewState(LOAD_GONE);
                        // Cleared before parsing, so a parse failure cannot block later list
                        // requests. The finally block then replays any pending refresh.
                        mFetchingList = false;
                        // 话题列表
                        mFeedsList = (FeedsListBean) data;
                        if (mFeedsList == null || mFeedsList.getData() == null) {
                            return;
                        }
                        // Once a page arrives, only pull-from-start stays enabled on the list.
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // A first page replaces the list and retitles the header with the server's
                        // total_size. An empty first page shows the empty panel and leaves the
                        // cursor as it was. Otherwise the cursor moves to the last item's sort
                        // value; for example, items sorted "30", "20", "10" leave mLastId at "10".
                        if (mDataList == null || "0".equals(mLastId)) {
                            mDataList = ((FeedsListBean) data).getData();

                            String title = String.format(getResources().getString(R.string.attations), mFeedsList.getTotal_size());
                            mTopicTitle.setText(getResources().getString(R.string.attations_text) + title);
                            if (mDataList == null || mDataList.size() == 0) {
                                // 无数据展示；
                                loadingViewState(LOAD_EMPTY);
                                return;
                            }
                            mUserCenterAdapter.setDataList(mDataList);
                            mPullRefreshListView.removeFooter();
                            mLastId = mDataList.get(mDataList.size() - 1).getSort();
                        } else {
                            // A later page with no items shows the no-more footer; otherwise its
                            // items are appended. Either way, mFeedsList's data is then rebuilt
                            // from the adapter's full list.
                            if (mFeedsList.getData().isEmpty()) {
                                mPullRefreshListView.showNoMoreFooterView();
                                mUserCenterAdapter.notifyDataSetChanged();
                            } else {
                                mUserCenterAdapter.addDataList(mFeedsList.getData());
                            }
                            mFeedsList.getData().clear();
                            mFeedsList.getData().addAll(mUserCenterAdapter.getList());
                        }
                    } else if (requestType == 102) {
                        // 点赞话题
                        updateListViewItem(data);
                    } else if (requestType == 103) {
                        // 关注操作
                        isAttented_user = !isAttented_user;
                        // The follow response carries no new state, so the flag is simply inverted
                        // on success. The buttons are then redrawn, and other screens learn the
                        // new state through a local broadcast.
                        changeMattentionBtn();
                        sendAttentionMessage(isAttented_user);
                    } else if (requestType == 104) {
                        // Bind data goes to the dedicated "lol" view or to the generic card,
                        // depending on GlobalDefine.APP_NAME.
                        if ("lol".equals(GlobalDefine.APP_NAME)) {
                            setBindInfoForLOL(data);
                        } else {
                            fillGameLayoutData(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so a refresh deferred during this request is
                    // never lost.
                    if (requestType == 101) {
                        runPendingRefresh();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int requestType) {
                if (!isAdded()) {
                    return;
                }
                // A failed list request shows the error panel only when nothing is listed yet, so
                // a failed next page keeps the items already shown. It also clears the in-flight
                // flag and replays a pending refresh.
                if (requestType == 101) {
                    Glide.with(UserCenterFragment.this).load("").into(mAvatarIv);
                    if (mDataList == null || mDataList.isEmpty()) {
                        loadingViewState(LOAD_ERROR);
                    }
                    mFetchingList = false;
                    runPendingRefresh();
                }
                // Every failed request type closes the refresh header after the same 100 ms delay.
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 100);
            }

            @Override
            public void onStart(int requestType) {

            }
        };

        mRetryListener = new IPullToRefreshRetryListener() {
            @Override
            public void onRequestRetry() {
                // Retrying the first load restarts at cursor "0" and shows the footer while the
                // request runs.
                mLastId = "0";
                mPullRefreshListView.showFooterView();
                initTopicList(mLastId, false);
            }

            @Override
            public void onRequestLoadMoreRetry() {
                // A load-more retry recomputes the cursor from the last listed item, falling back
                // to the first page when nothing is listed.
                if (mDataList == null || mDataList.size() == 0) {
                    mLastId = "0";
                } else {
                    mLastId = mDataList.get(mDataList.size() - 1).getSort();
                }
                mPullRefreshListView.showFooterView();
                initTopicList(mLastId, false);
            }
        };

        mItemViewClickListener = new IItemClickListener() {
            @Override
            public void onTopicUpClick(View view, int position, boolean isUp) {
                // When logged in, the like animation plays and upTopicItem decides whether to
                // send. When logged out, the login page opens with the topic id and the like
                // request code.
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    view.startAnimation(mUpAnimation);
                    upTopicItem(position, isUp);
                } else {
                    Bundle bundle = new Bundle();
                    FeedsBean feedBean = mDataList.get(position);
                    bundle.putString("topicid", feedBean.getId());
                    bundle.putInt("from", UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_UP);
                    AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, TopicHelper.EXTERNAL_PAGE_LOGIN, bundle, UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_UP);
                }

            }

            @Override
            public void onTopicDownClick(int position, boolean isDown) {

            }

            @Override
            public void onTopicDelClick(int position) {

            }

            @Override
            public void onTopicItemClick(int position) {
                // Tapping an item and tapping its comment button both open the detail page at the
                // same position.
                gotoDetailPage(position);
            }

            @Override
            public void onAttention(int position, int pos, View view) {

            }

            @Override
            public void onUserAvatarClick(int position) {

            }

            @Override
            public void onTopicCommentClick(int position) {
                gotoDetailPage(position);
            }
        };
    }

    /**
     * Fills the "lol" bind view from the first record's rolename, service_area_id and bindf10
     * fields. The card is shown and the generic view swapped out whenever any record exists, but a
     * first record without a role name or area hides the card again. With null or empty data, the
     * card's visibility is left as it was.
     */
    public void setBindInfoForLOL(BaseBean data) {
        GameBindInfoBean info = (GameBindInfoBean) data;
        if (info != null && info.getData() != null && info.getData().size() > 0) {
            gamebind_info_layout.setVisibility(View.VISIBLE);
            user_game_bindinfo.setVisibility(View.GONE);
            lol_game_bindinfo.setVisibility(View.VISIBLE);
            gamedata = info.getData();
            if (!(gamedata.isEmpty())) {
                JSONObject object = (JSONObject) gamedata.get(0);
                String rolename = object.getString("rolename");
                String areaId = object.getString("service_area_id");
                String bindF10 = object.getString("bindf10");
                if (!TextUtils.isEmpty(rolename) && !TextUtils.isEmpty(areaId)) {
                    lol_game_bindinfo.load(rolename, areaId, bindF10);
                } else {
                    gamebind_info_layout.setVisibility(View.GONE);
                }
            } else {
                gamebind_info_layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills the generic bind card from the first bound record. It first learns, from the bind
     * config, which JSON keys hold the career, server, level and nickname, then reads those keys,
     * picks an icon from a role grid and applies per-build rules for "cf" and "swxf". Missing or
     * empty data hides the card.
     */
    public void fillGameLayoutData(BaseBean data) {
        GameBindInfoBean info = (GameBindInfoBean) data;
        if (null != info && null != info.getData()) {
            if (info.getData().size() > 0) {
                gamebind_info_layout.setVisibility(View.VISIBLE);
                user_game_bindinfo.setVisibility(View.VISIBLE);
                lol_game_bindinfo.setVisibility(View.GONE);
                gamedata = info.getData();
                if (!(gamedata.isEmpty())) {
                    String rolename = "";
                    String areaName = "";
                    String careerLevelIconName = "";
                    String nickname = "";
                    String roleDatasource = "";
                    String bindF1 = "";
                    JSONObject object = (JSONObject) gamedata.get(0);
                    // The local config only gates this block; the alias-to-key mapping itself is
                    // read through GameBindDataHelper.
                    if (null != mGameBindBean && mGameBindBean.getData() != null && mGameBindBean.getData().size() > 0) {
                        GameBindBean fillgameBind = (GameBindBean) GameBindDataHelper.getGameBindInfoBean(getActivity());
                        if (fillgameBind.getData() != null) {
                            // Each config entry maps an alias to the record key (showfield) that
                            // holds that value. For example, an entry with alias "mainrolename"
                            // and showfield "k" makes the nickname come from key "k". Aliases with
                            // no entry leave their key as "".
                            for (int i = 0; i < fillgameBind.getData().size(); i++) {
                                // showfield 某个字段的键名 datasourcetable 里面的代表职业的datasource里面
                                // 的label的值 alias代表绑定信息标记
                                if (fillgameBind.getData().get(i).getAlias() != null
                                        && this.MAIN_ROLE_CAREER.equals(fillgameBind.getData().get(i).getAlias())) {
                                    rolename = fillgameBind.getData().get(i).getShowfield();
                                    roleDatasource = fillgameBind.getData().get(i).getDatasourcetable();
                                } else if (fillgameBind.getData().get(i).getAlias() != null
                                        && this.DUEL_LEVEL.equals(fillgameBind.getData().get(i).getAlias())) {
                                    fillgameBind.getData().get(i).getShowfield();
                                } else if (fillgameBind.getData().get(i).getAlias() != null
                                        && this.MAIN_ROLE_SERVER.equals(fillgameBind.getData().get(i).getAlias())) {
                                    areaName = fillgameBind.getData().get(i).getShowfield();
                                } else if (fillgameBind.getData().get(i).getAlias() != null
                                        && this.MAIN_ROLE_LELEVEL.equals(fillgameBind.getData().get(i).getAlias())) {
                                    bindF1 = fillgameBind.getData().get(i).getShowfield();
                                    careerLevelIconName = fillgameBind.getData().get(i).getSubdatasourcetable();
                                } else if (fillgameBind.getData().get(i).getAlias() != null
                                        && this.MAIN_ROLE_NAME.equals(fillgameBind.getData().get(i).getAlias())) {
                                    nickname = fillgameBind.getData().get(i).getShowfield();
                                }
                            }
                        }

                        // The mapped keys are now read from the first record; rolename changes
                        // from a key name into the career value itself.
                        rolename = object.getString(rolename);
                        String dungInfoIcon = object.getString("bindf1");
                        String arenaInfoIcon = object.getString("bindf2");
                        String disImgUrl = object.getString(bindF1);
                        // In the "cf" build, the level text is cut down to an icon name. "a-b c"
                        // splits on '-' into exactly two parts, giving "b c", and then on spaces,
                        // giving its last word "c". Text without these separators passes through
                        // unchanged.
                        if ("cf".equals(GlobalDefine.APP_NAME) && !TextUtils.isEmpty(disImgUrl)) {
                            String[] disArray = disImgUrl.split("-");
                            if (disArray.length == 2) {
                                disImgUrl = disArray[1];
                            }
                            disArray = disImgUrl.split(" ");
                            if (disArray.length >= 2) {
                                disImgUrl = disArray[disArray.length - 1];
                            }
                        }

                        // The "swxf" build ignores the mapping and reads fixed keys.
                        if ("swxf".equals(GlobalDefine.APP_NAME)) {
                            rolename = object.getString("rolename");
                            dungInfoIcon = object.getString("bindf1");
                            arenaInfoIcon = object.getString("bindf2");
                        }
                        gamebind_nickname.setText(object.getString(nickname));
                        gamebind_level.setText(object.getString(bindF1));
                        gamebind_serverarea.setText(object.getString(areaName));
                        // The icon comes from the role grid entry whose name equals the parsed
                        // level text in "cf", or equals the career value in other builds. Only the
                        // first match is shown, and with no match the icon is left as it was.
                        if ("cf".equals(GlobalDefine.APP_NAME)) {
                            List<GridTempletBean.GridItemBean> gridItems = ((GridTempletBean) GameBindDataHelper.getOtherRolesData(getActivity(),
                                    careerLevelIconName)).getData();
                            for (GridTempletBean.GridItemBean gridData : gridItems) {
                                if (!TextUtils.isEmpty(disImgUrl) && gridData.getName().equals(disImgUrl)) {
                                    ImageLoader.getInstance().displayImage(gridData.getIcon_ossdata(), gamebind_icon,
                                            GlobalDefine.emptyOption);
                                    break;
                                }
                            }
                        } else if ("swxf".equals(GlobalDefine.APP_NAME)) {

                        } else {
                            List<GridTempletBean.GridItemBean> gridItems = ((GridTempletBean) GameBindDataHelper.getOtherRolesData(getActivity(),
                                    roleDatasource)).getData();
                            for (GridTempletBean.GridItemBean gridData : gridItems) {
                                if (gridData.getName().equals(rolename)) {
                                    ImageLoader.getInstance().displayImage(gridData.getIcon_ossdata(), gamebind_icon,
                                            GlobalDefine.emptyOption);
                                    break;
                                }
                            }
                        }
                        // Career and duel-level labels become visible only when their values are
                        // non-empty.
                        if (!TextUtils.isEmpty(rolename)) {
                            gamebind_career.setVisibility(View.VISIBLE);
                            gamebind_career.setText(rolename);
                        }
                        if (!("swxf".equals(GlobalDefine.APP_NAME)) && !TextUtils.isEmpty(dungInfoIcon)) {
                            gamebind_duellevel.setVisibility(View.VISIBLE);
                            gamebind_duellevel.setText(object.getString("bindf1"));
                        }

                        // For "swxf", the third slot and the duel label are hidden first so unused
                        // slots stay hidden. bindf2 then holds up to three comma-separated labels
                        // shown in order: "x,y" fills career and duel level only, and items past
                        // the third are ignored.
                        if ("swxf".equals(GlobalDefine.APP_NAME)) {
                            // 基本信息
                            gamebind_nickname.setText(object.getString("rolename"));
                            gamebind_career.setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.gamebind_level_icon).setVisibility(View.GONE);
                            gamebind_career.setVisibility(View.GONE);
                            mView.findViewById(R.id.gamebind_duellevel).setVisibility(View.GONE);
                            mView.findViewById(R.id.gamebind3).setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(arenaInfoIcon)) {
                                String[] arenaArray = arenaInfoIcon.split(",");
                                for (int i = 0, len = arenaArray.length; i < len; i++) {
                                    if (i == 0) {
                                        gamebind_career.setVisibility(View.VISIBLE);
                                        gamebind_career.setText(arenaArray[0]);
                                    } else if (i == 1) {
                                        mView.findViewById(R.id.gamebind_duellevel).setVisibility(View.VISIBLE);
                                        ((TextView) mView.findViewById(R.id.gamebind_duellevel)).setText(arenaArray[1]);
                                    } else if (i == 2) {
                                        mView.findViewById(R.id.gamebind3).setVisibility(View.VISIBLE);
                                        ((TextView) mView.findViewById(R.id.gamebind3)).setText(arenaArray[2]);
                                        break;
                                    }
                                }
                            }
                            gamebind_icon.setBackgroundResource(R.drawable.headerimg);
                        }
                    }
                }
            } else {
                gamebind_info_layout.setVisibility(View.GONE);
            }

        } else {
            gamebind_info_layout.setVisibility(View.GONE);
        }
    }

    private BaseBean getDataFromAssets(final Context context, final String gameAlias,
                                       Class claz) {
        String path = "guide/" + gameAlias + "/total/total.json";
        String str = FileUtils.getTextFromAssets(context, path);
        return (BaseBean) BaseDao.parseJsonObject(str, claz);
    }

    /**
     * Needs mPullRefreshListView from initView and mItemViewClickListener from createListener,
     * which is why onCreateView calls it after initView.
     */
    @Override
    protected void buildListAdapter() {
        mUserCenterAdapter = new FeedsListAdapter(mActivity, mItemViewClickListener);
        mPullRefreshListView.setAdapter(mUserCenterAdapter);
    }

    @Override
    protected void initTitle(View view) {

    }

    /**
     * Pull-down refresh restarts at the first page. When offline, every request reads from cache.
     */
    @Override
    protected void loadNewMsg() {
        // A refresh asked for while a list request runs is started once that request ends.
        if (mFetchingList) {
            mRefreshPending = true;
            return;
        }
        // The cursor resets first, so initTopicList asks for the first page and onSuccess treats
        // the reply as a replacement of the list.
        mLastId = "0";
        if (NetworkUtils.isConnect(mActivity)) {
            getUserInfo(false);
            initTopicList(mLastId, false);
            fetchGameBindInfo(false);
        } else {
            getUserInfo(true);
            initTopicList(mLastId, true);
            fetchGameBindInfo(true);
        }
        loadingViewState(LOAD_GONE);
    }

    private void runPendingRefresh() {
        // Called at both ends of request 101. The flag is cleared before the replay, so a deferred
        // refresh runs exactly once.
        if (mRefreshPending && !mFetchingList) {
            mRefreshPending = false;
            loadNewMsg();
        }
    }

    @Override
    protected void loadOldMsg() {
        // Loading older items does nothing while a list request runs or until a first page has
        // loaded, since the cursor comes from its last item.
        if (mFetchingList || mDataList == null || mDataList.size() <= 0) {
            return;
        }
        // The footer signals loading while the request for items after the last sort value runs.
        mPullRefreshListView.showFooterView();
        mLastId = mDataList.get(mDataList.size() - 1).getSort();
        initTopicList(mLastId, false);
        loadingViewState(LOAD_GONE);
    }

    @Override
    public FeedsListBean getList() {
        return mFeedsList;
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    /**
     * Builds the shared state in the order the rest of the class needs: animation, daos,
     * listeners, then the listener wiring, the profile id and the local configs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstFlag = true;
        mActivity = getActivity();
        mUpAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.up_animate);
        mUserDao = new UserUgcDao(mActivity);
        mTopicDao = new TopicDao(mActivity);
        mBindDao = new SnsGameBindDao(mActivity);// 初始化数据绑定接口
        messageDao = new MessageDao();
        createListener();
        // Every dao reports to the same listener, which is why each request carries its own type
        // code.
        mUserDao.setListener(mRequestListener);
        mTopicDao.setListener(mRequestListener);
        mBindDao.setListener(mRequestListener);

        // mIsSelf becomes true only when the "user_id" argument equals the logged-in user's id. It
        // hides the follow options in setUserInfo and picks the self wording for the empty panel.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("user_id");
            if (!TextUtils.isEmpty(mUserId)
                    && mUserId.equals(AppEngine.getInstance().getUserInfoHelper().getUserId())) {
                mIsSelf = true;
            }
        }
        // Both local configs are loaded once here and kept for the fragment's lifetime.
        mGameBindBean = this.getGameBindBean();
        mGameMouldBean = this.getGameMouldBean();
        scrollViewHight = AndroidApiUtils.DipToPixels(getActivity(), 185);
    }

    /**
     * Reads the bind config from local storage and parses it. Returns null when the data list is
     * empty or when any step throws.
     */
    public GameBindBean getGameBindBean() {
        try {
            String str = FileUtils.getTextFromLocal(mActivity,
                    "config/gameUserInfoBindConfig.json");
            GameBindBean beans = (GameBindBean) GameApiClient.parseJsonObject(str, GameBindBean.class);

            // A parse that yields null or an empty list is treated like a missing config.
            if (null != beans && beans.getData().size() > 0) {
                return beans;
            } else {
                return null;
            }
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Same pattern as getGameBindBean, for the role-model config: null on an empty list or on any
     * exception.
     */
    public GameMouldBean getGameMouldBean() {

        try {
            String str = FileUtils.getTextFromLocal(mActivity,
                    "guide/game_userinfo_bind_rolemodel/total/total.json");
            GameMouldBean beans = (GameMouldBean) GameApiClient.parseJsonObject(str,
                    GameMouldBean.class);

            if (null != beans && beans.getData().size() > 0) {
                return beans;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the icon URL of the first role model whose name matches str, ignoring case. Returns
     * "" when no config is loaded, when str is empty or when nothing matches.
     */
    public String getGameMouldIconUrl(String str) {

        if (null == mGameMouldBean || null == mGameMouldBean.getData()
                || mGameMouldBean.getData().size() <= 0) {
            return "";
        }
        for (GameMouldBean.GameMouldData gameMouldData : mGameMouldBean.getData()) {
            if (!StringUtils.isEmpty(str)
                    && str.equalsIgnoreCase(gameMouldData.getName())) {
                return gameMouldData.getIcon_ossdata();
            }
        }
        return "";
    }

    /**
     * Wires the views, then the adapter, shows the loading panel and starts the first loads with
     * the cursor in mLastId as it stands.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        mView = mRootView;
        initView(mRootView);
        buildListAdapter();
        loadingViewState(LOAD_VISIBLE);
        // Offline, all three requests read from cache; online, all go to the network.
        if (NetworkUtils.isConnect(mActivity)) {
            getUserInfo(false);
            initTopicList(mLastId, false);
            fetchGameBindInfo(false);
        } else {
            // 无网络状态
            fetchGameBindInfo(true);
            getUserInfo(true);
            initTopicList(mLastId, true);
        }
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the shared flag makes the next onResume refresh the page and stops setUserInfo
        // from reloading the avatar.
        firstFlag = false;
    }

    /**
     * 非首次显示时刷新个人中心数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate skips the refresh, because onCreateView has just started
        // the loads.
        if (!firstFlag) {
            updateUserCenterView();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN: {
                // After a successful login the profile is re-read from cache. If the returned user
                // id equals this profile's id, the viewer is this user, so the follow options are
                // hidden.
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    getUserInfo(true);
                    String userId = data.getStringExtra("user_id");
                    if (mUserId.equals(userId)) {
                        hideAttentionBnt();
                    }
                }
                break;
            }
            default:
                switch (resultCode) {
                    // A detail screen returning CODE_RESULT_DEL_TOPIC sends back the "pos" that
                    // gotoDetailPage put in. A missing extra gives -1 and is ignored, as is a
                    // position past the list.
                    case CODE_RESULT_DEL_TOPIC:
                        if (data != null) {
                            int pos = data.getIntExtra("pos", -1);
                            if (pos >= 0) {
                                // The item is removed and the title recounted from the list. For
                                // example, three items and pos 1 leave two, and the title is built
                                // from "2". Removing the last item shows the empty panel and
                                // resets the cursor.
                                if (mDataList != null && pos < mDataList.size()) {
                                    mDataList.remove(pos);
                                    mUserCenterAdapter.notifyDataSetChanged();
                                    String title = String.format(getResources().getString(R.string.attations), String.valueOf(mDataList.size()));
                                    mTopicTitle.setText(getResources().getString(R.string.attations_text) + title);
                                    if (mDataList.size() == 0) {
                                        loadingViewState(LOAD_EMPTY);
                                        mLastId = "0";
                                        mPullRefreshListView.removeFooter();
                                    }
                                }
                            }

                        }
                        break;
                }

                break;
        }

        // The superclass handles the result after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回个人中心时更新数据
     */
    private void updateUserCenterView() {
        // Skipped unless the fragment is resumed. The cursor then resets so the list restarts at
        // the first page.
        if (!isResumed()) {
            return;
        }
        // If a list request is already in flight, initTopicList drops this one without marking a
        // pending refresh.
        mLastId = "0";
        if (NetworkUtils.isConnect(mActivity)) {
            getUserInfo(false);
            initTopicList(mLastId, false);
            fetchGameBindInfo(false);
        } else {
            // 无网络状态
            fetchGameBindInfo(true);
            getUserInfo(true);
            initTopicList(mLastId, true);
        }
    }

    private void initView(View view) {

        // The profile header is inflated into the list as a header view, so it scrolls with the
        // feeds. Most header widgets are looked up in mHeaderView, while the option bar and the
        // two bind views are looked up in the root view.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.user_center_listview);
        mHeaderView = inflater.inflate(R.layout.user_center_header,
                mPullRefreshListView.getRefreshableView(), false);
        mHeadBg = mHeaderView.findViewById(R.id.login_header_layout);
        mPullRefreshListView.getRefreshableView().addHeaderView(mHeaderView);
        gamebind_info_layout = (RelativeLayout) mHeaderView.findViewById(R.id.game_bindinfo_layout);
        user_game_bindinfo = (RelativeLayout) view.findViewById(R.id.user_game_bindinfo);
        lol_game_bindinfo = (LolBindInfoViewForUserCenter) view.findViewById(R.id.lol_game_bindinfo);
        // The game card stays hidden until request 104 returns bound data.
        gamebind_info_layout.setVisibility(View.GONE);
        gamebind_icon = (RoundedImageView) mHeaderView.findViewById(R.id.gamebind_icon);
        gamebind_nickname = (TextView) mHeaderView.findViewById(R.id.gamebind_nickname);
        gamebind_level = (TextView) mHeaderView.findViewById(R.id.gamebind_level);
        gamebind_serverarea = (TextView) mHeaderView.findViewById(R.id.gamebind_serverarea);
        gamebind_career = (TextView) mHeaderView.findViewById(R.id.gamebind_career);
        gamebind_duellevel = (TextView) mHeaderView.findViewById(R.id.gamebind_duellevel);
        gamebind_right = (TextView) mHeaderView.findViewById(R.id.right_arrow);
        mAvatarIv = (CircleImageView) mHeaderView.findViewById(R.id.avatar_user);
        mAvatarFrame = (ImageView) mHeaderView.findViewById(R.id.avatar_frame);
        mImgVipFlag = (ImageView) UiUtils.findViewById(mHeaderView, R.id.img_user_vip_flag);
        mImgCertification = (ImageView) UiUtils.findViewById(mHeaderView, R.id.img_user_vip_certification);
        mNameTv = (TextView) mHeaderView.findViewById(R.id.nike_name);
        mCoinLevel = (ImageView) mHeaderView.findViewById(R.id.coin_level);
        mUserVipIv = (ImageView) mHeaderView.findViewById(R.id.user_vip_icon);
        mSexTv = (TextView) mHeaderView.findViewById(R.id.sex);
        mFollowCount = (TextView) mHeaderView.findViewById(R.id.user_follows);
        mFansCount = (TextView) mHeaderView.findViewById(R.id.user_fans);

        mSignTv = (TextView) mHeaderView.findViewById(R.id.user_sign);
        mLoadingContainer = (LinearLayout) mHeaderView.findViewById(R.id.user_header_loading);
        mTopicTitleLayout = (RelativeLayout) mHeaderView.findViewById(R.id.topic_title_layout);
        mTopicTitle = (TextView) mHeaderView.findViewById(R.id.topic_title_tv);
        mLoadingLayout = (LinearLayout) mHeaderView.findViewById(R.id.user_center_loading_layout);
        mErrorLayout = (LinearLayout) mHeaderView.findViewById(R.id.user_center_error_layout);
        mEmptyTv = (TextView) mHeaderView.findViewById(R.id.user_center_empty_tv);

        TextView followLable = (TextView) mHeaderView.findViewById(R.id.user_follows_lab);
        TextView fansLable = (TextView) mHeaderView.findViewById(R.id.user_fans_lab);

        user_sex = (ImageView) mHeaderView.findViewById(R.id.user_sex);
        sex_wrap = (LinearLayout) mHeaderView.findViewById(R.id.sex_wrap);

        // Gives the avatar the same transition name the image pager uses, so the shared-element
        // animation can pair them.
        if (ImageTransitionUtil.isTransitionSupported()) {
            mAvatarIv.setTransitionName(getString(R.string.transition_view_hd, 0));
        }

        mOptions = (LinearLayout) view.findViewById(R.id.user_center_option);
        layout_attention = (RelativeLayout) view.findViewById(R.id.layout_attention);

        layout_defriend = (RelativeLayout) view.findViewById(R.id.layout_defriend);

        mDefriend = (TextView) view.findViewById(R.id.tv_defriend);

        mDiv2 = view.findViewById(R.id.div_2);

        // The loading panel also gets the click listener, but mClickListener has no branch for its
        // id, so tapping it does nothing.
        gamebind_info_layout.setOnClickListener(mClickListener);
        mOptions.setOnClickListener(mClickListener);
        layout_attention.setOnClickListener(mClickListener);
        layout_defriend.setOnClickListener(mClickListener);
        mAvatarIv.setOnClickListener(mClickListener);
        followLable.setOnClickListener(mClickListener);
        fansLable.setOnClickListener(mClickListener);
        mPullRefreshListView.setOnPullRefreshRetryListener(mRetryListener);
        mLoadingLayout.setOnClickListener(mClickListener);
        mErrorLayout.setOnClickListener(mClickListener);
        mUserVipIv.setOnClickListener(mClickListener);
        initScrollList();
    }

    @TargetApi(23)
    private void initScrollList() {
        try {
            // getIdentifier returns 0 when the dimension does not exist, and reading id 0 throws.
            // That case lands in the 25dp fallback.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);

        } catch (Exception e) {

            mStatusBarHeight = UiUtils.dip2px(getActivity(), 25);
        }
        // Every scroll event recomputes the title bar's opacity.
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                onListScroll(firstVisibleItem);
            }
        });
    }

    private void onListScroll(int firstVisibleItem) {
        // 根据头部滚动位置计算标题栏背景透明度
        try {
            // y is the header's top on screen. A positive value means the header has not scrolled
            // up, and it is treated as 0.
            int[] location = new int[2];
            mHeadBg.getLocationOnScreen(location);

            int y = location[1];
            // Once scrolled, y becomes the distance scrolled plus twice the status bar height. For
            // example, a top at -100 with a 50 px status bar gives 200; with a 400 px header,
            // alpha is 200*255/400 = 127.
            if (y > 0) {
                y = 0;
            } else if (y < 0) {
                y = Math.abs(y) + mStatusBarHeight * 2;
            }
            int h = mHeadBg.getHeight();
            int alpha = 0;
            if (h > 0) {
                alpha = y * 255 / h;
            }
            // Past the first two list positions, alpha is forced to 1000 whatever the header's
            // position. The activity receives it together with the nickname. Any exception,
            // including a failed cast of the activity, is printed and ignored.
            if (firstVisibleItem > 1) {
                alpha = 1000;
            }

            String title = "";
            if (mUserInfo != null) {
                title = mUserInfo.getNickname();
            }
            LogTool.e("onListScroll", "h=" + h + ",alpha=" + alpha + ",y=" + y);
            ((UserCenterActivity) getActivity()).updateActionBarBg(alpha, title);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param status 0 成功 1 空 2失败 3加载
     */
    private void loadingViewState(int status) {
        switch (status) {
            // LOAD_GONE only shows the title row and hides the container, leaving the container's
            // children as they were last set. The other states show the container with exactly one
            // of empty text, error panel or spinner.
            case LOAD_GONE:// 无
                mTopicTitleLayout.setVisibility(View.VISIBLE);
                mLoadingContainer.setVisibility(View.GONE);
                break;

            case LOAD_EMPTY:// 空
                mTopicTitle.setVisibility(View.GONE);
                mTopicTitleLayout.setVisibility(View.GONE);
                mLoadingContainer.setVisibility(View.VISIBLE);
                mEmptyTv.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                // The empty wording depends on whether the profile belongs to the logged-in user.
                if (mIsSelf) {
                    mEmptyTv.setText(getResources().getString(R.string.attations_none_self));
                } else {
                    mEmptyTv.setText(getResources().getString(R.string.attations_none_ta));
                }

                break;
            case LOAD_ERROR:// 失败
                mTopicTitleLayout.setVisibility(View.GONE);
                mLoadingContainer.setVisibility(View.VISIBLE);
                mEmptyTv.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);

                break;
            case LOAD_VISIBLE:// 加载
                mTopicTitleLayout.setVisibility(View.GONE);
                mLoadingContainer.setVisibility(View.VISIBLE);
                mEmptyTv.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // Re-applies theme colours to the header, the bind card and the title row, then tells the
        // list and the adapter to redraw.
        TypedValue tv = new TypedValue();
        ThemeUtil.setBackGroundColor(R.attr.b_3, tv, mRootView);
        ThemeUtil.setBackGroundColor(R.attr.b_2, tv, gamebind_info_layout);
        ThemeUtil.setTextColorSelector(R.attr.t_3, tv, gamebind_nickname);
        ThemeUtil.setTextColorSelector(R.attr.t_7, tv, gamebind_level);
        ThemeUtil.setTextColorSelector(R.attr.t_1, tv, gamebind_serverarea);
        ThemeUtil.setTextColorSelector(R.attr.t_4, tv, gamebind_career);
        ThemeUtil.setTextColorSelector(R.attr.t_4, tv, gamebind_duellevel);
        TextView gamebind3 = (TextView) mHeaderView.findViewById(R.id.gamebind3);
        ThemeUtil.setTextColorSelector(R.attr.t_3, tv, gamebind3);
        ThemeUtil.setBackGroundColor(R.attr.b_2, tv, mTopicTitleLayout);
        ThemeUtil.setTextColorSelector(R.attr.t_6, tv, mTopicTitle);
        View lineView = mHeaderView.findViewById(R.id.line_1);
        ThemeUtil.setBackGroundColor(R.attr.l_1, tv, lineView);
        lol_game_bindinfo.onThemeChanged();
        mPullRefreshListView.onThemeChanged();
        if (mUserCenterAdapter != null) {
            mUserCenterAdapter.notifyDataSetChanged();
        }

    }

    private void setUserInfo() {
        // Returns early when there is no profile or the activity is finishing, so late responses
        // do not touch views.
        if (mUserInfo == null || mActivity.isFinishing()) {
            return;
        }
        // Only other users' profiles get the option bar and relationship flags. On one's own
        // profile the bar stays hidden.
        if (!mIsSelf) {

            mOptions.setVisibility(View.VISIBLE);
            isAttented_user = attented_user.equals(mUserInfo.getAttented_user());
            isAttented_me = attend_me.equals(mUserInfo.getAttented_me());
            mIsBlack = mUserInfo.is_black();
            changeMattentionBtn();
        } else {
            mOptions.setVisibility(View.GONE);
        }
        // The avatar is loaded only while firstFlag holds, so later refreshes keep the image
        // already shown.
        if (firstFlag) {
            Glide.with(this).load(mUserInfo.getAvatar()).into(mAvatarIv);
        }
        AvatarMaskManager.getInstance().loadMaskIcon(getActivity(), mUserInfo.getUserLogoFrameId(), mAvatarFrame);
        String str = mUserInfo.getSignature();
        //vip 展示 签名替换成描述
        if (mUserInfo.getCertification_title() == 1) {
            mImgVipFlag.setVisibility(View.VISIBLE);
            mImgCertification.setVisibility(View.VISIBLE);
            String certification_describes = mUserInfo.getCertification_describes();
            if (TextUtils.isEmpty(certification_describes)) {
                mSignTv.setText(R.string.empty_certification);
            } else {
                mSignTv.setText(certification_describes.replaceAll("\n", ""));
            }
        } else {
            mImgVipFlag.setVisibility(View.INVISIBLE);
            mImgCertification.setVisibility(View.GONE);
            if (TextUtils.isEmpty(str)) {
                mSignTv.setText(R.string.empty_sign);
            } else {
                mSignTv.setText(str.replaceAll("\n", ""));
            }
        }

        // The VIP icon appears only when the user is VIP and the "f_config_vip_effect" config from
        // UcmManager is on.
        boolean vip = AppEngine.getInstance().getUserInfoHelper().isVipUser(mUserInfo.getIs_vip());
        boolean ucmShow = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        if (vip && ucmShow) {
            mUserVipIv.setVisibility(View.VISIBLE);
        } else {
            mUserVipIv.setVisibility(View.GONE);
        }
        mNameTv.setText(mUserInfo.getNickname());

        // A coin level without an image URL hides the level view.
        if (null != mUserInfo.getCoin_level()
                && !TextUtils.isEmpty(mUserInfo.getCoin_level().getCoin_level_url())) {
            Glide.with(getContext()).load(mUserInfo.getCoin_level().getCoin_level_url()).asBitmap().into(mCoinLevel);
        } else {
            mCoinLevel.setVisibility(View.GONE);
        }
        // Sex 1 or 2 picks the badge background, and any other value hides the whole sex badge.
        // The badge text shows the age.
        int sex = mUserInfo.getSex();
        if (sex == SEX_MAN) {
            sex_wrap.setBackgroundResource(R.drawable.male);
        } else if (sex == SEX_WONMAN) {
            sex_wrap.setBackgroundResource(R.drawable.female);
        } else {
            sex_wrap.setVisibility(View.GONE);
        }
        mSexTv.setText(birthdayToAge(mUserInfo.getBirth()));

        String attentions = mUserInfo.getAttentions();// 关注数
        String fans = mUserInfo.getFans();// 粉丝数
        // Empty counts display as "0".
        if (TextUtils.isEmpty(attentions)) {
            attentions = "0";
        }
        if (TextUtils.isEmpty(fans)) {
            fans = "0";
        }
        mFollowCount.setText(attentions);
        mFansCount.setText(fans);

        UserCenterActivity activity = (UserCenterActivity) getActivity();

        // Below API 19 the nickname also becomes the activity title.
        if (Build.VERSION.SDK_INT < 19) {
            activity.setTitle(mUserInfo.getNickname());
        }
    }

    // 如果是自己的个人中隐藏这功能
    public void hideAttentionBnt() {
        // Acts only while the option bar is visible, and then also marks the page as one's own.
        if (mOptions.getVisibility() == View.VISIBLE) {
            mOptions.setVisibility(View.GONE);
            mIsSelf = true;
        }

    }

    private void changeMattentionBtn() {
        // While following, both buttons and the divider are hidden.
        if (isAttented_user) {
            if (layout_attention.getVisibility() == View.VISIBLE) {
                layout_attention.setVisibility(View.GONE);
                mDiv2.setVisibility(View.GONE);
            }

            if (layout_defriend.getVisibility() == View.VISIBLE) {
                layout_defriend.setVisibility(View.GONE);
                mDiv2.setVisibility(View.GONE);
            }
        }

        // 未关注时根据拉黑状态显示按钮
        else {
            // When not following, both buttons show and the second one reads as unblock or block
            // depending on mIsBlack. Only the non-blacklisted branch also makes the option bar
            // visible.
            if (mIsBlack) {

                layout_attention.setVisibility(View.VISIBLE);
                layout_defriend.setVisibility(View.VISIBLE);
                mDiv2.setVisibility(View.VISIBLE);
                mDefriend.setText(getResources().getString(R.string.cencel_defriend));
            } else {
                mOptions.setVisibility(View.VISIBLE);
                layout_attention.setVisibility(View.VISIBLE);
                layout_defriend.setVisibility(View.VISIBLE);
                mDiv2.setVisibility(View.VISIBLE);
                mDefriend.setText(getResources().getString(R.string.defriend));
            }
        }
        // With both buttons gone, the whole option bar is hidden.
        if (layout_attention.getVisibility() == View.GONE
                && layout_defriend.getVisibility() == View.GONE) {
            mOptions.setVisibility(View.GONE);
        }
    }

    private String birthdayToAge(String birthday) {

        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        // The text before the first '-' is the birth year. The age is the current calendar year
        // minus it, ignoring month and day; for example, a year part 20 below the current year
        // gives "20".
        String[] dates = birthday.split("-");
        if (dates == null || dates.length == 0) {
            return "";
        }
        String year = dates[0];
        int birthYear = 0;
        try {
            birthYear = Integer.valueOf(year);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (birthYear == 0) {
            return "";
        }
        // Empty input, a non-numeric year or a year of 0 have already returned "".
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int age = currentYear - birthYear;
        return String.valueOf(age);
    }

    public void getUserInfo(boolean isFromCache) {
        // Request 100 asks for this profile; onSuccess stores it and calls setUserInfo.
        if (TextUtils.isEmpty(mUserId) || mUserId.equals("0")) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[touserid]", mUserId);
        params.put("api", "user.getotheruserinfo");
        mUserDao.getOtherUserInfoWithUrl(100, params, isFromCache);
    }

    private void fetchGameBindInfo(boolean isFromCache) {
        // Requests nothing unless the boolean config "f_game_bind" from UcmManager is on and a
        // profile id exists. The result arrives as request 104.
        if (!UcmManager.getInstance().getBoolConfig("f_game_bind")) {
            return;
        }
        if (TextUtils.isEmpty(mUserId) || mUserId.equals("0")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("params[otherUid]", mUserId);
        mBindDao.getGameBindData(params, TAG,
                104, isFromCache);
    }

    /**
     * 获取关注列表信息
     */
    private void initTopicList(final String lastId, boolean isFromCache) {
        if (mUserDao == null || TextUtils.isEmpty(mUserId) || mUserId.equals("0")) {
            return;
        }
        // Only one list request runs at a time. A second call while one is in flight is dropped,
        // not queued.
        if (mFetchingList) {
            return;
        }
        // Set before sending; request 101's success or error clears it.
        mFetchingList = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[userId]", mUserId);// 用户UID
        // "0" asks for the first page; any other value asks for items after that sort value.
        params.put("params[sort]", lastId);// 排序信息
        mUserDao.getUserDynamicList(params, 101, isFromCache);
    }

    private void upTopicItem(int position, boolean isUp) {
        // An item already liked only shows a toast. Otherwise request 102 carries the list
        // position back, so updateListViewItem can find the item.
        if (isUp) {
            ToastUtil.showToast(mActivity, "您已经点过赞了");
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[target_type]", "0");
            params.put("params[target_id]", mDataList.get(position).getId());
            params.put("params[action]", "0");
            mTopicDao.upTopic(params, 102, position, TopicDao.ACTION_UP);
        }
    }

    private void blackUser(boolean isblack) {
        if (TextUtils.isEmpty(mUserId) || mUserId.equals("0")) {
            return;
        }
        // isblack true sends the blacklist removal API and false sends the add API, as request 105
        // with a blank reason.
        UmengEvent.userInfoBlackUser(getActivity(), isblack);
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[to_user]", mUserId);
        params.put("params[reason]", " ");

        if (isblack) {
            params.put("api", "im.snsdeleteblacklist");
        } else {
            params.put("api", "im.snsaddblacklist");
        }

        mUserDao.sendBlackListOpetation(105, params);
    }

    public void attentionUser(boolean cancel) {
        if (TextUtils.isEmpty(mUserId) || mUserId.equals("0")) {
            return;
        }
        UmengEvent.userInfoAttentedUser(getActivity(), cancel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[touserid]", mUserId);
        // cancel true sends the cancel-follow API and false the follow API. Success arrives as
        // request 103, which inverts isAttented_user.
        if (cancel) {
            params.put("api", "user.canceluserattention");
        } else {
            params.put("api", "user.setuserattention");
        }
        mUserDao.sendAttentionOperate(103, params);
    }

    private void gotoDetailPage(int position) {
        // Positions at or past the list size are ignored.
        if (mDataList == null || position >= mDataList.size()) {
            return;
        }
        Intent intent = new Intent(mActivity, TopicDetailActivity.class);
        intent.putExtra("topic_id", mDataList.get(position).getId());
        // The detail screen gets the list position, and onActivityResult reads the same "pos" key
        // back to remove a deleted item.
        intent.putExtra("pos", position);
        ActivityUtils.next(mActivity, intent, CODE_TOPIC_DETAIL);
    }

    private void updateListViewItem(BaseBean data) {
        try {
            // The position comes from the ActionParam attached to the like request by upTopicItem.
            TopicDao.ActionParam actionParam = (TopicDao.ActionParam) data.getParams();
            int pos = actionParam.pos;
            FeedsBean item = mDataList.get(pos);
            boolean up = item.isUp();
            // Adds one to the like count, with a floor of 0, and flips is_up. A non-numeric count
            // or a stale position throws, is printed and leaves the list untouched.
            item.setGood_count(String.valueOf(Math.max(0, Integer.parseInt(item.getGood_count()) + 1)));
            item.setIs_up(up ? "0" : "1");
            mUserCenterAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopDialog(String message, final int type) {
        // No dialog is shown once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts. For TYPE_BLACK it toggles the blacklist state;
                // for TYPE_ATTENTION it cancels the follow, and only while following.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (type == TYPE_BLACK) {
                        blackUser(mIsBlack);
                    } else if (type == TYPE_ATTENTION) {
                        if (is_Attented_user()) {
                            attentionUser(isAttented_user);
                        }
                    }

                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialDialogStyle);
        builder.setMessage(message);
        // A blacklisted user gets a single confirm button. Otherwise the blacklist dialog shows
        // confirm and cancel, and the follow dialog shows cancel-follow and keep.
        if (mIsBlack) {//黑名单 只有一个确定
            builder.setPositiveButton(getString(R.string.confirm_text), listener);
        } else {  // 未拉黑 两个按钮
            if (type == TYPE_BLACK) {
                builder.setPositiveButton(getString(R.string.confirm_text), listener)
                        .setNegativeButton(getString(R.string.negative_text), listener);
            } else if (type == TYPE_ATTENTION) {
                builder.setPositiveButton(getString(R.string.cancel_attention), listener)
                        .setNegativeButton(getString(R.string.negative_cancle_attention), listener);
            }
        }
        builder.create().show();
    }

    public void performAttention(boolean isAttentedUser, boolean isFan, boolean isBlack) {
        // Blacklisted users get an explanatory dialog. Users who are not fans are followed or
        // unfollowed directly, and an existing follow of a fan is cancelled only after
        // confirmation.
        if (isBlack) {
            showPopDialog(getResources().getString(R.string.attention_when_black), TYPE_ATTENTION);
        } else if (!isFan) {//不是我的粉丝
            attentionUser(isAttentedUser);
        } else if (isAttentedUser) {//已关注状态
            showPopDialog(getResources().getString(R.string.cancle_attention_tip), TYPE_ATTENTION);
        } else {
            attentionUser(isAttentedUser);
        }
    }

    public void performDefriend(boolean isBlack) {
        // Adding to the blacklist asks for confirmation first; removing sends the request
        // directly.
        if (!isBlack) {
            showPopDialog(getResources().getString(R.string.black_tip), TYPE_BLACK);
        } else {
            blackUser(isBlack);
        }
    }

    private void sendAttentionMessage(boolean isAttentedUser) {
        // Broadcast only within the app through LocalBroadcastManager, carrying the new follow
        // state under ATTENTED_FLAG.
        Intent intent = new Intent(BROADCAST_FILTER_NAME);
        intent.putExtra(ATTENTED_FLAG, isAttentedUser);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Read-only access to the relationship flags. is_Attented_user also gates the follow dialog's
     * positive action.
     */
    public boolean ismIsBlack() {
        return mIsBlack;
    }

    public boolean is_Attented_user() {
        return isAttented_user;
    }

    public boolean is_Attented_me() {
        return isAttented_me;
    }

    public boolean ismIsSelf() {
        return mIsSelf;
    }

    /**
     * 发送用户中心游戏绑定信息点击 广播
     */
    private void sendGameBindInfoOnClickBroadcast() {
        // Carries this profile's id and nickname. A profile that has not loaded yet throws here,
        // and the exception is printed and ignored.
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("otherUid", mUserId);
            bundle.putString("otherUserName", mUserInfo.getNickname());
            intent.putExtras(bundle);
            // The action is the app's package name plus a fixed suffix, sent as a normal broadcast
            // rather than through LocalBroadcastManager.
            intent.setAction(AndroidApiUtils.getPackageName(getActivity()) + ".broadcast.action.GAME_BIND_INFO_ON_CLICK");
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
