/*
 * Builds the signed-in user's own profile screen. The header switches between a logged-in and a
 * logged-out form, and below it sit count rows, entry rows (wallet, tasks, games, VIP, guess,
 * live) and a game-binding card. onCreateView wires the views, then sends requests through UgcDao,
 * TaskDao, GameBindDao and UserVideoLiveDao, each tagged with a TASK_ code. Every reply comes back
 * to this fragment's onSuccess or onError, which switch on that code. Clicks go through one shared
 * listener. Pages opened for result return through onActivityResult, which refreshes the screen or
 * resumes the action that first needed a login.
 */
package com.evvenix.module.user.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.GlobalDefine;
import com.evvenix.MtaAgent;
import com.evvenix.UMengAgent;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.InitHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.bean.UserUgcBean;
import com.evvenix.gamebind.BindGame;
import com.evvenix.module.user.R;
import com.evvenix.wallet.bean.CurrencyNameBean;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.module.user.bean.GameCenterBean;
import com.evvenix.module.user.bean.GameMouldBean;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.bean.TaskDescBean;
import com.evvenix.module.user.bean.TaskDescDetailBean;
import com.evvenix.module.user.bean.UserVideoLiveBean;
import com.evvenix.module.user.bean.UserVipTitleBean;
import com.evvenix.module.user.bean.UserWalletTitleBean;
import com.evvenix.module.user.dao.GameBindDao;
import com.evvenix.module.user.dao.TaskDao;
import com.evvenix.module.user.dao.UgcDao;
import com.evvenix.module.user.dao.UserVideoLiveDao;
import com.evvenix.module.user.gamebind.lol.LolBindInfoView;
import com.evvenix.module.user.templet.data.GameBindDataHelper;
import com.evvenix.module.user.ui.activity.GameBindActivity;
import com.evvenix.module.user.ui.activity.SettingActivity;
import com.evvenix.module.user.ui.activity.UserFanAndAttentionActivity;
import com.evvenix.module.user.ui.activity.UserInfoActivity;
import com.evvenix.module.user.ui.activity.VipIntroduceActivity;
import com.evvenix.module.user.utils.UserBindParser;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.report.AvatarMaskManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.ChannelUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseFragment;
import com.meituan.android.walle.WalleChannelReader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the listener of every dao it creates, so all replies arrive in onSuccess,
 * onError or onStart. Requests are told apart only by the int code passed when they are issued.
 */
public class UserFragment extends BaseFragment implements IRequestStatusListener {

    public static final String TAG = "UserFragment";
    /**
     * Default game-center address, used when the f_config_game_url config is empty or only
     * whitespace. The game_layout click appends userId and token query parameters to it. The field
     * is public and not final, so other code can replace it before that click reads it.
     */
    public static String GAME_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/h5/user";
    private static final int CODE_TO_SQUARE = 204;

    View root;
    private UgcDao mUgcDao;

    /**
     * 钱包标题
     */
    private final String mWalletDesc = "wallet_desc";
    /**
     * 任务标题
     */
    private final String mTaskDesc = "task_desc";
    /**
     * 钱包图标
     */
    private final String mWalletPic = "wallet_pic";

    /**
     * In-flight guards. Each is set when its request goes out and cleared in onSuccess or onError
     * for the matching code, so a second fetch while one is pending returns without sending
     * anything. If a request never calls back, its flag stays set and blocks later fetches of that
     * kind.
     */
    private boolean mIsFetchingUserGc;
    private boolean mIsFetchingScore;
    private boolean mIsFetchingUserInfo;

    /*头像对象*/
    private ImageView mAvatarIv;

    private ImageView mAvatarFrame;

    /*认证标识*/
    private ImageView mImgVipFlag;

    /*昵称view*/
    private TextView mNameTv;

    /*年龄view*/
    private TextView mAgeTextView;

    /*性别包裹view*/
    private View mSexWrapView;

    /**
     * 性别
     */
    private ImageView mSexImageView;

    /**
     * 关注
     */
    private TextView mFollowCount, mFollowLab;

    /**
     * 粉丝
     */
    private TextView mFansCount, mFansLab;

    /**
     * 帖子
     */
    private TextView mCommentCount;
    /**
     * Row label views; onThemeChanged gives them the t_3 text colour.
     */
    TextView mCommentCountLabel;

    /**
     * 收藏
     */
    private TextView mFavCount;
    TextView mFavCountLabel;

    /**
     * 视频
     */
    private TextView mVideoCount;
    TextView mVideoCountLabel;

    /*竞猜数量展示*/
    private TextView mGuessCount;
    TextView mGuessCountLabel;

    /**
     * 直播
     */
    private TextView mVideoLiveTv;
    TextView mVideoLiveLabel;
    private RelativeLayout mVideoLiveLayout;
    private TextView mLoginTv;

    private RelativeLayout mUnLoginHeader, mLoginHeader;
    private Activity mActivity;

    private TextView messageTips;
    private RelativeLayout messageLayout;
    /**
     * 昵称
     */
    private TextView nickname;
    private TextView nicknameLabel;
    /**
     * 钱包
     */
    private TextView wallet_title;

    /*wallet layout*/
    private RelativeLayout wallet_layout;

    TextView wallet_title_desc;
    private TextView task_title;
    TextView mTaskDescTv;
    /*游戏大厅*/
    private TextView game_title_desc, game_title;
    TextView mVipTitleDesc;

    /*会员标题view*/
    TextView mAssociatorTitle;
    private View mAssociatorHeaderTag;

    /*任务中心*/
    private View mTaskLayout;
    /*游戏竞猜*/
    private View mGuessLayout;
    /**
     * 乐盈竞猜
     */
    private View mLeyingLayout;
    TextView mLeyinLabel;
    /*游戏大厅*/
    private RelativeLayout game_layout;
    /*游戏大厅图标*/
    private ImageView game_img;

    /**
     * Divider views that onThemeChanged paints with the l_2 attribute; initView looks up div3
     * through div14.
     */
    View div2;
    View div3;
    View div4;
    View div5;
    View div6;
    View div7;
    View div8;
    View div9;
    View div10;
    View div11;
    View div12;
    View div13;
    View div14;

    /**
     * User record currently shown. It is null while logged out or before the first user-info
     * reply. Clicks that need a user id or counts return early while it is null, after logging
     * their analytics event.
     */
    private UserBean.UserMasterBean mUserInfo;
    /**
     * Last ugc reply. Its fav group supplies the three favourite counts passed to the favourites
     * page, both on click and when resuming after login.
     */
    private UserUgcBean.UserUgcDataBean mUserUgcDataBean;
    /**
     * 用不用去宿主游戏绑定界面
     */
    private boolean mNeedGoToGameBind;

    /**
     * 上次显示时间
     */
    private long mLastShowTime;

    ImageView mWalletImage;

    ImageView mAssociatorIv;
    View mAssociatorDote;

    /**
     * 陪玩游戏绑定
     **/
    private String MAIN_ROLE_CAREER = "mainrolecareer";
    /**
     * Aliases searched for in the cached bind template by setBindInfoForCommon. The showfield of
     * each matching entry names the key in the bound role's JSON that holds that value.
     */
    private String DUEL_LEVEL = "duellevel";
    private String MAIN_ROLE_SERVER = "mainroleserver";
    private String MAIN_ROLE_LELEVEL = "mainrolelevel";
    private String MAIN_ROLE_NAME = "mainrolename";
    private TextView gamebind_nickname;
    private TextView gamebind_serverarea;
    private TextView gamebind_level; //等级
    private TextView gamebind_career;
    private TextView gamebind_duellevel; /*排位*/
    private RelativeLayout game_bind_layout;
    private RelativeLayout game_bindinfo_layout;
    private View user_game_bindinfo;
    private ImageView gamebind_icon;
    /**
     * Array from the latest bind reply; only its first element is ever read.
     */
    private JSONArray gamedata;
    private RelativeLayout game_bind_warpper;
    FrameLayout pubgBindView;

    private GameBindDao bindDao;
    private boolean mIsFetchingGameBind;

    /**
     * Parsed once in onCreate. setBindInfoForCommon uses it only as a non-empty gate and takes the
     * field names from GameBindDataHelper's cache instead.
     */
    private GameBindBean mGameBindBean;
    /**
     * Used by getGameMouldIconUrl to map a game name to its icon.
     */
    private GameMouldBean mGameMouldBean;
    /**
     * Unread-message text taken from the fragment arguments; it is applied as a badge once the
     * views exist.
     */
    private String messageCount;
    private RelativeLayout mASsociatorLayout;
    private LolBindInfoView lol_game_bindinfo;
    private CurrencyNameBean mCurrencyNameBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; preferences, navigation and connectivity checks all use this
        // reference.
        mActivity = getActivity();
        mUgcDao = new UgcDao();
        // Every dao reports to this fragment, and onSuccess dispatches each reply by its request
        // code.
        mUgcDao.setListener(this);

        bindDao = new GameBindDao();
        bindDao.setListener(this);

