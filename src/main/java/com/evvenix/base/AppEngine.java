/*
 * Process-wide registry that builds or holds the app's helper objects and copies user data into
 * AppContext. init must run first with the Application: it stores the Application, hands it to
 * AppContext, builds the emotion, guess, strategy and download helpers, and publishes the emotion
 * pictures. The advert, Dolit, template and notification download helpers are injected through
 * setters and stay null until set. TopicHelper is either injected or built lazily. The user helper
 * is created on demand as a UserManager, on another package's context if setPackageContext named
 * one, and each successful creation pushes the user's id, token, device id and emoji into
 * AppContext.
 */
package com.evvenix.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evvenix.AppContext;
import com.evvenix.wallet.bean.CurrencyNameBean;
import com.evvenix.bean.FacePackageListBean;

public class AppEngine {

    private static AppEngine sSelf = null;
    public static FacePackageListBean mFacePackageListBean;
    private EmotionHelper mEmotionHelper;
    //新的货币名称。
    public static CurrencyNameBean mCurrencyNameBean;

    public static String AppSysUA;

    /**
     * Lazily creates the single instance. The method is synchronized so that concurrent first
     * calls cannot build two engines, at the cost of taking a lock on every call.
     */
    public synchronized static AppEngine getInstance() {
        if (sSelf == null) {
            sSelf = new AppEngine();
        }
        return sSelf;
    }

    private AppEngine() {
    }

    private DownloadHelper mDownloadHelper;
    // 各种帮助类的实例
    private UserInfoHelper mUserInfoHelper;

    /**
     * Name of another package whose context backs the UserManager; empty or null means the app's
     * own context is used.
     */
    private String mPackageContextName;
    private Application mApp;
    private StrategyHelper mStrategyHelper;
    private GuessHelper mGuessHelper;
    private AdvertHelper advertHelper;

    /**
     * Must be called before getApp, getPackageName or the getters of the helpers built here; until
     * then those return null or throw. Calling it again replaces these helpers with new ones.
     */
    public void init(Application app) {
        mApp = app;
        AppContext.getInstance().setApp(mApp);
        mEmotionHelper = new EmotionHelper(app);
        mGuessHelper = new GuessHelper();
        mStrategyHelper = new StrategyHelper();
        mDownloadHelper = new DownloadHelper();
        AppContext.getInstance().setmEmotionsPics(
                mEmotionHelper.getEmotionsPics());
    }

    /**
     * Null is accepted: it clears the helper and leaves AppContext untouched. The emoji is copied
     * only when the user exists and the emoji is non-empty; otherwise an earlier emoji in
     * AppContext is kept.
     */
    public void setUserHelper(UserInfoHelper helper) {
        mUserInfoHelper = helper;
        if (mUserInfoHelper != null) {
            AppContext.getInstance().setmUserId(mUserInfoHelper.getUserIdDefaultZero());
            AppContext.getInstance().setmUserToken(mUserInfoHelper.getToken());
            AppContext.getInstance().setDeviceId(mUserInfoHelper.getDeviceId());
            if(mUserInfoHelper.getUser()!=null){
                if(!TextUtils.isEmpty(mUserInfoHelper.getUser().getEmoji())) {
                    AppContext.getInstance().setmEmoji(mUserInfoHelper.getUser().getEmoji());
                }
            }
        }
    }

    private TopicHelper mTopicHelper;

    public void setTopicHelper(TopicHelper helper) {
        mTopicHelper = helper;
    }

    public Context getApp() {
        return mApp;
    }

    public String getPackageName() {
        return mApp.getPackageName();
    }

    public DownloadHelper getDownloadHelper() {
        return mDownloadHelper;
    }

    public TopicHelper getTopicHelper() {
        if (mTopicHelper == null) {
            mTopicHelper = new TopicHelper();
        }
        return mTopicHelper;
    }

    public UserInfoHelper getUserInfoHelper() {
        if (mUserInfoHelper == null) {
            try {
                // Without a package name the app's own context is used. Otherwise a context for
                // that package is created with CONTEXT_IGNORE_SECURITY.
                if (TextUtils.isEmpty(mPackageContextName)) {
                    mUserInfoHelper = new UserManager(getApp());
                } else {
                    Context context = getApp().createPackageContext(
                            mPackageContextName, Context.CONTEXT_IGNORE_SECURITY);
                    mUserInfoHelper = new UserManager(context);
                }
                // Registering through setUserHelper copies the new user's id, token and device id
                // into AppContext.
                setUserHelper(mUserInfoHelper);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not installed, the helper stays null, this call returns null,
                // and the next call tries again.
                e.printStackTrace();
            }
        }
        return mUserInfoHelper;
    }

    /**
     * Always rebuilds the helper, discarding the current one. The given context is used only to
     * create the other package's context.
     */
    public void updateUserInfoHelper(Context context) {
        try {
            if (TextUtils.isEmpty(mPackageContextName)) {
                mUserInfoHelper = new UserManager(getApp());
            } else {
                Context con = context.createPackageContext(mPackageContextName,
                        Context.CONTEXT_IGNORE_SECURITY);
                mUserInfoHelper = new UserManager(con);
            }
            setUserHelper(mUserInfoHelper);
        } catch (PackageManager.NameNotFoundException e1) {
            // When the package is missing, this falls back to the app's own context but skips
            // setUserHelper, so AppContext keeps the previous user values.
            mUserInfoHelper = new UserManager(getApp());
        }
    }

    /**
     * Affects only user helpers created afterwards. An existing helper is kept until
     * updateUserInfoHelper runs.
     */
    public void setPackageContext(String packageName) {
        mPackageContextName = packageName;
    }

    public EmotionHelper getEmotionHelper() {
        return mEmotionHelper;
    }

    public GuessHelper getGuessHelper() {
        return mGuessHelper;
    }

    public StrategyHelper getmStrategyHelper() {
        return mStrategyHelper;
    }

    /**
     * Null until setAdvertHelper is called. AdvertHelper.addClickPostion depends on this
     * registration to record taps.
     */
    public AdvertHelper getAdvertHelper() {
        return advertHelper;
    }

    public void setAdvertHelper(AdvertHelper advertHelper) {
        this.advertHelper = advertHelper;
    }

    private DolitHelper dolitHelper;

    public DolitHelper getDolitHelper() {
        return dolitHelper;
    }

    public void setDolitHelper(DolitHelper dolitHelper) {
        this.dolitHelper = dolitHelper;
    }

    private NotificationDownloadHelper notificationDownloadHelper;

    public NotificationDownloadHelper getNotificationDownloadHelper() {
        return notificationDownloadHelper;
    }

    public void setNotificationDownloadHelper(NotificationDownloadHelper notificationDownloadHelper) {
        this.notificationDownloadHelper = notificationDownloadHelper;
    }

    private TemplateHelper templateHelper;

    public TemplateHelper getTemplateHelper() {
        return templateHelper;
    }

    public void setTemplateHelper(TemplateHelper templateHelper) {
        this.templateHelper = templateHelper;
    }
}
