/*
 * One row of the filter selector: it shows a category's name and its children as a grid of
 * selectable cells, and reports taps to an EventListener along with this row's level string.
 * Levels are underscore paths such as "0_1_0", whose last part is this row's index among its
 * siblings; getParentLevel and isBelongThisLevel let the owner find the rows that hang below a
 * changed selection. The constructor builds the adapter in initView before showCateData attaches
 * it to the grid.
 */
package game.gametang.poe.equipment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import game.gametang.poe.R;
import game.torlavio.poe.bean.ItemCatetoryBean;

/**
 * 分类选择区域
 *
 */
public class CateGridView extends LinearLayout {
    private ItemCatetoryBean itemCatetoryBean;
    private TextView tvCateName;
    private GameGridView gvCate;
    private LinearLayout mRootView;
    private ItemCategoryAdapter itemCategoryAdapter;
    private Context mContext;
    private EventListener eventListener;

    /**
     * Marks rows created as children of a selection; only these rows are removed when a selection
     * above them changes.
     */
    private Boolean isLinkView = false;
    /**
     * Last position reported to the listener; each tap is compared with it, so tapping the chosen
     * cell again fires nothing.
     */
    private int curSelectedPosition = 0;
    private String defaultKey;
    private String level = "";

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Drops the last two characters, e.g. "0_1_0" gives "0_1"; for a level shorter than two
     * characters substring throws and the empty string is returned.
     */
    private String getParentLevel() {
        String parentLevel = "";
        try {
            parentLevel = level.substring(0, level.length() - 2);
        } catch (Exception e) {
            // do nothing
        }
        return parentLevel;
    }

    /**
     * True when this view's parent level is levelTag or lies below it. A change at "0_1"
     * matches "0_1_0" and also deeper views such as "0_1_0_2".
     */
    public Boolean isBelongThisLevel(String levelTag) {
        Boolean result = false;
        try {
            String parentLevel = getParentLevel();
            if (parentLevel.equals(levelTag) || parentLevel.startsWith(levelTag + "_")) {
                result = true;
            }
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    public Boolean getIsLinkView() {
        return isLinkView;
    }

    public void setIsLinkView(Boolean isLinkView) {
        this.isLinkView = isLinkView;
    }

    public ItemCatetoryBean getSelectedCategory() {
        return itemCategoryAdapter.getSelectedModel();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public CateGridView(Context context,ItemCatetoryBean itemCatetoryBean,EventListener eventListener) {
        super(context);
        this.itemCatetoryBean = itemCatetoryBean;
        this.mContext = context;
        mRootView = (LinearLayout) LinearLayout.inflate(mContext, R.layout.filter_layout,this);
        this.setEventListener(eventListener);
        initView();
        showCateData();
    }

    private void initView() {
        tvCateName = (TextView) mRootView.findViewById(R.id.cate_name);
        gvCate = (GameGridView)mRootView.findViewById(R.id.cate_grid_view);

        calcCurSelectedPosition(itemCatetoryBean);
        itemCategoryAdapter = new ItemCategoryAdapter(mContext, itemCatetoryBean == null ? null : itemCatetoryBean.getList());
        itemCategoryAdapter.setCurSelectedPosition(curSelectedPosition);
    }

    /**
     * Resets the start position to 0 when there is no data, no list or no defaultKey; in every
     * other case the field keeps its current value.
     */
    private void calcCurSelectedPosition(ItemCatetoryBean data) {
        if (data == null) {
            curSelectedPosition = 0;
            return;
        }
        if (data.getList() == null || TextUtils.isEmpty(defaultKey)) {
            curSelectedPosition = 0;
            return;
        }
    }

    private void showCateData() {
        if (itemCatetoryBean == null) {
            return;
        }
        tvCateName.setText(itemCatetoryBean.getName());

        if (itemCatetoryBean.getList() == null) {
            return;
        }
        // The grid gets an adapter only when the list is non-null, which keeps
        // ItemCategoryAdapter.getCount from reading a null list.
        gvCate.setAdapter(itemCategoryAdapter);
        gvCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is set on every tap, but the listener is told only when the
                // position differs from the last reported one, so child rows are rebuilt only on a
                // real change.
                itemCategoryAdapter.setCurSelectedPosition(position);
                if (position != curSelectedPosition && eventListener != null) {
                    eventListener.OnItemChange(position, itemCatetoryBean.getList().get(position), level, false);
                }
                curSelectedPosition = position;
            }
        });
    }

    /**
     * Reports item 0 with isFirstSelection true, which lets the owner build this row's child rows
     * without scrolling or announcing a user selection.
     */
    public void selectedFirstPosition() {
        curSelectedPosition = 0;
        if (itemCatetoryBean != null && itemCatetoryBean.getList() != null && eventListener != null) {
            eventListener.OnItemChange(0, itemCatetoryBean.getList().get(0), level, true);
        }
    }


    public static interface EventListener {
        public void OnItemChange(int position, ItemCatetoryBean selectedModel, String level, Boolean isFirstSelection);
    }
}
