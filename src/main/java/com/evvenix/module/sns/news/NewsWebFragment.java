/*
 * Hosts a WebView page in a fragment with back, forward and menu buttons, and loads the starting
 * URL only once the fragment is both created and visible to the user. The menu can refresh the
 * page, return home, share it or open it elsewhere. A custom chrome client and web view client
 * share state with the fragment: the current URL, an error flag that switches between the page and
 * a failure layout, pending file-upload callbacks and the fullscreen video view. The JavaScript
 * bridge is kept only on pages whose host matches the home URL. File picking is routed through
 * another activity and completed in onActivityResult.
 */
package com.evvenix.module.sns.news;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evvenix.base.ThemeUtil;
import com.evvenix.model.ShareContentModel;
import com.evvenix.module.sns.R;
import com.evvenix.share.ShareHelper;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.imagecrop.PhotoCropActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseFragment;
import com.evvenix.ui.JSCallHelper_new;

public class NewsWebFragment extends BaseFragment implements PlatformCallBack, ShareContentListener {
    /**
     * Request code used when launching the picture picker; onActivityResult matches on it to
     * complete the pending upload callbacks.
     */
    protected int mRequestCodeFilePicker = 51426;
    private static final String HOME_WEB_URL = "NewsWebFragment.urlkey";
    private static final String IS_SHOW_MENU = "NewsWebFragment.showmenu";
    /**
     * Suffix constant; nothing in this class reads it.
     */
    private static final String IS_APK = ".apk";
    private LinearLayout mFailedlayout;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private ImageView imageGo;
    private ImageView imageBack;
    private ImageView imageMore;
    private NewsWebPopWindow homeWebPopWindow;
    private ViewGroup moiveParentView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private View xCustomView;
    private ValueCallback<Uri> mFileUploadCallbackFirst;
    private ValueCallback<Uri[]> mFileUploadCallbackSecond;
    private xWebChromeClient xwebchromeclient;
    private boolean mIsShowMenu;
    private ShareManager shareManager;
    private ImageView failedImage;
    /**
     * Home URL from the arguments. Go home, reload, external open and share content all use this
     * value rather than the current page.
     */
    private String mUrl = "";
    /**
     * Last page navigated to, updated on navigation and on error-free page finish. Refresh reloads
     * this value, so it is the page the user is actually viewing.
     */
    private String mCurrURL = "";
    /**
     * Set by onReceivedError and read in onPageFinished to choose between the failure layout and
     * the WebView. It is cleared again before every manual reload.
     */
    private boolean isOpenUrlError = false;
    private ShareHelper mShareHelper;
    private JSCallHelper_new mJsCallHelper;

    /**
     * Stores only the URL. Because onCreate defaults the menu flag to true, fragments built here
     * always show the top-right menu.
     */
    public static NewsWebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(HOME_WEB_URL, url);
        NewsWebFragment fragment = new NewsWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param isShowMenu 是否显示右上角菜单
     */
    public static NewsWebFragment newInstance(String url, boolean isShowMenu) {
        Bundle args = new Bundle();
        args.putString(HOME_WEB_URL, url);
        args.putBoolean(IS_SHOW_MENU, isShowMenu);
        // Builds a GuessWebFragment, which the assignment shows is a NewsWebFragment subtype, so
        // this overload yields that subclass instead of this class.
        NewsWebFragment fragment = new GuessWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so the fragment must be created through newInstance.
        mUrl = getArguments().getString(HOME_WEB_URL);
        // A missing flag means true, so the menu is shown unless it is explicitly disabled.
        mIsShowMenu = getArguments().getBoolean(IS_SHOW_MENU,true);
        // The current page starts as the home page until navigation replaces it.
        mCurrURL = mUrl;
        shareManager = new ShareManager(getActivity());//分享组件初始化
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_news_web, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view now exists. If the fragment was already marked visible, this call performs the
        // deferred first load.
        mIsCreated = true;
        onLazyLoad();
    }

