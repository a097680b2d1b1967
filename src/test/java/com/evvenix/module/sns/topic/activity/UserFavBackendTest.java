package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.bean.TopicBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

import static backend.TestBackend.signIn;
import static com.evvenix.module.sns.topic.activity.TopicCommentsBackendTest.adapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites against the back end's stand-in: a news item kept from its page (a tap on its 收藏 label,
 * which then reads 已收藏) heads the news tab of UserFavActivity, whose list loads its second page when
 * scrolled to the end. A touch on a favourite opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFavBackendTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void keptNewsHeadsTheFavouritesWhichPage() throws Exception {
        signIn("1", "token-one");
        // Ten older favourites plus the one kept below make 11, so the list must load a second
        // page.
        for (int i = 1; i <= 10; i++) {
            JSONObject news = new JSONObject();
            news.put("title", "旧闻" + i);
            // add fills in the id that is read back below; the key joins user_id, type and
            // target_id ("1:1:" plus the id).
            backend.backend.store.add("news", "id", news);
            JSONObject fav = new JSONObject();
            fav.put("key", "1:1:" + news.getString("id"));
            fav.put("user_id", "1");
            fav.put("type", "1");
            fav.put("target_id", news.getString("id"));
            // created runs from "1" to "10"; 旧闻1 has the lowest and ends last, at item 10.
            fav.put("created", String.valueOf(i));
            backend.backend.store.list("favs").add(fav);
        }
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("topic_id", "1001")).setup().visible().get();
        // The click is made only after a listener is set; a click before that would do nothing.
        assertTrue(TestBackend.await(() -> page.findViewById(R.id.news_rl_collection) != null
                && page.findViewById(R.id.news_rl_collection).hasOnClickListeners()));
        ((View) page.findViewById(R.id.news_tv_collection).getParent()).performClick();
        assertTrue(TestBackend.await(() -> page.isFavTopic()
                && "已收藏".contentEquals(((TextView) page.findViewById(R.id.news_tv_collection)).getText())));

        UserFavActivity favs = Robolectric.buildActivity(UserFavActivity.class).setup().visible().get();
        ListView list = (ListView) favs.findViewById(R.id.list);
        // At least 10: how many the first page holds depends on its page size.
        assertTrue(TestBackend.await(() -> adapter(list).getCount() >= 10));
        // The news kept just now heads the list.
        assertEquals("新赛季开启", ((TopicBean) adapter(list).getItem(0)).getTitle());
        // Selecting the last item scrolls to the end, which must load the next page.
        list.setSelection(adapter(list).getCount() - 1);
        // Exactly 11: the second page adds only the remaining favourite, with no item repeated.
        assertTrue(TestBackend.await(() -> adapter(list).getCount() == 11));
        assertEquals("旧闻1", ((TopicBean) adapter(list).getItem(10)).getTitle());
    }

    @Test
    public void aTouchOnAFavouriteOpensIt() throws Exception {
        signIn("1", "token-one");
        backend.backend.store.list("favs").add(JSONObject.parseObject(
                "{\"key\":\"1:1:1001\",\"user_id\":\"1\",\"type\":\"1\",\"target_id\":\"1001\",\"created\":\"1\"}"));
        UserFavActivity favs = Robolectric.buildActivity(UserFavActivity.class).setup().visible().get();
        ListView list = (ListView) favs.findViewById(R.id.list);
        assertTrue(TestBackend.await(() -> list.findViewById(R.id.fav_title) != null));
        // The touch lands on the title inside the row, and that alone must open the favourite.
        TestBackend.touch(list.findViewById(R.id.fav_title));
        Intent opened = shadowOf(favs).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The news page is opened under the "topic_id" extra.
        assertEquals("1001", opened.getStringExtra("topic_id"));
    }
}
