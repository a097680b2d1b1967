package com.evvenix.module.sns.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.corelib.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The news tab, the first of the main screen, against the back end's stand-in: it shows the stored
 * channels and the first channel's stored news.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabBackendTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void newsTabShowsTheChannelsAndTheFirstChannelsNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = main.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> texts(root).contains("新赛季开启")));
        List<String> shown = texts(root);
        assertTrue(shown.contains("新闻") && shown.contains("攻略"));
        assertFalse(shown.contains("新手攻略"));
    }

    /** The texts of the visible text views under a view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
