package game.gametang.poe.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;

import game.gametang.poe.R;
import game.torlavio.poe.bean.ItemCatetoryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The item query's category filter: a filter row reports its first selection, then only real
 * changes; child rows belong to the level whose change built them.
 */
@RunWith(RobolectricTestRunner.class)
public class CateGridViewTest {

    /**
     * A list is set only when children are given.
     */
    private static ItemCatetoryBean cate(String id, String name, ItemCatetoryBean... children) {
        ItemCatetoryBean bean = new ItemCatetoryBean();
        bean.setId(id);
        bean.setName(name);
        if (children.length > 0) {
            bean.setList(Arrays.asList(children));
        }
        return bean;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Three children, and the second has two of its own.
     */
    private final ItemCatetoryBean slot = cate("1", "部位", cate("10", "全部"),
            cate("11", "武器", cate("110", "单手"), cate("111", "双手")), cate("12", "防具"));

    @Test
    public void reportsFirstSelectionThenOnlyChanges() {
        final List<String> calls = new ArrayList<>();
        CateGridView view = new CateGridView(context, slot, new CateGridView.EventListener() {
            @Override
            public void OnItemChange(int position, ItemCatetoryBean selectedModel, String level, Boolean isFirstSelection) {
                calls.add(position + ":" + selectedModel.getName() + ":" + level + ":" + isFirstSelection);
            }
        });
        // The level is set before the first selection so that the event reports "0_0".
        view.setLevel("0_0");
        // The first selection reports position 0 with isFirstSelection true.
        view.selectedFirstPosition();

        GridView grid = view.findViewById(R.id.cate_grid_view);
        grid.performItemClick(null, 2, 2);
        // Clicking the selected position again reports nothing.
        grid.performItemClick(null, 2, 2);

        // Entries read position:name:level:isFirstSelection.
        assertEquals(Arrays.asList("0:全部:0_0:true", "2:防具:0_0:false"), calls);
        assertEquals("防具", view.getSelectedCategory().getName());
    }

    @Test
    public void childRowsBelongToTheLevelThatBuiltThem() {
        // These views are never selected, so they take no listener.
        CateGridView top = new CateGridView(context, slot, null);
        top.setLevel("0_1");
        CateGridView child = new CateGridView(context, slot.getList().get(1), null);
        child.setLevel("0_1_0");

        // Level "0_1_0" belongs to "0_1", the change that built it, not to a sibling "0_2". A row
        // is not a child of its own level.
        assertTrue(child.isBelongThisLevel("0_1"));
        assertFalse(child.isBelongThisLevel("0_2"));
        assertFalse(top.isBelongThisLevel("0_1"));
    }
}
