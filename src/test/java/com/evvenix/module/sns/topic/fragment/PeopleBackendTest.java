package com.evvenix.module.sns.topic.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.tim.Activity.BlackListActivity;
import com.evvenix.module.sns.topic.activity.UserCenterActivity;
import com.evvenix.module.sns.topic.activity.UserCommentActivity;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.UserRelpyListBean;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;
import backend.TestBackend;

import static backend.TestBackend.signIn;
import static com.evvenix.module.sns.topic.activity.TopicCommentsBackendTest.adapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * People against the back end's stand-in: a user's centre shows them and their posts and can follow
 * them; the black list takes a user from their centre, lists and removes them; my replies list the
 * user's comments with what they are under, a news reply's title opening its news.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleBackendTest {

    /**
     * Every expected name, count and id below comes from the data in "sns-news.json", which this
     * rule loads for each test.
     */
    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void userCentreShowsTheirPostsAndFollowsThem() throws Exception {
        signIn("1", "token-one");
        UserCenterActivity centre = openCentre("2");
        ListView posts = ((PullToRefreshListView) centre.findViewById(R.id.user_center_listview)).getRefreshableView();
        // Posts arrive asynchronously, so the count is polled rather than read once; user "2" is
        // expected to have exactly one post.
        assertTrue(TestBackend.await(() -> adapter(posts).getCount() == 1));
        assertEquals("#开荒# 第一天", ((FeedsBean) adapter(posts).getItem(0)).getContent());

        centre.findViewById(R.id.layout_attention).performClick();
        // The follow entry hides itself once the follow succeeds. The follow is stored as
        // "follower>followee", here "1>2".
        assertTrue(TestBackend.await(() -> centre.findViewById(R.id.layout_attention).getVisibility() == View.GONE));
        assertNotNull(backend.backend.store.find("follows", "key", "1>2"));
    }

    @Test
    public void blackListTakesListsAndRemovesAUser() throws Exception {
        signIn("1", "token-one");
        UserCenterActivity centre = openCentre("2");
        // Defriending asks for confirmation first, and only the positive button of the latest
        // dialog sends it.
        centre.findViewById(R.id.layout_defriend).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The black list uses the same "1>2" key form as follows.
        assertTrue(TestBackend.await(() -> backend.backend.store.find("blacklist", "key", "1>2") != null));

        // The list belongs to the signed-in user "1", so no extras are needed.
        BlackListActivity blacks = Robolectric.buildActivity(BlackListActivity.class).setup().visible().get();
        ListView list = ((PullToRefreshListView) blacks.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(TestBackend.await(() -> adapter(list).getCount() == 1));
        // A fresh row is built, and its remove button is clicked directly.
        View row = adapter(list).getView(0, null, list);
        assertEquals("守望者", ((TextView) row.findViewById(R.id.black_nickname)).getText().toString());
        row.findViewById(R.id.remove_black_bnt).performClick();
        assertTrue(TestBackend.await(() -> adapter(list).getCount() == 0));
        // Removal deletes the stored record, not just the row on screen.
        assertNull(backend.backend.store.find("blacklist", "key", "1>2"));
    }

    @Test
    public void myRepliesListMyCommentsWithWhatTheyAreUnder() throws Exception {
        signIn("1", "token-one");
        // Adds a reply by user "1" under news "1002". The list then holds this news reply and the
        // topic reply from the data file.
        backend.backend.store.add("comments", "id", Store.record("target", "news", "target_id", "1002", "parent_id", "0",
                "user_id", "1", "content", "学到了", "publish_time", "1767230000"));
        UserCommentActivity mine = Robolectric.buildActivity(UserCommentActivity.class).setup().visible().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(TestBackend.await(() -> adapter(list).getCount() == 2));
        // Position 1 is the topic reply from the data file, and position 0 is the news reply added
        // above.
        UserRelpyListBean.UserReplyItemBean reply = (UserRelpyListBean.UserReplyItemBean) adapter(list).getItem(1);
        assertEquals("一起", reply.getContent());
        TextView topic = (TextView) adapter(list).getView(1, null, list).findViewById(R.id.topic_title);
        // A topic reply's title is the post author's nickname, a full-width colon, then the post's
        // content.
        assertEquals("守望者：#开荒# 第一天", topic.getText().toString());

        TextView news = (TextView) adapter(list).getView(0, null, list).findViewById(R.id.topic_title);
        assertEquals("资讯：新手攻略", news.getText().toString());
        // The news title is clickable and passes the news id as "topic_id".
        news.performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("topic_id"));
    }

    /**
     * Opens a user's centre and waits until their nickname has loaded, so callers act on a filled
     * screen. Every user these tests open is expected to be named 守望者.
     */
    private static UserCenterActivity openCentre(String userId) throws InterruptedException {
        Intent intent = new Intent().putExtra("user_id", userId);
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().visible().get();
        TextView name = (TextView) centre.findViewById(R.id.nike_name);
        assertTrue(TestBackend.await(() -> "守望者".equals(name.getText().toString())));
        return centre;
    }
}
