/*
 * Abstract base for share-capable screens. In onCreate each subclass gets a ShareManager built
 * from itself, and it must supply the share content and platform callbacks declared by both
 * interfaces.
 */
package com.evvenix.corelib.ui;

import android.os.Bundle;

import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.ui.BaseActivity;

/**
 * @Description: 作为分享组件对象基础来使用，便于集中交给器处理
 */
public abstract class BaseShareActivity extends BaseActivity implements PlatformCallBack, ShareContentListener {

    /**
     * Never assigned in this class.
     */
    protected LoadingProgressUtil mLoadingProgressUtil;
    protected ShareManager        shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.shareManager = new ShareManager(this);
    }

}
