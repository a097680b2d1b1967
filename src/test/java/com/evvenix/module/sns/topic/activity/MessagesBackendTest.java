package com.evvenix.module.sns.topic.activity;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.MessageBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.TopicTip;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

import static backend.TestBackend.signIn;
import static com.evvenix.module.sns.news.NewsDetailBackendTest.comments;
import static com.evvenix.module.sns.topic.activity.TopicCommentsBackendTest.adapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message screens against the back end's stand-in: the admin's messages and the replies to the
 * user's posts are listed, a reply's row opens its topic, and clearing them empties the list and is kept by the stand-in,
 * also once a second page of replies has loaded; a touch on the 回复 row of the messages list opens the replies.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesBackendTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void adminMessagesAndTopicRepliesAreListedAndCleared() throws Exception {
        signIn("2", "token-two");
        AdminMessagesActivity admin = Robolectric.buildActivity(AdminMessagesActivity.class).setup().visible().get();
        ListView notices = list(admin);
        assertTrue(TestBackend.await(() -> adapter(notices).getCount() == 2));
        assertEquals("赛季开启", ((MessageBean) adapter(notices).getItem(1)).getTitle());
        shadowOf(admin).clickMenuItem(R.id.menu_clear);
        confirm(admin, admin.getString(R.string.message_del));
        assertTrue(TestBackend.await(() -> adapter(notices).getCount() == 0));
        assertEquals(2, backend.backend.store.list("cleared_announcements").size());

        TopicMessagesActivity replies = Robolectric.buildActivity(TopicMessagesActivity.class).setup().visible().get();
        ListView tips = list(replies);
        assertTrue(TestBackend.await(() -> adapter(tips).getCount() == 1));
        assertEquals("一起", ((TopicTip) adapter(tips).getItem(0)).getFrom_content());
        assertTrue(TestBackend.await(() -> tips.findViewById(R.id.root_view) != null));
        TestBackend.touch(tips.findViewById(R.id.root_view));
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(replies).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.await(() -> comments(topic).size() == 1 && "一起".equals(comments(topic).get(0).getContent())));
        shadowOf(replies).clickMenuItem(R.id.menu_clear);
        confirm(replies, replies.getString(R.string.positive_button));
        assertTrue(TestBackend.await(() -> adapter(tips).getCount() == 0));
        assertEquals("1", backend.backend.store.find("comments", "id", "2").getString("cleared"));
    }

    @Test
    public void clearingRepliesAfterTheirSecondPageEmptiesTheList() throws Exception {
        signIn("2", "token-two");
        for (int i = 0; i < 20; i++) {
            backend.backend.store.add("comments", "id", JSONObject.parseObject("{\"target\":\"topic\",\"target_id\":\"1\","
                    + "\"parent_id\":\"0\",\"user_id\":\"1\",\"content\":\"再来\",\"publish_time\":\"1767226000\"}"));
        }
        TopicMessagesActivity replies = Robolectric.buildActivity(TopicMessagesActivity.class).setup().visible().get();
        ListView tips = list(replies);
        assertTrue(TestBackend.await(() -> adapter(tips).getCount() == 20));
        tips.setSelection(tips.getCount() - 1);
        TestBackend.dragToMiddle(tips, tips.getChildAt(tips.getChildCount() - 1));
        assertTrue(TestBackend.await(() -> adapter(tips).getCount() == 21));
        shadowOf(replies).clickMenuItem(R.id.menu_clear);
        confirm(replies, replies.getString(R.string.positive_button));
        assertTrue(TestBackend.await(() -> adapter(tips).getCount() == 0));
    }

    @Test
    public void aTouchOnTheRepliesRowOpensTheReplies() throws Exception {
        signIn("2", "token-two");
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class).setup().visible().get();
        ListView sessions = list(page);
        assertTrue(TestBackend.await(() -> title(sessions, "回复") != null));
        TestBackend.touch(title(sessions, "回复"));
        assertTrue(TestBackend.await(() -> shadowOf(page).peekNextStartedActivity() != null));
        assertEquals(TopicMessagesActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTouchOnTheDetailsLabelOfANoticeWithoutLinkKeepsThePage() throws Exception {
        signIn("2", "token-two");
        backend.backend.store.add("announcements", "id", JSONObject.parseObject("{\"type\":\"template\",\"title\":\"维护公告\","
                + "\"msg_content\":{\"type\":\"1\",\"notice\":\"今晚维护\",\"text\":\"两小时\"},\"create_time\":\"1767232800\"}"));
        AdminMessagesActivity admin = Robolectric.buildActivity(AdminMessagesActivity.class).setup().visible().get();
        ListView notices = list(admin);
        assertTrue(TestBackend.await(() -> notices.findViewById(R.id.link) != null));
        TextView details = notices.findViewById(R.id.link);
        assertEquals("点击查看详情", details.getText().toString());
        TestBackend.touch(details);
        assertFalse(admin.isFinishing());
    }

    /** The title of the messages row that bears this name; or null. */
    private static View title(ListView sessions, String name) {
        for (int i = 0; i < sessions.getChildCount(); i++) {
            TextView title = sessions.getChildAt(i).findViewById(R.id.msg_title);
            if (title != null && name.contentEquals(title.getText())) {
                return title;
            }
        }
        return null;
    }

    private static ListView list(FragmentActivity page) {
        return ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Presses the button with this text on the dialog the page shows. */
    static void confirm(FragmentActivity page, String text) throws InterruptedException {
        TestBackend.await(() -> dialog(page) != null);
        click(dialog(page).getDialog().getWindow().getDecorView(), text);
    }

    private static DialogFragment dialog(FragmentActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
