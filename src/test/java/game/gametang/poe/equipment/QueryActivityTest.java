package game.gametang.poe.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.TestBackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import com.evvenix.support.lib.pullToRefresh.recycle.HeaderAdapter;
import com.evvenix.support.lib.pullToRefresh.recycle.HeaderRecyclerView;
import com.evvenix.support.lib.pullToRefresh.recycle.ViewInfo;

import game.gametang.poe.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The item query lists the stored items and a tapped one opens its detail; a search word and the
 * filter narrow them, a filter that nothing matches shows an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryActivityTest {

    @Rule
    public TestBackend backend = new TestBackend("{\"item_filters\": [{\"id\": \"1\", \"name\": \"部位\", \"list\": ["
            + "{\"id\": \"0\", \"name\": \"全部\"}, {\"id\": \"11\", \"name\": \"武器\", \"list\": [{\"id\": \"2\", \"name\": \"类型\", \"list\": ["
            + "{\"id\": \"0\", \"name\": \"全部\"}, {\"id\": \"110\", \"name\": \"单手\"}, {\"id\": \"111\", \"name\": \"双手\"}]}]},"
            + "{\"id\": \"12\", \"name\": \"防具\"}]}],"
            + "\"items\": [{\"name\": \"远古之痕\", \"desc\": \"单手剑\", \"content\": \"<p>物理伤害</p>\", \"filter_ids\": [\"11\", \"110\"]},"
            + "{\"name\": \"暴君之握\", \"desc\": \"双手斧\", \"filter_ids\": [\"11\", \"111\"]},"
            + "{\"name\": \"卡鲁的战徽\", \"desc\": \"头部\", \"filter_ids\": [\"12\"]}]}");

    private static boolean shows(RecyclerView list, String... names) {
        if (list.getChildCount() != names.length) {
            return false;
        }
        for (int i = 0; i < names.length; i++) {
            if (!names[i].equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                return false;
            }
        }
        return true;
    }

    private static GridView row(ViewGroup filters, int index) {
        return filters.getChildAt(index).findViewById(R.id.cate_grid_view);
    }

    @Test
    public void searchAndFilterNarrowTheList() throws Exception {
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().visible().get();
        RecyclerView list = query.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.await(() -> shows(list, "远古之痕", "暴君之握", "卡鲁的战徽")));

        list.getChildAt(0).performClick();
        PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("远古之痕", detail.getContentView().<TextView>findViewById(R.id.name).getText().toString());
        WebView content = detail.getContentView().findViewById(R.id.web_view);
        assertEquals("<p>物理伤害</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        detail.dismiss();

        query.<EditText>findViewById(R.id.search_edit).setText("斧");
        query.findViewById(R.id.search).performClick();
        assertTrue(TestBackend.await(() -> shows(list, "暴君之握")));

        query.<EditText>findViewById(R.id.search_edit).setText("");
        query.findViewById(R.id.filter_layout).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = filter.getContentView().findViewById(R.id.layout);
        assertTrue(TestBackend.await(() -> rows.getChildCount() == 1));
        row(rows, 0).performItemClick(null, 1, 1);
        row(rows, 1).performItemClick(null, 2, 2);
        filter.getContentView().findViewById(R.id.submit).performClick();
        assertTrue(TestBackend.await(() -> shows(list, "暴君之握")));
        assertEquals("> 武器  > 双手  ", query.<TextView>findViewById(R.id.cate_name).getText().toString());

        // the filter's replies travel side by side and may still be on their way: let them land first
        long settled = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > settled);
        query.<EditText>findViewById(R.id.search_edit).setText("剑");
        query.findViewById(R.id.search).performClick();
        HeaderRecyclerView results = query.findViewById(R.id.recycler_view);
        assertTrue(TestBackend.await(() -> query.findViewById(R.id.empty_text) != null && results.getRealAdapter().getItemCount() == 0));
    }

    @Test
    public void aChangeInTheSecondFilterKeepsTheEleventhFiltersRows() throws Exception {
        JSONArray filters = backend.backend.store.list("item_filters");
        filters.add(JSON.parseObject("{\"id\": \"2\", \"name\": \"品质\", \"list\": [{\"id\": \"0\", \"name\": \"全部\"}, {\"id\": \"21\", \"name\": \"传奇\"}]}"));
        for (int i = 3; i <= 10; i++) {
            filters.add(JSON.parseObject("{\"id\": \"" + i + "\", \"name\": \"筛选" + i + "\", \"list\": [{\"id\": \"0\", \"name\": \"全部\"}]}"));
        }
        filters.add(JSON.parseObject("{\"id\": \"11\", \"name\": \"插槽\", \"list\": [{\"id\": \"111\", \"name\": \"六连\", \"list\": ["
                + "{\"id\": \"12\", \"name\": \"颜色\", \"list\": [{\"id\": \"0\", \"name\": \"全部\"}, {\"id\": \"121\", \"name\": \"红\"}]}]}]}"));
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().visible().get();
        TestBackend.touch(query.findViewById(R.id.filter_layout));
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout);
        assertTrue(TestBackend.await(() -> rows.getChildCount() == 12 && TestBackend.shows(rows, "颜色")));

        // the row of level 0_1 changes: only its own child rows go, not those of level 0_10
        TestBackend.touch(row(rows, 1).getChildAt(1));
        assertTrue(TestBackend.await(() -> "> 传奇  > 六连  ".equals(query.<TextView>findViewById(R.id.cate_name).getText().toString())));
        assertTrue(TestBackend.shows(rows, "颜色"));
    }

    @Test
    public void anInsertInTheItemsReachesTheListBehindItsHeader() {
        ViewInfo header = new ViewInfo();
        header.view = new View(RuntimeEnvironment.getApplication());
        header.type = HeaderRecyclerView.BASE_HEADER;
        ItemAdapter items = new ItemAdapter();
        HeaderAdapter wrapper = new HeaderAdapter(new ArrayList<>(Collections.singletonList(header)), new ArrayList<>(), items);
        int[] inserted = {-1};
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        items.notifyItemInserted(0);
        assertEquals(1, inserted[0]);
    }
}