    /**
     * 该方法会在 {@link #onViewCreated} 之前回调, 所以这里会判断 mIsCreated 是否为 true
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility flag is recorded before onLazyLoad checks it. This also drives the
        // WebView's pause and resume through setFragmentVisible.
        mIsVisible = isVisibleToUser;
        onLazyLoad();
        setFragmentVisible(mIsVisible);
    }

    @Override
    public void onDestroy() {
        // Views are removed before destroy, and the field is nulled so the null checks in
        // canGoBack, doRetryLoad and similar methods turn late calls into no-ops.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private boolean mIsCreated;
    private boolean mIsVisible;
    private boolean mIsLoaded;
    /**
     * Set by reLoadWebView, then passed to loadFinish and reset in the next onPageFinished. It
     * tells a subclass that the finished page came from a retry.
     */
    private boolean mIsReLaoded;

    private void onLazyLoad() {
        // Both creation orders pass through here. For example, if the fragment is visible before
        // onViewCreated, the first call does nothing, and the call from onViewCreated then runs
        // initWebView. mIsLoaded keeps it to one run.
        if (mIsVisible && mIsCreated && !mIsLoaded) {
            initWebView();
            mIsLoaded = true;
        }
    }

    /**
     * Pausing the WebView while the fragment is hidden stops its timers and media. Both branches
     * do nothing until initView has set the WebView.
     */
    public void setFragmentVisible(boolean isVisibleToUser) {
        if (isVisibleToUser){
            if (mWebView != null) {
                mWebView.onResume();
            }
        }else{
            if (mWebView != null) {
                mWebView.onPause();
            }
        }
    }