        mTaskDao = new TaskDao(mActivity);
        mTaskDao.setListener(this);
        // Both beans come from UserBindParser before any view exists, so the bind handlers can
        // read them whenever a reply arrives.
        mGameBindBean = UserBindParser.getGameBindBean();
        mGameMouldBean = UserBindParser.getGameMouldBean();
        // A missing argument defaults to an empty string, which onCreateView treats as no badge.
        if (getArguments() != null) {
            messageCount = getArguments().getString("message_count", "");
        }
        // initView passes mClickListener to setOnClickListener, so the listener has to be built
        // here, before onCreateView runs.
        createListener();
    }

    /**
     * Asks for the bound-game data only when the f_game_bind switch is on. When the switch is off,
     * nothing is sent and the guard flag is never set. flag goes straight to getGameBindData;
     * callers pass true first and false when online, the same way they pass the cache argument of
     * the other fetches.
     */
    private void fetchGameBindInfo(boolean flag) {
        if (mIsFetchingGameBind) {
            return;
        }
        if (UcmManager.getInstance().getBoolConfig("f_game_bind")) {
            mIsFetchingGameBind = true;
            Map<String, String> params = new HashMap<String, String>();
            // No request parameters; the reply is handled under TASK_GAME_BIND_DATA.
            bindDao.getGameBindData(params, TAG, TASK_GAME_BIND_DATA, flag);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_new, container, false);
        // Kept in the BaseFragment field so setBindInfoForCommon can later reach views that have
        // no field of their own.
        mView = view;

        // Must run before setUnreadMessasge, because messageTips is assigned inside initView.
        initView(view);
        if (null != messageCount && !messageCount.isEmpty()) {
            setUnreadMessasge(messageCount);
        }
        // When logged in, each fetch goes out first with its cache argument set to true, then
        // again with false if the device is online. The first call raises the guard flag, so the
        // second call only proceeds if the first call's callback has already cleared that flag.
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            mUnLoginHeader.setVisibility(View.GONE);
            mLoginHeader.setVisibility(View.VISIBLE);
            fetchUserInfo(true);
            fetchUserGc(true);
            fetchGameBindInfo(true);
            if (NetworkUtils.isConnect(mActivity)) {
                fetchUserInfo(false);
                fetchUserGc(false);
                fetchGameBindInfo(false);
                if (UcmManager.getInstance().getBoolConfig("f_switch_news_videoLive")) {
                    getVideoLiveCount(false);
                }
            }
        } else {
            // Logged out: with a null bean, updateInfo falls through to cleanInfo and shows the
            // logged-out header.
            updateInfo(null);
        }

        // 获取钱包标题
        getWalletTitle();
        // 获取游戏大厅标题
        getGameTitle();
        // 获取任务描述
        getTaskDesc();
        // 获取vip title
        if (UcmManager.getInstance().getBoolConfig("f_config_myvip")) {
            // Sent only under the same switch that makes initView assign mVipTitleDesc, so
            // onSuccess for this code never finds that view unset.
            getVipTitle();
        }
        return view;
    }

    /**
     * Forwards isCache to the dao; mIsFetchingUserInfo stays true until onSuccess or onError
     * handles TASK_USER_INFO.
     */
    private void fetchUserInfo(boolean isCache) {
        if (mIsFetchingUserInfo) {
            return;
        }
        mIsFetchingUserInfo = true;
        Map<String, String> params = new HashMap<String, String>();
        mUgcDao.geMyUserInfo(params, TAG, TASK_USER_INFO, isCache);

    }

    /**
     * Same pattern as fetchUserInfo, guarded by mIsFetchingUserGc and answered under
     * TASK_GET_MY_UGC.
     */
    private void fetchUserGc(boolean isCache) {
        if (mIsFetchingUserGc) {
            return;
        }
        mIsFetchingUserGc = true;
        Map<String, String> params = new HashMap<String, String>();
        mUgcDao.geMyUgc(params, TAG, TASK_GET_MY_UGC, isCache);
    }

    /**
     * Builds a new dao on every call and has no in-flight guard, so each call sends its own
     * request. Every reply lands in onSuccess under TASK_USER_VIDEO.
     */
    private void getVideoLiveCount(boolean isCache) {
        UserVideoLiveDao videoLiveDao = new UserVideoLiveDao();
        videoLiveDao.setListener(this);
        // 请求关注直播
        videoLiveDao.getVideoLive(TASK_USER_VIDEO, TAG, isCache);
    }

    private void getWalletTitle() {
        Map<String, String> params = new HashMap<String, String>();
        // The only parameter sent. The reply under TASK_WALLET_TILE updates the wallet description
        // and icon and stores both in preferences.
        params.put("params[type]", "1");
        mUgcDao.getWalletTile(params, TAG, TASK_WALLET_TILE, false);
    }

    private void getVipTitle() {
        mUgcDao.getUserVipTitle(TAG, TASK_GET_USER_VIP_TITLE, false);
    }

    /**
     * 获取游戏大厅标题
     */
    private void getGameTitle() {
        Map<String, String> params = new HashMap<String, String>();
        // Runs on every onResume as well as at creation, so the recent-game row is refreshed each
        // time the screen is shown.
        mUgcDao.getGameTile(params, TAG, TASK_GET_GAME_TITLE, false);
    }

    private void getTaskDesc() {
        mTaskDao.getTaskDesc(TASK_TASK_DESC, TAG, false);
    }

    /**
     * Looks up every view, sets visibility from config switches and the app name, and attaches the
     * shared listener. It then fills the wallet and task texts from stored preferences, so they
     * show before any reply arrives. hideModule runs last, so its hiding is applied after the
     * visibility set earlier in this method.
     */
    private void initView(View view) {

        messageTips = (TextView) view.findViewById(R.id.msg_tips);
        game_bind_warpper = (RelativeLayout) view.findViewById(R.id.game_bind_warpper);
        // The f_game_bind switch shows or hides the whole binding block. The pubg check below runs
        // afterwards, so for that app the block stays hidden even when the switch is on.
        if (UcmManager.getInstance().getBoolConfig("f_game_bind")) {
            game_bind_warpper.setVisibility(View.VISIBLE);
        } else {
            game_bind_warpper.setVisibility(View.GONE);
        }
        pubgBindView = (FrameLayout) view.findViewById(R.id.pubgBindView);
        if (GlobalDefine.APP_NAME.equals("pubg")) {
            game_bind_warpper.setVisibility(View.GONE);
            showPUBGBindView();
        }
        mLoginHeader = (RelativeLayout) view.findViewById(R.id.login_header_layout);
        mUnLoginHeader = (RelativeLayout) view.findViewById(R.id.unlogin_header_layout);
        game_bind_layout = (RelativeLayout) view.findViewById(R.id.game_bind_layout);
        game_bindinfo_layout = (RelativeLayout) view.findViewById(R.id.game_bindinfo_layout);

        user_game_bindinfo = (RelativeLayout) view.findViewById(R.id.user_game_bindinfo);
        lol_game_bindinfo = (LolBindInfoView) view.findViewById(R.id.lol_game_bindinfo);
        gamebind_icon = (ImageView) view.findViewById(R.id.gamebind_icon);
        gamebind_nickname = (TextView) view.findViewById(R.id.gamebind_nickname);
        gamebind_icon = (ImageView) view.findViewById(R.id.gamebind_icon);
        gamebind_level = (TextView) view.findViewById(R.id.gamebind_level);
        gamebind_serverarea = (TextView) view.findViewById(R.id.gamebind_serverarea);
        gamebind_career = (TextView) view.findViewById(R.id.gamebind_career);
        gamebind_duellevel = (TextView) view.findViewById(R.id.gamebind_duellevel);

        // For the dnf and swxf apps, the bind row's left label gets app-specific text from string
        // resources; other apps keep the layout text.
        nicknameLabel = (TextView) view.findViewById(R.id.game_bind_left);
        // dnf游戏绑定样式设置
        if (GlobalDefine.APP_NAME.equals("dnf")) {
            String game_bind_specific_title = getResources().getString(R.string.game_bind_specific_title);
            nicknameLabel.setText(game_bind_specific_title);
        }
        if (GlobalDefine.APP_NAME.equals("swxf")) {
            String game_bind_specific_title = getResources().getString(R.string.game_bind_specific_title_swxf);
            nicknameLabel.setText(game_bind_specific_title);
        }
        nickname = (TextView) view.findViewById(R.id.game_bind_right);


        mFansCount = (TextView) view.findViewById(R.id.user_fans);
        mFollowCount = (TextView) view.findViewById(R.id.user_follows);
        mAvatarIv = (ImageView) view.findViewById(R.id.avatar_user);
        mImgVipFlag = (ImageView) UiUtils.findViewById(view, R.id.img_user_vip_flag);
        mAvatarFrame = (ImageView) view.findViewById(R.id.avatar_frame);

        mSexWrapView = view.findViewById(R.id.sex_wrap);
        mSexImageView = (ImageView) view.findViewById(R.id.user_sex);
        mAgeTextView = (TextView) view.findViewById(R.id.user_age);

        mNameTv = (TextView) view.findViewById(R.id.nike_name);

        mCommentCount = (TextView) view.findViewById(R.id.user_comment_count);
        mFavCount = (TextView) view.findViewById(R.id.user_fav_count);
        mVideoCount = (TextView) view.findViewById(R.id.user_video_count);

        mFollowLab = (TextView) view.findViewById(R.id.user_follows_lab);
        mFansLab = (TextView) view.findViewById(R.id.user_fans_lab);

        RelativeLayout settingView = (RelativeLayout) view.findViewById(R.id.setting);
        RelativeLayout commentView = (RelativeLayout) view.findViewById(R.id.user_comment_layout);
        RelativeLayout favView = (RelativeLayout) view.findViewById(R.id.user_fav_layout);
        RelativeLayout downloadView = (RelativeLayout) view.findViewById(R.id.user_video_layout);
        mLoginTv = (TextView) view.findViewById(R.id.login);
        messageLayout = (RelativeLayout) view.findViewById(R.id.message_layout);
        // The message row has its own listener instead of mClickListener. It opens external page
        // 24 without checking login and logs no event.
        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), 24, null);
            }
        });
        wallet_layout = (RelativeLayout) view.findViewById(R.id.wallet_layout);
        wallet_layout.setOnClickListener(mClickListener);

        task_title = (TextView) view.findViewById(R.id.task_title);
        wallet_title = (TextView) view.findViewById(R.id.wallet_title);
        mAssociatorTitle = (TextView) view.findViewById(R.id.associator_title);
        mAssociatorHeaderTag = view.findViewById(R.id.associator_flag);
        mASsociatorLayout = (RelativeLayout) view.findViewById(R.id.associator_layout);
        mAssociatorIv = (ImageView) view.findViewById(R.id.associator_title_img);
        mAssociatorDote = view.findViewById(R.id.associator_red_dote);
        // When the VIP switch is off, mVipTitleDesc stays unassigned and the row is hidden without
        // a listener.
        if (UcmManager.getInstance().getBoolConfig("f_config_myvip")) {
            mVipTitleDesc = (TextView) view.findViewById(R.id.associator_title_desc);
            mASsociatorLayout.setVisibility(View.VISIBLE);
            mASsociatorLayout.setOnClickListener(mClickListener);
        } else {
            mASsociatorLayout.setVisibility(View.GONE);
        }

        // The red dot shows until the stored flag is set; the first associator click sets that
        // flag and hides the dot.
        if (OnceTimePreference.isVipRedDoteClose(mActivity)) {
            mAssociatorDote.setVisibility(View.GONE);
        } else {
            mAssociatorDote.setVisibility(View.VISIBLE);
        }
        game_layout = (RelativeLayout) view.findViewById(R.id.game_layout);
        game_img = (ImageView) view.findViewById(R.id.game_img);
        game_layout.setOnClickListener(mClickListener);
        game_title_desc = (TextView) view.findViewById(R.id.game_title_desc);
        game_title = (TextView) view.findViewById(R.id.game_title);
        mTaskLayout = view.findViewById(R.id.user_task_layout);
        mTaskLayout.setOnClickListener(mClickListener);
        mGuessLayout = view.findViewById(R.id.user_guess_layout);
        mGuessCount = (TextView) view.findViewById(R.id.user_guess_count);
        mGuessLayout.setOnClickListener(mClickListener);

        // The config value acts as both switch and URL. An empty value hides the row and gives it
        // no listener, and the click reads the value again at tap time.
        String leyingUrl = UcmManager.getInstance().getConfig("f_config_leyingGuess");
        mLeyingLayout = view.findViewById(R.id.user_leying_layout);
        mLeyinLabel = (TextView) view.findViewById(R.id.user_leying_tv);

        if (TextUtils.isEmpty(leyingUrl)) {
            mLeyingLayout.setVisibility(View.GONE);
        } else {
            mLeyingLayout.setVisibility(View.VISIBLE);
            mLeyingLayout.setOnClickListener(mClickListener);
        }

        mVideoLiveTv = (TextView) view.findViewById(R.id.user_video_live_count);
        mVideoLiveLayout = (RelativeLayout) view.findViewById(R.id.user_video_live_layout);
        // The live row's listener is attached below whatever the switch says; a row that is GONE
        // receives no clicks.
        if (UcmManager.getInstance().getBoolConfig("f_switch_news_videoLive")) {
            mVideoLiveLayout.setVisibility(View.VISIBLE);
        } else {
            mVideoLiveLayout.setVisibility(View.GONE);
        }

        mVideoLiveLayout.setOnClickListener(mClickListener);

        mUnLoginHeader.setOnClickListener(mClickListener);
        mLoginHeader.setOnClickListener(mClickListener);
        mAvatarIv.setOnClickListener(mClickListener);
        mFollowLab.setOnClickListener(mClickListener);
        mFansLab.setOnClickListener(mClickListener);
        settingView.setOnClickListener(mClickListener);
        commentView.setOnClickListener(mClickListener);
        favView.setOnClickListener(mClickListener);
        downloadView.setOnClickListener(mClickListener);
        game_bind_layout.setOnClickListener(mClickListener);
        game_bindinfo_layout.setOnClickListener(mClickListener);

        root = view.findViewById(R.id.fragment_user_bg);

        div3 = view.findViewById(R.id.user_div3);

        div4 = view.findViewById(R.id.user_div4);
        div5 = view.findViewById(R.id.user_div5);
        div6 = view.findViewById(R.id.user_div6);
        div7 = view.findViewById(R.id.user_div7);
        div8 = view.findViewById(R.id.user_div8);
        div9 = view.findViewById(R.id.user_div9);
        div10 = view.findViewById(R.id.user_div10);
        div11 = view.findViewById(R.id.user_div11);
        div12 = view.findViewById(R.id.user_div12);
        div13 = view.findViewById(R.id.user_div13);
        div14 = view.findViewById(R.id.user_div14);

        mCommentCountLabel = (TextView) view.findViewById(R.id.user_comment_tv);
        mFavCountLabel = (TextView) view.findViewById(R.id.user_fav_tv);
        mVideoCountLabel = (TextView) view.findViewById(R.id.user_video_tv);
        mVideoLiveLabel = (TextView) view.findViewById(R.id.user_video_live_tv);
        mGuessCountLabel = (TextView) view.findViewById(R.id.user_guess_tv);

        wallet_title_desc = (TextView) view.findViewById(R.id.wallet_title_desc);
        mTaskDescTv = (TextView) view.findViewById(R.id.task_title_desc);
        mWalletImage = (ImageView) view.findViewById(R.id.wallet_title_img);

        // 钱包标题缓存
        String cachedWalletDesc = getUserSharPrence(mWalletDesc);
        if (cachedWalletDesc == null) {
            cachedWalletDesc = "";
        }
        wallet_title_desc.setText(cachedWalletDesc);

        // 任务描述缓存
        String cachedTaskDesc = getUserSharPrence(mTaskDesc);
        if (cachedTaskDesc == null) {
            cachedTaskDesc = "";
        }
        mTaskDescTv.setText(cachedTaskDesc);

        // 钱包图标缓存
        ImageLoader.getInstance().displayImage(getUserSharPrence(mWalletPic), mWalletImage, GlobalDefine.emptyOption);

        hideModule();
    }

    /**
     * 隐藏模块
     */
    private void hideModule() {
        // The channel is read from the installed package through WalleChannelReader and compared
        // against each module's off list.
        String curChannel = WalleChannelReader.getChannel(getActivity());
        // For wallet, game and task, a row stays visible only when its switch is exactly "1" and
        // the current channel is not named in its comma-separated off list. The token "all" in
        // that list hides the row for every channel.
        if (isHideModule(UcmManager.getInstance().getConfig("f_config_mywallet"),
                UcmManager.getInstance().getConfig("f_ch_config_mywallet_off"), curChannel))
            /*隐藏我的钱包*/
            wallet_layout.setVisibility(View.GONE);
        if (isHideModule(UcmManager.getInstance().getConfig("f_config_game"), UcmManager.getInstance().getConfig("f_ch_config_mygame_off"), curChannel)) {
            /*隐藏我的游戏*/
            game_layout.setVisibility(View.GONE);
        }
        if (isHideModule(UcmManager.getInstance().getConfig("f_config_task"), UcmManager.getInstance().getConfig("f_ch_config_task_off"), curChannel)) {
            /*隐藏任务中心*/
            mTaskLayout.setVisibility(View.GONE);
        }
        // The guess row has no channel list; any value other than "1", including null, hides it.
        boolean isShowGuess = "1".equals(UcmManager.getInstance().getConfig("f_config_guess"));
        if (!isShowGuess) {
            mGuessLayout.setVisibility(View.GONE);
        }

        // Pure channels hide the game and task rows whatever the config says, overriding the
        // checks above.
        if (ChannelUtil.isPureChannel(mActivity)) {
            //我的游戏和任务中心都不显示
            game_layout.setVisibility(View.GONE);
            mTaskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the module should be hidden. Examples: isShow null gives true. isShow "1"
     * with offlist "ch1,ch2" and curChannel "ch2" gives true. The same list with a null channel
     * gives false. An offlist of ",," splits to an empty array and gives false. Entries are not
     * trimmed, so " ch2" does not match "ch2".
     */
    private boolean isHideModule(String isShow, String offlist, String curChannel) {

        if (!"1".equals(isShow)) {
            return true;
        }

        if (TextUtils.isEmpty(offlist)) {
            return false;
        }

        String regex = ",";
        String[] splitChannels = offlist.split(regex);
        if (splitChannels == null || splitChannels.length == 0) {
            return false;
        } else {
            boolean ishide = false;
            for (String splitChannel : splitChannels) {
                if (null == splitChannel) {
                    if (null == curChannel) {
                        ishide = true;
                        break;
                    }
                } else {
                    if ("all".equals(splitChannel) || splitChannel.equals(curChannel)) {
                        ishide = true;
                        break;
                    }
                }
            }
            return ishide;
        }
    }

    /**
     * Builds the one listener that every row shares, dispatching on view id. Most branches log an
     * analytics event first. Actions that need a login open external page 0 for result when logged
     * out, and the request code they pass is what onActivityResult uses to resume the action.
     */
    private void createListener() {
        mClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {

                // 未登录
                if (view.getId() == R.id.unlogin_header_layout) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_login");
                    AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, 0, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
                    // 关注列表
                } else if (view.getId() == R.id.user_follows_lab) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_attentions");
                    // Both list pages need the user id, sex and count from mUserInfo; before user
                    // info loads, the click only logs its event.
                    if (mUserInfo == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", mUserInfo.getUser_id());
                    bundle.putInt("sex", mUserInfo.getSex());
                    // The same activity serves both lists; isMyFans false selects the follow list
                    // here and true selects fans below.
                    bundle.putBoolean("isMyFans", false);
                    bundle.putString("count", mUserInfo.getAttentions());
                    ActivityUtils.next(mActivity, UserFanAndAttentionActivity.class, bundle);
                    // 粉丝列表
                } else if (view.getId() == R.id.user_fans_lab) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_fans");
                    if (mUserInfo == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", mUserInfo.getUser_id());
                    bundle.putInt("sex", mUserInfo.getSex());
                    bundle.putBoolean("isMyFans", true);
                    bundle.putString("count", mUserInfo.getFans());
                    ActivityUtils.next(mActivity, UserFanAndAttentionActivity.class, bundle);
                    // 我的收藏
                } else if (view.getId() == R.id.user_fav_layout) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_myFav");

                    if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        Bundle bundle = new Bundle();
                        // The three favourite counts are added only after a ugc reply has arrived;
                        // otherwise the page opens with an empty bundle.
                        if (null != mUserUgcDataBean && null != mUserUgcDataBean.getUser_fav_group()) {
                            bundle.putInt("user_fav_dynamic", mUserUgcDataBean.getUser_fav_group().getUser_fav_dynamic());
                            bundle.putInt("user_fav_item", mUserUgcDataBean.getUser_fav_group().getUser_fav_item());
                            bundle.putInt("user_fav_match", mUserUgcDataBean.getUser_fav_group().getUser_fav_match());
                        }
                        AppEngine.getInstance().getTopicHelper().gotoPage(mActivity, 1, bundle, 112);
                    } else {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, 0, null, UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_FAV);
                    }
                } else if (view.getId() == R.id.user_comment_layout) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_myCmt");

                    if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        if (mUserInfo == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "user_reply");
                        bundle.putString("user_id", mUserInfo.getUser_id());
                        bundle.putString("count", mUserInfo.getUser_reply());
                        AppEngine.getInstance().getTopicHelper().gotoPage(mActivity, 2, bundle);
                    } else {
                        // The literal 817 is the request code that onActivityResult matches to
                        // reopen the replies page after login.
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, 0, null, 817);
                    }
                    // 我的下载
                } else if (view.getId() == R.id.user_video_layout) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_video");
                    // The download page opens without any login check.
                    AppEngine.getInstance().getDownloadHelper().gotoPage(mActivity, 0, null);
                } else if (view.getId() == R.id.user_video_live_layout) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_myLive");
                    if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, 4, null);
                    } else {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, 0, null, UserAccessController.USER_ACCESS_REQUEST_CODE_ANCHOR);
                    }
                } else if (view.getId() == R.id.avatar_user) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_avatar");
                    if (mUserInfo == null) {
                        return;
                    }
                    ActivityUtils.next(mActivity, UserInfoActivity.class);
                    // 设置
                } else if (view.getId() == R.id.setting) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_setting");
                    // Settings opens with the logout code; a RESULT_OK return refreshes both
                    // sections and clears the pubg view.
                    ActivityUtils.next(mActivity, SettingActivity.class, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGOUT);
                    // 个人主页
                } else if (view.getId() == R.id.login_header_layout) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_user");
                    if (mUserInfo == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", mUserInfo.getUser_id());
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, 1, bundle);
                } else if (view.getId() == R.id.game_bind_layout) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_gameBind");
                    if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        Bundle bundle = new Bundle();
                        // BindGame supplies an activity class name. When it is empty, the module's
                        // own GameBindActivity opens instead, both with the BIND code so the card
                        // refreshes on return.
                        String mainFragmentName = new BindGame().getGame(getActivity());
                        if (!TextUtils.isEmpty(mainFragmentName)) {
                            ActivityUtils.next(mActivity, mainFragmentName, bundle, UserAccessController.USER_ACCESS_REQUEST_CODE_BIND);
                        } else {
                            ActivityUtils.next(mActivity, GameBindActivity.class, bundle, UserAccessController.USER_ACCESS_REQUEST_CODE_BIND);
                        }
                    } else {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, 0, null, UserAccessController.USER_ACCESS_REQUEST_CODE_BIND_LOGIN);
                    }
                } else if (view.getId() == R.id.game_bindinfo_layout) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_gameBind");
                    // Tapping the bound card reopens the bind page for the lol app. Every other
                    // app sends a package-scoped broadcast instead.
                    if ("lol".equals(GlobalDefine.APP_NAME)) {
                        String mainFragmentName = new BindGame().getGame(getActivity());
                        if (!TextUtils.isEmpty(mainFragmentName)) {
                            ActivityUtils.next(mActivity, mainFragmentName, new Bundle(), UserAccessController.USER_ACCESS_REQUEST_CODE_BIND);
                        }
                    } else {
                        sendGameBindInfoOnClickBroadcast();
                    }
                } else if (view.getId() == R.id.user_task_layout) {
                    MtaAgent.onEvent(getActivity(), "e_zybtj_me_myTask");
                    AppEngine.getInstance().getGuessHelper().gotoExternalPage(mActivity, 3, null);
                } else if (view.getId() == R.id.user_guess_layout) {
                    if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getGuessHelper().gotoPage(mActivity, 1, null);
                    } else {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, 0, null, UserAccessController.USER_ACCESS_REQUEST_CODE_GUESS);
                    }
                } else if (view.getId() == R.id.wallet_layout) {
                    AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, 10, null, UserAccessController.USER_ACCESS_REQUEST_CODE_WALLET);
                } else if (view.getId() == R.id.associator_layout) {
                    // The first tap stores the closed flag so the red dot stays hidden on later
                    // screens; later taps skip this step.
                    if (!OnceTimePreference.isVipRedDoteClose(mActivity)) {
                        OnceTimePreference.setVipRedDoteClose(mActivity, true);
                        mAssociatorDote.setVisibility(View.GONE);
                    }
                    ActivityUtils.next(mActivity, VipIntroduceActivity.class);
                    UMengAgent.onEventSecond(mActivity, getResources().getString(com.evvenix.wallet.R
                            .string.f_zybvip_e), getResources().getString(com.evvenix.wallet.R.string.umeng_zybvip_e));
                } else if (R.id.game_layout == view.getId()) {

                    if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        // Example: with f_config_game_url empty or "  ", the default is kept and
                        // becomes GAME_URL + "?userId=42&token=t" for user 42. Without loaded user
                        // info, the bare URL is opened. IS_SHOW_MENU false is passed with it.
                        gameUrl = GAME_URL;
                        String config = UcmManager.getInstance().getConfig("f_config_game_url");
                        if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(config.trim())) {
                            gameUrl = config;
                        }

                        if (mUserInfo != null)
                            gameUrl = gameUrl + "?userId=" + mUserInfo.getUser_id() + "&token=" + mUserInfo.getToken();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", gameUrl);
                        bundle.putBoolean("IS_SHOW_MENU", false);
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), 2, bundle);
                        UMengAgent.onEventSecond(mActivity, getResources().getString(com.evvenix.report.R.string.f_gamecenter_e),
                                getResources().getString(com.evvenix.report.R.string.umeng_gamecenter_e));

                    } else {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, 0, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
                    }
                } else if (R.id.user_leying_layout == view.getId()) {
                    if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        // The URL is read from config at tap time and opened in external page 21
                        // with a fixed title and a locked title bar.
                        String url = UcmManager.getInstance().getConfig("f_config_leyingGuess");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_SHOW_MENU", false);
                        bundle.putBoolean("IS_LOCK_TITLE", true);
                        bundle.putString("VIEWTEMPLET_PARAM_TITLE", "\u4e50\u76c8\u7ade\u731c");
                        bundle.putString("VIEWTEMPLET_PARAM_WEBURL", url);
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), 21, bundle);
                        UMengAgent.onEventSecond(mActivity, getResources().getString(R.string.f_lyguess_e),
                                getResources().getString(R.string.umeng_lyguess_e));
                    } else {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, 0, null, UserAccessController.USER_ACCESS_REQUEST_LEYING_GUESS);
                    }

                }
            }
        };
    }

    /**
     * Request codes that tag each dao call. onSuccess and onError switch on them, so every value
     * must stay distinct.
     */
    private TaskDao mTaskDao;
    private final static int TASK_USER_INFO = 106;
    private final static int TASK_GET_MY_UGC = 100;
    private final static int TASK_USER_VIDEO = 103;
    private final static int TASK_GET_USER_VIP_TITLE = 108;
    private final static int TASK_COMMON_SCORE = 104;
    private final static int TASK_TASK_DESC = 102;
    private final static int TASK_WALLET_TILE = 101;
    private final static int TASK_GET_GAME_TITLE = 107;
    private final static int TASK_GAME_BIND_DATA = 105;

    /**
     * The action is the app's package name plus a fixed suffix, so only receivers registered for
     * this package's action hear it. Any exception, such as a detached fragment with no activity,
     * is printed and swallowed.
     */
    private void sendGameBindInfoOnClickBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setAction(AndroidApiUtils.getPackageName(getActivity()) + ".broadcast.action.GAME_BIND_INFO_ON_CLICK");
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts back the logged-out header. It hides the avatar frame, clears the comment, favourite
     * and live counts, and swaps the bound-game card for the bind prompt.
     */
    private void cleanInfo() {
        mUnLoginHeader.setVisibility(View.VISIBLE);
        mLoginHeader.setVisibility(View.GONE);
        mAvatarFrame.setVisibility(View.GONE);
        mCommentCount.setText("");
        mFavCount.setText("");
        game_bindinfo_layout.setVisibility(View.GONE);
        game_bind_layout.setVisibility(View.VISIBLE);
        mVideoLiveTv.setText("");
    }

    /**
     * Stores the bean, then fills the download count by calling getAllDownloadCount through the
     * download helper's invokeMethod. A count of 0 shows blank. Any failure, including a null
     * result that cannot unbox, is swallowed and leaves the old text.
     */
    private void updateInfo(UserBean.UserMasterBean bean) {
        mUserInfo = bean;
        try {
            int downloadCount = (Integer) AppEngine.getInstance().getDownloadHelper().invokeMethod("getAllDownloadCount", 1, null, new Class<?>[]{});
            if (downloadCount != 0) {
                mVideoCount.setText(String.valueOf(downloadCount));
            } else {
                mVideoCount.setText("");
            }
        } catch (Exception e) {

        }

        // A logged-in state with no bean yet still falls back to cleanInfo, so the header never
        // shows a logged-in form without data.
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            if (mUserInfo != null) {
                mUnLoginHeader.setVisibility(View.GONE);
                mLoginHeader.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mUserInfo.getAvatar(), mAvatarIv, GlobalDefine.avatarImageOption);
                AvatarMaskManager.getInstance().loadMaskIcon(getActivity(), mUserInfo.getUserLogoFrameId(), mAvatarFrame);

                // 显示vip标识
                if (1 == mUserInfo.getCertification_title()) {
                    mImgVipFlag.setVisibility(View.VISIBLE);
                } else {
                    mImgVipFlag.setVisibility(View.INVISIBLE);
                }

                // The name starts in the theme's t_3 colour. The VIP colour replaces it only when
                // the user is VIP and the f_config_vip_effect switch is on; the same rule decides
                // the member tag.
                boolean isVip = AppEngine.getInstance().getUserInfoHelper().isVipUser(mUserInfo.getIs_vip());
                boolean isVipEffect = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
                int defaultLabel = ThemeUtil.getTextColor(mActivity, R.attr.t_3);
                if (isVip && isVipEffect) {
                    //vip逻辑
                    defaultLabel = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mActivity, defaultLabel);
                    mAssociatorHeaderTag.setVisibility(View.VISIBLE);
                } else {
                    //隐藏会员标识
                    mAssociatorHeaderTag.setVisibility(View.GONE);
                }
                mNameTv.setTextColor(defaultLabel);

                mNameTv.setText(mUserInfo.getNickname());
                adjustTextSize(mNameTv, mUserInfo.getNickname());

                // Sex 1 and 2 pick the male or female background. Any other value hides the whole
                // wrapper.
                if (mUserInfo.getSex() == 1) {
                    mSexImageView.setVisibility(View.VISIBLE);
                    mSexWrapView.setBackgroundResource(R.drawable.male);

                } else if (mUserInfo.getSex() == 2) {
                    mSexImageView.setVisibility(View.VISIBLE);
                    mSexWrapView.setBackgroundResource(R.drawable.female);

                } else {
                    mSexWrapView.setVisibility(View.GONE);
                }

                String attentions = mUserInfo.getAttentions();
                String fans = mUserInfo.getFans();
                // Empty follow or fan counts show as "0", unlike the ugc counts, which show blank.
                if (TextUtils.isEmpty(attentions)) {
                    attentions = "0";
                }

                if (TextUtils.isEmpty(fans)) {
                    fans = "0";
                }

                mFollowCount.setText(attentions);
                mFansCount.setText(fans);
            } else {
                cleanInfo();
            }
        } else {
            cleanInfo();
        }
    }

    /**
     * 更新UGC
     *
     * @param bean
     */
    private void updateUgc(UserUgcBean.UserUgcDataBean bean) {
        // Expects a non-null bean; onSuccess only calls this after checking the data. A count of
        // "0" or an empty count shows blank.
        mUserUgcDataBean = bean;
        String comment = bean.getUser_reply();
        String fav = bean.getUser_fav();
        Log.i(TAG, "fav:" + fav);
        if ("0".equals(comment) || TextUtils.isEmpty(comment)) {
            mCommentCount.setText("");
        } else {
            mCommentCount.setText(comment);
        }

        if ("0".equals(fav) || TextUtils.isEmpty(fav)) {
            mFavCount.setText("");
        } else {
            mFavCount.setText(fav);
        }
    }

    /**
     * 调整字体大小
     *
     * @param tv
     * @param str
     */
    private void adjustTextSize(TextView tv, String str) {
        // Only ever shrinks the text, and only on screens at least 1080 px wide whose name
        // measures over 20 units. Example: 12 CJK characters measure 24, giving 18 - (24-20)/2 =
        // 16 sp. 30 CJK characters measure 60, giving -2, which is clamped to 14 sp.
        if (tv == null) {
            return;
        }

        if (TextUtils.isEmpty(str)) {
            return;
        }

        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        LogTool.e("outSize.x:" + outSize.x + ",outSize.y" + outSize.y);

        int strLen = calcStrLen(str);
        int defaultLen = 20;
        int cellTextSize = 18;
        int minTextSize = 14;// sp
        int maxScreenWidth = 1080;
        if (strLen > defaultLen && maxScreenWidth <= outSize.x) {
            int textSize = cellTextSize - (strLen - defaultLen) / 2;
            textSize = textSize < minTextSize ? minTextSize : textSize;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * 根据字符串长度计算占屏距离
     *
     * @param s
     * @return
     */
    public int calcStrLen(String s) {
        int digitCount = 0;
        int letterCount = 0;
        int otherCount = 0;
        for (int i = 0; i < s.length(); i++) {
            char temp = s.charAt(i);
            if (temp >= '0' && temp <= '9') {// 数字
                digitCount++;
            } else if ((temp >= 'a' && temp <= 'z') || (temp >= 'A' && temp <= 'Z')) {// 字母
                letterCount++;
            } else {// 汉字及中文下的标点
                otherCount++;
            }
        }

        System.out.println(otherCount);
        System.out.println(digitCount);
        System.out.println(letterCount);

        // 其余字符按两倍宽度计算
        return digitCount + letterCount + otherCount * 2;
    }

    /**
     * Splits on '-' and takes the first piece as the year. The result is the current calendar year
     * minus that year, with month and day ignored. A non-numeric year or a year of 0 returns an
     * empty string.
     */
    private String birthdayToAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }

        String[] splitDate = birthday.split("-");
        if (splitDate == null || splitDate.length == 0) {
            return "";
        }

        String year = splitDate[0];
        int yearValue;
        try {
            yearValue = Integer.valueOf(year);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        if (yearValue == 0) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);

        yearValue = yearNow - yearValue;
        return String.valueOf(yearValue);

    }

    @Override
    public void onResume() {
        super.onResume();

        long now = System.currentTimeMillis();
        // mLastShowTime is 0 on the first resume, so the fetches from onCreateView are not
        // repeated. After that, a refresh runs only when more than 3000 ms have passed since the
        // last resume: returning after 5 s refreshes, returning after 2 s does not.
        if (mLastShowTime > 0 && now - mLastShowTime > 3000) {
            refreashUserUI();

            refreashGameUI();
        }

        // 获取游戏大厅标题
        getGameTitle();

        mLastShowTime = now;
    }

    /**
     * Built in createListener during onCreate and shared by every clickable row.
     */
    private RelativeLayout.OnClickListener mClickListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored, so a login the user abandons does not resume
        // anything.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_LOGOUT) {
            refreashUserUI();
            refreashGameUI();
            // After logout the pubg view is emptied and hidden, since the user info behind it no
            // longer applies.
            pubgBindView.removeAllViews();
            pubgBindView.setVisibility(View.GONE);
        } else if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN) {
            refreashUserUI();
            refreashGameUI();
            showPUBGBindView();
        } else if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_BIND) {
            refreashGameUI();
        } else if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_BIND_LOGIN) {
            // Setting the flag before the refresh lets the bind handler open the bind page or
            // broadcast once the new bind data arrives. The handler clears the flag afterwards.
            mNeedGoToGameBind = true;
            refreashGameUI();
        } else if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_FAV) {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                Bundle bundle = new Bundle();
                if (null != mUserUgcDataBean && null != mUserUgcDataBean.getUser_fav_group()) {
                    bundle.putInt("user_fav_dynamic", mUserUgcDataBean.getUser_fav_group().getUser_fav_dynamic());
                    bundle.putInt("user_fav_item", mUserUgcDataBean.getUser_fav_group().getUser_fav_item());
                    bundle.putInt("user_fav_match", mUserUgcDataBean.getUser_fav_group().getUser_fav_match());
                }
                AppEngine.getInstance().getTopicHelper().gotoPage(mActivity, 1, bundle, 112);
            }
        } else if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_GUESS) {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                AppEngine.getInstance().getGuessHelper().gotoPage(mActivity, 1, null);
            }
        } else if (requestCode == 817) {
            // Uses the helper's user id rather than mUserInfo, because the user-info fetch started
            // just after login may not have replied yet.
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "user_reply");
                bundle.putString("user_id", AppEngine.getInstance().getUserInfoHelper().getUserId() + "");
                AppEngine.getInstance().getTopicHelper().gotoPage(mActivity, 2, bundle);
            }
        } else if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_ANCHOR) {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, 4, null);
            }
        } else if (requestCode == UserAccessController.USER_ACCESS_REQUEST_LEYING_GUESS) {
            // Unlike the other resumed actions, this branch opens the guess page without checking
            // login again.
            String url = UcmManager.getInstance().getConfig("f_config_leyingGuess");
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_SHOW_MENU", false);
            bundle.putBoolean("IS_LOCK_TITLE", true);
            bundle.putString("VIEWTEMPLET_PARAM_TITLE", "\u4e50\u76c8\u7ade\u731c");
            bundle.putString("VIEWTEMPLET_PARAM_WEBURL", url);
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), 21, bundle);
            UMengAgent.onEventSecond(mActivity, getResources().getString(R.string.f_lyguess_e),
                    getResources().getString(R.string.umeng_lyguess_e));
        }
    }

    /**
     * Online, it fetches user info, ugc and, when the switch is on, the live count from the
     * network. Offline, it asks for cached user info and ugc only. Logged out, it resets the
     * header through updateInfo(null).
     */
    private void refreashUserUI() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            if (NetworkUtils.isConnect(mActivity)) {
                fetchUserInfo(false);
                fetchUserGc(false);
                if (UcmManager.getInstance().getBoolConfig("f_switch_news_videoLive")) {
                    getVideoLiveCount(false);
                }
            } else {
                fetchUserInfo(true);
                fetchUserGc(true);
            }
        } else {
            updateInfo(null);
        }
    }

    /**
     * Does nothing while logged out, so the bind card keeps whatever state cleanInfo last left.
     */
    private void refreashGameUI() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            if (NetworkUtils.isConnect(mActivity)) {
                fetchGameBindInfo(false);
            } else {
                fetchGameBindInfo(true);
            }
        }
    }

    /**
     * 获取图标
     *
     * @param name
     * @return
     */
    public String getGameMouldIconUrl(String name) {
        // Matches names case-insensitively and returns the first match's icon. An empty name, no
        // mould data or no match gives an empty string.
        if (null != mGameMouldBean && null != mGameMouldBean.getData() && mGameMouldBean.getData().size() > 0) {
            for (GameMouldBean.GameMouldData gameMouldData : mGameMouldBean.getData()) {
                if (!StringUtils.isEmpty(name)) {
                    if (name.equalsIgnoreCase(gameMouldData.getName())) {
                        return gameMouldData.getIcon_ossdata();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        // The whole dispatch sits in one try, so any cast or null failure is printed and
        // swallowed. The guard flags are cleared at the start of their cases, before anything that
        // could throw.
        try {
            switch (requestCode) {
                case TASK_TASK_DESC:
                    if (result == null) {
                        return;
                    }
                    TaskDescDetailBean taskBean = ((TaskDescBean) result).getData();
                    if (taskBean == null) {
                        return;
                    }
                    String taskDesc = taskBean.getTask_declare();
                    if (taskDesc == null) {
                        taskDesc = "";
                    }
                    mTaskDescTv.setText(taskDesc);
                    // 缓存
                    setUserSharePrence(mTaskDesc, taskDesc);
                    break;
                case TASK_WALLET_TILE:
                    if (result == null) {
                        return;
                    }
                    UserWalletTitleBean.WalletTitleBean walletBean = ((UserWalletTitleBean) result).getData();
                    if (walletBean == null) {
                        return;
                    }
                    String walletDesc = walletBean.getDeclare();
                    String img = walletBean.getIcon();

                    if (walletDesc == null) {
                        walletDesc = "";
                    }
                    wallet_title_desc.setText(walletDesc);
                    // 缓存
                    setUserSharePrence(mWalletDesc, walletDesc);
                    // An empty icon hides the image now but leaves the previously stored URL in
                    // preferences, which initView will show next time.
                    if (TextUtils.isEmpty(img)) {
                        mWalletImage.setVisibility(View.GONE);
                    } else {
                        mWalletImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(img, mWalletImage, GlobalDefine.emptyOption);
                        setUserSharePrence(mWalletPic, img);
                    }
                    break;
                case TASK_GET_USER_VIP_TITLE:
                    if (result == null) {
                        return;
                    }
                    UserVipTitleBean.UserVipTitleDetailBean vipTitleDetailBean = ((UserVipTitleBean) result).getData();
                    if (vipTitleDetailBean == null) {
                        return;
                    }
                    String vipDesc = vipTitleDetailBean.getContent();
                    // Empty content leaves both the description and the icon as they were.
                    if (TextUtils.isEmpty(vipDesc)) {
                        break;
                    }
                    mVipTitleDesc.setText(vipDesc);
                    String vipIcon = vipTitleDetailBean.getIcon();
                    if (TextUtils.isEmpty(vipIcon)) {
                        mAssociatorIv.setVisibility(View.GONE);
                    } else {
                        mAssociatorIv.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(vipIcon, mAssociatorIv, GlobalDefine.emptyOption);
                    }
                    break;
                case TASK_GET_GAME_TITLE:
                    // Both views are hidden first, so any early return below leaves the row
                    // without a description or icon.
                    game_img.setVisibility(View.GONE);
                    game_title_desc.setVisibility(View.GONE);
                    if (result == null) {
                        return;
                    }
                    GameCenterBean.DataBean resultGameTitleBean = ((GameCenterBean) result).getData();
                    if (resultGameTitleBean == null) {
                        return;
                    }
                    GameCenterBean.DataBean.GameDetailBean gameDetailBean = resultGameTitleBean.getData();
                    if (gameDetailBean == null) {
                        return;
                    }
                    String type = gameDetailBean.getType();
                    // A type of "1" picks the first fixed label; any other value, including null,
                    // picks the second.
                    String desc = "1".equals(type) ? "\u6700\u8fd1\u73a9\u8fc7" : "\u6700\u8fd1\u4e0b\u8f7d";
                    String gameImgUrl = gameDetailBean.getGame_icon();
                    game_title_desc.setVisibility(View.VISIBLE);
                    game_title_desc.setText(desc);
                    if (TextUtils.isEmpty(gameImgUrl)) {
                        game_img.setVisibility(View.GONE);
                    } else {
                        game_img.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(gameImgUrl, game_img, GlobalDefine.emptyOption);
                    }
                    break;
                case TASK_USER_VIDEO:
                    if (result == null) {
                        mVideoLiveTv.setText("");
                        return;
                    }
                    UserVideoLiveBean.UserVideoLiveDetailBean videoLiveBean = ((UserVideoLiveBean) result).getData();
                    if (videoLiveBean == null) {
                        mVideoLiveTv.setText("");
                        return;
                    }
                    mVideoLiveTv.setText(videoLiveBean.getTotal());
                    break;
                case TASK_GET_MY_UGC:
                    mIsFetchingUserGc = false;
                    UserUgcBean userUgcBean = (UserUgcBean) result;
                    // Only a code of "200" with data present updates the counts and saves them
                    // through the user info helper. Other replies only clear the guard.
                    if (userUgcBean.getData() != null && userUgcBean.getCode().equals("200")) {
                        AppEngine.getInstance().getUserInfoHelper().saveUserUgc(userUgcBean.getData());
                        updateUgc(userUgcBean.getData());
                    }
                    break;
                case TASK_GAME_BIND_DATA:
                    mIsFetchingGameBind = false;
                    GameBindInfoBean bindInfoBean = (GameBindInfoBean) result;
                    // The lol app uses LolBindInfoView; every other app fills the common card from
                    // the bind template.
                    if ("lol".equals(GlobalDefine.APP_NAME)) {
                        setBindInfoForLOL(bindInfoBean);
                    } else {
                        setBindInfoForCommon(bindInfoBean);
                    }
                    break;
                case TASK_USER_INFO:
                    mIsFetchingUserInfo = false;
                    UserBean userBean = (UserBean) result;
                    // The guard is cleared before this check, so a null reply still lets later
                    // fetches through. A null data field makes updateInfo fall back to cleanInfo.
                    if (userBean == null) {
                        return;
                    }
                    UserBean.UserMasterBean bean = userBean.getData();
                    mUserInfo = bean;
                    updateInfo(mUserInfo);
                    AppEngine.getInstance().getUserInfoHelper().saveUser(bean);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBindInfoForLOL(GameBindInfoBean bindInfoBean) {
        // Non-empty data shows the card with LolBindInfoView and calls load() to fill it;
        // otherwise the bind prompt shows.
        if (bindInfoBean != null && bindInfoBean.getData() != null && bindInfoBean.getData().size() > 0) {
            game_bindinfo_layout.setVisibility(View.VISIBLE);
            user_game_bindinfo.setVisibility(View.GONE);
            lol_game_bindinfo.setVisibility(View.VISIBLE);
            lol_game_bindinfo.load();
        } else {
            game_bindinfo_layout.setVisibility(View.GONE);
            game_bind_layout.setVisibility(View.VISIBLE);
        }

        // 登录成功之后点击陪玩跳转到宿主游戏绑定界面
        if (mNeedGoToGameBind) {
            Bundle bundle = new Bundle();
            String mainFragmentName = new BindGame().getGame(getActivity());
            if (!TextUtils.isEmpty(mainFragmentName)) {
                ActivityUtils.next(mActivity, mainFragmentName, bundle, UserAccessController.USER_ACCESS_REQUEST_CODE_BIND);
            } else {
                ActivityUtils.next(mActivity, GameBindActivity.class, bundle, UserAccessController.USER_ACCESS_REQUEST_CODE_BIND);
            }
            mNeedGoToGameBind = false;
        }
    }

    /**
     * 游戏绑定信息
     *
     * @param bindInfoBean
     */
    private void setBindInfoForCommon(GameBindInfoBean bindInfoBean) {
        // Shows the card and hides the prompt before anything is checked. The else branch below
        // switches them back when there is no usable data.
        game_bindinfo_layout.setVisibility(View.VISIBLE);
        user_game_bindinfo.setVisibility(View.VISIBLE);
        lol_game_bindinfo.setVisibility(View.GONE);
        game_bind_layout.setVisibility(View.GONE);

        gamedata = bindInfoBean.getData();

        String name = "";
        String icon_table = "";
        String level_table = "";
        String main_role_career_field_name_value = "";
        String duel_level_field_name_value = "";
        String main_role_server_field_name_value = "";
        String main_role_level_field_name_value = "";

        //解析缓存数据
        if (gamedata != null && gamedata.size() > 0 && mGameBindBean != null && mGameBindBean.getData() != null && mGameBindBean.getData().size() > 0) {
            GameBindBean cacheBean = (GameBindBean) GameBindDataHelper.getGameBindInfoBean(getActivity());
            if (cacheBean.getData() != null) {
                for (int i = 0; i < cacheBean.getData().size(); i++) {
                    // Each alias match records the JSON key to read; a later entry with the same
                    // alias overwrites an earlier one. The career entry also names the icon table,
                    // and the level entry names the table cf uses for rank icons.
                    if (cacheBean.getData().get(i).getAlias() != null && (MAIN_ROLE_CAREER.equals(cacheBean.getData().get(i).getAlias()))) {
                        //主角职业
                        main_role_career_field_name_value = cacheBean.getData().get(i).getShowfield();
                        icon_table = cacheBean.getData().get(i).getDatasourcetable();
                    } else if (cacheBean.getData().get(i).getAlias() != null && (DUEL_LEVEL.equals(cacheBean.getData().get(i).getAlias()))) {
                        //cf排位等级
                        duel_level_field_name_value = cacheBean.getData().get(i).getShowfield();
                    } else if (cacheBean.getData().get(i).getAlias() != null && (MAIN_ROLE_SERVER.equals(cacheBean.getData().get(i).getAlias()))) {
                        //服务器
                        main_role_server_field_name_value = cacheBean.getData().get(i).getShowfield();
                    } else if (cacheBean.getData().get(i).getAlias() != null && (MAIN_ROLE_LELEVEL.equals(cacheBean.getData().get(i).getAlias()))) {
                        //等级
                        main_role_level_field_name_value = cacheBean.getData().get(i).getShowfield();
                        level_table = cacheBean.getData().get(i).getSubdatasourcetable();
                    } else if (cacheBean.getData().get(i).getAlias() != null && (MAIN_ROLE_NAME.equals(cacheBean.getData().get(i).getAlias()))) {
                        //昵称
                        name = cacheBean.getData().get(i).getShowfield();
                    }
                }
            }

            // Only the first role is shown. A fastjson getString on a key that is absent returns
            // null.
            JSONObject err = (JSONObject) gamedata.get(0);
            String main_role_career_field = err.getString(main_role_career_field_name_value); //职业名
            String main_role_level_field = err.getString(main_role_level_field_name_value); //主要职业等级
            String main_role_duel_level_field = err.getString(duel_level_field_name_value); //排位

            //以下特殊处理
            if ("cf".equals(GlobalDefine.APP_NAME)) {
                // Example: "A-B C" splits on '-' into two parts and keeps "B C"; splitting that on
                // spaces then keeps the last word, "C".
                if (!TextUtils.isEmpty(main_role_level_field)) {
                    String[] dans = main_role_level_field.split("-");
                    if (dans.length == 2) {
                        main_role_level_field = dans[1];
                    }
                    String[] sector = main_role_level_field.split(" ");
                    if (sector.length >= 2) {
                        main_role_level_field = sector[sector.length - 1];
                    }
                }
            }

            // sw
            if ("swxf".equals(GlobalDefine.APP_NAME)) {
                // swxf ignores the template for these three values and reads the fixed keys
                // rolename, bindf1 and bindf2.
                main_role_career_field = err.getString("rolename");
                main_role_level_field = err.getString("bindf1");
                main_role_duel_level_field = err.getString("bindf2");
            }

            String nickname = err.getString(name);
            // The level text comes from the raw field, not from the cf-trimmed value; that trimmed
            // value is only used to pick the icon.
            String lv = err.getString(main_role_level_field_name_value);
            String sg = err.getString(main_role_server_field_name_value);


            gamebind_nickname.setText(nickname);
            gamebind_level.setText(lv);
            gamebind_serverarea.setText(sg);

            //头像
            if ("cf".equals(GlobalDefine.APP_NAME)) {
                //cf特殊
                GridTempletBean bean = (GridTempletBean) GameBindDataHelper.getOtherRolesData(getActivity(), level_table);
                for (GridTempletBean.GridItemBean itemBean : (List<GridTempletBean.GridItemBean>) bean.getData()) {
                    if (!TextUtils.isEmpty(main_role_level_field)) {
                        if (itemBean.getName().equals(main_role_level_field)) {
                            ImageLoader.getInstance().displayImage(itemBean.getIcon_ossdata(), gamebind_icon, GlobalDefine.emptyOption);
                            break;
                        }
                    }
                }
            } else if (!"swxf".equals(GlobalDefine.APP_NAME)) {
                //sw无头像

                GridTempletBean bean = (GridTempletBean) GameBindDataHelper.getOtherRolesData(getActivity(), icon_table);
                for (GridTempletBean.GridItemBean itemBean : (List<GridTempletBean.GridItemBean>) bean.getData()) {
                    if (itemBean.getName().equals(main_role_career_field)) {
                        ImageLoader.getInstance().displayImage(itemBean.getIcon_ossdata(), gamebind_icon, GlobalDefine.emptyOption);
                        break;
                    }
                }

            }

            //主角职业
            if (!TextUtils.isEmpty(main_role_career_field)) {
                // The career view is only ever made visible here; an empty value leaves its
                // previous visibility.
                gamebind_career.setVisibility(View.VISIBLE);
                gamebind_career.setText(main_role_career_field);
            }
            if (!"swxf".equals(GlobalDefine.APP_NAME) && !TextUtils.isEmpty(main_role_level_field)) {
                gamebind_duellevel.setVisibility(View.VISIBLE);
                // Gated on the level value, but displays the bindf1 field of the role.
                gamebind_duellevel.setText(err.getString("bindf1"));
            }
            if ("swxf".equals(GlobalDefine.APP_NAME)) {
                // 特殊处理
                gamebind_nickname.setText(main_role_career_field);

                gamebind_career.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.gamebind_level_icon).setVisibility(View.GONE);

                gamebind_duellevel.setVisibility(View.GONE);
                gamebind_career.setVisibility(View.GONE);
                mView.findViewById(R.id.gamebind_duellevel).setVisibility(View.GONE);
                mView.findViewById(R.id.gamebind3).setVisibility(View.GONE);
                // Up to three comma-separated parts fill career, duel level and gamebind3 in that
                // order. Example: "x,y,z,w" shows x, y and z, and w is ignored. An empty value
                // leaves all three hidden.
                if (!TextUtils.isEmpty(main_role_duel_level_field)) {
                    String[] split = main_role_duel_level_field.split(",");
                    for (int i = 0, len = split.length; i < len; i++) {
                        if (i == 0) {
                            gamebind_career.setVisibility(View.VISIBLE);
                            gamebind_career.setText(split[0]);
                        } else if (i == 1) {
                            mView.findViewById(R.id.gamebind_duellevel).setVisibility(View.VISIBLE);
                            ((TextView) mView.findViewById(R.id.gamebind_duellevel)).setText(split[1]);
                        } else if (i == 2) {
                            mView.findViewById(R.id.gamebind3).setVisibility(View.VISIBLE);
                            ((TextView) mView.findViewById(R.id.gamebind3)).setText(split[2]);
                            break;
                        }
                    }
                }
                gamebind_icon.setBackgroundResource(R.drawable.headerimg);
            }

            // 登录成功之后点击陪玩跳转到宿主游戏绑定界面
            if (mNeedGoToGameBind) {
                sendGameBindInfoOnClickBroadcast();
                mNeedGoToGameBind = false;
            }
        } else {
            //隐藏
            game_bindinfo_layout.setVisibility(View.GONE);
            game_bind_layout.setVisibility(View.VISIBLE);

            // 登录成功之后点击陪玩跳转到宿主游戏绑定界面
            if (mNeedGoToGameBind) {
                Bundle bundle = new Bundle();
                String mainFragmentName = new BindGame().getGame(getActivity());
                if (!TextUtils.isEmpty(mainFragmentName)) {
                    ActivityUtils.next(mActivity, mainFragmentName, bundle, UserAccessController.USER_ACCESS_REQUEST_CODE_BIND);
                } else {
                    ActivityUtils.next(mActivity, GameBindActivity.class, bundle, UserAccessController.USER_ACCESS_REQUEST_CODE_BIND);
                }
                mNeedGoToGameBind = false;
            }
        }

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Only the guarded requests need handling here. Title and description failures leave the
        // cached or layout text untouched.
        switch (requestCode) {
            case TASK_USER_INFO:
                mIsFetchingUserInfo = false;
                break;
            case TASK_COMMON_SCORE:
                mIsFetchingScore = false;
                break;
            case TASK_GET_MY_UGC:
                mIsFetchingUserGc = false;
                break;
            case TASK_GAME_BIND_DATA:
                mIsFetchingGameBind = false;
            default:
                break;
        }
    }

    /**
     * No action is needed when a request starts.
     */
    @Override
    public void onStart(int requestCode) {

    }

    /**
     * Re-reads colours from theme attributes for views already assigned, so it must run after
     * onCreateView. The name colour repeats updateInfo's VIP rule so a theme change does not drop
     * it.
     */
    public void onThemeChanged() {
        TypedValue value = new TypedValue();
        ThemeUtil.setBackGroundColor(R.attr.b_3, value, root);

        ThemeUtil.setBackGroundResource(R.attr.b_2, value, root.findViewById(R.id.user_content_ll));

        int defaultLabel = ThemeUtil.getTextColor(getActivity(), R.attr.t_3, value);

        mLoginTv.setTextColor(defaultLabel);
        mFollowLab.setTextColor(defaultLabel);
        mFollowCount.setTextColor(defaultLabel);

        mFansLab.setTextColor(defaultLabel);
        mFansCount.setTextColor(defaultLabel);

        //昵称颜色主题通用
        if (null != mUserInfo) {
            boolean isVip = AppEngine.getInstance().getUserInfoHelper().isVipUser(mUserInfo.getIs_vip());
            boolean isVipEffect = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
            if (isVip && isVipEffect) {
                //vip逻辑
                defaultLabel = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mActivity, defaultLabel);
            }
        }
        mNameTv.setTextColor(defaultLabel);

        ThemeUtil.setTextColor(R.attr.t_4, value, mAgeTextView);

        // Re-reads t_3 because the VIP branch above may have replaced defaultLabel with the VIP
        // colour.
        defaultLabel = ThemeUtil.getTextColor(getActivity(), R.attr.t_3, value);
        nickname.setTextColor(defaultLabel);

        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div4);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div2);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div3);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div11);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div5);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div6);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div7);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div8);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div10);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div10);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div12);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div13);
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, div14);


        defaultLabel = ThemeUtil.getTextColor(getActivity(), R.attr.t_3, value);
        mCommentCountLabel.setTextColor(defaultLabel);
        mFavCountLabel.setTextColor(defaultLabel);
        mVideoCountLabel.setTextColor(defaultLabel);
        mVideoLiveLabel.setTextColor(defaultLabel);
        mGuessCountLabel.setTextColor(defaultLabel);
        mLeyinLabel.setTextColor(defaultLabel);
        nicknameLabel.setTextColor(defaultLabel);


        // The count values use t_1, separating them from their t_3 labels.
        defaultLabel = ThemeUtil.getTextColor(getActivity(), R.attr.t_1, value);

        mCommentCount.setTextColor(defaultLabel);
        mFavCount.setTextColor(defaultLabel);
        mVideoCount.setTextColor(defaultLabel);
        mGuessCount.setTextColor(defaultLabel);
        mVideoLiveTv.setTextColor(defaultLabel);

        ThemeUtil.setTextColor(R.attr.t_3, value, wallet_title);
        ThemeUtil.setTextColor(R.attr.t_3, value, task_title);
        ThemeUtil.setTextColor(R.attr.t_3, value, game_title);
        ThemeUtil.setTextColor(R.attr.t_3, value, game_title_desc);
        ThemeUtil.setTextColor(R.attr.t_3, value, mAssociatorTitle);

        ThemeUtil.setBackGroundResource(R.attr.user_avatar_bg, value, mAvatarIv);

        ThemeUtil.setBackGroundColor(R.attr.b_2, value, game_bindinfo_layout);
        ThemeUtil.setTextColor(R.attr.t_3, value, gamebind_nickname);
        ThemeUtil.setTextColor(R.attr.t_7, value, gamebind_level);
        ThemeUtil.setTextColor(R.attr.t_4, value, gamebind_career);
        ThemeUtil.setTextColor(R.attr.t_4, value, gamebind_duellevel);
        ThemeUtil.setBackGroundColor(R.attr.b_3, value, game_bind_warpper);
        ThemeUtil.setBackGroundColor(R.attr.b_3, value, div9);
        ThemeUtil.setBackGroundColor(R.attr.b_2, value, game_bind_layout);

        ThemeUtil.setBackGroundColor(R.attr.b_3, value, lol_game_bindinfo);
        // The lol bind view holds its own children, so it gets its own theme pass after its
        // background is set.
        lol_game_bindinfo.onThemeChanged();
    }

    /**
     * Public so callers can update the badge later; it needs initView to have run so messageTips
     * exists. An empty count hides the badge.
     */
    public void setUnreadMessasge(String count) {
        if (TextUtils.isEmpty(count)) {
            messageTips.setVisibility(View.GONE);
        } else {
            messageTips.setVisibility(View.VISIBLE);
            messageTips.setText(count);
        }
    }

    /**
     * Written only by the game_layout click, just before it is put into the bundle.
     */
    private String gameUrl;

    /**
     * All three keys share the "USER_TAG" file. commit writes synchronously on the calling thread,
     * here the thread that delivers onSuccess.
     */
    private void setUserSharePrence(String key, String value) {
        SharedPreferences preference = mActivity.getSharedPreferences("USER_TAG", Context.MODE_PRIVATE);
        preference.edit().putString(key, value).commit();
    }

    private String getUserSharPrence(String key) {
        SharedPreferences preference = mActivity.getSharedPreferences("USER_TAG", Context.MODE_PRIVATE);
        // Falls back to an empty string for missing keys, which initView's null checks rely on.
        return preference.getString(key, "");
    }

    private void showPUBGBindView() {
    }


}
