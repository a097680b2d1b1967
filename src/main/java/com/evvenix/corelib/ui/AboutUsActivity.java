/*
 * Builds the About screen. onCreate sets up a ShareManager with this activity, loads the layout,
 * and then initView wires the views. Logged-in users see their nickname and a colored count of
 * days used; logged-out users have both lines hidden. Clicks go through onClick, which either
 * opens the share panel or starts WebViewActivity with a Bundle holding a URL and an optional
 * title. The activity passes itself to ShareManager and implements both share interfaces:
 * getShareContent builds the model to share, and onPlatformAction forwards actions to a
 * ShareHelper that is created when first needed.
 */
package com.evvenix.corelib.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.InitHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.corelib.R;
import com.evvenix.model.ShareContentModel;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.share.ShareHelper;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.meituan.android.walle.WalleChannelReader;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, PlatformCallBack, ShareContentListener {

    private ImageView   appIcon;
    /**
     * Stays null until the first onPlatformAction call creates it.
     */
    private ShareHelper mShareHelper;
    private ShareManager shareManager;
    private TextView mNicknameTextView;
    private TextView mUseTimeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout is set, using this activity, which also implements the share
        // content and platform callback interfaces.
        shareManager = new ShareManager(this);
        this.setTitle(getString(R.string.about));
        setContentView(R.layout.activity_about_us);
        this.setActionBar();
        this.initView();
    }

    private void initView() {
        mNicknameTextView = (TextView) findViewById(R.id.nickname);
        mUseTimeTextView = (TextView) findViewById(R.id.use_time);


        appIcon = (ImageView) this.findViewById(R.id.icon);
        // A long press on the icon shows a toast with the install channel read by Walle and two
        // fixed version strings. Returning false leaves the long click unconsumed.
        appIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String channel = WalleChannelReader.getChannel(AboutUsActivity.this.getApplicationContext());
                String manifestVersion = "1.6.1";
                String buildVersion = "1.7.9";
                String desc = "Channel: " + channel + "\n";
                desc += "UI_Version: " + manifestVersion;
                desc += "\nProduct_Version: " + buildVersion;
                ToastUtil.showToastLong(BaseActivity.getCurrentActivity(), desc);
                return false;
            }
        });
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            try {
                // The day count is the stored gap plus one, so a gap of 0 shows 1 day and a gap of
                // 4 shows 5.
                Long time = AppEngine.getInstance().getUserInfoHelper().getGapCount() + 1L;
                int oneColor = ThemeUtil.getTextColor(this, R.attr.t_1);
                int timeColor = ThemeUtil.getTextColor(this, R.attr.t_7);
                String str = "掌游宝已经陪伴您" + time + "天了";
                // The text is colored in three spans by character offset. With the 8-character
                // prefix and a time of 5, the prefix covers [0,8) and the 2-character suffix
                // covers [9,11), both in t_1, while the number covers [8,9) in t_7. Multi-digit
                // counts move the last two offsets.
                SpannableString ss = new SpannableString(str);
                ss.setSpan(new ForegroundColorSpan(oneColor), 0, "掌游宝已经陪伴您".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(timeColor), "掌游宝已经陪伴您".length(), (("掌游宝已经陪伴您" + time).length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(oneColor), ("掌游宝已经陪伴您" + time).length(), (str).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mUseTimeTextView.setText(ss);
            } catch (Exception ex) {
            }
            // The nickname is set even if building the styled text throws, because this call sits
            // outside the try.
            mNicknameTextView.setText(AppEngine.getInstance().getUserInfoHelper().getUser().getNickname());
        }else {
            // Logged-out users see neither the nickname nor the usage line.
            mNicknameTextView.setVisibility(View.GONE);
            mUseTimeTextView.setVisibility(View.GONE);
        }

        findViewById(R.id.duty).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        TextView officialWebsite = (TextView) findViewById(R.id.official_website);
        // The label shows the website string after server-domain substitution, which is the same
        // URL that a click on it opens.
        officialWebsite.setText(InitHelper.replaceServerDomain(getString(R.string.official_website)));
        officialWebsite.setOnClickListener(this);
        TextView taogao_website = (TextView) findViewById(R.id.tougao_website);
        taogao_website.setOnClickListener(this);
        if (TextUtils.isEmpty(getResources().getString(R.string.cooperation_qq))) {
            findViewById(R.id.cooperation).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cooperation).setVisibility(View.GONE);
        }

        // The website row is hidden only when the raw string resource is empty.
        if (TextUtils.isEmpty(getResources().getString(R.string.official_website))) {
            findViewById(R.id.ll_official_website).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_official_website).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_private_policy).setOnClickListener(this);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up/home button goes back through ActivityUtils and consumes the event.
            case android.R.id.home:
                ActivityUtils.goBack(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard when the screen resumes, but only if the input method is active
        // and a focused view with a window token exists. Both null checks cover the case where
        // nothing has focus.
        InputMethodManager imm = (InputMethodManager) AboutUsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(AboutUsActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Every click runs the network check first, and only the share branch is also gated on
        // isConnect.
        NetworkUtils.checkNetWork(this);
        if (v.getId() == R.id.duty) {
            // Web pages open in WebViewActivity through a Bundle holding the URL and title keys.
            // The duty, official website and tougao_website pages pass IS_SHOW_MENU as false, the
            // agreement and policy pages leave that flag out, and tougao_website sends no title.
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_WEBURL", InitHelper.replaceServerDomain(getString(R.string.duty_url)));
            bundle.putString("VIEWTEMPLET_PARAM_TITLE", this.getString(R.string.duty));
            bundle.putBoolean("IS_SHOW_MENU", false);
            ActivityUtils.next(this, WebViewActivity.class, bundle);
        } else if (v.getId() == R.id.share) {
            if (NetworkUtils.isConnect(this)) {
                // When there is no connection the click does nothing here, and the panel is not
                // shown.
                shareManager.show();
            }
        } else if (v.getId() == R.id.lol_info) {
            Uri uri = Uri.parse("market://search?q=pname:" + AndroidApiUtils.getPackageName(this));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ActivityUtils.next(getCurrentActivity(), intent);
        } else if (v.getId() == R.id.official_website) {
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_WEBURL", InitHelper.replaceServerDomain(getString(R.string.official_website)));
            bundle.putString("VIEWTEMPLET_PARAM_TITLE", this.getString(R.string.official_website_title));
            bundle.putBoolean("IS_SHOW_MENU", false);
            ActivityUtils.next(this, WebViewActivity.class, bundle);
        } else if (v.getId() == R.id.tougao_website) {
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_WEBURL", getString(R.string.tougao_website));
            bundle.putBoolean("IS_SHOW_MENU", false);
            ActivityUtils.next(this, WebViewActivity.class, bundle);
        } else if (v.getId() == R.id.tv_user_agreement) {
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_WEBURL", getString(R.string.user_agreement_url));
            bundle.putString("VIEWTEMPLET_PARAM_TITLE", "用户协议");
            ActivityUtils.next(this, WebViewActivity.class, bundle);

        } else if (v.getId() == R.id.tv_private_policy) {
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_WEBURL", getString(R.string.user_private_policy));
            bundle.putString("VIEWTEMPLET_PARAM_TITLE", "隐私政策");
            ActivityUtils.next(this, WebViewActivity.class, bundle);

        }

    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platformType) {
        // Returns the same content whatever the platformType. The server domain is replaced in the
        // title URL and share URL, but the site and site URL strings are used as they are. The
        // launcher bitmap is decoded again on every call.
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.setTitle(getResources().getString(R.string.about_share_title));
        shareContentModel.setText(getResources().getString(R.string.about_share_content));
        shareContentModel.setTitleUrl(InitHelper.replaceServerDomain(getResources().getString(R.string.about_share_titleurl)));
        shareContentModel.setUrl(InitHelper.replaceServerDomain(getResources().getString(R.string.about_share_url)));
        shareContentModel.setShareBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        shareContentModel.setSite(getResources().getString(R.string.about_share_site));
        shareContentModel.setSiteUrl(getResources().getString(R.string.about_share_siteurl));

        return shareContentModel;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        // Created on first use and then reused for later actions.
        if (mShareHelper == null) mShareHelper = new ShareHelper();
        mShareHelper.onPlatformAction(this, actionType, platformType);
    }

}
