package com.evvenix.corelib.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirono.LuaDownloadService;
import com.mirono.LuaHelper;
import com.mirono.LuaParserManage;
import com.mirono.LuaUtils;
import com.evvenix.GlobalDefine;
import com.evvenix.MtaAgent;
import com.evvenix.UMengAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.base.InitHelper;
import com.evvenix.base.TabFragmentProvider;
import com.evvenix.base.TemplateHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.MessageBean;
import com.evvenix.bean.MessageListBean;
import com.evvenix.component.ComponentContext;
import com.evvenix.corelib.R;
import com.evvenix.corelib.bean.AgreementBean;
import com.evvenix.corelib.net.MainNetHelper;
import com.evvenix.corelib.receiver.PushInitHelper;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.model.ShareContentModel;
import com.evvenix.module.sns.news.NewsTabFragment;
import com.evvenix.module.sns.news.VideoDownloadHelper;
import com.evvenix.module.sns.tim.utils.MessageHelper;
import com.evvenix.module.sns.tim.utils.OnMessageCountGet;
import com.evvenix.module.sns.topic.EmojiDao;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.module.sns.topic.fragment.SquareFragment;
import com.evvenix.module.user.ui.fragment.UserFragment;
import com.evvenix.parser.video.DolitScriptManager;
import com.evvenix.permission.PermissionManager;
import com.evvenix.plug.lib.WoquPlugsManager;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.preference.SharePreferenceManager;
import com.evvenix.report.AdvertReporter;
import com.evvenix.report.AppUpgradeManager;
import com.evvenix.report.DevInfoCollectManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.retrofit.bean.Result;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.ChannelUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.support.transition.ImageTransitionUtil;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.ui.TemplateEntranceManager;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements AppUpgradeManager.IBaiduMarketManager,
        PlatformCallBack, ShareContentListener {
    private TextView msg_tips;
    private View mUserSpot;
    private CompositeDisposable mDisposable;
    private String TAG = "MainActivity";
    private MessageDao mMessageDao = null;
    NewsTabFragment mNewsTabFragment;
    GameFragment gameFragment;
    SquareFragment mSquareFragment;
    UserFragment userFragment;
    Fragment dataFragment;
    private MsgReceiver mMsgReceiver;
    private RadioGroup mRadioGroup;
    /**
     * Set when the home or square tab becomes checked, and consumed by the next click on either of
     * them.
     */
    private boolean mProtectFromChecked;
    private int messageCount;
    private int timCount;
    private boolean shouldUpData;
    private Date mLastCloseTime;
    private static final int REQUEST_CODE_SETTING = 300;
    private static final String WIFI = "WIFI";
    private static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    private static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    private AdvertReporter advertReporter;

    private static final int CODE_TO_SQUARE = 204;

    private final static int REQUEST_CODE_PERMISSION_MULTI = 101;

    public static String BIRD_QUALITY = "http://report.quality." + InitHelper.DEFAULT_DOMAIN + "/apple/proxy.php";
    private boolean isFirst = true;
    /**
     * Time of the last MsgReceiver broadcast that was accepted, in milliseconds.
     */
    private long lastTimeReceive = 0;

    private String HOT_FIX_UCM_KEY = "f_android_patch_usable";

    private String HIDDEN_SQUARE = "f_hidden_square";

    private int qualityIndex = 0;//质量上报

    /**
     * Connectivity changes go only to fragments that are currently added.
     */
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (mSquareFragment != null && mSquareFragment.isAdded()) {
                    mSquareFragment.onNetworkChanged();
                }
                //添加网络访问触发
                if (gameFragment != null && gameFragment.isAdded()) {
                    gameFragment.onNetworkChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views pick up the night or
        // light attributes.
        if (ThemeUtil.isNight()) {
            setTheme(R.style.Evvenix_Theme_Night_NoTitle);
        } else {
            setTheme(R.style.Evvenix_Theme_Light_NoTitle);
        }
        LogTool.e("launch", "MainActivity onCreate  start " + "主界面启动 开始");
        long star = System.currentTimeMillis();
        AppUpgradeManager.getInstance().setBaiduManager(this);
        setContentView(R.layout.activity_main_tabhost);
        setStatusBarStyle(false);
        this.shouldUpData = true;
        // Receivers are registered before initMessageList so the count broadcast it triggers is
        // received.
        registerMyReceiver();
        this.advertReporter = new AdvertReporter(this);
        this.advertReporter.reportParam();
        mMessageDao = new MessageDao();
        mMessageDao.setListener(new IRequestStatusListener() {
            @Override
            public void onSuccess(int tag, BaseBean data) {
                // A null result broadcasts nothing; otherwise the body is treated as a
                // MessageListBean.
                if (data == null) {
                    return;
                }

                MessageListBean b = (MessageListBean) data;
                sendTipBroadcast(b);
            }

            @Override
            public void onStart(int tag) {
                Log.d("aaaaa", ": " + tag);
            }

            @Override
            public void onError(VolleyError error, int tag) {
                Log.d("aaaaa", "onError: " + error.getMessage());
            }
        });
        // Must exist before getNewAgreement adds to it and before onDestroy disposes it.
        mDisposable = new CompositeDisposable();
        initMessageList(false);
        try {
            // doBackground below reads BaseApplication.mMainActivity, so this assignment must stay
            // before it.
            initiView();
            BaseApplication.mMainActivity = this;
            ComponentContext.setContext(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        doBackground();
        checkPushAllow();

        // end is taken here, so the logged time excludes the MessageHelper setup and the agreement
        // request.
        long end = System.currentTimeMillis();
        MessageHelper.INSTANCE.Init(this);
        MessageHelper.INSTANCE.setOnMessageCountGet(new OnMessageCountGet() {
            @Override
            public void onGet(int count) {
                if (msg_tips != null && count > 0) {
                    msg_tips.setVisibility(View.VISIBLE);
                    messageCount = count;
                    // Counts above 99 show as "99+": 100 gives "99+", 99 gives "99". A count of 0
                    // or less hides the tip and clears the label. messageCount is updated only for
                    // positive counts.
                    if (99 < count) {
                        if (userFragment != null) {
                            userFragment.setUnreadMessasge("99+");
                        }
                    } else {
                        if (userFragment != null) {
                            userFragment.setUnreadMessasge(count + "");
                        }
                    }
                } else if (msg_tips != null) {
                    msg_tips.setVisibility(View.INVISIBLE);
                    if (userFragment != null) {
                        userFragment.setUnreadMessasge("");
                    }
                }
            }
        });
        getNewAgreement();
        LogTool.e("launch", "MainActivity onCreate  end " + "主界面启动 完成 time=" + (end - star));
    }

    private void requestAppPermissions() {
        PermissionManager.PermissionForStart(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        });
    }

    @PermissionYes(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiYes(@NonNull List<String> grantedPermissions) {
    }

    @PermissionNo(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiNo(@NonNull List<String> deniedPermissions) {
        LogTool.e("deniedPermissions", "deniedPermissions:" + deniedPermissions.toString());
    }

    private void doBackground() {
        saveAppStartTime();

        ImageTransitionUtil.setExitCallBackCompat(BaseApplication.mMainActivity);

        final EmojiDao dao = new EmojiDao();
        dao.init();

        // A Throwable in any step skips the remaining steps but never reaches onCreate.
        try {
            DevInfoCollectManager.getInstance().init(this);
            WoquPlugsManager.getInstance().init(this);
            initLuaEnv();
            LuaParserManage.getInstance().checkLuaVideoParser(TAG);
            WoquPlugsManager.getInstance().checkPlugsUpdate(false, true, false);
            DolitScriptManager.getInstance().checkUpdate();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initiView() {
        mRadioGroup = (RadioGroup) this.findViewById(R.id.radio_group);
        if (ThemeUtil.isNight()) {
            mRadioGroup.setBackgroundResource(R.drawable.main_tab_bac_night);
        } else {
            mRadioGroup.setBackgroundResource(R.drawable.main_tab_bac);
        }

        final String newsStr = getString(R.string.main_tab_recommend);
        getString(R.string.main_tab_message);
        final String gameStr = getString(R.string.main_tab_game);
        final String squareStr = getString(R.string.main_tab_square);
        final String userStr = getString(R.string.main_tab_personal);

        msg_tips = (TextView) this.findViewById(R.id.msg_tips);
        mUserSpot = this.findViewById(R.id.user_spot);

        initTemplateListener();

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab fragment that exists is hidden, and only the chosen one is shown, all
                // in one transaction. Fragments are created on first selection and kept
                // afterwards. commitAllowingStateLoss avoids the IllegalStateException that commit
                // throws after onSaveInstanceState.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                if (mNewsTabFragment != null) {
                    fragmentTransaction.hide(mNewsTabFragment);
                }

                if (gameFragment != null) {
                    fragmentTransaction.hide(gameFragment);
                }

                if (mSquareFragment != null) {
                    fragmentTransaction.hide(mSquareFragment);
                }

                if (userFragment != null) {
                    fragmentTransaction.hide(userFragment);
                }

                if (dataFragment != null) {
                    fragmentTransaction.hide(dataFragment);
                }

                if (ThemeUtil.isNight()) {
                    ((RadioButton) mRadioGroup.findViewById(R.id.select0)).setAlpha(0.5f);
                    ((RadioButton) mRadioGroup.findViewById(R.id.select1)).setAlpha(0.5f);
                    ((RadioButton) mRadioGroup.findViewById(R.id.select2)).setAlpha(0.5f);
                    ((RadioButton) mRadioGroup.findViewById(R.id.select4)).setAlpha(0.5f);
                    ((RadioButton) mRadioGroup.findViewById(R.id.select5)).setAlpha(0.5f);
                } else {
                    ((RadioButton) mRadioGroup.findViewById(R.id.select0)).setAlpha(1f);
                    ((RadioButton) mRadioGroup.findViewById(R.id.select1)).setAlpha(1f);
                    ((RadioButton) mRadioGroup.findViewById(R.id.select2)).setAlpha(1f);
                    ((RadioButton) mRadioGroup.findViewById(R.id.select4)).setAlpha(1f);
                    ((RadioButton) mRadioGroup.findViewById(R.id.select5)).setAlpha(1f);

                }

                ((RadioButton) mRadioGroup.findViewById(R.id.select2)).setVisibility(View.GONE);

                // Re-evaluated on every tab change because isHideSquare reads remote config.
                if (isHideSquare()) {
                    ((RadioButton) mRadioGroup.findViewById(R.id.select2)).setVisibility(View.GONE);
                } else {
                    ((RadioButton) mRadioGroup.findViewById(R.id.select2)).setVisibility(View.VISIBLE);
                }

                // The data tab exists only for these three APP_NAME values.
                if (GlobalDefine.APP_NAME.equals("pubg") || GlobalDefine.APP_NAME.equals("fortnite") || GlobalDefine.APP_NAME.equals("rainbowsix")) {
                    ((RadioButton) mRadioGroup.findViewById(R.id.select5)).setVisibility(View.VISIBLE);
                } else {
                    ((RadioButton) mRadioGroup.findViewById(R.id.select5)).setVisibility(View.GONE);
                }

                // All tabs are reset to style 3 so the previously checked tab loses the style 4
                // that the branches below give the newly checked one.
                FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select0), 3);
                FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select1), 3);
                FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select2), 3);
                FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select4), 3);
                FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select5), 3);

                if (checkedId == R.id.select0) {
                    // Opens the type 2 guide (the "recommedGuide" key) half a second after the
                    // home tab is checked. nextActivity decides whether it appears at all.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nextActivity(2);
                        }
                    }, 500L);

                    if (mNewsTabFragment == null) {
                        mNewsTabFragment = new NewsTabFragment();
                        fragmentTransaction.add(R.id.realcontent, mNewsTabFragment, newsStr);
                    }
                    fragmentTransaction.show(mNewsTabFragment);
                    FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select0), 4);
                    mProtectFromChecked = true;
                } else if (checkedId == R.id.select5) {
                    UMengAgent.onEvent(MainActivity.this, "f_data");
                    if (dataFragment == null) {
                        try {
                            if (GlobalDefine.APP_NAME.equals("rainbowsix")) {
                                // This class is looked up by name at runtime, so renaming or
                                // moving it breaks this tab without a compile error.
                                Class<?> plugsListMainClz = Class.forName("game.torlavio.rainbow.search.PlayerDataFragment");
                                Method plugsListMainMethod = plugsListMainClz.getMethod("newInstance", String.class, String.class);
                                dataFragment = (Fragment) plugsListMainMethod.invoke(null, "http://m.records.example/r6/record", "home");
                            } else {
                                dataFragment = TabFragmentProvider.INSTANCE.getFragment("exploits");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dataFragment != null) {
                            fragmentTransaction.add(R.id.realcontent, dataFragment, "数据");
                        }
                    }
                    if (dataFragment != null) {
                        fragmentTransaction.show(dataFragment);
                    }
                    FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select5), 4);
                } else if (checkedId == R.id.select1) {
                    MtaAgent.onEvent(MainActivity.this, "b_zybtj_strategy");
                    if (gameFragment == null) {
                        gameFragment = new GameFragment();
                        fragmentTransaction.add(R.id.realcontent, gameFragment, gameStr);
                    }
                    // Runs on every selection of this tab, not only the first.
                    gameFragment.onVisible();
                    gameFragment.checkAutoInstallPlugs();
                    fragmentTransaction.show(gameFragment);
                    FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select1), 4);
                } else if (checkedId == R.id.select2) {
                    MtaAgent.onEvent(MainActivity.this, "c_zybtj_square");
                    if (mSquareFragment == null) {
                        mSquareFragment = new SquareFragment();
                        fragmentTransaction.add(R.id.realcontent, mSquareFragment, squareStr);
                    }
                    fragmentTransaction.show(mSquareFragment);
                    FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select2), 4);
                    mProtectFromChecked = true;
                } else if (checkedId == R.id.select4) {
                    MtaAgent.onEvent(MainActivity.this, "e_zybtj_me");
                    if (userFragment == null) {
                        userFragment = new UserFragment();
                        Bundle b = new Bundle();
                        b.putString("user_id", AppEngine.getInstance().getUserInfoHelper().getUserId());
                        b.putBoolean("is_personal_center", true);
                        // Pending counts reach UserFragment only when it is first created. They
                        // are then reset so they are not handed over twice. The local variable
                        // shadows the field.
                        int messageCount = MainActivity.this.messageCount + timCount;
                        if (messageCount != 0) {
                            b.putString("message_count", messageCount + "");
                            MainActivity.this.messageCount = 0;
                            MainActivity.this.timCount = 0;
                        }
                        userFragment.setArguments(b);
                        fragmentTransaction.add(R.id.realcontent, userFragment, userStr);
                    }
                    fragmentTransaction.show(userFragment);
                    FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select4), 4);
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        });


        View.OnClickListener homeTabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a tab that is not yet checked fires onCheckedChanged first, which sets
                // the flag, so this click only clears it. A tap on the tab that is already checked
                // finds the flag clear and refreshes. The setChecked(true) at the end of initiView
                // also sets the flag, so the first tap on the home tab after startup does not
                // refresh.
                if (mProtectFromChecked) {
                    mProtectFromChecked = false;
                    return;
                }
                mNewsTabFragment.refreshCurrentTab();
            }
        };
        ((RadioButton) UiUtils.findViewById(mRadioGroup, R.id.select0)).setOnClickListener(homeTabClickListener);

        View.OnClickListener squareTabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the home tab. mSquareFragment is non-null here because the tap that
                // first checks this tab creates it before this listener runs.
                if (mProtectFromChecked) {
                    mProtectFromChecked = false;
                    return;
                }
                mSquareFragment.refreshCurrentTab();
            }
        };
        ((RadioButton) UiUtils.findViewById(mRadioGroup, R.id.select2)).setOnClickListener(squareTabClickListener);
        ((RadioButton) mRadioGroup.findViewById(R.id.select0)).setChecked(true);

    }

    /**
     * Pure channels always hide the square tab. Otherwise f_hidden_square is a comma list compared
     * verbatim with the Walle channel, and "all" matches every channel. "a,all" hides it
     * everywhere, "x,y" only for channel x or y, and " y" with a leading space does not match "y".
     */
    private boolean isHideSquare() {
        if (ChannelUtil.isPureChannel(this)) {
            return true;
        }

        String hidePackageStr = UcmManager.getInstance().getConfig(HIDDEN_SQUARE);
        if (TextUtils.isEmpty(hidePackageStr)) {
            return false;
        }
        String[] hiddenPackages = hidePackageStr.split(",");
        if (hiddenPackages == null) {
            return false;
        }
        String channel = WalleChannelReader.getChannel(this);

        for (String pkg : hiddenPackages) {
            if (pkg == null) {
                if (channel == null) {
                    return true;
                }
            } else if (pkg.equals(channel) || "all".equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent intent) {
        super.onActivityReenter(resultCode, intent);
        ImageTransitionUtil.handleReenter(resultCode, intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request 204 checks the square tab, which creates and shows it through
        // onCheckedChanged. Results for 204 and 300 are not forwarded to fragments.
        if (requestCode == CODE_TO_SQUARE && resultCode == RESULT_OK) {
            ((RadioButton) mRadioGroup.findViewById(R.id.select2)).setChecked(true);
        } else if (requestCode == REQUEST_CODE_SETTING) {
            // returning from the settings screen needs no handling
        } else {
            List<Fragment> fs = getSupportFragmentManager().getFragments();
            if (fs == null) {
                return;
            }
            for (Fragment fragment : fs) {
                if (fragment != null && fragment.isAdded()) {
                    // The support FragmentActivity marks results for requests started from a
                    // fragment by putting the fragment's index in the upper 16 bits. Masking
                    // restores the code the fragment used, e.g. 0x20065 & 0xffff = 0x65 (101).
                    // Every added fragment receives the result, not only the one that asked, so
                    // each fragment must check the code itself.
                    fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Date newDate = new Date();
            // Two back presses less than 2000 ms apart exit. The time is stored on every press, so
            // presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the toast again.
            // Back is always consumed here.
            if (mLastCloseTime != null && (newDate.getTime() - mLastCloseTime.getTime() < 2000L)) {
                exitApp();
            } else {
                ToastUtil.showToast(getApplicationContext(), "再按一次退出程序");
            }
            mLastCloseTime = new Date();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogTool.e("launch", "MainActivity onResume  start");
        // The delay lets the tab bar be laid out, so showWindows reads its real screen position.
        mRadioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWindows();
            }
        }, 1000L);
        changeUserSpotStatus();
        LogTool.e("launch", "MainActivity onResume end");
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        if (ThemeUtil.isNight()) {
            mRadioGroup.setBackgroundResource(R.drawable.main_tab_bac_night);
        } else {
            mRadioGroup.setBackgroundResource(R.drawable.main_tab_bac);
        }
        if (mNewsTabFragment != null) {
            mNewsTabFragment.onThemeChanged();
        }

        if (gameFragment != null) {
            gameFragment.onThemeChanged();
        }

        if (mSquareFragment != null) {
            mSquareFragment.onThemeChanged();
        }

        if (userFragment != null) {
            userFragment.onThemeChanged();
        }

        if (ThemeUtil.isNight()) {
            ((RadioButton) mRadioGroup.findViewById(R.id.select0)).setAlpha(0.5f);
            ((RadioButton) mRadioGroup.findViewById(R.id.select1)).setAlpha(0.5f);
            ((RadioButton) mRadioGroup.findViewById(R.id.select2)).setAlpha(0.5f);
            ((RadioButton) mRadioGroup.findViewById(R.id.select4)).setAlpha(0.5f);
            ((RadioButton) mRadioGroup.findViewById(R.id.select5)).setAlpha(0.5f);
        } else {
            ((RadioButton) mRadioGroup.findViewById(R.id.select0)).setAlpha(1f);
            ((RadioButton) mRadioGroup.findViewById(R.id.select1)).setAlpha(1f);
            ((RadioButton) mRadioGroup.findViewById(R.id.select2)).setAlpha(1f);
            ((RadioButton) mRadioGroup.findViewById(R.id.select4)).setAlpha(1f);
            ((RadioButton) mRadioGroup.findViewById(R.id.select5)).setAlpha(1f);
        }
        FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select0), 3);
        FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select1), 3);
        FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select2), 3);
        FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select4), 3);
        FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select5), 3);
        int selectedId = mRadioGroup.getCheckedRadioButtonId();
        if (selectedId == R.id.select0) {
            FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select0), 4);
        } else if (selectedId == R.id.select1) {
            FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select1), 4);
        } else if (selectedId == R.id.select2) {
            FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select2), 4);
        }  else if (selectedId == R.id.select4) {
            FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select4), 4);
        } else if (selectedId == R.id.select5) {
            FontGradientHelper.setFontGradient((RadioButton) mRadioGroup.findViewById(R.id.select5), 4);
        }
    }

    private void exitApp() {
        try {
            // The inner catch lets a failing cleanup step still reach finish and
            // BaseActivity.exit.
            try {
                MobclickAgent.onKillProcess(this);
                VideoDownloadHelper.getInstance().pauseAllVideoDownload();
                AppEngine.getInstance().getNotificationDownloadHelper().onDestroy();
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            } catch (Exception e) {

            }

            finish();
            com.evvenix.ui.BaseActivity.exit();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing cancels the agreement request so its callback does not write after
        // destruction. The unregister calls must match the registrations in registerMyReceiver.
        // The exitApp cleanup also runs whenever this activity is destroyed, not only after a
        // double back press.
        mDisposable.dispose();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        unregisterReceiver(mNetReceiver);
        if (mMsgReceiver != null) {
            this.unregisterReceiver(mMsgReceiver);
        }
        WoquPlugsManager.getInstance().onDestory();
        exitApp();
        super.onDestroy();
    }

    private void registerMyReceiver() {
        mMsgReceiver = new MsgReceiver();
        /** 创建IntentFilter实例 */
        IntentFilter intentFilter = new IntentFilter();
        /** 设置IntentFilter中要接收广播的Action,必须和发送广播设置的Action一致 */
        intentFilter.addAction(AndroidApiUtils.getPackageName(this));
        /** 注册广播接收器 */
        registerReceiver(mMsgReceiver, intentFilter);

        /** 创建IntentFilter实例 */
        IntentFilter intentFilter2 = new IntentFilter();
        /** 设置IntentFilter中要接收广播的Action,必须和发送广播设置的Action一致 */
        intentFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        /** 注册广播接收器 */
        registerReceiver(mNetReceiver, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("push_init_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, intentFilter3);
    }

    /**
     * Registered through LocalBroadcastManager, so it must also be unregistered there, as
     * onDestroy does.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("push_init_action".equals(action)) {
                PushInitHelper.init(MainActivity.this);
            }
        }
    };

    private class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isUpData = intent.getBooleanExtra("isUpData", false);

            int unReadNumFromIm = 0;
            try {
                // Integer.parseInt throws for a missing (null) or non-numeric extra, which leads
                // to the per-field fallback below. There, each field that fails counts as 0: imNum
                // "2", notificationNum missing and announcementNum "3" give 5.
                unReadNumFromIm = Integer.parseInt(intent.getStringExtra("unReadNumFromIm"));
                LogTool.e("MsgReceiver","unReadNumFromIm:"+unReadNumFromIm);
            } catch (Exception e) {
                unReadNumFromIm = 0;
                int failCount = 0;
                int imNum = 0;
                try {
                    imNum = Integer.parseInt(intent.getStringExtra("imNum"));
                } catch (Exception e1) {
                    failCount++;
                    LogTool.e("MsgReceiver","intent1:"+intent.toString());
                }
                int notificationNum = 0;
                try {
                    notificationNum = Integer.parseInt(intent.getStringExtra("notificationNum"));
                } catch (Exception e1) {
                    failCount++;
                    LogTool.e("MsgReceiver","intent2:"+intent.toString());
                }
                int announcementNum = 0;
                try {
                    announcementNum = Integer.parseInt(intent.getStringExtra("announcementNum"));
                } catch (Exception e1) {
                    failCount++;
                    LogTool.e("MsgReceiver","intent3:"+intent.toString());
                }
                // All three fields failed, so the broadcast carries nothing usable and no refresh
                // is triggered.
                if (3 == failCount) {
                    return;
                }
                unReadNumFromIm = imNum + notificationNum + announcementNum;
            }

            LogTool.e("MsgReceiver","totalNum:"+unReadNumFromIm);
            long nowTime = System.currentTimeMillis();
            // Broadcasts less than 500 ms after the last accepted one are dropped, and only
            // accepted ones move the mark. Arrivals at 1000, 1300 and 1600 ms accept the first,
            // drop the second (300 ms later) and accept the third (600 ms later). The parsed total
            // is only logged; the badge count comes from MessageHelper's callback.
            if (nowTime - lastTimeReceive > 500) {
                lastTimeReceive = nowTime;
            } else {
                return;
            }

            MessageHelper.INSTANCE.getAllUnreadMessage();


        }
    }

    private void initLuaEnv() {
        LuaHelper.getInstance().init(this);
        HashMap<String, String> params = LuaUtils.getLuaRequestParams(null);
        final Intent intent = new Intent(getApplicationContext(), LuaDownloadService.class);
        intent.putExtra("param", params);
        startService(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (shouldUpData) {
            initUpdata();
        }
    }

    @Override
    public void baiduCheckUpdate() {
        "baiduMartket".equals(WalleChannelReader.getChannel(this));
    }

    // 检测版本更新
    public void initUpdata() {
        // While finishing, this returns and leaves shouldUpData true. Otherwise it clears the
        // flag, so onRestart and advertShowFinsh trigger the check at most once per instance.
        if (isFinishing()) return;
        this.shouldUpData = false;
        AppUpgradeManager.getInstance().checkUpdate(MainActivity.this, new AppUpgradeManager.AppUdateListener() {
            @Override
            public void isUpdating(boolean isUpdate) {

            }
        }, false);

    }


    // 保存应用启动时间
    public void saveAppStartTime() {
        SharedPreferences sp = getSharedPreferences("device_start",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored in seconds, written asynchronously by apply.
        editor.putLong("app_start_time", System.currentTimeMillis() / 1000);
        editor.apply();
    }

    @Override
    public void advertShowFinsh() {
        super.advertShowFinsh();
        if (shouldUpData) {
            initUpdata();
        }
    }

    public void autoDeleteFile() {
        // Posted to the main thread through the tab bar. Failures are ignored.
        mRadioGroup.post(new Runnable() {

            @Override
            public void run() {
                try {
                    AppEngine.getInstance().getAdvertHelper().autoDeleteFile();
                } catch (Exception e) {

                }
            }
        });
    }

    private void nextActivity(int type) {
        String isGuide = UcmManager.getInstance().getConfig("f_launch_guide");
        if (TextUtils.isEmpty(isGuide) || "0".equals(isGuide)) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("guide_game", MODE_PRIVATE);
        // Type 0 checks "userGuide", type 1 "gameGuide" and any other value "recommedGuide". A "1"
        // under that key means the guide was already seen. Guides are off entirely when
        // f_launch_guide is empty or "0".
        if (type == 0) {
            if ("1".equals(sp.getString("userGuide", ""))) {
                return;
            }
        } else if (type == 1) {
            if ("1".equals(sp.getString("gameGuide", ""))) {
                return;
            }
        } else {
            if ("1".equals(sp.getString("recommedGuide", ""))) {
                return;
            }
        }
        Intent intent = new Intent(this, GuideAcitity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // putExtras merges the bundle into the same extras, so both writes leave one "type" entry
        // with the same value.
        intent.putExtra("type", type);
        intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    private void changeUserSpotStatus() {
        // The dot shows only when it was not closed and f_config_myvip is "1".
        boolean isRedClose = OnceTimePreference.isVipRedDoteClose(this);
        if (isRedClose) {
            mUserSpot.setVisibility(View.GONE);
        } else {
            if ("1".equals(UcmManager.getInstance().getConfig("f_config_myvip"))) {
                mUserSpot.setVisibility(View.VISIBLE);
            } else {
                mUserSpot.setVisibility(View.GONE);
            }

        }
    }

    private void showWindows() {

        String isGuide = UcmManager.getInstance().getConfig("f_launch_guide");
        if (TextUtils.isEmpty(isGuide) || "0".equals(isGuide)) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("guide_game", MODE_PRIVATE);
        String guideGame = sp.getString("userGuide", "");

        boolean ischeck = "1".equals(guideGame);
        sp = getSharedPreferences("guide_user", MODE_PRIVATE);
        // The popup appears at most once. "guide" is saved as "1" right after it shows, with
        // commit so the flag is written before this returns.
        if ("1".equals(sp.getString("guide", ""))) {
            return;
        }
        final LayoutInflater mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mLayoutInflater.inflate(R.layout.popwindow, null);
        final PopupWindow mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int loc[] = new int[2];
        findViewById(R.id.radio_group).getLocationOnScreen(loc);
        // y = tab bar top − 56dp + 20 px; a top of 1800 px at density 3 gives 1800 − 168 + 20 =
        // 1652. x is 40 px from the right edge.
        mPopupWindow.showAtLocation((View) findViewById(R.id.radio_group), Gravity.TOP | Gravity.RIGHT, 40, loc[1] - AndroidApiUtils.DipToPixels(this, 56) + 20);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("guide", "1");
        editor.commit();
        // Auto-dismisses after 3 s if the user has not already closed it.
        mRadioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.dismiss();

            }
        }, 3000L);
    }

    public void initTemplateListener() {
        TemplateHelper templateHelper = AppEngine.getInstance().getTemplateHelper();
        // A helper already held by AppEngine is reused. Only when none exists is one created for
        // this activity. The click listener is replaced on every call.
        if (templateHelper == null) {
            templateHelper = new TemplateEntranceManager();
            ((TemplateEntranceManager) templateHelper).setmContext(this);
            AppEngine.getInstance().setTemplateHelper(templateHelper);
        }
        templateHelper.preLoad();
        templateHelper.setClickListener(new TemplateClickListener());
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        // Forwarded only while the home tab is checked; that fragment exists then because checking
        // the tab creates it.
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.select0) {
            mNewsTabFragment.onPlatformAction(actionType, platformType);
        }
    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platformType) {
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.select0) {
            return mNewsTabFragment.getShareContent(platformType);
        }
        // Other tabs provide no share content.
        return null;
    }

    private void initMessageList(boolean isForceLoad) {
        //获得用户id
        String userId = AppEngine.getInstance().getUserInfoHelper().getUserId();

        HashMap<String, String> params = new HashMap<>();
        params.put("params[max_unread_notification_id]", "");
        // Signed-in users always send read id "0". Anonymous users send the locally stored max
        // delete and read ids, defaulting to "0".
        if (!TextUtils.isEmpty(AppEngine.getInstance().getUserInfoHelper().getUserId())) {
            params.put("params[max_read_announcement_id]", "0");

        } else {
            params.put("params[max_delete_announcement_id]", getSharedPreferences("max_delete_announcement", MODE_PRIVATE).getString("max_delete_announcement_id", "0"));
            params.put("params[max_read_announcement_id]", getSharedPreferences("msg_group_max_read", MODE_PRIVATE).getString("msg_group_max_read", "0"));
        }
        SharedPreferences share = getSharedPreferences("installTime", MODE_PRIVATE);
        String installTime = share.getString("installTime", "");
        // The first call stores the current time in seconds, and later calls reuse it. Dividing by
        // 1000 truncates: 5999 ms becomes 5.
        if (TextUtils.isEmpty(installTime)) {
            installTime = String.valueOf(System.currentTimeMillis() / 1000);
            params.put("params[installTime]", installTime);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("installTime", installTime);
            editor.commit();
        } else {
            params.put("params[installTime]", installTime);
        }

        mMessageDao.getMessageList(params, 100, isForceLoad);
    }


    /**
     * Non-numeric unread values are skipped: "3", "x" and "2" give 5.
     */
    private int havaUnread(MessageListBean messageListBean) {
        int num = 0;
        for (MessageBean bean : messageListBean.getData()) {
            Log.d("aaaaaa", ": " + bean.getUnread());
            try {
                num += Integer.parseInt(bean.getUnread());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    private void sendTipBroadcast(MessageListBean messageListBean) {
        Intent intent = new Intent();
        // The action is the package name, matching MsgReceiver's filter. The count is sent as a
        // string because the receiver parses string extras.
        intent.setAction(AndroidApiUtils.getPackageName(this));

        int num = havaUnread(messageListBean);

        Log.d("aaaa", "" + num);

        intent.putExtra("isUpData", true);
        intent.putExtra("unReadNumFromIm", num + "");

        sendBroadcast(intent);
    }

    /**
     * The dialog is shown once ever. The shown flag is saved as soon as it opens, so closing it
     * without choosing leaves push_msg_is_allow at false, and push is not started on later
     * launches.
     */
    private void checkPushAllow() {
        boolean isShow = SharePreferenceManager.getBooleanData("home_push_action_show", false);

        if (isShow) {
            boolean isAllow = SharePreferenceManager.getBooleanData("push_msg_is_allow", false);
            if (isAllow) {
                PushInitHelper.init(this);
            }
        } else {
            final AnzoUiDialog1Fragment d1 = AnzoUiDialogManager.initDialog1();
            d1.setContentMessage(getString(R.string.push_allow_content));
            d1.setLeftButtonMessage("拒绝");
            d1.setRightButtonMessage("允许");
            d1.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(MainActivity.this, "已拒绝推送，后续您可以在设置中进行修改");
                    SharePreferenceManager.saveData("push_msg_is_allow", false);
                    d1.dismiss();
                }
            });
            d1.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(MainActivity.this, "已开启推送，后续您可以在设置中进行修改");
                    SharePreferenceManager.saveData("push_msg_is_allow", true);
                    PushInitHelper.init(MainActivity.this);
                    d1.dismiss();
                }
            });
            d1.showStyleDialog(MainActivity.this);
            SharePreferenceManager.saveData("home_push_action_show", true);
        }
    }

    /**
     * Fetches the latest user agreement and caches it in preferences.
     */
    private void getNewAgreement() {
        mDisposable.add(MainNetHelper.INSTANCE.getNewAgreement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<AgreementBean>>() {
                    @Override
                    public void accept(Result<AgreementBean> result) throws Exception {
                        if (result == null) return;
                        AgreementBean agreement = result.getData();
                        if (agreement == null) return;
                        // Version and title are always overwritten. Content is saved only when
                        // non-empty, so an empty one keeps the earlier text. On error nothing is
                        // cached.
                        SharePreferenceManager.saveData("agreement_version", Long.valueOf(agreement.getVersion()));
                        String content = agreement.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            SharePreferenceManager.saveData("new_agreement", content);
                        }
                        SharePreferenceManager.saveData("agreement_title", agreement.getTitle());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
