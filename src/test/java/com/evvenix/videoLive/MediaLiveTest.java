package com.evvenix.videoLive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvenix.bean.AdvertDataBean;
import com.evvenix.module.sns.videolive.VideoLiveCommentsActivity;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.videoLive.activity.AnchorDetailActivity;
import com.evvenix.videoLive.activity.MyAnchorsActivity;
import com.evvenix.videoLive.bean.LiveListBean;
import com.evvenix.videoLive.bean.LiveTabsBean;
import com.evvenix.videoLive.bean.MyAnchorsBaseBean;
import com.evvenix.videoLive.bean.RecommAnchorBean;
import com.evvenix.videoLive.dao.LiveDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Replies;
import backend.TestBackend;

import static backend.TestBackend.shows;
import static backend.TestBackend.signIn;
import static backend.TestBackend.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The live rooms against the back end's stand-in: rooms, tags, recommended anchors and the live advert;
 * an anchor's page, following it and finding it in MyAnchorsActivity; the room reminder; a refused follow;
 * an H5 room's web view and its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaLiveTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own TestBackend made from
     * media-live.json.
     */
    @Rule
    public TestBackend backend = new TestBackend("media-live.json");

    @Test
    public void tagsRoomsOfATagRecommendedAnchorsAndTheLiveAdvert() throws InterruptedException {
        LiveDao dao = new LiveDao();
        Replies answers = new Replies();
        dao.setListener(answers);
        // All four requests go out before any answer is awaited. Replies keeps each answer under
        // its request code, so the order they arrive in does not matter.
        dao.getLiveTabs(1, "test", false);
        dao.getLiveList(2, "test", 0, 1, false);
        dao.getRecommendAnchors(3, "test", true, false);
        dao.getRoomAdvertList(4, "test", false);

        assertEquals("硬核", ((LiveTabsBean) answers.await(1)).getData().get(1).getTag_name());
        LiveListBean live = (LiveListBean) answers.await(2);
        assertEquals(2, live.getData().size());
        assertEquals("阿卡", live.getData().get(0).getAnchor_name());
        assertEquals("石匠", live.getData().get(1).getAnchor_name());
        RecommAnchorBean recommended = (RecommAnchorBean) answers.await(3);
        assertEquals(2, recommended.getData().size());
        assertEquals("硬核深渊", recommended.getData().get(1).getRoom_title());
        assertEquals("新赛季", ((AdvertDataBean) answers.await(4)).getData().getList().get(0).getTitle());
    }

    @Test
    public void aFollowedAnchorAppearsInMyAnchorsWithItsReminder() throws InterruptedException {
        // Following needs a signed-in user. Without one the follow is refused, as
        // aFollowWithoutSigningInIsRefused shows.
        signIn("1", "token-one");
        AnchorDetailActivity anchor = Robolectric.buildActivity(AnchorDetailActivity.class,
                new Intent().putExtra("room_id", "12")).setup().visible().get();
        // The intent carries only room_id, so the name comes from the room's detail answer and has
        // to be waited for.
        assertTrue(TestBackend.await(() -> "白鸦".equals(((TextView) anchor.findViewById(R.id.anchor_detail_name)).getText().toString())));
        assertEquals("只玩硬核", ((TextView) anchor.findViewById(R.id.anchor_profile)).getText().toString());
        assertTrue(anchor.findViewById(R.id.anchor_profile).isShown());

        anchor.findViewById(R.id.title_live_video_right).performClick();
        // The follow is written asynchronously, so the test waits until live_follows is not empty
        // before it sets the reminder.
        assertTrue(TestBackend.await(() -> !backend.backend.store.list("live_follows").isEmpty()));
        LiveDao dao = new LiveDao();
        Replies answers = new Replies();
        dao.setListener(answers);
        // Turns the reminder on for room 12, which is why the offline entry below reads is_remind
        // 1.
        dao.setRoomRemind(1, "test", 12, "1", true, false);
        answers.await(1);

        Activity mine = Robolectric.buildActivity(MyAnchorsActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(mine.getWindow().getDecorView(), "白鸦"::equals)));
        dao.getMyCollectedAnchors(2, "test", false);
        MyAnchorsBaseBean followed = (MyAnchorsBaseBean) answers.await(2);
        // Room 12 is expected among the offline anchors, and no anchor is online.
        assertTrue(followed.getData().getOnline().isEmpty());
        assertEquals(12, followed.getData().getOffline().get(0).getRoom_id());
        assertEquals(1, followed.getData().getOffline().get(0).getIs_remind());
    }

    @Test
    public void aFollowWithoutSigningInIsRefused() throws InterruptedException {
        LiveDao dao = new LiveDao();
        Replies answers = new Replies();
        dao.setListener(answers);
        dao.userFocusRoom(1, "test", "11", "0", true, false);

        VolleyError error = (VolleyError) answers.await(1);
        assertEquals("401", error.getErrorCode());
        assertEquals("请先登录", error.getMessage());
        // The refusal must leave live_follows without any entry.
        assertFalse(backend.backend.store.list("live_follows").size() > 0);
    }

    @Test
    public void anH5RoomShowsItsWebViewWithAHeightAndItsBackCloses() throws InterruptedException {
        // The store is changed before the activity is built, so its first request already sees
        // live_type 1 for room 13.
        backend.backend.store.find("live_rooms", "id", "13").put("live_type", "1");
        VideoLiveCommentsActivity room = Robolectric.buildActivity(VideoLiveCommentsActivity.class,
                new Intent().putExtra("room_id", "13")).setup().visible().get();
        View web = room.findViewById(R.id.live_view_view);
        // Robolectric leaves a WebView 0x0 after layout, so the height its header gives it is read as measured
        assertTrue(TestBackend.await(() -> web.isShown() && web.getMeasuredHeight() > 0));
        touch(room.findViewById(R.id.title_live_video_left));
        assertTrue(room.isFinishing());
    }
}
