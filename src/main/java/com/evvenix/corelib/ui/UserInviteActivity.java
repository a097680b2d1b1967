/*
 * Shows the invite-friends screen, where tapping the invite view opens a share panel if the device
 * has a network connection and otherwise shows a toast. The activity is both the share content
 * source and the platform callback: getShareContent builds the content for a chosen platform, and
 * onPlatformAction passes share results on to a ShareHelper.
 */
package com.evvenix.corelib.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.evvenix.base.AppEngine;
import com.evvenix.base.InitHelper;
import com.evvenix.corelib.R;
import com.evvenix.model.ShareContentModel;
import com.evvenix.share.ShareHelper;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;

/**
 * 用户-邀请入口
 */
public class UserInviteActivity extends BaseActivity implements PlatformCallBack, ShareContentListener {

    /**
     * Created on the first platform callback and reused after that.
     */
    private ShareHelper mShareHelper;

    private ShareManager mShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_user_invite);
        getSupportActionBar().setTitle("邀请好友");

        // The listener reads mShareManager only when clicked, which happens after onCreate has
        // returned, so assigning the field at the end of onCreate is early enough.
        findViewById(R.id.invite_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share panel opens only when NetworkUtils reports a connection; otherwise
                // only the toast is shown.
                if (NetworkUtils.isConnect(UserInviteActivity.this)) {
                    mShareManager.show();
                } else {
                    ToastUtil.showToast(UserInviteActivity.this, "当前网络不可用，请检查网络设置");
                }
            }
        });
        mShareManager = new ShareManager(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar's up arrow, which is handled as a back step.
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType type) {
        ShareContentModel shareContentModel = new ShareContentModel();
        // The invite format string gets the current user id as its argument. It is used as the
        // body text for every platform and also as the title for WX_MOMENTS.
        String invite = String.format(getResources().getString(R.string.about_share_invite),
                AppEngine.getInstance().getUserInfoHelper().getUserId());
        // Each link resource goes through InitHelper.replaceServerDomain before use; the site name
        // does not.
        String title_url = InitHelper.replaceServerDomain(getResources().getString(R.string.about_share_titleurl));
        if (type == ShareEnum.PlatformType.WX_MOMENTS) {
            shareContentModel.setTitle(invite);
        } else {
            shareContentModel.setTitle(getResources().getString(R.string.about_share_title));
        }
        shareContentModel.setTitleUrl(title_url);
        shareContentModel.setText(invite);
        shareContentModel.setUrl(InitHelper.replaceServerDomain(getResources().getString(R.string.about_share_url)));
        shareContentModel.setSite(getResources().getString(R.string.about_share_site));
        shareContentModel.setSiteUrl(InitHelper.replaceServerDomain(getResources().getString(R.string.about_share_siteurl)));
        // If the launcher icon cannot be decoded, the content is still returned, just without a
        // bitmap.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            shareContentModel.setShareBitmap(bitmap);
        } catch (Exception e) {

        }
        return shareContentModel;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platform) {
        // The helper is created lazily, so screens that never share do not allocate one.
        if (mShareHelper == null) {
            mShareHelper = new ShareHelper();
        }
        mShareHelper.onPlatformAction(this, actionType, platform);
    }
}
