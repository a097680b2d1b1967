package com.evvenix.module.sns.topic.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.UrlsBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.model.ShareContentModel;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.listener.IContentDetailListener;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;

/**
 * The header of a detail page (news, topic, match, live room). The subclass builds mRootView; this
 * base shows the content's html in the header's web view (id content_webview), opens the images
 * the page's script reports as clicked, and supplies the share content and the share report.
 */
public abstract class ContentDetail implements ShareContentListener, PlatformCallBack {

    protected BaseActivity mActivity;
    protected ViewGroup mRootView;
    protected TopicContentBean mTopicContentBean;
    protected IContentDetailListener mTopicContentListener;
    protected ShareManager mShareManager;
    protected TopicDao mTopicDao;
    protected VideoBean mVideoBean;
    protected TextView mVideoSrc;
    protected LinearLayout mCommentEmptyLayout;
    protected JSCallback mJSCallback;

    public View getContentView() {
        return mRootView;
    }

    public VideoBean getVideoBean() {
        return mVideoBean;
    }

    /**
     * The content is stored first. The web view fills only once mRootView exists, so the subclass
     * must build its view before this call shows anything.
     */
    public void refreshView(TopicContentBean data) {
        mTopicContentBean = data;
        initWebView();
    }

    public void onThemeChange() {
    }

    /** Tells the back end that the content was shared; each kind of content reports its own type. */
    protected void doShareReport() {
    }

    /** An image of the html was clicked; jsInfo is what the page's script handed over. */
    protected void onJsImageClick(String imgUrl, JSONObject jsInfo) {
        // A one-image list, so the pager opens on that image.
        ArrayList<UrlsBean> list = new ArrayList<UrlsBean>();
        UrlsBean bean = new UrlsBean();
        bean.setUrl(imgUrl);
        list.add(bean);
        postStartImagePagerActivity(list, 0, jsInfo);
    }

    protected void postStartImagePagerActivity(final ArrayList<UrlsBean> list, final int index, JSONObject jsInfo) {
        // Nothing opens for a null or empty list.
        if (list == null || list.isEmpty()) {
            return;
        }
        final ArrayList<String> urls = new ArrayList<String>();
        for (UrlsBean bean : list) {
            urls.add(bean.getUrl());
        }
        // Script interface methods are called off the UI thread, so the activity is started
        // through runOnUiThread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Math.max keeps a negative index from reaching the pager. The same url list fills
                // both url arguments.
                mActivity.startActivity(ImagePagerActivity.createIntent(mActivity, list, urls, urls,
                        Math.max(index, 0), 0, 0, false));
            }
        });
    }

    /** Shows the video source line only for content that has a video. */
    protected void addAipaiTag() {
        if (mVideoSrc == null) {
            return;
        }
        TopicBean data = mTopicContentBean == null ? null : mTopicContentBean.getData();
        // Only the exact string "1" counts as having a video, and a missing value hides the line.
        boolean hasVideo = data != null && "1".equals(data.getHas_video());
        mVideoSrc.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
    }

    /** Puts the content's html into the header's web view; image clicks come back through "imageClick". */
    protected void initWebView() {
        if (mRootView == null || mTopicContentBean == null || mTopicContentBean.getData() == null) {
            return;
        }
        WebView webView = (WebView) mRootView.findViewById(R.id.content_webview);
        if (webView == null) {
            return;
        }
        // Script must be enabled for the page to reach the imageClick interface.
        webView.getSettings().setJavaScriptEnabled(true);
        // The object is exposed to the page as window.imageClick, and only its
        // @JavascriptInterface method can be called from script.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void imageClick(String url) {
                // The script passes only the url, so jsInfo is always an empty object here.
                onJsImageClick(url, new JSONObject());
            }
        }, "imageClick");
        String content = mTopicContentBean.getData().getContent();
        // A null base url is used. Empty or null content loads a blank page instead of passing
        // null.
        webView.loadDataWithBaseURL(null, TextUtils.isEmpty(content) ? "" : content, "text/html", "utf-8", null);
    }

    /** Makes this header the source of what is shared and the one told when sharing ends. */
    protected void setShareUtils() {
        if (mShareManager == null) {
            return;
        }
        mShareManager.setShareContentListener(this);
        mShareManager.setPlatformCallBack(this);
    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platformType) {
        // Never returns null. With no content loaded, an empty model is returned.
        ShareContentModel model = new ShareContentModel();
        if (mTopicContentBean == null || mTopicContentBean.getData() == null) {
            return model;
        }
        TopicBean data = mTopicContentBean.getData();
        model.setTitle(data.getTitle());
        // The title serves as both the share title and the share text.
        model.setText(data.getTitle());
        model.setTitleUrl(data.getShare_url());
        model.setUrl(data.getShare_url());
        if (data.getImage_urls() != null && !data.getImage_urls().isEmpty()) {
            // Only the first image, if there is one, becomes the share picture.
            model.setImageUrl(data.getImage_urls().get(0));
        }
        return model;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        // Only a completed share is reported. Other action types do nothing.
        if (actionType == ShareEnum.ActionType.COMPLETE) {
            doShareReport();
        }
    }
}
