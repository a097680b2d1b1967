/*
 * Hosts a web page in a WebView inside a fragment and connects it to native screens. onCreateView
 * inflates the layout and binds the views. onActivityCreated then reads the URL and re-jump flag
 * from the arguments, configures the WebView and loads the page. The chrome client drives the
 * progress bar and the file chooser, and the view client records the last good URL and switches
 * between the page and an error layout. JSCallback answers page calls for games, image viewing and
 * charging. Results from the picker and login screens come back through onActivityResult and are
 * handed back to the page.
 */
package com.evvenix.report.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.UMengAgent;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.UrlsBean;
import com.evvenix.report.R;
import com.evvenix.support.component.imagecrop.PhotoCropActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseFragment;
import com.evvenix.ui.JSCallFeature;
import com.evvenix.ui.JSCallHelper_new;
import com.tencent.h5game.sdk.H5GameBooter;
import com.tencent.h5game.sdk.H5GameJsInterface;

import java.util.ArrayList;

public class GameCenterFragment extends BaseFragment {

    protected WebView mWebView;
    protected String mUrl;
    public static final String URL = "url";
    public static final String REJUMP = "rejump";
    /**
     * Request codes for the charge flows; onOpenChargeClick uses a login code when nobody is
     * logged in and a charge code otherwise.
     */
    protected int mRequestCodeLoginForChargeGold = 10101;
    protected int mRequestCodeLoginForChargeDiamond = 10102;
    protected int mRequestCodeForChargeGold = 10103;
    protected int mRequestCodeForChargeDiamond = 10104;
    /**
     * Request code for the picture picker that openFileInput starts; onActivityResult matches on
     * it to send the picked file back to the page.
     */
    protected int mRequestCodeFilePicker = 0xC8E2;
    private ProgressBar mProgressBar;
    /**
     * Pending chooser callbacks: the first serves the legacy openFileChooser path and the second
     * serves onShowFileChooser, so each request sets only one of them.
     */
    private ValueCallback<Uri> mFileUploadCallbackFirst;
    private ValueCallback<Uri[]> mFileUploadCallbackSecond;
    private JSCallback mJSCallback;
    protected ImageView failedImage;
    private boolean isReJump;
    private xWebChromeClient xwebchromeclient;
    private static final String IS_APK = ".apk";
    /**
     * URL that the retry click reloads; it starts as the argument URL and is then updated by
     * navigation and finished pages.
     */
    private String mCurrURL = "";
    private String isReload = "0";
    private String jsReloadName = "'";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not applied against container.
        View v = inflater.inflate(getLayoutId(), null);
        initView(v);
        return v;
    }

    protected int getLayoutId() {
        return R.layout.fragment_game_center;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getExtrInfo must run before initWebView, which loads mUrl; mWebView is already bound
        // because onCreateView ran initView earlier in the lifecycle.
        getExtrInfo();
        initWebView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics fire only when the fragment becomes visible and has arguments; the event pair
        // depends on whether VIEWTEMPLET_TYPE_UMENG names the NEWS or STRATEGY entrance, and any
        // other value sends nothing.
        if(!isVisibleToUser){
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String templetType = bundle.getString("VIEWTEMPLET_TYPE_UMENG");
        if (EntranceEnum.NEWS.name().equals(templetType)) {
            UMengAgent.onEventSecond(getActivity(), getResources().getString(R.string.f_gamecenter_a),
                    getResources().getString(R.string.umeng_gamecenter_a));
        } else if (EntranceEnum.STRATEGY.name().equals(templetType)) {
            UMengAgent.onEventSecond(getActivity(), getResources().getString(R.string.f_gamecenter_b),
                    getResources().getString(R.string.umeng_gamecenter_b));
        }
    }

    public void getExtrInfo() {
        // Requires arguments: if getArguments() returns null, this line throws. A missing URL key
        // leaves mUrl null, so initWebView loads nothing, and a missing REJUMP key reads as false.
        mUrl = getArguments().getString(URL);
        isReJump = getArguments().getBoolean(REJUMP);
        mCurrURL = mUrl;
    }

    private LinearLayout failedlayout;

    public void initView(View view) {
        mWebView = view.findViewById(R.id.webView);
        mProgressBar = view.findViewById(R.id.progress_webview);
        failedlayout = view.findViewById(R.id.web_failed_load);
        failedImage = view.findViewById(R.id.web_failed_iamge);

        // Retry: clears the error flag, shows the WebView again and reloads mCurrURL with the
        // cache bypassed, so the page is fetched from the network.
        failedlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenUrlError = false;
                mWebView.setVisibility(View.VISIBLE);
                failedlayout.setVisibility(View.GONE);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.loadUrl(mCurrURL);
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(17)
    public void initWebView() {

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Network images stay blocked until progress reaches 90 or a page finishes, so the rest of
        // the page can render first.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setBlockNetworkImage(true);
        // 支持缩放
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        setAcceptThirdPartyCookies();
        enableMixedContent();
        // Adds file choosing on top of xWebChromeClient's progress handling; the onReceivedTitle
        // override only delegates.
        xwebchromeclient = new xWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // 旧版文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                openFileChooser(uploadFile, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                openFileChooser(uploadFile, acceptType, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileInput(uploadFile, null, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Only the first accept type is forwarded, or an empty string when there are none.
                // Returning true tells the WebView that the callback is now held here and will be
                // answered later through onActivityResult.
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
        String u = mWebView.getSettings().getUserAgentString();
        // The default agent string is passed to AndroidApiUtils.getAnzoUseAgentString, and its
        // result replaces that default.
        mWebView.getSettings().setUserAgentString(AndroidApiUtils.getAnzoUseAgentString(getActivity(), u));
        // 支持JS
        webSettings.setJavaScriptEnabled(true);
        // 支持插件视频
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 支持下载
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // Pages reach JSCallback as androidInterface and the game SDK interface as h5gamesdk; both
        // are registered before loadUrl, so the first page can already call them.
        mJSCallback = new JSCallback(getActivity(), mWebView);
        mWebView.addJavascriptInterface(mJSCallback, "androidInterface");
        //游戏盒子接入
        mWebView.addJavascriptInterface(new H5GameJsInterface(getContext()), "h5gamesdk");
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Mirrors progress on the bar. At 90 or above it posts a 200 ms delayed hide and unblocks
     * network images. Every later update at or above 90 repeats this, so several hide runnables
     * can be queued, and each one only hides the bar again.
     */
    public class xWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            if (newProgress >= 90) {
                // 延迟隐藏ProgressBar
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, 200);
                if (null != mWebView && null != mWebView.getSettings()) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
            }
        }
    }

    /**
     * Third-party cookies are enabled for this WebView only on Lollipop and later; older versions
     * keep the defaults.
     */
    public final void setAcceptThirdPartyCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
    }

    /**
     * 处理https下加载http图片问题
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void enableMixedContent() {
        // Besides initWebView, this is also called before each navigation in
        // shouldOverrideUrlLoading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * One of the two callback arguments is null, depending on which chooser path called. Any
     * callback still pending from an earlier request is answered with null before the new one is
     * stored, so no request is left unanswered. The picker is then started with an empty bundle
     * and mRequestCodeFilePicker. A failure is printed and swallowed.
     */
    protected void openFileInput(ValueCallback<Uri> fileUploadCallbackFirst,
                                 ValueCallback<Uri[]> fileUploadCallbackSecond, String acceptType) {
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
            ActivityUtils.next(getActivity(), "com.evvenix.module.user.ui.activity.SelectPicPopupWindow", bundle,
                    mRequestCodeFilePicker);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Always returns true, so the back key is always consumed. With history and a connection the
     * WebView steps back; otherwise the host activity is finished. This includes being offline
     * while history exists.
     */
    public boolean onKeyDown() {
        if (canGoBack() && NetworkUtils.isConnect(getActivity())) {
            mWebView.goBack();// 返回前一个页面
            return true;
        } else {
            getActivity().finish();
            return true;
        }
    }

    /**
     * Steps back only when connected; unlike onKeyDown it does not check canGoBack and never
     * finishes the activity.
     */
    public void goBack() {
        if (NetworkUtils.isConnect(getActivity())) {
            mWebView.goBack();// 返回前一个页面
        }

    }

    /**
     * Set by the host activity; after each finished page, onPageFinished passes canGoBack and this
     * fragment to its showClose.
     */
    private GameCenterActvity.ShowCloseListen listen;

    public void setListen(GameCenterActvity.ShowCloseListen listen) {
        this.listen = listen;
    }

    public boolean canGoBack() {
        if (null == mWebView) {
            return false;
        }
        return mWebView.canGoBack();
    }

    @Override
    public void onDestroy() {
        // After this the WebView is null. canGoBack, onPause and onResume check for that and do
        // nothing, but methods that use mWebView directly would throw.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    class gameWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every error stops loading and clears the view. Only errors other than an unsupported
            // scheme set isOpenUrlError, so an unknown-scheme link does not bring up the error
            // layout.
            view.stopLoading();
            view.clearView();
            if (WebViewClient.ERROR_UNSUPPORTED_SCHEME != errorCode) {
                isOpenUrlError = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With re-jump on, every web or empty URL opens in a new WebViewActivity with the menu
            // hidden, so this WebView stays on its first page.
            if (isReJump) {
                if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {// 加载网页
                    Bundle bundle = new Bundle();
                    bundle.putString("VIEWTEMPLET_PARAM_WEBURL", url);
                    bundle.putBoolean("IS_SHOW_MENU", false);
                    ActivityUtils.next(getActivity(), WebViewActivity.class, bundle);
                    return true;
                }
            }
            // 处理https下加载http图片问题
            enableMixedContent();
            // Once the fragment is detached the navigation is cancelled, because startActivity
            // below needs an attached fragment.
            if (!isAdded()) {
                return true;
            }

            // Returning false lets this WebView load web links itself, and the link is recorded
            // for retry. Any other scheme becomes an Intent carrying only that Uri; if no app
            // handles it, the exception is printed and the link is still consumed.
            if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {// 加载网页
                if (!url.startsWith("openapp")) {
                    mCurrURL = url;
                }
                return false;
            } else {// 非网页链接交给外部应用处理
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isAdded()) {
                return;
            }
            if (listen != null) {
                listen.showClose(canGoBack(), GameCenterFragment.this);
            }

            if (!isOpenUrlError && !url.startsWith("openapp")) {
                mCurrURL = url;
                isOpenUrlError = false;
            }

            mWebView.requestFocus();
            mWebView.postInvalidate();
            // Images are unblocked here as well, in case progress never reported 90.
            mWebView.getSettings().setBlockNetworkImage(false);

            // Only the retry click clears isOpenUrlError, so once an error occurs, every later
            // finished page shows the error layout until the user taps it.
            if (isOpenUrlError) {
                // 打开失败
                failedlayout.setVisibility(View.VISIBLE);
                showErrorImage();
                mWebView.setVisibility(View.GONE);
            } else {
                // 打开成功
                mWebView.setVisibility(View.VISIBLE);
                failedlayout.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时取消加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown at each page start and hidden again by the chrome client's delayed
            // hide.
            super.onPageStarted(view, url, favicon);
            // 显示进度条
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Answers page calls made through androidInterface, tagged with the TYPE_WEB_PLAY feature
     * type. Each handler returns 0 when it acts and -2 when a required parameter is missing.
     */
    public class JSCallback extends JSCallHelper_new {

        public JSCallback(Context context, WebView webview) {
            super(context, webview);
            mJsCallFeatureType = JSCallFeature.FeatureType.TYPE_WEB_PLAY;
        }

        @Override
        protected int onOpenTencetGame(JSONObject param) {
            // Base handling runs first, then the game is started by gameId with fixed arguments.
            // The listener ignores the result code, so 0 means only that the start was requested.
            super.onOpenTencetGame(param);
            String gameStr = param.getString("gameId");
            if (TextUtils.isEmpty(gameStr)){
                return -2;
            }
            H5GameBooter.startH5Game(GameCenterFragment.this.getContext(), gameStr, "210701", "", false,
                    new H5GameBooter.IResultListener() {
                        @Override
                        public void onResult(int code) {
                        }
                    });
            return 0;
        }

        @Override
        protected int onImageClick(JSONObject param) {
            String url = param.getString("url");
            if (TextUtils.isEmpty(url)) {
                return -2;
            }

            // Wraps the single URL in a one-item list and opens the image pager at position 0
            // through TopicHelper.
            ArrayList arrayList = new ArrayList();
            UrlsBean bean = new UrlsBean();
            bean.setUrl(url);
            arrayList.add(bean);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("key_urls", arrayList);
            bundle.putInt("key_current_pos", 0);
            // 7: 图片浏览页
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(GameCenterFragment.this.getActivity(), TopicHelper.EXTERNAL_PAGE_IMAGE_PAGER,
                    bundle);
            return 0;
        }

        @Override
        protected int onExpressionExchange(JSONObject data) {
            // Drops the face package list cached on AppEngine.
            AppEngine.mFacePackageListBean = null;
            return 0;
        }

        @Override
        protected int onOpenChargeClick(JSONObject param) {
            // Only a null param gives -2. isReload and jsReloadName are stored from the page. For
            // "diamond" or "gold", the recharge screen opens if someone is logged in, otherwise
            // the login page (page id 0). Any other chargeType does nothing and still returns 0.
            if (param == null) {
                return -2;
            }
            String chargeType = param.getString("chargeType");//充值类型：gold、diamond
            isReload = param.getString("isReload");//充值完成是否重载页面
            jsReloadName = param.getString("jsReloadName");//充值完成回调的js function

            if ("diamond".equals(chargeType)) {// 钻石
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    Bundle bundle = new Bundle();
                    ActivityUtils.next(GameCenterFragment.this.getActivity(), "com.evvenix.wallet.wallet.diamond.DiamondRechargeActivity",
                            bundle, mRequestCodeForChargeDiamond);
                } else {
                    // 0: 登录页
                    AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(GameCenterFragment.this.getActivity(),
                            0, null, mRequestCodeLoginForChargeDiamond);
                }

            } else if ("gold".equals(chargeType)) {// 金币
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    Bundle bundle = new Bundle();
                    ActivityUtils.next(GameCenterFragment.this.getActivity(), "com.evvenix.wallet.wallet.gold.GoldRechargeActivity", bundle,
                            mRequestCodeForChargeGold);
                } else {
                    AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(GameCenterFragment.this.getActivity(),
                            0, null, mRequestCodeLoginForChargeGold);
                }
            }
            return 0;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the login request code, the page's jsLoginCallback runs if the user is now logged
        // in. Listeners registered with JSCallHelper_new then get NATIVE_LOGIN with code 0 when
        // logged in and -1 otherwise.
        super.onActivityResult(requestCode, resultCode, data);

        // 801: 登录请求
        if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN) {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                mWebView.loadUrl("javascript:jsLoginCallback()");
            }

            int code = -1;
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                code = 0;
            }

            JSCallHelper_new.notifyJSCallListener(JSCallHelper_new.JSCallType.NATIVE_LOGIN, null, code);
        } else if (requestCode == mRequestCodeFilePicker) {
            // The picker result and both pending callbacks go to
            // PhotoCropActivity.handToFileInput; its return value decides which stored callback is
            // cleared here.
            if (PhotoCropActivity.handToFileInput(data, mFileUploadCallbackFirst, mFileUploadCallbackSecond)) {
                mFileUploadCallbackFirst = null;
            } else {
                mFileUploadCallbackSecond = null;
            }
        }

    }

    private boolean isOpenUrlError = false;

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // A URL ending in .apk, or one sent with the package-archive MIME type, is downloaded
            // in the app by the notification download helper. Anything else goes to an ACTION_VIEW
            // Intent, and a toast appears when no app can open it.
            if (!TextUtils.isEmpty(url) && (url.endsWith(IS_APK) || "application/vnd.android.package-archive".equals(mimetype))) {
                AppEngine.getInstance().getNotificationDownloadHelper().download(getActivity(), url, "", false);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                    ToastUtil.showToast(getActivity(), "无可用浏览器，请下载后重试");
                    e.printStackTrace();
                }
            }
        }
    }

    protected void showErrorImage() {
        // Chooses the night or day no-network image each time the error layout is shown, so a
        // theme change is picked up on the next failure.
        if (ThemeUtil.isNight()) {
            failedImage.setImageResource(R.drawable.no_network_night);
        } else {
            failedImage.setImageResource(R.drawable.no_network);
        }
    }
}
