package com.evvenix.video.activity;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.BaseApplication;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.video.R;
import com.evvenix.video.bean.VideoHotSearchBean;
import com.evvenix.video.bean.VideoTagDataBean;
import com.evvenix.video.fragment.CollectionVideoFragment;
import com.evvenix.video.fragment.SingleVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video screen builds one tab and one page for each tag the server answers: a collection page
 * for a parent tag, a single-video page for the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoActivityTest {
    private VideoActivity activity;

    @Before
    public void setUp() {
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
    }

    @Test
    public void tagsBecomeTabsAndPagesOfTheirKind() {
        activity.onSuccess(100, BaseDao.parseJsonObject("{\"data\":[{\"id\":\"7\",\"name\":\"合辑\",\"is_parent\":\"1\"},"
                + "{\"id\":\"8\",\"name\":\"攻略\",\"is_parent\":\"0\"}]}", VideoTagDataBean.class));
        activity.onSuccess(101, BaseDao.parseJsonObject("{\"data\":\"暗金\"}", VideoHotSearchBean.class));
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
        assertEquals(2, tabs.getChildCount());
        assertEquals("攻略", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof CollectionVideoFragment);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof SingleVideoFragment);
        assertEquals("暗金", ((TextView) activity.findViewById(R.id.video_search_tv)).getText().toString());
    }

    @Test
    public void noTagsShowTheRetryView() {
        activity.onSuccess(100, BaseDao.parseJsonObject("{\"data\":[]}", VideoTagDataBean.class));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.global_retry_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabIndicator).getVisibility());
    }

    @Test
    public void aNullTagStillGetsItsTabAndPage() {
        activity.onSuccess(100, BaseDao.parseJsonObject("{\"data\":[{\"id\":\"8\",\"name\":\"攻略\",\"is_parent\":\"0\"},null]}",
                VideoTagDataBean.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.mRadioGroup_content)).getChildCount());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
