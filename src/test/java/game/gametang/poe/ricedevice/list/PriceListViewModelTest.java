package game.gametang.poe.ricedevice.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.TestBackend;

import com.evvenix.base.view.statusenableview.Status;
import com.evvenix.support.lib.pullToRefresh.recycle.StateSwipeRefreshLayout;

import game.gametang.poe.ricedevice.main.PriceMainViewModel;
import game.torlavio.poe.bean.PriceTab;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The price tabs, and a tab's list loaded in pages of 20 by offset: next pages are appended, an
 * empty page ends the list, and a refresh starts again from offset 0.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceListViewModelTest {

    /** Two tabs; tab 1 holds 25 prices, tab 2 one. */
    private static String data() {
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < 26; i++) {
            prices.append(i == 0 ? "" : ",").append("{\"id\": \"").append(i).append("\", \"filter_id\": \"")
                    .append(i < 25 ? 1 : 2).append("\", \"name\": \"p").append(i).append("\", \"price_today\": \"2\", \"price_yesterday\": \"1\"}");
        }
        return "{\"price_tabs\": [{\"id\": \"1\", \"name\": \"通货\"}, {\"id\": \"2\", \"name\": \"命运卡\"}], \"prices\": [" + prices + "]}";
    }

    @Rule
    public TestBackend backend = new TestBackend(data());

    private static BooleanSupplier size(final PriceListViewModel model, final int size) {
        return () -> model.getAllList().getValue() != null && model.getAllList().getValue().size() == size;
    }

    @Test
    public void showsTabsAndPagesByOffsetUntilAnEmptyPage() throws Exception {
        PriceMainViewModel main = new PriceMainViewModel();
        assertTrue(TestBackend.await(() -> main.getPriceTabLiveData().getValue().getStatus() == Status.SUCCESS));
        List<PriceTab> tabs = main.getPriceTabLiveData().getValue().getData();
        assertEquals("命运卡", tabs.get(1).getName());

        final PriceListViewModel model = new PriceListViewModel();
        model.init(tabs.get(0).getId());
        assertTrue(TestBackend.await(size(model, 20)));
        model.getNextPriceList();
        assertTrue(TestBackend.await(size(model, 25)));
        assertEquals("p20", model.getAllList().getValue().get(20).getName());

        model.getNextPriceList();
        assertTrue(TestBackend.await(() -> model.getPriceTabLiveDataNext().getValue().getStatus() == Status.EMPTY));
        assertEquals(25, model.getAllList().getValue().size());

        model.refreshList();
        assertTrue(TestBackend.await(size(model, 20)));
    }

    @Test
    public void aRefreshThatEndsBeforeItsSpinnerStartsLeavesItStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StateSwipeRefreshLayout swipe = new StateSwipeRefreshLayout(activity);
        activity.setContentView(swipe);
        swipe.loading();
        swipe.success();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isRefreshing());
    }
}
