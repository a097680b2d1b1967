package game.gametang.poe.talent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import backend.TestBackend;

import game.gametang.poe.R;
import game.gametang.poe.talent.talentlist.TalentListActivity;
import game.gametang.poe.talent.talentsimulation.TalentSimulationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A plan saved from the talent tree page is kept on the device (no server): the plan list shows it
 * after the list screen is started again.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentScreensTest {

    private static boolean lists(TalentListActivity screen, String name) {
        // Only rows laid out as child views are searched.
        RecyclerView list = screen.findViewById(R.id.talentList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.talentName)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedPlanIsListedAfterTheListRestarts() throws Exception {
        ActivityController<TalentListActivity> first = Robolectric.buildActivity(TalentListActivity.class).setup().visible();
        // The add button starts the tree screen. Its intent is taken from what the list started.
        first.get().findViewById(R.id.addButton).performClick();
        TalentSimulationActivity tree = Robolectric.buildActivity(TalentSimulationActivity.class,
                shadowOf(first.get()).getNextStartedActivity()).setup().get();
        // Destroying the first list before the save means the new list can only find the plan in
        // what was kept on the device.
        first.pause().stop().destroy();

        // The WebView runs no script, so the page's call into the bridge named "androidInterface"
        // is made directly through reflection.
        Object page = shadowOf((WebView) tree.findViewById(R.id.alb_detail)).getJavascriptInterface("androidInterface");
        page.getClass().getMethod("nativeSave", String.class).invoke(page,
                "{\"paramList\":{\"saveType\":\"saveAs\",\"code\":\"AAAB\",\"name\":\"screen-plan\"}}");
        // The tree screen finishes once the plan is saved.
        assertTrue(TestBackend.await(tree::isFinishing));

        TalentListActivity again = Robolectric.buildActivity(TalentListActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> lists(again, "screen-plan")));
    }
}
