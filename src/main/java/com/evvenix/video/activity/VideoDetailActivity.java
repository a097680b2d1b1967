/*
 * Hosts a single VideoListFragment for one video collection and passes it the id, title and
 * picture it receives from the launching intent. updateActionBarBg fades the action bar background
 * in step with the given alpha, and shows the title only when the bar is almost opaque.
 */
package com.evvenix.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.video.R;
import com.evvenix.video.fragment.VideoListFragment;

/**
 * 单个合辑里面所有视频的 Activity
 */
public class VideoDetailActivity extends BaseActivity {
    VideoListFragment listFragment;
    private Drawable mActionBarBg;
    private int mAlpha = 0;
    private String mTagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_detail);
        setActionBar();
        // Wraps the title bar bitmap in its own BitmapDrawable, so the setAlpha calls below act on
        // this drawable instance.
        Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_titlebar)).getBitmap();
        mActionBarBg = new BitmapDrawable(getResources(), bm);
        // Starts the bar fully transparent with an empty title.
        updateActionBarBg(0, "");
        String title = "";
        String url = "";
        Intent intent = this.getIntent();
        // Without an intent, the title and picture stay "" and the id stays null. A missing extra
        // also yields null.
        if (intent != null) {
            mTagId = intent.getStringExtra("VIEWTEMPLET_PARAM_ID");
            title = intent.getStringExtra("VIEWTEMPLET_PARAM_TITLE");
            url = intent.getStringExtra("VIEWTEMPLET_PARAM_PIC");
        }
        this.setTitle(title);

        initFragment(title, url);
    }

    private void initFragment(String title, String pic) {
        FragmentManager manager = this.getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();
        listFragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("VIEWTEMPLET_PARAM_ID", mTagId);
        bundle.putString("VIEWTEMPLET_PARAM_TITLE", title);
        bundle.putString("VIEWTEMPLET_PARAM_PIC", pic);
        listFragment.setArguments(bundle);
        transaction.add(R.id.video_detail_content, listFragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) // home button
        {
            ActivityUtils.goBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置透明度变化
     * 
     * @param alpha
     * @param title
     */
    public void updateActionBarBg(int alpha, String title) {
        // Below KitKat this returns early and leaves the bar untouched.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Clamps the alpha to 0..255. For example, -5 becomes 0 and 300 becomes 255.
        if (alpha < 0)
            alpha = 0;
        mAlpha = alpha > 255 ? 255 : alpha;
        mActionBarBg.setAlpha(mAlpha);
        mActionBar.setBackgroundDrawable(mActionBarBg);
        // The title appears only above 240. At 241 it is shown, and at 240 it is blank.
        if (mAlpha > 240) {
            mActionBar.setTitle(title);
        } else {
            mActionBar.setTitle("");
        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // Null until initFragment runs in onCreate.
        if (listFragment != null) {
            listFragment.onThemeChange();
        }
    }
}
