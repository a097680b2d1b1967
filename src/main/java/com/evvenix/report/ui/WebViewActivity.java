/*
 * Hosts a WebView screen that loads a URL from the launching intent and adds the signed-in user's
 * token, user id and app name to it. Page JavaScript is bridged to native login, recharge,
 * sharing, image viewing and game launch. Two remote-config maps choose special handling: URLs
 * matching the first are fetched, patched by a regex replacement and loaded as data, while URLs
 * matching the second get a script run after each finish. onCreate must load both maps before
 * reading the intent, because getExtraInfo and setUpView test mCurrURL against them. Callbacks
 * share mCurrURL, the error flag, the title fields and the pending upload callbacks, and title and
 * failure updates reach the UI through the handler.
 */
package com.evvenix.report.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.evvenix.GlobalDefine;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.ShareBaseBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.model.PlatformDetailBean;
import com.evvenix.model.ShareContentModel;
import com.evvenix.report.R;
import com.evvenix.share.ShareHelper;
import com.evvenix.share.ShareManager;
import com.evvenix.share.ShareUtils;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareDefineCallback;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.JSCallFeature;
import com.evvenix.ui.JSCallHelper;
import com.evvenix.ui.JSCallHelper_new;
import com.tencent.h5game.sdk.H5GameBooter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description :webview
 */
public class WebViewActivity extends BaseActivity implements PlatformCallBack, ShareContentListener {
    /**
     * Intent extra keys read in getExtraInfo. The first says whether the top-right menu shows
     * (default true). The second says whether page titles may not overwrite the bar title (default
     * false). The third says whether the URL is used without the token, user id and app name
     * parameters.
     */
    public static final String IS_SHOW_MENU = "IS_SHOW_MENU";
    public static final String IS_LOCK_TITLE = "IS_LOCK_TITLE";
    public static final String IS_THIRD_URL = "IS_THIRD_URL";

    protected View mBanner;
    /**
     * URL from the intent after addInfoInUrl has appended its query parameters. It stays empty
     * when the intent carries no extras, and then onCreate loads nothing.
     */
    private String mURL = "";
    /**
     * Last URL the WebView navigated to. Retry, refresh, third-party open, the special-map lookups
     * and DowloadUrlTask all read it. shouldOverrideUrlLoading and onPageFinished keep it current.
     */
    private String mCurrURL = "";
    /**
     * Copy of the intent URL taken before addInfoInUrl runs, so the default share link carries no
     * token or user id.
     */
    private String mShareURL = "";
    protected WebView mWebView;
    /**
     * Pending upload callbacks from the page. Each request sets only one of the two: a single Uri
     * for the legacy chooser, or a Uri array for onShowFileChooser. Each is cleared once
     * onActivityResult answers it.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    /**
     * Request code that onActivityResult matches to route the picker's result to the pending
     * upload callback.
     */
    protected int mRequestCodeFilePicker = 51426;
    protected String mUploadableFileTypes = "*/*";

    private ProgressBar progressBar;
    private TextView titleView;
    private TextView closeView;
    private String titleStr;
    private String originTitleStr;
    private LoadingProgressUtil mLoadingProgressUtil;
    private ShareManager shareManager;
    private ShareHelper mShareHelper;

    /**
     * isShowMenu can be cleared by the intent, by a special URL or by a fixed title.
     * isCloseMenuShare makes initDefineData replace the share items instead of extending them.
     * isOnlyShareUrl stays true until the page answers through onSharePage.
     */
    private boolean isShowMenu = true;
    private boolean isCloseMenuShare = true;
    private boolean isOnlyShareUrl = true;
    /**
     * Set by onReceivedError and cleared in onPageFinished. While it is set, onReceivedTitle
     * ignores incoming titles, so an error page's title never reaches the bar.
     */
    private boolean isOpenUrlError = false;
    private boolean isLockTitle = false;
    /**
     * Filled from the page's recharge request. reloadJsWhenRecharge runs jsReloadName as
     * JavaScript only when isReload equals "1", so with these defaults nothing runs.
     */
    private String isReload = "0";
    private String jsReloadName = "\'";



    //需要下载页面并替换内容后再加载的URL
    private Map<String, String> specialOneMap;
    //页面加载完成后需要执行脚本的URL
    private Map<String, String> specialTwoMap;
    /**
     * Suffix that, like the package-archive MIME type, sends a download to the in-app download
     * helper instead of an external viewer.
     */
    private static final String IS_APK = ".apk";

    private xWebChromeClient xwebchromeclient;
    private View xCustomView;
    private FrameLayout videoview;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Starts true in onCreate and turns false once showSource reports a non-empty body. The
     * download listener reads it to decide whether the screen served only a download.
     */
    private boolean isEmptyPage;//是否是只有下载页面存在的webview
    /**
     * Bridge object registered as androidInterface. Only setUpView's branch for ordinary URLs
     * creates it. The share callbacks read and write its mPlatformType and mShareBaseBean.
     */
    private JSCallback mJSCallback;
    /**
     * Per-URL settings parsed from the first or second config map for the current URL. Each is
     * computed once and then reused, because getUrlSpecialMap and getUrlSpecialTwoMap return early
     * once it is set.
     */
    private Map<String, String> urlOneMap;
    private Map<String, String> urlTwoMap;