    public void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.webView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_webview);
        imageGo = (ImageView) view.findViewById(R.id.image_go);
        imageBack = (ImageView) view.findViewById(R.id.image_back);
        imageMore = (ImageView) view.findViewById(R.id.image_more);


        if (mIsShowMenu){
            imageMore.setVisibility(View.VISIBLE);
            imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup and its listener are built on the first tap and reused afterwards,
                    // so later taps only toggle between showing and dismissing it.
                    if (homeWebPopWindow == null) {
                        homeWebPopWindow = new NewsWebPopWindow(getContext());
                        homeWebPopWindow.setPopClickListener(new NewsWebPopWindow.PopClickListener() {

                            @Override
                            public void onRefresh() {
                                // Clearing the error flag before reloading lets onPageFinished
                                // show the page again if this load succeeds. LOAD_NO_CACHE makes
                                // this refresh, and later loads, bypass the cache.
                                isOpenUrlError = false;
                                mFailedlayout.setVisibility(View.GONE);
                                mWebView.setVisibility(View.VISIBLE);
                                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                                mWebView.loadUrl(mCurrURL);
                            }

                            @Override
                            public void onGoHome() {
                                mWebView.loadUrl(mUrl);
                            }

                            @Override
                            public void onShare() {
                                shareManager.show();

                            }

                            @Override
                            public void onOpen() {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // Opens the home URL, not mCurrURL, in whatever app the user picks
                                // from the chooser.
                                Uri content_url = Uri.parse(mUrl);
                                intent.setData(content_url);
                                startActivity(Intent.createChooser(intent, "三方浏览器打开"));
                            }
                        });

                    }


                    if (homeWebPopWindow.isShowing()) {
                        homeWebPopWindow.dismiss();
                    } else {
                        homeWebPopWindow.showPopWindow(imageMore);
                    }
                }
            });
        }else{
            imageMore.setVisibility(View.GONE);
        }



        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and forward are ignored when there is no history or, inside goBack and
                // goForward, when there is no network connection.
                if (canGoBack()) {
                    goBack();
                }
            }
        });

        imageGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoForward()) {
                    goForward();
                }
            }
        });

        // The failure layout and its image come from another module's resource class, so the
        // inflated layout must contain those ids.
        mFailedlayout = (LinearLayout) view.findViewById(com.evvenix.report.R.id.web_failed_load);
        failedImage = (ImageView) view.findViewById(com.evvenix.report.R.id.web_failed_iamge);

        // A tap on the failure layout goes to the overridable retryLoad hook and not straight to
        // doRetryLoad.
        mFailedlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                retryLoad();
            }
        });
    }

    /**
     * Empty here, so tapping the failure layout does nothing unless a subclass overrides this, for
     * example by calling doRetryLoad.
     */
    protected void retryLoad() {
    }

    protected void reLoadWebView() {
        // Always reloads the home URL, not the current page, and marks the next finished load as a
        // reload.
        mWebView.loadUrl(mUrl);
        mIsReLaoded = true;
    }

    protected String getHomeWebUrl() {
        return mUrl;
    }

    protected WebView getWebView() {
        return mWebView;
    }

    /**
     * Resets the error state and shows the WebView before reloading the home page through
     * reLoadWebView. If the new load fails, onPageFinished shows the failure layout again.
     */
    protected void doRetryLoad() {
        if (mWebView == null) {
            return;
        }
        isOpenUrlError = false;
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (mFailedlayout != null) {
            mFailedlayout.setVisibility(View.GONE);
        }
        reLoadWebView();
    }

    /**
     * Swaps the back and forward icons to match the WebView history. It runs after every finished
     * or failed load, so the buttons reflect the new page.
     */
    private void checkStatus() {
        if (canGoBack()) {
            imageBack.setImageResource(R.drawable.llq_back_n);
        } else {
            imageBack.setImageResource(R.drawable.llq_back_y);
        }
        if (canGoForward()) {
            imageGo.setImageResource(R.drawable.llq_go_n);
        } else {
            imageGo.setImageResource(R.drawable.llq_go_y);
        }
    }

    public void initWebView() {
        if (mWebView == null) {
            return;
        }
        // Network images start out blocked so text renders first. onProgressChanged and
        // onPageFinished unblock them once loading is nearly or fully done.
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setBlockNetworkImage(true);

        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // The bridge object is created once and kept in a field so updateJsBridge can add it again
        // after a navigation back to the home host.
        mJsCallHelper = new JSCallHelper_new(getActivity(), mWebView);
        mWebView.addJavascriptInterface(mJsCallHelper, "androidInterface");

        // 设置是否接受第三方 Cookie
        setAcceptThirdPartyCookies();
        // 启用 MixedContents
        enableMixedContent();

        // 设置 WebView 的 chrome 客户端
        xwebchromeclient = new xWebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // These openFileChooser overloads are not overrides. The shorter ones chain to the
                // three-argument form, which ignores capture and passes the single-Uri callback
                // on.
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

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @SuppressWarnings("all")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Only the first accept type is forwarded, and an empty string is used when the
                // page gives none.
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    openFileInput(null, filePathCallback, acceptTypes[0]);
                } else {
                    openFileInput(null, filePathCallback, "");
                }

                // Returning true tells the WebView that the callback will be completed later, in
                // onActivityResult.
                return true;
            }
        };
        mWebView.setWebChromeClient(xwebchromeclient);
        mWebView.setWebViewClient(new gameWebViewClient());

        String agent = mWebView.getSettings().getUserAgentString();
        // The existing user agent is passed to AndroidApiUtils to build the string that is set
        // here.
        mWebView.getSettings().setUserAgentString(AndroidApiUtils.getAnzoUseAgentString(getActivity(), agent));
        settings.setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Downloads are not handled in the WebView and are handed to an external viewer by
        // MyWebViewDownLoadListener.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // With an empty home URL the WebView is configured but nothing is loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }


    /**
     * 设置是否接受第三方 Cookie
     */
    public final void setAcceptThirdPartyCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are allowed only on API 21 and later, where this per-WebView
            // setting exists; on older devices this does nothing.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
    }

    /**
     * 启用混合模式
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void enableMixedContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources. It is applied
            // again on every navigation from shouldOverrideUrlLoading.
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 仅在与首页同一域名的页面上提供 JS 接口
     */
    private void updateJsBridge(String url) {
        if (mWebView == null || mJsCallHelper == null) {
            return;
        }
        // Hosts are compared case-insensitively, so a host that differs only in letter case still
        // keeps the bridge. An empty home URL gives a null homeHost, and then the bridge is always
        // removed.
        String homeHost = TextUtils.isEmpty(mUrl) ? null : Uri.parse(mUrl).getHost();
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (homeHost != null && homeHost.equalsIgnoreCase(host)) {
            mWebView.addJavascriptInterface(mJsCallHelper, "androidInterface");
        } else {
            mWebView.removeJavascriptInterface("androidInterface");
        }
    }


    /**
     * webview内跳转到相册选择相片
     */
    @SuppressWarnings("Since15")
    protected void openFileInput(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> fileCallBack, String type) {
        try {
            // Any earlier pending callback is first completed with null, so a request the user
            // abandoned is closed before the new one replaces it. Only one callback type is
            // non-null per request.
            if (mFileUploadCallbackFirst != null) {
                mFileUploadCallbackFirst.onReceiveValue(null);
            }
            mFileUploadCallbackFirst = uploadMsg;

            if (mFileUploadCallbackSecond != null) {
                mFileUploadCallbackSecond.onReceiveValue(null);
            }
            mFileUploadCallbackSecond = fileCallBack;
            // The picker activity is started by class name through ActivityUtils with the
            // file-picker request code. Any failure is printed and swallowed.
            ActivityUtils.next(getActivity(), "com.evvenix.module.user.ui.activity.SelectPicPopupWindow", new Bundle(), mRequestCodeFilePicker);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestCodeFilePicker) {
            // PhotoCropActivity decides which pending callback receives the picked data. A true
            // result clears the single-Uri callback here, and false clears the array callback.
            if (PhotoCropActivity.handToFileInput(data, mFileUploadCallbackFirst, mFileUploadCallbackSecond)) {
                mFileUploadCallbackFirst = null;
            } else {
                mFileUploadCallbackSecond = null;
            }
        }
    }

    /**
     * Goes back in history when that is possible and a network connection exists; otherwise it
     * finishes the host activity. It returns true in both cases.
     */
    private boolean onKeyDown() {
        if (canGoBack()&&NetworkUtils.isConnect(getActivity())) {
            mWebView.goBack();
            return true;
        } else {
            getActivity().finish();
        }
        return true;
    }

    private boolean canGoBack() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoBack();
    }

    protected void goBack() {
        if (NetworkUtils.isConnect(getActivity())){
            mWebView.goBack();
        }
    }

    private boolean canGoForward() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoForward();
    }

    private void goForward() {
        if (NetworkUtils.isConnect(getActivity())){
            mWebView.goForward();

        }
    }

    /**
     * Reports whether a fullscreen video view supplied by onShowCustomView is currently attached.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Delegates to the chrome client, which exists only after initWebView has run.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }

    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        /**
         * Fullscreen entry. The orientation, window flags and WebView visibility change before the
         * duplicate check, and a second request while a view is showing is refused through its own
         * callback.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // 设置成横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mWebView.setVisibility(View.GONE);
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }
            xCustomView = view;
            xCustomViewCallback = callback;
            // A black container is added to the window's decor view once and then reused, shown
            // and hidden for each video.
            if (moiveParentView == null) {
                FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
                moiveParentView = new FrameLayout(getActivity());
                moiveParentView.setBackgroundColor(Color.BLACK);
                decorView.addView(moiveParentView);
            }
            moiveParentView.addView(xCustomView);
            moiveParentView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no custom view is showing, so a repeated hide, or a call from
            // hideCustomView outside fullscreen, has no effect.
            if (xCustomView == null) {
                return;
            }

            // 设置布局为PORTRAIT竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            if (moiveParentView != null && xCustomView != null) {
                moiveParentView.removeView(xCustomView);
                xCustomView = null;

            }
            if (moiveParentView != null) {
                moiveParentView.setVisibility(View.GONE);
            }
            // 退出全屏
            if (xCustomViewCallback != null) {
                // The WebView is told the custom view is gone, then the page is shown again and
                // the fullscreen flag is cleared, undoing onShowCustomView.
                xCustomViewCallback.onCustomViewHidden();
            }

            mWebView.setVisibility(View.VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // The loading view is inflated once per chrome client and reused.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                xprogressvideo = inflater.inflate(R.layout.loading, null);
            }
            return xprogressvideo;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // The page counts as done at 90 percent. For example, at 92 the bar is set to 92,
            // hidden 200 ms later, and network images are unblocked. Later progress events post
            // more hides, which have no further effect.
            if (newProgress >= 90) {

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, 200);
                if (mWebView != null && mWebView.getSettings() != null) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
            }
        }
    }

    private class gameWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors other than an unsupported scheme set the error flag, and onPageFinished
            // turns that flag into the failure layout.
            view.stopLoading();
            view.clearView();
            if (WebViewClient.ERROR_UNSUPPORTED_SCHEME != errorCode) {
                isOpenUrlError = true;
            }
            checkStatus();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once the fragment is detached, every navigation is cancelled, because startActivity
            // and the view fields need an attached fragment.
            if (!isAdded()) {
                return true;
            }
            enableMixedContent();
            // Any scheme that does not start with http or ftp is handed to another app. tel: opens
            // the dialer, and other schemes go to a generic VIEW intent whose launch failure is
            // only printed. Returning true keeps the WebView from loading them.
            if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // URLs starting with openapp are not stored as the current page, so refresh keeps
            // reloading the last normal page.
            if (!url.startsWith("openapp")) {
                mCurrURL = url;
            }
            updateJsBridge(url);
            // Returning false lets the WebView load http and ftp URLs itself, after the bridge has
            // been matched to the new host.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isAdded()) {
                return;
            }
            // The reload flag is passed to the hook and then reset, so only the first finish after
            // reLoadWebView reports true.
            loadFinish(view, url, mIsReLaoded);
            mIsReLaoded = false;
            // The current URL is updated only for error-free loads, so a refresh after a failure
            // retries the last page that worked.
            if (!isOpenUrlError) {
                if (!url.startsWith("openapp")) {
                    mCurrURL = url;
                }
                isOpenUrlError = false;
            }
            mWebView.requestFocus();
            mWebView.postInvalidate();
            mWebView.getSettings().setBlockNetworkImage(false);

            // On error the WebView is hidden and the failure image is chosen by the night-theme
            // setting; otherwise the page is shown and the failure layout is hidden.
            if (isOpenUrlError) {
                mFailedlayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                if (ThemeUtil.isNight()) {
                    failedImage.setImageResource(com.evvenix.report.R.drawable.no_network_night);
                } else {
                    failedImage.setImageResource(com.evvenix.report.R.drawable.no_network);
                }
            } else {
                mWebView.setVisibility(View.VISIBLE);
                mFailedlayout.setVisibility(View.GONE);
            }
            checkStatus();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load, and the WebView then treats that resource
            // as failed.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            // The bridge is checked again here as well as in shouldOverrideUrlLoading, because
            // some loads, such as redirects and the first loadUrl, can skip that callback.
            updateJsBridge(url);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网页加载完成
     */
    protected void loadFinish(WebView web, String url, boolean isReLaoded) {

    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            Intent intent;
            try {
                // The download URL is passed to any app that handles a VIEW intent for it. If none
                // can be started, a toast asks the user to download and try again.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(getActivity(), "无可用浏览器，请下载后重试");
                e.printStackTrace();
            }
        }
    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platform) {
        // The launcher icon is decoded on every call. The shared title link and URL are the home
        // URL, not the page currently shown.
        ShareContentModel contentModel = new ShareContentModel();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        contentModel.setTitle(getResources().getString(R.string.share_title));
        contentModel.setText("我在这里发现了一个好玩的东西，来看看");
        contentModel.setTitleUrl(mUrl);
        contentModel.setUrl(mUrl);
        contentModel.setShareBitmap(bitmap);
        contentModel.setSite("掌游宝");
        contentModel.setSiteUrl("http://www.site.example");
        return contentModel;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType type) {
        // The helper is created on the first callback and reused for every later platform action.
        if (mShareHelper == null) {
            mShareHelper = new ShareHelper();
        }
        mShareHelper.onPlatformAction(getActivity(), actionType, type);
    }
}
