package game.gametang.poe.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.TestBackend;

import com.evvenix.base.view.statusenableview.Status;

import game.gametang.poe.R;
import game.torlavio.poe.bean.LocationData;
import game.torlavio.poe.bean.MapLocationData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The maps: the chapter list, a tapped chapter's map with its locations, a location's own map; an
 * unknown chapter fails with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /**
     * An android.resource URL names a drawable packaged in the app, so the images load without a
     * network.
     */
    private static final String IMAGE = "android.resource://com.torlavio.pathofexile/drawable/back_white_ic";

    /**
     * Chapter 1 has no points and chapter 2 has two. The tapped row is index 1, so its map shows
     * two points.
     */
    @Rule
    public TestBackend backend = new TestBackend("{\"chapters\": ["
            + "{\"id\": \"1\", \"name\": \"第一章\", \"icon_url\": \"\", \"map_image_url\": \"" + IMAGE + "\", \"related_topic_id\": \"0\", \"points\": []},"
            + "{\"id\": \"2\", \"name\": \"第二章\", \"icon_url\": \"\", \"map_image_url\": \"" + IMAGE + "\", \"related_topic_id\": \"0\", \"points\": ["
            + "{\"name\": \"南部森林\", \"foe_level\": \"13\", \"image_url\": \"" + IMAGE + "\", \"x_position\": 200, \"y_position\": 250},"
            + "{\"name\": \"森林营地\", \"foe_level\": \"14\", \"image_url\": \"" + IMAGE + "\", \"x_position\": 300, \"y_position\": 150}]}]}");

    @Test
    public void listsChaptersAndShowsTheTappedChaptersMap() throws Exception {
        SectionListActivity list = Robolectric.buildActivity(SectionListActivity.class).setup().visible().get();
        RecyclerView chapters = list.findViewById(R.id.sectionList);
        assertTrue(TestBackend.await(() -> chapters.getAdapter() != null && chapters.getChildCount() == 2));
        chapters.getChildAt(1).performClick();

        // Built from the intent the list started for the tapped chapter.
        SectionMapActivity map = Robolectric.buildActivity(SectionMapActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        TextView title = map.findViewById(R.id.titleName);
        // The title is set only once the chapter's data has arrived.
        assertTrue(TestBackend.await(() -> "第二章".equals(title.getText().toString())));
        // ViewModelProviders.of(map) returns the instance scoped to that activity, the same one
        // the screen fills.
        MapLocationData chapter = ViewModelProviders.of(map).get(MapDetailViewModel.class).getLiveData().getValue().getData();
        assertEquals(2, chapter.getPoints().size());

        LocationData forest = chapter.getPoints().get(0);
        // The detail takes the point's image URL and name as the extras "map_url" and "map_title".
        MapDetailActivity detail = Robolectric.buildActivity(MapDetailActivity.class, new Intent(map, MapDetailActivity.class)
                .putExtra("map_url", forest.getImage_url()).putExtra("map_title", forest.getName())).setup().visible().get();
        ViewGroup status = detail.findViewById(R.id.status);
        // The wait ends when the status container holds no child views.
        assertTrue(TestBackend.await(() -> status.getChildCount() == 0));
        assertEquals("南部森林", detail.<TextView>findViewById(R.id.title).getText().toString());
    }

    @Test
    public void unknownChapterFails() throws Exception {
        // Chapter "9" is not among the served chapters.
        SectionMapActivity map = Robolectric.buildActivity(SectionMapActivity.class,
                new Intent().putExtra("chapter_id", "9")).setup().get();
        MapDetailViewModel model = ViewModelProviders.of(map).get(MapDetailViewModel.class);
        assertTrue(TestBackend.await(() -> model.getLiveData().getValue().getStatus() == Status.ERROR));
        assertEquals("该章节不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }
}
