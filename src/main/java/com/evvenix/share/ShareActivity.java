/*
 * Activity with no title bar that opens the share dialog as soon as it is created and finishes
 * when sharing ends or the user leaves. onCreate copies the share fields from intent extras,
 * builds a ShareManager, finishes on cancel and calls show(), which asks for storage permission
 * first. It implements ShareContentListener by building a ShareContentModel per platform from the
 * stored fields, and PlatformCallBack by turning each result into a toast and finish().
 */
package com.evvenix.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.evvenix.R;
import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ToastUtil;

public class ShareActivity extends Activity implements PlatformCallBack, ShareContentListener {
    private ShareManager mShareManager = null;
    
    /** 标题 */
    private String mTitle = "";

    /** 内容简介 */
    private String mContent = "";
    
    /** 分享链接 */
    private String mTitleUrl ="";
    
    /** 跳转链接 */
    private String mUrl = "";
    
    /** 分享标记  */
    private String mSite = "";
    
    /** 平台标识连接  */
    private String mSiteUrl = "";
    
    /**
     * Passed on as the model's image URL only when non-empty.
     */
    private String mImageUrl = "";
            
    /** 分享bitmap  */
    private Bitmap mBitmap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, which is why it comes right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIntent() != null) {
            // getStringExtra returns null for a missing extra, replacing the "" defaults;
            // getShareContent checks with TextUtils.isEmpty, which accepts null.
            mTitle = getIntent().getStringExtra("TITLE");
            mContent = getIntent().getStringExtra("CONTENT");
            mTitleUrl = getIntent().getStringExtra("TITLE_URL");
            mUrl = getIntent().getStringExtra("URL");
            mSite = getIntent().getStringExtra("SITE");
            mSiteUrl = getIntent().getStringExtra("SITE_URL");
            mBitmap = getIntent().getParcelableExtra("BITMAP");
            mImageUrl = getIntent().getStringExtra("IMAGE_URL");
        }
        mShareManager = new ShareManager(this);
        // Cancelling from the dialog closes this activity; the isFinishing check skips a second
        // finish when one is already under way.
        mShareManager.getShareUtils().setOnCancelListener(new ShareUtils.OnCancelListener() {
            @Override
            public void onCancel(ShareEnum.Other others) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        // show() asks for storage permission before the dialog appears; if it is denied only a
        // toast is shown and this activity stays open until it is stopped.
        mShareManager.show();
    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platType) {
        ShareContentModel model = new ShareContentModel();
        if (!TextUtils.isEmpty(mTitle)) {
            model.setTitle(mTitle);
        }

        if (TextUtils.isEmpty(mContent)){
            model.setText(getResources().getString(R.string.share_title));
        }else{
            model.setText(mContent);
        }


        switch (platType) {
        case WX_MOMENTS:
            model.setTitle(getResources().getString(R.string.share_title));
            break;
        default:
            break;
        }
        
        if (!TextUtils.isEmpty(mTitleUrl)) {
            model.setTitleUrl(mTitleUrl);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            model.setUrl(mUrl);
        }
        
        model.setShareBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        
        if (!TextUtils.isEmpty(mSite)) {
            model.setSite(mSite);
        }
        if (!TextUtils.isEmpty(mSiteUrl)) {
            model.setSiteUrl(mSiteUrl);
        }
        
        if (!TextUtils.isEmpty(mImageUrl)) {
            model.setImageUrl(mImageUrl);
        }
        
        return model;
    }

    @Override
    public void onStart() {
        super.onStart();
        
    }

    @Override
    public void onStop() {
        // Finishing whenever the activity is no longer visible means that leaving for another app
        // also ends it.
        super.onStop();
        finish();
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        // START only shows a toast; every other handled action finishes the activity.
        // ERROR_NO_WX_CLIENT also closes the share windows through ShareUtils.close().
        switch (actionType) {
            case START:
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_start));
                break;
            case COMPLETE:
                shareComplete(platformType);
                finish();
                break;
            case CANCEL:
                finish();
                break;
            case ERROR:
                ToastUtil.showToastLong(getApplicationContext(), getString(R.string.share_error));
                finish();
                break;
            case ERROR_EMPTY_SHARE_DATA:
                ToastUtil.showToastLong(getApplicationContext(), getString(R.string.share_empty_data));
                finish();
                break;
            case ERROR_EMPYT_PLATFORM:
                ToastUtil.showToastLong(getApplicationContext(), getString(R.string.share_empty_platform));
                finish();
                break;
            case ERROR_NO_WX_CLIENT:
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_error_no_wx_client));
                mShareManager.getShareUtils().close();
                finish();
                break;

            default:
                break;
        }
    }

    private void shareComplete(ShareEnum.PlatformType platformType){
        // MORE shows no toast here; onPlatformAction still finishes the activity after this
        // returns.
        switch (platformType) {
            case COPY_LINK:
                ToastUtil.showToast(getApplicationContext(), getString(R.string.copy_success));
                finish();
                break;
            case MORE:
                break;

            default:
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_success));
                finish();
                break;
        }
    }
}
