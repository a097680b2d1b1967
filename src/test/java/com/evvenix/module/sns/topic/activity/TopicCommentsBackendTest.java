package com.evvenix.module.sns.topic.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.widget.EditBar;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

import static com.evvenix.module.sns.news.NewsDetailBackendTest.comments;
import static backend.TestBackend.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A square post's page against the back end's stand-in: a like of a comment reaches it and its
 * count shows; the comment bar shows its hint; a reply to a comment, touched, is listed on the post's
 * page quoting the comment, and shows in the comment's reply list; a comment with a picture picked in
 * the comment bar shows with its picture; the comment menu's 复制
 * copies the comment; the post scrolls up under a finger to its 只看楼主 tab, which, touched, lists
 * only the owner's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCommentsBackendTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void commentLikeIsStoredAndCounted() throws Exception {
        signIn("2", "token-two");
        TopicDetailActivity page = open();
        assertTrue(TestBackend.await(() -> comments(page).size() == 1));

        // row() builds a new view through the adapter, so the click goes to the listener that
        // getView attaches.
        row(page, 0).findViewById(R.id.up_count).performClick();
        assertTrue(TestBackend.await(() -> "1".equals(comments(page).get(0).getIs_up())));
        // Exactly one like is stored, with target_id 2 and target_type 2.
        assertEquals(1, backend.backend.store.where("likes", l -> "2".equals(l.getString("target_id"))
                && "2".equals(l.getString("target_type"))).size());
        // A freshly built row reads the updated bean, so "1" shows that the data changed, not just
        // the clicked view.
        assertEquals("1", ((TextView) row(page, 0).findViewById(R.id.up_count)).getText().toString());
    }

    @Test
    public void replyToCommentIsListedQuotingItAndInItsReplies() throws Exception {
        signIn("2", "token-two");
        TopicDetailActivity page = open();
        assertTrue(TestBackend.await(() -> comments(page).size() == 1));
        EditBar bar = (EditBar) page.findViewById(R.id.edit_bar);
        // The hint is checked again after sending; a reply must not leave the bar set for the
        // replied-to comment.
        assertEquals("写评论…", bar.getEditText().getHint().toString());

        ListView shown = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Indexing past getHeaderViewsCount skips the post's header views and reaches the first
        // comment row.
        View comment = shown.getChildAt(shown.getHeaderViewsCount()).findViewById(R.id.root_view);
        // The comment can lie below the post's header; dragging it to the middle lets the touch
        // land on it.
        TestBackend.dragToMiddle((View) page.findViewById(R.id.pull_refresh_list).getParent(), comment);
        TestBackend.touch(comment);
        bar.getEditText().setText("好的");
        TestBackend.touch(bar.getSendBtn());
        assertTrue(TestBackend.await(() -> comments(page).size() == 2));
        CommentBean reply = comments(page).get(1);
        assertEquals("好的", reply.getContent());
        assertEquals("流放者", reply.getTo_user_name());
        // The reply's row quotes the text of the comment it answers ("一起").
        assertTrue(TestBackend.shows(row(page, 1).findViewById(R.id.quoted_comment), "一起"));
        assertEquals("写评论…", bar.getEditText().getHint().toString());

        // The first comment's id opens its reply list, which holds the comment and the reply (2
        // items).
        Intent intent = new Intent().putExtra("comment_id", comments(page).get(0).getId());
        SecondCommentListActivity replies = Robolectric.buildActivity(SecondCommentListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) replies.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(TestBackend.await(() -> adapter(list).getCount() == 2));
        assertEquals("好的", ((CommentBean) adapter(list).getItem(1)).getContent());
    }

    @Test
    public void commentMenuCopiesTheComment() throws Exception {
        TopicDetailActivity page = open();
        assertTrue(TestBackend.await(() -> comments(page).size() == 1));

        // Called directly with the list as anchor, so the long-press gesture itself is not
        // exercised.
        page.onCommentItemLongClick(0, comments(page).get(0), page.findViewById(R.id.pull_refresh_list));
        View copy = page.mPopupWindow.getContentView().findViewById(R.id.copy);
        // The popup's view has no width until it is laid out; a touch before that would miss it.
        assertTrue(TestBackend.await(() -> copy.getWidth() > 0));
        assertTrue(TestBackend.shows(copy, "复制"));
        TestBackend.touch(copy);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("一起", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void commentWithPictureShowsItInTheList() throws Exception {
        signIn("2", "token-two");
        TopicDetailActivity page = open();
        assertTrue(TestBackend.await(() -> comments(page).size() == 1));

        // -1 is Activity.RESULT_OK; the paths go under "image_path_array", the key the photo
        // picker returns them in.
        page.onActivityResult(19999, -1, new Intent().putStringArrayListExtra("image_path_array", TopicSendBackendTest.pick(1)));
        assertTrue(TestBackend.await(() -> ((TextView) page.findViewById(R.id.image_count)).getText().toString().equals("1")));
        EditBar bar = (EditBar) page.findViewById(R.id.edit_bar);
        bar.getEditText().setText("截图");
        bar.getSendBtn().performClick();
        assertTrue(TestBackend.await(() -> comments(page).size() == 2));
        // "40" is the width of the 40x30 image that pick makes, as the comment's image_urls report
        // it.
        assertEquals("40", comments(page).get(1).getImage_urls().get(0).getWidth());
        ViewGroup grid = row(page, 1).findViewById(R.id.images_grid);
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
    }

    @Test
    public void onlyOwnerTabIsReachedByScrollingThePost() throws Exception {
        TopicDetailActivity page = open();
        assertTrue(TestBackend.await(() -> comments(page).size() == 1));

        View owner = page.findViewById(R.id.onlySeeOwner);
        TestBackend.dragToMiddle((View) page.findViewById(R.id.pull_refresh_list).getParent(), owner);
        TestBackend.touch(owner);
        // An empty list means the one loaded comment is not by the post's owner.
        assertTrue(TestBackend.await(() -> comments(page).isEmpty()));
    }

    private static TopicDetailActivity open() {
        Intent intent = new Intent().putExtra("topic_id", "1");
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().visible().get();
    }

    /** A list's own adapter, without the header and footer wrapper. */
    public static ListAdapter adapter(ListView list) {
        // Once headers or footers are added, the list's adapter is a HeaderViewListAdapter, whose
        // count and positions include them.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(TopicDetailActivity page, int position) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // A null convertView makes getView build a new row on each call, so asserts read the
        // adapter's current data.
        return adapter(list).getView(position, null, list);
    }
}
