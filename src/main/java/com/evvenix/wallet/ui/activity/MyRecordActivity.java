/*
 * Opens the record list only for a logged-in user. If the user is not logged in, it starts the
 * external page for index 0 with the login request code. When that returns, it builds the fragment
 * if the user is now logged in and otherwise closes itself. initFragment then shows an empty
 * layout unless the f_show_money_name UCM config is set, in which case it adds MyRecordFragment to
 * the container.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.ui.fragment.MyRecordFragment;

public class MyRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_my_record);
        getSupportActionBar().setTitle("我的记录");
        // Without a login the fragment is not created here; onActivityResult decides after the
        // login page returns.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            Intent intent = new Intent(this, AppEngine.getInstance().getTopicHelper().getExternalPage(0));
            startActivityForResult(intent, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
        } else {
            initFragment();
        }

    }

    public void initFragment() {
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // TextUtils.isEmpty treats a null config the same as an empty one, so either case shows
        // only the empty layout.
        if (TextUtils.isEmpty(UcmManager.getInstance().getConfig("f_show_money_name"))) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment recordFragment = new MyRecordFragment();
            ft.replace(R.id.container, recordFragment);
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request is handled; returning still logged out closes this screen.
        if(UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN == requestCode) {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                initFragment();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
            return  true;
        }

        return super.onOptionsItemSelected(item);
    }

}
