/*
 * Shows the blacklist by hosting a ContactsFragment with a "type" argument of 1 in the layout's
 * container. It titles the action bar and gives it a background built from the title-bar bitmap.
 */
package com.evvenix.module.sns.tim.Activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.ui.fragment.ContactsFragment;
import com.evvenix.ui.BaseActivity;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    private Drawable mActionBarBg;

    private ContactsFragment mContactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setActionBar();
        mActionBar.setTitle("黑名单");
        // The cast requires bg_titlebar to resolve to a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_titlebar)).getBitmap();
        mActionBarBg = new BitmapDrawable(getResources(), bitmap);
        mActionBar.setBackgroundDrawable(mActionBarBg);

        Bundle bundle = new Bundle();
        // The fragment receives its mode through the "type" argument, which has to be attached
        // before the transaction commits.
        bundle.putInt("type", 1);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mContactsFragment = new ContactsFragment();
        mContactsFragment.setArguments(bundle);
        ft.replace(R.id.activity_user_center_container, mContactsFragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, but only the home/up item closes the screen.
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
