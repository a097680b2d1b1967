package com.evvenix.videoLive.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.BaseApplication;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.base.view.ViewPagerTabStrip;
import com.evvenix.videoLive.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An anchor's page shows what the room list hands it and gives the follow state back on leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnchorDetailActivityTest {

    @Test
    public void showsTheHandedAnchorAndReturnsItsFollowState() {
        // what the application does when it starts
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        Intent intent = new Intent().putExtra("room_id", "12").putExtra("name", "Kripp")
                .putExtra("info", "Hardcore streamer").putExtra("notice", "Live at 8").putExtra("is_focus", true);

        AnchorDetailActivity activity = Robolectric.buildActivity(AnchorDetailActivity.class, intent).setup().get();

        assertEquals("Kripp", ((TextView) activity.findViewById(R.id.anchor_detail_name)).getText().toString());
        assertEquals("Live at 8", ((TextView) activity.findViewById(R.id.anchor_honor)).getText().toString());
        assertEquals("已关注", ((TextView) activity.findViewById(R.id.title_live_video_right)).getText().toString());

        activity.findViewById(R.id.title_live_video_center).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("is_focus", false));
    }

    @Test
    public void aStateWithoutItsViewRightAfterLoadingChangesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullRelativeLayout full = new FullRelativeLayout(activity);
        full.addView(new TextView(activity));
        activity.setContentView(full);
        full.setProgressView(new View(activity));
        full.loading();
        full.empty();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, full.getChildAt(0).getVisibility());
    }

    @Test
    public void aShownStateSitsAtTheLayoutsTopNotAtItsMarginInTheParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        FullRelativeLayout full = new FullRelativeLayout(activity);
        full.addView(new TextView(activity));
        full.addView(new TextView(activity));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 300);
        params.topMargin = 40;
        parent.addView(full, params);
        activity.setContentView(parent);
        View progress = new View(activity);
        full.setProgressView(progress);
        full.loading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, progress.getTop());
        assertEquals(0, full.getChildAt(0).getTop());
        assertEquals(40, full.getTop());
    }

    @Test
    public void aWhiteHighlightColorsTheSelectedTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public CharSequence getPageTitle(int position) { return "Tab" + position; }
        });
        ViewPagerTabStrip strip = new ViewPagerTabStrip(activity);
        strip.setSlideTextColor(Color.WHITE);
        strip.setViewPager(pager);
        pager.setCurrentItem(1);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        TextView second = (TextView) tabs.getChildAt(1).findViewById(com.evvenix.baseUI.R.id.title);
        assertEquals(Color.WHITE, second.getCurrentTextColor());
    }
}
