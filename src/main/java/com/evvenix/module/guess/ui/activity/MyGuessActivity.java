package com.evvenix.module.guess.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.evvenix.base.ThemeUtil;
import com.evvenix.model.ShareContentModel;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.fragment.MyGuessFragment;
import com.evvenix.share.ShareHelper;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.ui.BaseActivity;

/**
 * "My guesses": hosts MyGuessFragment with the extras the caller handed on (includ_last, sort).
 * The action bar fades in as the list scrolls; once the user has a correct guess a share item
 * shares a picture of the record list.
 */
public class MyGuessActivity extends BaseActivity implements PlatformCallBack, ShareContentListener {

    private static final int MENU_SHARE = 1;

    private MyGuessFragment mFragment;
    private ColorDrawable mActionBarBg;
    private boolean mShowShare;
    private ShareManager mShareManager;
    private ShareHelper mShareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.guess_my_guess_title));
        setContentView(R.layout.activity_my_guess);
        // One drawable is kept, and only its alpha changes as the list scrolls.
        mActionBarBg = new ColorDrawable(ThemeUtil.getTextColor(this, R.attr.b_1));
        mFragment = new MyGuessFragment();
        // getExtras may be null, and then the fragment gets no arguments.
        mFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
        mShareManager = new ShareManager(this);
    }

    /**
     * alpha grows as the list header scrolls away; 0 keeps the bar clear, 255 and more make it
     * opaque.
     */
    public void updateActionBarBg(int alpha) {
        // Without an action bar there is nothing to tint.
        if (mActionBar == null) {
            return;
        }
        // Clamped to 0..255, e.g. 300 gives 255 and -20 gives 0.
        mActionBarBg.setAlpha(Math.max(0, Math.min(255, alpha)));
        mActionBar.setBackgroundDrawable(mActionBarBg);
    }

    public void showShareMenu() {
        // Only the first call rebuilds the menu; once shown, the share item stays.
        if (!mShowShare) {
            mShowShare = true;
            // onCreateOptionsMenu runs again, and this time it adds the share item.
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mShowShare) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.guess_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            mShareManager.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platformType) {
        ShareContentModel contentModel = new ShareContentModel();
        contentModel.setTitle(getString(R.string.guess_my_guess_title));
        contentModel.setText(getString(R.string.guess_my_guess_title));
        // The picture is taken from the fragment at share time, so it shows the list as it is
        // then.
        contentModel.setShareBitmap(mFragment.getShareBitmap());
        return contentModel;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        // Created on the first platform action only.
        if (mShareHelper == null) {
            mShareHelper = new ShareHelper();
        }
        mShareHelper.onPlatformAction(this, actionType, platformType);
    }
}
