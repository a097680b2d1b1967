/*
 * Sets the inherited activity, share manager and JS callback fields, binding the callback to a new
 * WebView built from the activity. setShareDataBean writes straight into that callback's share
 * bean.
 */
package com.evvenix.module.sns.topic.widget;

import android.webkit.WebView;

import com.evvenix.bean.ShareBaseBean;
import com.evvenix.share.ShareManager;
import com.evvenix.ui.BaseActivity;

/**
 * 赛事webview
 */
public class MatchContentNew extends ContentDetail {

    public MatchContentNew(BaseActivity activity, ShareManager manager) {
        mActivity = activity;
        mShareManager = manager;
        mJSCallback = new JSCallback(activity, new WebView(mActivity));
    }

    public void setShareDataBean(ShareBaseBean shareDataBean) {
        mJSCallback.mShareBaseBean = shareDataBean;
    }
}
