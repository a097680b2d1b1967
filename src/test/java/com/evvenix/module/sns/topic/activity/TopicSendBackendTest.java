package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import backend.TestBackend;

import static backend.TestBackend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing from TopicSendActivity against the back end's stand-in: the three picked images are
 * uploaded, each to its own file, the post is stored, the square's latest feed draws it with its images and its page shows them. The picker's count line shows the picked and the remaining count.
 * In the hot feed a touch on a post, or on its text, opens its page and one on its like makes the like.
 * A touch on a chosen picture's remove mark, over its corner, removes it from the picker's strip.
 */
@RunWith(RobolectricTestRunner.class)
// the test's clock stands still while the pictures compress, as a phone's may between pictures
@Config(instrumentedPackages = "com.evvenix.support.component.util")
public class TopicSendBackendTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void postWithImagesIsStoredAndDrawnInTheLatestFeed() throws Exception {
        signIn("1", "token-one");
        TopicSendActivity page = Robolectric.buildActivity(TopicSendActivity.class).setup().visible().get();
        ((EditText) page.findViewById(R.id.content)).setText("出发");
        // Each image has its own colour, so the three uploads differ in bytes.
        ArrayList<String> picked = pick(3);
        page.onActivityResult(19999, -1, new Intent().putStringArrayListExtra("image_path_array", picked));
        TextView count = (TextView) page.findViewById(R.id.image_count_tip);
        assertTrue(TestBackend.await(() -> count.getText().toString().contains("3")));
        // 3 picked and 6 left: a limit of 9.
        assertEquals("已选3张，还可选6张", count.getText().toString());

