/*
 * Shows the page at mUrl in a WebView, with loading, no-network and empty overlays supplied by a
 * FullRelativeLayout, and lets HTML video play fullscreen. mUrl is read when the view is created,
 * so setWebUrl has to come first; tapping the no-network view retries the same URL. The
 * WebViewClient drives the overlay: page start shows loading, page finish or full progress shows
 * the page, and a load error shows the network view. Non-http links and downloads are sent to
 * other apps through browsable intents. Fullscreen video swaps the WebView for mFullVideoLayout,
 * forces landscape and notifies mGirlVideoListener, and the mIsOnPause flag keeps lifecycle and
 * visibility callbacks from pausing or resuming the WebView twice.
 */
package com.evvenix.videoLive.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evvenix.base.utils.StateViewEmptyBuilder;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseFragment;
import com.evvenix.videoLive.R;

public class LiveGirlFragment extends BaseFragment {
    private String mUrl;

    private Activity mActivity;
    private FrameLayout mFullVideoLayout;
    private FullRelativeLayout mFullLayout;
    /**
     * The view the WebView handed over for fullscreen video; it is non-null exactly while
     * fullscreen is shown and guards both onShowCustomView and onHideCustomView.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * True after mWebView.onPause until the matching onResume; it starts false, so the first
     * webResume does nothing.
     */
    private boolean mIsOnPause;
    private WebView mWebView;

    /**
     * Called with onVideoFull when video enters fullscreen and onVideoWindow when it leaves, so it
     * must be set before any video goes fullscreen.
     */
    private LiveGirlTabFragment.LiveGirlVideoBackListener mGirlVideoListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        Bundle bd = getArguments();
        if (bd != null) {
            bd.getString("VIEWTEMPLET_PARAM_TITLE");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mView comes from onCreateView, which the lifecycle runs before this method.
        mWebView = (WebView) mView.findViewById(R.id.live_girl_webview);
        mFullVideoLayout = (FrameLayout) mView.findViewById(R.id.full_video_view);
        mFullLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        mFullLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        mFullLayout.setProgressView(R.layout.layout_view_loading);

        View netView = LayoutInflater.from(mActivity).inflate(R.layout.layout_view_no_network, null);
        netView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry tap reloads mUrl only when connected; otherwise it shows a toast and
                // the no-network view stays.
                if (NetworkUtils.isConnect(mActivity)) {
                    mWebView.loadUrl(mUrl);
                } else {
                    ToastUtil.showToast(mActivity, getResources().getString(R.string.network_error_tip));
                }
            }
        });
        mFullLayout.setNetWorkView(netView);
        View empty = StateViewEmptyBuilder.build(mActivity, R.layout.layout_view_empty).emptyText("还没有直播").create();
        mFullLayout.setEmptyView(empty);

        WebSettings setting = mWebView.getSettings();
        // Built-in zoom is on but the on-screen zoom buttons are hidden; wide viewport with
        // overview mode fits the page to the screen width.
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);
        setting.setDisplayZoomControls(false);
        //开启JavaScript支持
        setting.setJavaScriptEnabled(true);
        // 清除缓存
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Network images load along with the page.
        setting.setBlockNetworkImage(false);
        setting.setPluginState(WebSettings.PluginState.ON);
        // The WebView's default agent string is passed through
        // AndroidApiUtils.getAnzoUseAgentString, and the result replaces it.
        String ua = setting.getUserAgentString();
        setting.setUserAgentString(AndroidApiUtils.getAnzoUseAgentString(mActivity, ua));

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // If building the chrome client throws, the error is printed and the page still loads, but
        // without fullscreen video or progress handling.
        try {
            LiveGirlChromeClient chromeClient = new LiveGirlChromeClient();
            mWebView.setWebChromeClient(chromeClient);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs starting with http or ftp return false and load in the WebView, as do empty
                // ones. Any other scheme, for example "tel:123", becomes a browsable intent and
                // returns true so the WebView skips it; if starting it throws, the result falls
                // back to false.
                if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    Uri uri;
                    try {
                        uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared, the intent is resolved only by its
                        // data and category.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finishing a page clears whichever overlay is showing.
                mFullLayout.normal();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mFullLayout.loading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any reported load error switches to the no-network view, whose tap retries mUrl.
                if (mFullLayout != null) {
                    mFullLayout.network();
                }
            }
        });
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // The first load happens only when a connection exists; otherwise the no-network view is
        // shown at once.
        if (NetworkUtils.isConnect(mActivity)) {
            mWebView.loadUrl(mUrl);
        } else {
            mFullLayout.network();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_live_girl, container, false);
        return mView;
    }

    public void setWebUrl(String url) {
        // Only stores the URL; it is used at the next view creation or retry tap.
        mUrl = url;
    }

    public void setGirlVideoListener(LiveGirlTabFragment.LiveGirlVideoBackListener listener) {
        mGirlVideoListener = listener;
    }

    /**
     * 下载监听器
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // Downloads are handed to another app as an ACTION_VIEW intent; if none can take
                // it, a toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(mActivity, "无可用浏览器，请下载后重试");
                e.printStackTrace();
            }
        }
    }


    /**
     * 支持video全屏播放
     */
    class LiveGirlChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second fullscreen request while one is showing is dismissed at once through its
            // own callback.
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mGirlVideoListener.onVideoFull();
            mFullVideoLayout.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            mFullVideoLayout.setVisibility(View.VISIBLE);
            // Landscape orientation and the fullscreen window flag are set only after the video
            // view is attached and visible.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mWebView.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            // A hide request with no fullscreen view showing does nothing.
            if (xCustomView == null) {
                return;
            }
            mGirlVideoListener.onVideoWindow();
            xCustomView.setVisibility(View.GONE);
            mFullVideoLayout.removeView(xCustomView);
            xCustomView = null;
            mFullVideoLayout.setVisibility(View.GONE);
            // The callback runs after the view is removed, telling the WebView that fullscreen has
            // ended.
            xCustomViewCallback.onCustomViewHidden();
            mWebView.setVisibility(View.VISIBLE);

            // Orientation is set to portrait, not to whatever it was before fullscreen.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the overlay is cleared even if onPageFinished has not fired yet.
            if (newProgress == 100) {
                mFullLayout.normal();
            }
        }
    }

    private void webPause() {
        if (null == mWebView) {
            return;
        }
        // Repeated pause calls are ignored until a resume clears the flag.
        if (mIsOnPause)
            return;
        mWebView.onPause();
        mIsOnPause = true;
    }

    private void webResume() {
        if (null == mWebView) {
            return;
        }
        if (!mIsOnPause)
            return;
        mWebView.onResume();
        mIsOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        webPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before the view exists, so nothing happens until mWebView is
        // assigned.
        if (null == mWebView) {
            return;
        }
        if (isVisibleToUser) {
            webResume();
        } else {
            webPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // webPause runs for both hiding and showing, so resuming relies on onResume or a visible
        // hint.
        webPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed only here; it is never released when just the view is torn
        // down.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

}
