package com.evvenix.module.sns.news;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.activity.ContentDetailActivity;
import com.evvenix.module.sns.topic.adapter.AbstractCommentsAdapter;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.widget.EditBar;
import com.evvenix.module.sns.videolive.VideoLiveCommentsActivity;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.TestBackend;

import static backend.TestBackend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A news item's page against the back end's stand-in: its comments load, a signed-in user's
 * comment is stored and shows after the reload, as does a reply quoting the comment it answers, and a
 * signed-out one is refused; a tap on its
 * 微博 label reaches the share. A live room's comment bar, touched, takes a comment on the room's news.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailBackendTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void commentIsStoredAndShownSignedOutIsRefused() throws Exception {
        NewsDetailActivity page = open();
        // The page lists one comment before any is sent.
        assertTrue(TestBackend.await(() -> comments(page).size() == 1));
        assertEquals("期待", comments(page).get(0).getContent());

        send(page, "signed out");
        // The progress bar hides once the send is answered, so the store is counted only after the
        // refusal; the count must stay at 2.
        assertTrue(TestBackend.await(() -> page.findViewById(R.id.loading_progressbar).getVisibility() != View.VISIBLE));
        assertEquals(2, backend.backend.store.list("comments").size());

        // User 1's stored name is 流放者, which the new comment must carry.
        signIn("1", "token-one");
        send(page, "说得好");
        assertTrue(TestBackend.await(() -> comments(page).size() == 2));
        CommentBean mine = comments(page).get(1);
        assertEquals("说得好", mine.getContent());
        assertEquals("流放者", mine.getUser_name());

        // Picking a comment makes the next send a reply to it; the null view is not used by this
        // path.
        page.onCommentItemClick(0, comments(page).get(0), null);
        send(page, "同感");
        assertTrue(TestBackend.await(() -> comments(page).size() == 3));
        CommentBean reply = comments(page).get(2);
        assertEquals("同感", reply.getContent());
        // The reply quotes its parent, so parent content must equal the first comment's.
        assertEquals("期待", reply.getParent().getContent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOnWeiboLabelShares() throws Exception {
        // Storage permissions are granted beforehand so that no permission request stops the tap
        // from reaching the share.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewsDetailActivity page = open();
        assertTrue(TestBackend.await(() -> page.findViewById(R.id.weibo_share) != null));
        TestBackend.touch(page.findViewById(R.id.weibo_share));
        // No Weibo client is installed under Robolectric, so this toast is the sign that the share
        // was tried.
        assertTrue(TestBackend.await(() -> "没有安装微博客户端".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void liveRoomCommentIsWrittenAndSent() throws Exception {
        signIn("1", "token-one");
        VideoLiveCommentsActivity room = Robolectric.buildActivity(VideoLiveCommentsActivity.class,
                new Intent().putExtra("room_id", "11")).setup().visible().get();
        assertTrue(TestBackend.await(() -> comments(room).size() == 1));
        // Touching the speak item must show the edit bar before text can be typed.
        TestBackend.touch(room.findViewById(R.id.toolbar_speak));
        EditBar bar = (EditBar) room.findViewById(R.id.edit_bar);
        assertTrue(bar.isShown());
        bar.getEditText().setText("主播加油");
        TestBackend.touch(bar.getSendBtn());
        assertTrue(TestBackend.await(() -> backend.backend.store.find("comments", "content", "主播加油") != null));
        // target_id 1001 is the news id that open() uses, so the room's comment lands on that
        // news.
        assertEquals("1001", backend.backend.store.find("comments", "content", "主播加油").getString("target_id"));
    }

    private static NewsDetailActivity open() {
        Intent intent = new Intent().putExtra("topic_id", "1001");
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().visible().get();
    }

    private static void send(NewsDetailActivity page, String text) {
        EditBar bar = (EditBar) page.findViewById(R.id.edit_bar);
        bar.getEditText().setText(text);
        bar.getSendBtn().performClick();
    }

    /** The comments a detail page (news, topic, match) lists. */
    public static List<CommentBean> comments(ContentDetailActivity page) {
        // A list with header views wraps its adapter in HeaderViewListAdapter; unwrapping reaches
        // the comments adapter. Public, since the match tests read comments the same way.
        ListAdapter adapter = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((AbstractCommentsAdapter) adapter).getData();
    }
}