        shadowOf(page).clickMenuItem(R.id.menu_send);
        // The store is read only after the page finishes.
        assertTrue(TestBackend.await(page::isFinishing));
        assertEquals("40", backend.backend.store.find("topics", "content", "出发").getJSONArray("images").getJSONObject(0).getString("width"));
        // each picture is uploaded once: three different files
        Set<String> uploads = new HashSet<String>();
        for (Object image : backend.backend.store.find("topics", "content", "出发").getJSONArray("images")) {
            String url = ((JSONObject) image).getString("url");
            // The upload's file name is the URL's last path segment. ISO-8859-1 maps each byte to
            // one char, so different files give different strings; 3 distinct contents mean no
            // picture was uploaded in place of another.
            uploads.add(new String(Files.readAllBytes(new File(backend.backend.uploads, url.substring(url.lastIndexOf('/') + 1)).toPath()), "ISO-8859-1"));
        }
        assertEquals(3, uploads.size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.select2).performClick();
        assertTrue(TestBackend.await(() -> main.findViewById(R.id.square_tab_current) != null));
        // the hot feed: a touch on a post or on its text opens its page, one on its like makes the like
        assertTrue(TestBackend.await(() -> row(main.getWindow().getDecorView(), "第一天") != null));
        TestBackend.touch(row(main.getWindow().getDecorView(), "第一天"));
        // Each getNextStartedActivity removes the intent it returns, so each touch is checked
        // against its own start.
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("topic_id"));
        TestBackend.touch(row(main.getWindow().getDecorView(), "第一天").findViewById(R.id.topic_content));
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("topic_id"));
        TestBackend.touch(row(main.getWindow().getDecorView(), "第一天").findViewById(R.id.topic_up));
        // The like of topic 1 is awaited in the store, not on screen.
        assertTrue(TestBackend.await(() -> backend.backend.store.find("likes", "target_id", "1") != null));
        main.findViewById(R.id.square_tab_current).performClick();
        // the latest feed draws the post with its three pictures in the grid's first cells
        assertTrue(TestBackend.await(() -> row(main.getWindow().getDecorView(), "出发") != null));
        ViewGroup grid = row(main.getWindow().getDecorView(), "出发").findViewById(R.id.images_grid);
        // The third cell is visible with a width and the fourth is gone: exactly three pictures
        // are drawn.
        assertEquals(View.VISIBLE, grid.getChildAt(2).getVisibility());
        assertTrue(grid.getChildAt(2).getLayoutParams().width > 0);
        assertEquals(View.GONE, grid.getChildAt(3).getVisibility());
        // the row reused for the next post, which has no pictures, shows none of them
        View reused = row(main.getWindow().getDecorView(), "出发");
        ListView list = (ListView) reused.getParent();
        // Passing the row as convertView for the next position reuses it the way the list recycles
        // rows; the grid must hide for a post with no pictures.
        list.getAdapter().getView(list.getPositionForView(reused) + 1, reused, list);
        assertTrue(TestBackend.shows(reused, "求组队"));
        // isShown is false if the grid or any of its ancestors is not visible.
        assertFalse(grid.isShown());

        // the post's page holds its text and its pictures, and a tap on a picture opens the pager
        JSONObject topic = backend.backend.store.find("topics", "content", "出发");
        String first = topic.getJSONArray("images").getJSONObject(0).getString("url");
        String url = topic.getJSONArray("images").getJSONObject(1).getString("url");
        Intent intent = new Intent().putExtra("topic_id", topic.getString("id"));
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().visible().get();
        assertTrue(TestBackend.await(() -> detail.findViewById(R.id.content_webview) != null));
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.content_webview));
        // The body is HTML loaded with a base URL; every picture's src must be its stored URL.
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>出发</p>") && html.contains("src=\"" + first + "\"") && html.contains("src=\"" + url + "\""));
        // The bridge's method is called by reflection, as a tap in the page's script would call
        // it.
        Object bridge = web.getJavascriptInterface("imageClick");
        Method click = bridge.getClass().getMethod("imageClick", String.class);
        // setAccessible, because the bridge's class need not be public.
        click.setAccessible(true);
        click.invoke(bridge, url);
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void touchOnAPicturesRemoveMarkRemovesIt() throws Exception {
        TopicSendActivity page = Robolectric.buildActivity(TopicSendActivity.class).setup().visible().get();
        page.onActivityResult(19999, -1, new Intent().putStringArrayListExtra("image_path_array", pick(1)));
        TextView count = (TextView) page.findViewById(R.id.image_count_tip);
        assertTrue(TestBackend.await(() -> count.getText().toString().startsWith("已选1张")));
        ViewGroup row = (ViewGroup) ((ViewGroup) page.findViewById(R.id.iv_horizontalListView)).getChildAt(0);
        View picture = row.getChildAt(0).findViewById(R.id.image_view), mark = row.getChildAt(0).findViewById(R.id.image_del);
        // the picture shows whole, its finger-sized mark over its top right corner
        Rect shown = new Rect(), at = new Rect();
        assertTrue(picture.getGlobalVisibleRect(shown) && shown.height() == picture.getHeight());
        // At least 96 px high, 48dp at xhdpi: a finger-sized target.
        assertTrue(mark.getGlobalVisibleRect(at) && at.height() == mark.getHeight() && at.height() >= 96);
        // The mark's centre lies inside the picture, right of and above the picture's centre: its
        // top right quarter.
        assertTrue(shown.contains(at.centerX(), at.centerY()) && at.centerX() > shown.centerX() && at.centerY() < shown.centerY());
        TestBackend.touch(mark);
        assertTrue(TestBackend.await(() -> count.getText().toString().startsWith("已选0张")));
        // After the removal the row keeps one child, the add slot.
        assertEquals(1, row.getChildCount());
        // the add slot left in the row opens the picker
        TestBackend.touch(row.getChildAt(0));
        assertEquals(PhotoChooseActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Paths of n picked images of 40x30 pixels, each of its own colour, in the app's cache folder. */
    public static ArrayList<String> pick(int n) throws Exception {
        ArrayList<String> picked = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            // Files are named by index (pick0.png, pick1.png…), so a later call overwrites earlier
            // files at the same index.
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                // i = 0, 1, 2 give (0,120,200), (60,120,140) and (120,120,80).
                bitmap.eraseColor(Color.rgb(60 * i, 120, 200 - 60 * i));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(image.getPath());
        }
        return picked;
    }

    /** The shown row of a list under view whose post text is text; or null. */
    private static View row(View view, String text) {
        // Invisible and gone subtrees are skipped, so rows in a hidden tab never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only direct children of a ListView count as rows.
        if (view.getParent() instanceof ListView && TestBackend.shows(view, text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
