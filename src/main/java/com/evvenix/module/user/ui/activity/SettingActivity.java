package com.evvenix.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.module.user.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;

/**
 * Settings: account and security, night mode, about us, feedback and signing out. A change that
 * the "me" page must show (theme, sign-out) returns RESULT_OK.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.user_setting_title));
        setContentView(R.layout.activity_user_setting);
        findViewById(R.id.setting_account).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        View logout = findViewById(R.id.setting_logout);
        logout.setOnClickListener(this);
        boolean login = AppEngine.getInstance().getUserInfoHelper().isLogin();
        logout.setVisibility(login ? View.VISIBLE : View.GONE);
        findViewById(R.id.setting_account).setVisibility(login ? View.VISIBLE : View.GONE);
        Switch night = (Switch) findViewById(R.id.setting_night_switch);
        night.setChecked(ThemeUtil.isNight());
        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemeUtil.changeTheme(SettingActivity.this, isChecked);
                notifyThemeChange();
                setResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_account) {
            ActivityUtils.next(this, UserAccountActivity.class, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGOUT);
        } else if (id == R.id.setting_about) {
            AppEngine.getInstance().getUserInfoHelper().gotoExternalPage(this, 0, null);
        } else if (id == R.id.setting_feedback) {
            AppEngine.getInstance().getUserInfoHelper().gotoExternalPage(this, 7, null);
        } else if (id == R.id.setting_logout) {
            AppEngine.getInstance().getUserInfoHelper().logout();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account screen answers RESULT_OK once the account is cancelled and signed out.
        if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_LOGOUT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
