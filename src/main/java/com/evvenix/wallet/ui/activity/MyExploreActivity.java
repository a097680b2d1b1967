/*
 * Hosts MyExploreTabFragment and passes it the launching intent's extras as its arguments. It
 * reads the GetuiReceiver flag and, if the previous entry in sAllActivitys is another
 * MyExploreActivity, finishes that one. The header shows the logged-in user's nickname and avatar,
 * and the address link opens MyAddressActivity. Both the title back button and the system back key
 * call getuiJump with the flag before leaving. Activity results are passed on to the fragment.
 */
package com.evvenix.wallet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.UserBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.ui.fragment.MyExploreTabFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyExploreActivity extends BaseActivity {
    /**
     * Set from the GetuiReceiver extra and given to getuiJump on every way back.
     */
    private boolean mIsFromGetui;
    private MyExploreTabFragment myExploreTabFragment;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.activity_my_explore);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        myExploreTabFragment = new MyExploreTabFragment();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The whole extras bundle becomes the fragment's arguments, so every extra the
                // caller sent reaches the fragment.
                myExploreTabFragment.setArguments(bundle);
                mIsFromGetui = bundle.getBoolean("GetuiReceiver", false);
            }
        }
        try {
            // LuckyRecordActivity can open this screen on top of an earlier one; finishing the
            // earlier instance stops duplicates from building up. Any exception is ignored.
            if (sAllActivitys.size() > 1) {
                Activity activity = sAllActivitys.get(sAllActivitys.size() - 2);
                if (activity instanceof MyExploreActivity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {

        }

        fragmentTransaction.replace(R.id.my_explore_container, myExploreTabFragment);
        fragmentTransaction.commit();
        TextView tvAddress = (TextView) findViewById(R.id.my_explore_address);
        // Both branches set the same right-hand drawable, so the theme does not change the icon.
        if (ThemeUtil.isNight()) {
            tvAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jump_blue, 0);
        } else {
            tvAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jump_blue, 0);
        }
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.next(MyExploreActivity.this, MyAddressActivity.class);

            }
        });
        findViewById(R.id.my_explore_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getuiJump(mIsFromGetui);
                // The title back button runs the same getuiJump step as the system back key, then
                // goes back.
                ActivityUtils.goBack(MyExploreActivity.this);
            }
        });
        // If user info or a view is missing, the exception is logged and the header keeps its
        // layout defaults.
        try {
            UserBean.UserMasterBean bean = AppEngine.getInstance().getUserInfoHelper().getUser();
            TextView nickName = (TextView) findViewById(R.id.my_explore_name);
            nickName.setText(bean.getNickname());
            CircleImageView imageView = (CircleImageView) findViewById(R.id.my_explore_header);
            ImageLoader.getInstance().displayImage(bean.getAvatar(), imageView, GlobalDefine.avatarImageOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests made from the tab fragment are passed on to it.
        if (myExploreTabFragment != null) {
            myExploreTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // getuiJump runs before the default back handling finishes the activity.
        getuiJump(mIsFromGetui);
        super.onBackPressed();
    }


}
