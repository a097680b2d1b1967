package com.evvenix.module.sns.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.fragment.UserCenterFragment;
import com.evvenix.ui.BaseActivity;

/**
 * The home page of a user (extra "user_id"), shown by UserCenterFragment.
 */
public class UserCenterActivity extends BaseActivity {

    public static Intent createIntent(Context context, String userId) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setActionBar();
        // Only on the first creation. After a recreation the fragment manager restores the
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            UserCenterFragment fragment = new UserCenterFragment();
            Bundle args = new Bundle();
            args.putString("user_id", getIntent().getStringExtra("user_id"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * The action bar fades in as the page scrolls past the user's header: alpha 0 is see-through,
     * 255 or more is solid, and the user's name shows once it is solid.
     */
    public void updateActionBarBg(int alpha, String title) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return;
        }
        // Clamped to 0..255, so 300 becomes 255 and -10 becomes 0.
        int a = Math.max(0, Math.min(255, alpha));
        // The colour stays fixed; only its alpha follows the scroll.
        bar.setBackgroundDrawable(new ColorDrawable(Color.argb(a, 0x2E, 0x9B, 0xF0)));
        // The name shows only at full opacity: 254 still shows an empty title.
        bar.setTitle(a >= 255 ? title : "");
    }
}
