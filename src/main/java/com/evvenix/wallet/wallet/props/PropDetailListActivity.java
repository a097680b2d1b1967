/*
 * Hosts a single PropDetailListFragment in the prop_list container under an action bar with a
 * fixed title. The home button goes back through ActivityUtils.
 */
package com.evvenix.wallet.wallet.props;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;

public class PropDetailListActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prop_detail_list);

        setActionBar();
        setTitle("许愿卡");

        // Adds the fragment only on a fresh start, because after recreation the FragmentManager
        // restores the fragment already added and adding it again would stack a second copy.
        // commitAllowingStateLoss lets the commit go through even if state was already saved.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            PropDetailListFragment fragment = new PropDetailListFragment();
            ft.add(R.id.prop_list,fragment);
            ft.commitAllowingStateLoss();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
        }

        return super.onOptionsItemSelected(item);
    }
}
