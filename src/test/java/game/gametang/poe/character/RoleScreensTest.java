package game.gametang.poe.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import backend.TestBackend;

import game.gametang.poe.R;
import game.gametang.poe.character.roledetail.RoleDetailActivity;
import game.gametang.poe.character.roleoverview.RoleOverviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The characters: the overview lists the stored roles, a tapped role's detail opens with its id and
 * shows that role; an id the server does not know shows the failed view and the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleScreensTest {

    @Rule
    public TestBackend backend = new TestBackend("{\"roles\": ["
            + "{\"id\": \"1\", \"name\": \"野蛮人\", \"avatar\": \"\", \"img\": \"\", \"advancement_list\": [{\"id\": \"11\", \"name\": \"勇士\"}]},"
            + "{\"id\": \"2\", \"name\": \"游侠\", \"avatar\": \"\", \"img\": \"\", \"advancement_list\": [{\"id\": \"21\", \"name\": \"锐眼\"}, {\"id\": \"22\", \"name\": \"追猎者\"}]}]}");

    private static RoleDetailActivity detail(Intent intent) throws InterruptedException {
        RoleDetailActivity activity = Robolectric.buildActivity(RoleDetailActivity.class, intent).setup().visible().get();
        TestBackend.await(() -> activity.findViewById(R.id.global_retry_loading) != null
                || activity.<RecyclerView>findViewById(R.id.tabList).getAdapter() != null);
        return activity;
    }

    @Test
    public void listsRolesAndOpensTheTappedOne() throws Exception {
        RoleOverviewActivity overview = Robolectric.buildActivity(RoleOverviewActivity.class).setup().visible().get();
        RecyclerView list = overview.findViewById(R.id.roleList);
        assertTrue(TestBackend.await(() -> list.getAdapter() != null && list.getChildCount() == 2));
        assertEquals("游侠", ((TextView) list.getChildAt(1).findViewById(R.id.charactorName)).getText().toString());

        list.getChildAt(1).performClick();
        RoleDetailActivity detail = detail(shadowOf(overview).getNextStartedActivity());
        assertEquals("游侠", detail.<TextView>findViewById(R.id.toolbarName).getText().toString());
        assertEquals(2, detail.<RecyclerView>findViewById(R.id.tabList).getAdapter().getItemCount());
    }

    @Test
    public void unknownRoleShowsTheServersMessage() throws Exception {
        RoleOverviewActivity overview = Robolectric.buildActivity(RoleOverviewActivity.class).setup().get();
        Intent intent = new Intent(overview, RoleDetailActivity.class)
                .putExtra("game.gametang.poe.character.roledetail.RoleDetailActivity.id", "9");
        RoleDetailActivity detail = detail(intent);
        assertNotNull(detail.findViewById(R.id.global_retry_loading));
        assertEquals("该职业不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void redrawnNewsRowsShowVideoMarksOnlyOnVideos() throws Exception {
        for (int i = 1; i <= 7; i++) {
            boolean video = i == 4 || i == 5;
            backend.backend.store.list("news").add(JSON.parseObject("{\"id\": \"" + i + "\", \"advancement_id\": \"21\", \"type\": \"2\", "
                    + "\"title\": \"" + (video ? "视频" : "图文") + i + "\", \"cover_image_url\": \"http://img.example/" + i + ".png\", "
                    + "\"video_length\": \"" + (video ? "75" : "0") + "\", \"publish_time\": \"1600000000\"}"));
        }
        Intent intent = new Intent(Robolectric.buildActivity(RoleOverviewActivity.class).setup().get(), RoleDetailActivity.class)
                .putExtra("game.gametang.poe.character.roledetail.RoleDetailActivity.id", "2");
        RoleDetailActivity detail = detail(intent);
        RecyclerView news = TestBackend.find(detail.findViewById(R.id.viewPager), RecyclerView.class);
        assertTrue(TestBackend.await(() -> news.getChildCount() == 7));

        // a tapped row opens its news; the list is redrawn half a second later, on recycled rows
        TestBackend.touch(news.getChildAt(1));
        long redrawn = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > redrawn);
        for (int i = 0; i < news.getChildCount(); i++) {
            View row = news.getChildAt(i);
            String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
            assertEquals(title, title.startsWith("视频") ? View.VISIBLE : View.GONE, row.findViewById(R.id.videoFlag).getVisibility());
        }
    }
}