    /**
     * Recharge request codes. The two login codes lead to an external page after a successful
     * login. The two charge codes lead to reloading the page's script once recharge returns.
     */
    protected int mRequestCodeLoginForChargeGold = 10101;
    protected int mRequestCodeLoginForChargeDiamond = 10102;
    protected int mRequestCodeForChargeGold = 10103;
    protected int mRequestCodeForChargeDiamond = 10104;

    /**
     * Created on the main thread with the default looper, so bridge calls arriving off the UI
     * thread post here to touch views. Message 1 swaps the content for the failure view. Message 3
     * sets the bar title from msg.obj unless the title is locked.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    findViewById(R.id.web_layout).setVisibility(View.GONE);
                    findViewById(R.id.web_failed_load).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    TextView title = findViewById(R.id.title);
                    if (title != null) {
                        if (!isLockTitle) {
                            title.setText((CharSequence) msg.obj);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mLoadingProgressUtil = new LoadingProgressUtil(this);
        shareManager = new ShareManager(this);
        mBanner = findViewById(R.id.game_banner);
        videoview = findViewById(R.id.video_view);

        mWebView = (WebView) findViewById(R.id.alb_detail);
        progressBar = findViewById(R.id.progress_webview);
        titleView = findViewById(R.id.title);
        closeView = findViewById(R.id.close);
        // Tapping the failure view restores the content layout and retries mCurrURL with caching
        // off.
        findViewById(R.id.web_failed_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.web_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.web_failed_load).setVisibility(View.GONE);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.loadUrl(mCurrURL);
            }
        });
        closeView.setVisibility(View.GONE);

        // Order matters. Both config maps must exist before getExtraInfo, whose special-URL checks
        // decide whether query parameters are appended. setUpView then needs the mCurrURL set by
        // getExtraInfo to pick the user agent and the loading path.
        getSpecialOneMap();
        getSpecialTwoMap();
        getExtraInfo();
        setUpView();
        hiddenAcitonBar();
        mBanner.setVisibility(View.VISIBLE);

        isEmptyPage = true;

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setRightMenu runs after getExtraInfo and setUpView because it reads the title set by the
        // first and the isShowMenu value the second may have cleared.
        setRightMenu();
        // The bar title acts as a back button. canGoBack returns a negative step count when there
        // is history to return to; without history or without a network connection, the screen
        // closes.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int fromIndex = canGoBack(true);
                if (fromIndex < 0 && NetworkUtils.isConnect(WebViewActivity.this)) {
                    mWebView.goBackOrForward(fromIndex);
                } else {
                    finish();
                }
            }
        });


        // A URL of the first special kind is not loaded directly. setUpView has already started
        // DowloadUrlTask, which loads the patched HTML instead.
        if (!isSpecialOneUrl(mCurrURL)) {
            if (!TextUtils.isEmpty(mURL))
                mWebView.loadUrl(mURL);
        }
    
    }

    /**
     * 要支持此方法需要依赖所属UCM的config为f_webvc_configer
     */
    public void getSpecialOneMap() {

        // Fallback used when the remote config is empty; it maps one URL key to a nested object
        // holding a script entry.
        String defaultMap = "{\n" +
                "    \"http://dnf.qq.com/cp/a20170622loginm/page1.htm\": {\n" +
                "        \"script\": \"javascript:$(\".nav1_spc\").hide();$(\".nine-cont\").hide();\"\n" +
                "    }\n" +
                "}";

        // Parse failures are only printed and leave specialOneMap null. isSpecialOneUrl then
        // treats every URL as ordinary.
        try {
            String tempJson = UcmManager.getInstance().getConfig("f_webvc_configer");
            specialOneMap = JSON.parseObject(TextUtils.isEmpty(tempJson) ? defaultMap : tempJson, new TypeReference<Map<String, String>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSpecialTwoMap() {
        String defaultMap = "{\n" +
                "    \"http://dnf.qq.com/cp/a20170622loginm/page1.htm\": {\n" +
                "        \"script\": \"javascript\\\\:$(\\\".nav1_spc\\\").hide();$(\\\".nine-cont\\\").hide();\"\n" +
                "    }\n" +
                "}";
        try {
            // Same scheme as getSpecialOneMap under a different config key. Entries here drive the
            // after-load script and user agent rather than the download-and-patch path.
            String tempJson = UcmManager.getInstance().getConfig("f_config_web_finsh_js");
            specialTwoMap = JSON.parseObject(TextUtils.isEmpty(tempJson) ? defaultMap : tempJson, new TypeReference<Map<String, String>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the value of the last key contained in mCurrURL, since later matches overwrite earlier
     * ones, and parses it as a string map. The code reads UA, encodeing, regStr and replaceStr
     * from it. The result is cached, so a later change of mCurrURL doesn't pick a new entry.
     * Exceptions, including a null specialOneMap, are swallowed and leave urlOneMap unset.
     */
    public void getUrlSpecialMap() {
        if (urlOneMap != null) {
            return;
        }
        try {
            String temp = "";
            for (String key : specialOneMap.keySet()) {
                if (!TextUtils.isEmpty(mCurrURL) && mCurrURL.contains(key)) {
                    temp = specialOneMap.get(key);
                }
            }
            urlOneMap = JSON.parseObject(temp, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {

        }
    }

    /**
     * Same lookup and caching for the second map; its entries are read for UA and script.
     */
    public void getUrlSpecialTwoMap() {
        if (urlTwoMap != null) {
            return;
        }
        try {
            String temp = "";
            for (String key : specialTwoMap.keySet()) {
                if (!TextUtils.isEmpty(mCurrURL) && mCurrURL.contains(key)) {
                    temp = specialTwoMap.get(key);
                }
            }
            urlTwoMap = JSON.parseObject(temp, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {

        }
    }

    /**
     * 判断url是否包含在需要进行特殊处理的url列表中
     *
     * @param url
     * @return
     */
    public boolean isSpecialOneUrl(String url) {
        // Matching is by substring, so a key that is a bare host matches every page on that host.
        // An empty or null URL never matches.
        if (specialOneMap == null) {
            return false;
        }
        for (String key : specialOneMap.keySet()) {
            if (!TextUtils.isEmpty(url) && url.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断url是否包含在需要进行特殊处理的url列表中
     *
     * @param url
     * @return
     */
    public boolean isSpecialTwoUrl(String url) {
        if (specialTwoMap == null) {
            return false;
        }
        for (String key : specialTwoMap.keySet()) {
            if (!TextUtils.isEmpty(url) && url.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A fixed title hides the menu outright. Otherwise the menu button builds the share panel and
     * shows it, first handing the platform choice to the page if the page supplies its own share
     * data.
     */
    private void setRightMenu() {
        TextView title = findViewById(R.id.title);
        if (title != null && "疯狂猜拳".equals(title.getText().toString())) {
            isShowMenu = false;
        }
        if (isShowMenu) {
            initDefineData();
            findViewById(R.id.right_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShareUtils();
                    shareManager.show();
                }
            });
        } else {
            findViewById(R.id.right_menu).setVisibility(View.GONE);
        }
    }

    /**
     * While isOnlyShareUrl holds, the share panel keeps its default behaviour. After the page has
     * answered onSharePage, a platform choice is stored in mJSCallback and the page is asked for
     * share info. Its reply returns through onSharePage, which performs the share.
     */
    private void setShareUtils() {
        if (isOnlyShareUrl) {
            return;
        }
        shareManager.getShareUtils().setOnShareListener(new ShareUtils.OnShareListener() {
            @Override
            public void onShare(ShareEnum.PlatformType mPlatformType) {
                mJSCallback.mPlatformType = mPlatformType;
                JSCallHelper.fetchShareInfo(mWebView, mPlatformType.name());
            }
        });

    }

    /**
     * currTitle prefers the intent title over the page title. Each of the six listed titles ends
     * with isDefaultShow false: two through the negated test and four through the inner block.
     * Those pages get only the reload entry. The four in the inner block also set
     * isCloseMenuShare, so setItemData replaces the share items instead of addItemData extending
     * them.
     */
    private void initDefineData() {
        List<PlatformDetailBean> mListData = new ArrayList();
        boolean isDefaultShow = true;
        String currTitle = (originTitleStr == null || originTitleStr.equals("")) ? titleStr : originTitleStr;
        if ("商城".equals(currTitle) || "兑换大厅".equals(currTitle) || "占卜".equals(currTitle) || "赛事".equals(currTitle)
                || "我的兑换".equals(currTitle) || "掌豆商城".equals(currTitle)) {
            isDefaultShow = !"占卜".equals(currTitle) && !"赛事".equals(currTitle);
            if ("商城".equals(currTitle) || "兑换大厅".equals(currTitle) || "我的兑换".equals(currTitle) || "掌豆商城".equals(currTitle)) {
                isCloseMenuShare = true;
                isDefaultShow = false;
            }
        }
        PlatformDetailBean mShareShuaxinData = new PlatformDetailBean();
        mShareShuaxinData.setPlatformIcon(R.drawable.share_shuaxin_ic);
        mShareShuaxinData.setPlatform("刷新");
        mShareShuaxinData.setNameCh("刷新");
        mListData.add(mShareShuaxinData);
        if (isDefaultShow) {
            PlatformDetailBean mUseSystemBrowserData = new PlatformDetailBean();
            mUseSystemBrowserData.setPlatformIcon(R.drawable.share_sanfang_ic);
            mUseSystemBrowserData.setPlatform("第三方打开");
            mUseSystemBrowserData.setNameCh("第三方打开");
            mListData.add(mUseSystemBrowserData);
        }
        if (isCloseMenuShare) {
            shareManager.setItemData(mListData);
        } else {
            shareManager.addItemData(mListData);
        }
        // Items are dispatched by their platform name. The first entry reloads mCurrURL without
        // cache. The second passes mCurrURL to any app that handles a VIEW intent, and a failure
        // to start it is only printed.
        shareManager.setDefineCallback(new ShareDefineCallback() {
            @Override
            public void defineCallback(String name) {
                switch (name) {
                    case "刷新":
                        findViewById(R.id.web_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.web_failed_load).setVisibility(View.GONE);
                        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        mWebView.loadUrl(mCurrURL);
                        break;
                    case "第三方打开":
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(mCurrURL));
                            ActivityUtils.next(getCurrentActivity(), intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public boolean validTitle(String title) {
        return !("http://" + title).equals(mCurrURL);
    }

    /**
     * From API 21 on, lets https pages load http resources in compatibility mode; earlier versions
     * need no call. shouldOverrideUrlLoading applies it again on each navigation.
     */
    private void enableMixedContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * From API 21 on, third-party cookies are set per WebView, so they are turned on here for
     * mWebView.
     */
    public final void setAcceptThirdPartyCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
    }

    /**
     * Network images stay blocked until progress reaches 90 or the page finishes, so page text can
     * render before images arrive. Caching is off for the first load as well as for retries.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setUpView() {
        WebSettings webSettings;

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setBlockNetworkImage(true);


        webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        setAcceptThirdPartyCookies();
        enableMixedContent();
        xwebchromeclient = new xWebChromeClient() {
            // Titles are ignored while an error is pending and are cut to 10 characters. For
            // example, a 16-character title keeps only its first 10.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (isOpenUrlError) {
                    return;
                }
                if(validTitle(title)) {
                    if (!TextUtils.isEmpty(title)) {
                        titleStr = title;
                        String shortTitle = titleStr;
                        if (shortTitle.length() > 10) {
                            shortTitle = titleStr.substring(0, 10);
                        }
                        if (titleView != null) {
                            if (!isLockTitle) {
                                titleView.setText(shortTitle);
                            }
                        }
                    }
                }
            }

            // These overloads are not part of the public WebChromeClient API. Older WebView
            // versions find them by signature, so the parameter lists must stay exactly as they
            // are. All of them funnel into openFileInput with the single-Uri callback.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, null);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileInput(uploadMsg, null, acceptType);
            }

            //For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true takes ownership of filePathCallback, which must then be answered
                // once; onActivityResult or a later openFileInput does that. Only the first
                // accepted type is passed on, or an empty string when there is none.
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    openFileInput(null, filePathCallback, acceptTypes[0]);
                } else {
                    openFileInput(null, filePathCallback, "");
                }
                return true;
            }
        };
        mWebView.setWebChromeClient(xwebchromeclient);
        mWebView.setWebViewClient(new gameWebViewClient());
        // Picks one of three loading paths by mCurrURL. First-map URLs get a configured user
        // agent, no menu and an immediate background fetch. Second-map URLs get a configured user
        // agent and no menu. All others get the app's extended user agent and the androidInterface
        // bridge. Only that last branch registers the bridge, so the injected showSource calls
        // reach native code only on ordinary pages.
        if (isSpecialOneUrl(mCurrURL)) {
            getUrlSpecialMap();
            if (urlOneMap != null) {
                String useAgent = urlOneMap.get("UA");
                if (!TextUtils.isEmpty(useAgent)) {
                    mWebView.getSettings().setUserAgentString(useAgent);
                }
            }
            isShowMenu = false;
            new DowloadUrlTask().execute();
        } else if (isSpecialTwoUrl(mCurrURL)) {
            getUrlSpecialTwoMap();
            if (urlTwoMap != null) {
                String useAgent = urlTwoMap.get("UA");
                if (!TextUtils.isEmpty(useAgent)) {
                    mWebView.getSettings().setUserAgentString(useAgent);
                }
            }
            isShowMenu = false;
        } else {
            String userAgent = mWebView.getSettings().getUserAgentString();
            mWebView.getSettings().setUserAgentString(AndroidApiUtils.getAnzoUseAgentString(this, userAgent));
            mJSCallback = new JSCallback(this, mWebView);
            mWebView.addJavascriptInterface(mJSCallback, "androidInterface");
        }

        // JavaScript is enabled after the clients and bridge are set and before onCreate starts
        // the first load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        //实现webView下载
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Drives the progress bar and the fullscreen video view, and keeps the loading view for
     * videos.
     */
    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        /**
         * At 90 percent or more, the bar hides after 200 ms, the page body is sent to showSource,
         * and image blocking ends. Progress can report several values of 90 or more in one load,
         * so these steps may repeat.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogTool.e("newProgress", "" + newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress >= 90) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 200);
                view.loadUrl("javascript:window.androidInterface.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                if (mWebView != null && mWebView.getSettings() != null) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
            }
        }

        /**
         * Orientation and fullscreen are applied before the duplicate check. If a custom view is
         * already shown, the new one is declined at once through its callback. Otherwise the view
         * goes into videoview and its callback is kept for onHideCustomView.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            //横向显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mWebView.setVisibility(View.GONE);
            mBanner.setVisibility(View.GONE);
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoview.setVisibility(View.VISIBLE);
        }

        /**
         * Undoes onShowCustomView: portrait orientation, view removed and forgotten, callback
         * told, page and banner shown, fullscreen cleared. It returns at once when no custom view
         * is shown, so hideCustomView has no effect then.
         */
        @Override
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            videoview.removeView(xCustomView);
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            mWebView.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        /**
         * Inflated once and reused for every video that is loading.
         */
        @Override
        public View getVideoLoadingProgressView() {
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(WebViewActivity.this);
                xprogressvideo = inflater.inflate(R.layout.loading, null);
            }
            return xprogressvideo;
        }

    }

    /**
     * Decodes the stream with the encoding from the current URL's first-map entry, or gbk when
     * none is set. readLine strips each terminator and one newline is appended per line, so CRLF
     * endings become LF and a non-empty result always ends with a newline.
     */
    public String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            String encodeingStr = "gbk";
            getUrlSpecialMap();
            if (urlOneMap != null) {
                String encodeing = urlOneMap.get("encodeing");
                if (!TextUtils.isEmpty(encodeing)) {
                    encodeingStr = encodeing;
                }
            }
            inputStreamReader = new InputStreamReader(inputStream, encodeingStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder("");
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Blocking download, used from DowloadUrlTask's background thread. Any failure is printed and
     * yields an empty string.
     */
    public String GetFileFromNet(String urlStr) {
        String result = "";
        URL url;
        URLConnection urlConnection;
        InputStream inputStream;
        try {
            url = new URL(urlStr);
            urlConnection = url.openConnection();
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            result = getString(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    class gameWebViewClient extends WebViewClient {
        /**
         * Unsupported-scheme errors are ignored. Any other error posts the failure view and sets
         * isOpenUrlError, which onPageFinished reads to keep the failure view up for that load.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            view.stopLoading();
            view.clearView();
            Message message = handler.obtainMessage();
            message.what = 1;
            if (WebViewClient.ERROR_UNSUPPORTED_SCHEME == errorCode) {
                //do nothing
            } else {
                // 通知handler显示加载失败页面
                handler.sendMessage(message);
                isOpenUrlError = true;
            }
        }


        /**
         * Once the activity is finishing, every navigation is cancelled. URLs not starting with
         * http or ftp go to the system as an implicit VIEW-less intent and are never loaded in the
         * WebView; a missing handler is only printed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            enableMixedContent();
            if (isFinishing()) {
                return true;
            }
            if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                // 非网页协议交给系统处理
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
            if (!url.startsWith("openapp")) {
                mCurrURL = url;
            }
            // A first-map URL is fetched and patched by DowloadUrlTask instead. Returning true
            // stops the WebView's own load.
            if (isSpecialOneUrl(mCurrURL)) {
                new DowloadUrlTask().execute();
                return true;
            }
            return false;
        }

        /**
         * Every certificate error cancels the request, so such pages never load.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Skipped once the activity is finishing. The close button shows only when back history
         * exists, which canGoBack signals with a negative step.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (isFinishing()) {
                return;
            }
            checkIsEvvenixWeb();//检测是否特殊的jsBridge支持webview

            int fromIndex = canGoBack(false);
            if (fromIndex < 0) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }


            // hasError keeps this load's error state because the flag is cleared before the views
            // are updated. The next clean load then shows the content layout again and lets titles
            // through.
            boolean hasError = isOpenUrlError;
            if (isOpenUrlError && !url.startsWith("openapp")) {
                //只有openapp绕过这个规则
                mCurrURL = url;
                isOpenUrlError = false;
            }
            mWebView.requestFocus();
            mWebView.postInvalidate();
            mWebView.getSettings().setBlockNetworkImage(false);
            if (hasError) {
                findViewById(R.id.web_failed_load).setVisibility(View.VISIBLE);
                if (ThemeUtil.isNight()) {
                    ((ImageView) findViewById(R.id.web_failed_iamge)).setBackgroundDrawable(getResources().getDrawable(R.drawable.no_network_night));
                } else {
                    ((ImageView) findViewById(R.id.web_failed_iamge)).setBackgroundDrawable(getResources().getDrawable(R.drawable.no_network));
                }
                findViewById(R.id.web_layout).setVisibility(View.GONE);

            } else {
                findViewById(R.id.web_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.web_failed_load).setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
            // Reports the body to showSource on every finish as well, not only when progress
            // reaches 90.
            view.loadUrl("javascript:window.androidInterface.showSource(document.getElementsByTagName('body')[0].innerHTML);");
            // urlTwoMap is filled only when setUpView saw a second-map starting URL, so on other
            // pages no script runs even if url matches. The configured script is prefixed with
            // javascript: and run in the page.
            if (isSpecialTwoUrl(url)) {
                if (urlTwoMap != null && !TextUtils.isEmpty(urlTwoMap.get("script"))) {
                    view.loadUrl("javascript:" + urlTwoMap.get("script"));
                }
            }
        }
    }

    /**
     * 检测是否自己基于jsBridge进行开发的webview,只有是检测通过，才可通过js提供的方法获取数据
     */
    private void checkIsEvvenixWeb() {
        // Sent on every page finish. A page that answers reaches onSharePage, which clears
        // isOnlyShareUrl and so switches the menu to page-driven sharing.
        JSCallHelper.fetchShareInfo(mWebView, "WX_FRIEND");
    }

    //webview上传文件
    @SuppressLint("NewApi")
    protected void openFileInput(final ValueCallback<Uri> fileUploadCallbackFirst, final ValueCallback<Uri[]> fileUploadCallbackSecond, final String uploadableFileTypes) {
        // Any earlier callback still pending is answered with null first, so the page is never
        // left waiting on a superseded request. The picker is started by class name with
        // mRequestCodeFilePicker. Any throwable is printed and leaves the new callback stored.
        try {
            if (mFileUploadCallbackFirst != null) {
                mFileUploadCallbackFirst.onReceiveValue(null);
            }
            mFileUploadCallbackFirst = fileUploadCallbackFirst;
            if (mFileUploadCallbackSecond != null) {
                mFileUploadCallbackSecond.onReceiveValue(null);
            }
            mFileUploadCallbackSecond = fileUploadCallbackSecond;
            Bundle bundle = new Bundle();
            ActivityUtils.next(this, "com.evvenix.module.user.ui.activity.SelectPicPopupWindow", bundle, mRequestCodeFilePicker);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Falls back to VIEWTEMPLET_PARAM_WEBURL when url is empty. Query parameters are added only to
     * ordinary URLs not flagged as third-party, because special URLs are matched and fetched as
     * given. title and titleView both refer to R.id.title, so a title extra overrides
     * VIEWTEMPLET_PARAM_TITLE in the bar, while originTitleStr keeps the latter.
     */
    private void getExtraInfo() {
        TextView title = findViewById(R.id.title);
        if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle extras = getIntent().getExtras();
            mURL = extras.getString("url");
            boolean isThirdUrl = extras.getBoolean(IS_THIRD_URL, false);
            if (TextUtils.isEmpty(mURL)) {
                mURL = extras.getString("VIEWTEMPLET_PARAM_WEBURL");
            }
            mShareURL = mURL;
            if (!isSpecialOneUrl(mURL) && !isSpecialTwoUrl(mURL) && !isThirdUrl) {
                this.addInfoInUrl();
            }
            titleStr = extras.getString("VIEWTEMPLET_PARAM_TITLE");
            originTitleStr = titleStr;
            if (!TextUtils.isEmpty(titleStr)) {
                titleView.setText(titleStr);
            }
            isCloseMenuShare = extras.getBoolean("isCloseMenuShare");
            String currUrl = extras.getString("title");
            if (!TextUtils.isEmpty(currUrl)) {
                title.setText(currUrl);
            }

            isShowMenu = extras.getBoolean(IS_SHOW_MENU, true);
            isLockTitle = extras.getBoolean(IS_LOCK_TITLE, false);
            mCurrURL = mURL;
        }
    }

    /**
     * Appends token, user_id and appName, skipping each empty value, with ? before the first
     * parameter and & before the rest. For example, h/p with token T and user id U gains
     * ?token=T&user_id=U&appName= followed by GlobalDefine.APP_NAME.
     */
    private void addInfoInUrl() {
        if (!TextUtils.isEmpty(AppEngine.getInstance().getUserInfoHelper().getToken()) && !TextUtils.isEmpty(mURL)) {
            if (mURL.contains("?")) {
                mURL += "&token=" + AppEngine.getInstance().getUserInfoHelper().getToken();
            } else {
                mURL += "?token=" + AppEngine.getInstance().getUserInfoHelper().getToken();
            }
        }
        if (!TextUtils.isEmpty(AppEngine.getInstance().getUserInfoHelper().getUserId()) && !TextUtils.isEmpty(mURL)) {
            if (mURL.contains("?")) {
                mURL += "&user_id=" + AppEngine.getInstance().getUserInfoHelper().getUserId();
            } else {
                mURL += "?user_id=" + AppEngine.getInstance().getUserInfoHelper().getUserId();
            }
        }
        if (!TextUtils.isEmpty(mURL)) {
            if (mURL.contains("?")) {
                mURL += "&appName=" + GlobalDefine.APP_NAME;
            } else {
                mURL += "?appName=" + GlobalDefine.APP_NAME;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume so the WebView suspends and restarts its own work with the
        // activity. The null check covers calls after onDestroy has cleared the field.
        if (null != mWebView)
            mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mWebView)
            mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        // Child views are removed before destroy, and the field is nulled so later callbacks such
        // as DowloadUrlTask.onPostExecute see null. Queued handler messages are dropped so a
        // pending failure or title update doesn't touch a destroyed screen.
        if (null != mWebView) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestCodeFilePicker) {
            if (data != null) {
                String imgPath = data.getStringExtra("CROP_IMAGE_URL");
                Uri[] results = null;
                try {
                    File file = new File(imgPath);
                    String newName = imgPath + ".jpg";
                    file.renameTo(new File(newName));
                    results = new Uri[]{Uri.parse("file://" + newName)};
                } catch (Exception e) {

                }
                if (results != null) {
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(results[0]);
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        mFileUploadCallbackSecond.onReceiveValue(results);
                        mFileUploadCallbackSecond = null;
                    }
                }
            } else {
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        } else if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN) {

            // The page's jsLoginCallback runs only if the user is now signed in. The bridge
            // listener then gets 0 for success or -1 otherwise.
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                mWebView.loadUrl("javascript:jsLoginCallback()");
            }
            int result = 0;
            if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                result = -1;
            }

            JSCallHelper_new.notifyJSCallListener(JSCallHelper_new.JSCallType.NATIVE_LOGIN, null, result);

        } else if (requestCode == mRequestCodeLoginForChargeDiamond) {
            // Logins started by onOpenChargeClick continue only if login succeeded, opening
            // external page 16 after the diamond login and 17 after the gold one.
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, 16, null);
            }
        } else if (requestCode == mRequestCodeLoginForChargeGold) {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, 17, null);
            }
        } else if (requestCode == mRequestCodeForChargeGold) {
            // Both recharge results let the page refresh through the script it named in its charge
            // request.
            reloadJsWhenRecharge();
        } else if (requestCode == mRequestCodeForChargeDiamond) {
            reloadJsWhenRecharge();
        }
    }

    private void reloadJsWhenRecharge() {
        // isReload and jsReloadName come from the last onOpenChargeClick.
        if ("1".equals(isReload)) {
            mWebView.loadUrl("javascript:" + jsReloadName);
        }

    }

    /**
     * Reads an asset as text with the platform default charset and joins lines with no separator,
     * so a and b on two lines become ab. Returns null on any failure.
     */
    public String getFromAssets(String htmlName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(htmlName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            if (bufReader != null)
                bufReader.close();
            if (inputReader != null)
                inputReader.close();
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True while a fullscreen video view from onShowCustomView is shown. onKeyDown checks it so
     * that a key press leaves fullscreen first.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        // Landscape hides the banner and enters fullscreen, and portrait restores both. Any other
        // orientation changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("webview", "   现在是横屏1");
            mBanner.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("webview", "   现在是竖屏1");
            mBanner.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any key, not only back, first closes a fullscreen video and consumes the event.
        if (inCustomView()) {
            hideCustomView();
            return true;
        }
        int fromIndex = canGoBack(true);
        // Back steps through history only with a network connection. Without history or offline,
        // back finishes the activity and super still receives the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && fromIndex < 0 && NetworkUtils.isConnect(WebViewActivity.this)) {
            mWebView.goBackOrForward(fromIndex);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns 0 when nothing can be gone back to, otherwise the negative step for goBackOrForward.
     * At history index 0 it returns 0. At index 1 or more it returns -1, or -2 when the previous
     * entry's URL contains a fixed URL-encoded phrase. It returns 0 again when the WebView reports
     * the step impossible. A title click from index 1 also restores the intent title, since that
     * step leads back to the first page.
     */
    private int canGoBack(boolean isClickLeftIcon) {
        int fromIndex = -1;
        WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        fromIndex = currentIndex - 1;
        if (fromIndex < 0) {
            return 0;
        }
        if (isClickLeftIcon && 1 == webBackForwardList.getCurrentIndex()) {
            if (!TextUtils.isEmpty(originTitleStr) && !isLockTitle) {
                titleView.setText(originTitleStr);
            }
        }
        fromIndex = -1;
        //错误页面点返回是返回两页
        if (webBackForwardList.getItemAtIndex(currentIndex - 1).getUrl().contains(URLEncoder.encode("您的网络有问题")))
            fromIndex = -2;
        if (!mWebView.canGoBackOrForward(fromIndex)) {
            fromIndex = 0;
        }
        return fromIndex;
    }

    /**
     * When sharing was page-driven, the result is pushed back to the page. The stored platform is
     * then cleared, which requires mJSCallback to exist, and ShareHelper, created on first use,
     * handles the outcome.
     */
    @Override
    public void onPlatformAction(ShareEnum.ActionType action, ShareEnum.PlatformType type) {
        if (!isOnlyShareUrl) {
            JSCallHelper.pushShareInfo(mWebView, type.name(), action.name());
        }
        if (null == mShareHelper) {
            mShareHelper = new ShareHelper();
        }
        mJSCallback.mPlatformType = null;
        mShareHelper.onPlatformAction(this, action, type);

    }

    /**
     * Without page data, the share uses the page title or a fallback resource, a fixed text
     * resource, mShareURL and the launcher icon. With a bean from onSharePage, title, description
     * and URL come from the bean, and an image link replaces the icon when present. For SINA_WEIBO
     * the text becomes the title plus a suffix with the app name.
     */
    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType type) {
        ShareContentModel shareContentModel = new ShareContentModel();
        Bitmap ic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        if (mJSCallback.mShareBaseBean == null) {
            if (!TextUtils.isEmpty(titleStr)) {
                shareContentModel.setTitle(titleStr);
            } else {
                shareContentModel.setTitle(getResources().getString(R.string.share_title));
            }
            shareContentModel.setText(getResources().getString(R.string.share_text));
            shareContentModel.setTitleUrl(mShareURL);
            shareContentModel.setUrl(mShareURL);
            shareContentModel.setShareBitmap(ic);
        } else {
            shareContentModel.setTitle(mJSCallback.mShareBaseBean.getTitle());
            shareContentModel.setText(mJSCallback.mShareBaseBean.getDesc());
            shareContentModel.setTitleUrl(mJSCallback.mShareBaseBean.getUrl());
            shareContentModel.setUrl(mJSCallback.mShareBaseBean.getUrl());
            if (TextUtils.isEmpty(mJSCallback.mShareBaseBean.getImgLink())) {
                shareContentModel.setShareBitmap(ic);
            } else {
                shareContentModel.setImageUrl(mJSCallback.mShareBaseBean.getImgLink());
            }
            if (type == ShareEnum.PlatformType.SINA_WEIBO) {

                String appName = getResources().getString(R.string.app_name);
                shareContentModel.setText(mJSCallback.mShareBaseBean.getTitle() + "（#分享自" + appName + "#）");
            }

        }
        shareContentModel.setSite("游戏助手");
        shareContentModel.setSiteUrl("http://www.site.example");
        return shareContentModel;
    }

    public class JSCallback extends JSCallHelper_new {
        ShareEnum.PlatformType mPlatformType;
        ShareBaseBean mShareBaseBean = null;

        public JSCallback(Context context, WebView webview) {
            super(context, webview);
            this.mJsCallFeatureType = JSCallFeature.FeatureType.TYPE_WEB_PLAY;
        }

        @Override
        protected int onModifyPageTitle(String title) {
            handler.obtainMessage(3, title).sendToTarget();
            return 0;
        }

        /**
         * Calls super first, then starts H5GameBooter with the page's gameId. A missing id returns
         * -2 without starting anything, and the boot result is ignored.
         */
        @Override
        protected int onOpenTencetGame(JSONObject param) {
            super.onOpenTencetGame(param);
            String gameId = param.getString("gameId");
            if (TextUtils.isEmpty(gameId)) {
                return -2;
            }
            H5GameBooter.startH5Game(WebViewActivity.this, gameId, "YOUR_H5GAME_CHANNEL_ID", "", false, new H5GameBooter.IResultListener() {
                @Override
                public void onResult(int resultCode) {

                }
            });
            return 0;
        }

        /**
         * Target of the body-HTML injection from onProgressChanged and onPageFinished. One
         * non-empty body marks the screen as holding real content for the rest of its life,
         * because nothing sets the flag back to true.
         */
        @JavascriptInterface
        public void showSource(String html) {
            if (!TextUtils.isEmpty(html)) {
                isEmptyPage = false;
            }
        }

        /**
         * Posts the title to handler, which applies it on the UI thread unless the title is
         * locked.
         */
        @JavascriptInterface
        public void pagetitle(String s) {
            handler.obtainMessage(3, s).sendToTarget();
        }

        /**
         * isOnlyShareUrl is cleared before the null check, so even an empty reply switches later
         * menu clicks to page-driven sharing. The share listener is removed before sharing so this
         * share isn't routed back into fetchShareInfo. The share then goes to the platform stored
         * by the menu click.
         */
        @Override
        protected int onSharePage(ShareBaseBean baseBean) {
            isOnlyShareUrl = false;
            if (null == baseBean) {
                return -2;
            }
            mShareBaseBean = baseBean;
            shareManager.getShareUtils().setOnShareListener(null);
            shareManager.share(mPlatformType);
            return 0;
        }

        /**
         * Opens the image pager with a one-item list holding the given URL, at position 0. Returns
         * -2 when url is missing.
         */
        @Override
        protected int onImageClick(JSONObject param) {
            String url = param.getString("url");
            if (TextUtils.isEmpty(url)) {
                return -2;
            }
            List<UrlsBean> urls = new ArrayList<UrlsBean>();
            UrlsBean bean = new UrlsBean();
            bean.setUrl(url);
            urls.add(bean);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("key_urls", (ArrayList<? extends Parcelable>) urls);
            bundle.putInt("key_current_pos", 0);
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(WebViewActivity.this, TopicHelper.EXTERNAL_PAGE_IMAGE_PAGER, bundle);
            return 0;
        }



        /**
         * Drops the face package list cached in AppEngine and always returns 0.
         */
        @Override
        protected int onExpressionExchange(JSONObject param) {
            AppEngine.mFacePackageListBean = null;
            return 0;
        }

        /**
         * Stores isReload and jsReloadName for reloadJsWhenRecharge, then opens the diamond or
         * gold recharge screen, or login first when signed out. onActivityResult continues from
         * whichever request code was used. Any other chargeType does nothing but still returns 0.
         */
        @Override
        protected int onOpenChargeClick(JSONObject param) {
            if (null == param) {
                return -2;
            }

            String chargeType = param.getString("chargeType");
              isReload = param.getString("isReload");
              jsReloadName = param.getString("jsReloadName");
            if ("diamond".equals(chargeType)) {
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    ActivityUtils.next(WebViewActivity.this, "com.evvenix.wallet.wallet.diamond.DiamondRechargeActivity", new Bundle(), mRequestCodeForChargeDiamond);
                } else {
                    AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(WebViewActivity.this, 0, null, mRequestCodeLoginForChargeDiamond);
                }
            } else if ("gold".equals(chargeType)) {
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    ActivityUtils.next(WebViewActivity.this, "com.evvenix.wallet.wallet.gold.GoldRechargeActivity", new Bundle(), mRequestCodeForChargeGold);
                } else {
                    AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(WebViewActivity.this, 0, null, mRequestCodeLoginForChargeGold);
                }
            }
            return 0;
        }
    }

    /**
     * URLs ending in .apk, or served with the package-archive MIME type, go to the app's download
     * helper, which is told whether the screen is empty. Anything else opens through an external
     * VIEW intent. 200 ms later the activity finishes if no page content was ever reported, since
     * it then served only the download. When no app can view the URL, a toast is shown.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            {
                if (!TextUtils.isEmpty(url)&&(url.endsWith(IS_APK) ||
                        "application/vnd.android.package-archive".equals(mimetype))) {

                    AppEngine.getInstance().getNotificationDownloadHelper().download(WebViewActivity.this, url, "",isEmptyPage);
                } else {
                    //判断浏览器是否可用
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isEmptyPage) {
                                    finish();
                                }
                            }
                        }, 200);
                    } catch (Exception e) {
                        ToastUtil.showToast(WebViewActivity.this, "无可用浏览器，请下载后重试");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Downloads mCurrURL on a background thread, reading it when the task runs. On the UI thread
     * it replaces the first match of the configured regStr, a regular expression, with replaceStr.
     * It loads the result with mCurrURL as base URL so relative links still resolve. Nothing is
     * loaded when urlOneMap is null or the WebView has been destroyed.
     */
    public class DowloadUrlTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return GetFileFromNet(mCurrURL);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            getUrlSpecialMap();
            if (urlOneMap != null && mWebView != null) {
                String oldStr = urlOneMap.get("regStr");
                String newStr = urlOneMap.get("replaceStr");
                String encodeing = urlOneMap.get("encodeing");
                result = result.replaceFirst(oldStr,newStr);
                mWebView.loadDataWithBaseURL(mCurrURL, result, "text/html", encodeing, null);
            }
        }

    }

    /**
     * Returns the AssetManager of the activity's current Resources.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
}
