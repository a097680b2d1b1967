/*
 * Shows a grid of items parsed from the base activity's JSON string, with two tab filters and a
 * name search. initData extracts two catalog lists (type1, type2) and the full item list, and
 * initView wires the search bar and adds the empty view. initTabColumn builds two tabs that each
 * open a filter grid for their catalog, and initRoleList binds the shared display list
 * mShowListBean to the adapter. A filter pick sets mType1 or mType2 and runs GetResultDataTask,
 * which rebuilds mShowListBean from the full list by both types. Typing runs
 * GetSearchResultDataTask, which rebuilds it by name. initData must run before the other steps,
 * because they read the parsed lists.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.ColumnHorizontalScrollView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.viewtemplet.adapter.AGirdViewOneFilterAdapter;
import com.evvenix.viewtemplet.adapter.AGridViewOneListAdapter;
import com.evvenix.viewtemplet.bean.AGridViewOneBean;
import com.evvenix.viewtemplet.bean.AGridViewOneBean.AGridViewOneCatalogItemBean;
import com.evvenix.viewtemplet.bean.AGridViewOneBean.AGridViewOneListItemBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;

import java.util.ArrayList;

public class AGridViewOne extends BaseViewTemplet {
    private AGridViewOneBean mAGridViewOneBean;
    private GridView mRoleListGridView;
    private AGridViewOneListAdapter mListAdapter;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private RelativeLayout realColumnView;
    private LinearLayout mRadioGroup_content;
    /**
     * Catalog entries for the first tab and its filter grid; entry 0's tab name is the tab label
     * while no specific choice is set.
     */
    private ArrayList<AGridViewOneCatalogItemBean> type1;
    /**
     * Current filter choices; the literal default value makes GetResultDataTask accept every item
     * for that type.
     */
    private String mType2 = "全部";
    private String mType1 = "全部";//类型
    /**
     * mAllListBean is the full parsed list and is assigned only in initData. mShowListBean is the
     * one list object the adapter holds; tasks clear and refill it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<AGridViewOneListItemBean> mAllListBean, mShowListBean = new ArrayList<>();
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    /**
     * Number of tabs built in initTabColumn; the usable screen width is also divided by it.
     */
    private final int COLUMCOUNT = 2;
    private int columnSelectIndex = 0;
    private RelativeLayout mFilterLinearLayout;
    private GridView mFilterGridview;
    private ArrayList<AGridViewOneCatalogItemBean> type2;
    private AGirdViewOneFilterAdapter mType1PopupFilterAdapter, mType2PopupFilterAdapter;
    private EditText mSearchEditText;
    private ViewAnimator mViewAnimator;
    /**
     * arrowDown marks the tab whose filter panel is open and arrowUp marks the others. Both are
     * created in initTabColumn, so they stay null if the tabs were never built.
     */
    private Drawable arrowUp;
    private Drawable arrowDown;
    private ImageView mSearchImageView;
    private LoadingProgressUtil loadingProgress;
    private RelativeLayout mSearchLinearLayout;
    /**
     * Every text change starts a new GetSearchResultDataTask, which filters by name only and
     * ignores the tab choices.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            new GetSearchResultDataTask().execute();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vt_agridviewone);
        setActionBar();

        if (isLocalDataReady()) {
            initData();
            initView();
            // Tabs are built only when both catalogs parsed, because initTabColumn reads entry 0
            // of each.
            if (type1 != null && type2 != null) {
                initTabColumn();
            }
            initRoleList();
        }
    }

    private void initData() {
        try {
            mAGridViewOneBean = GameApiClient.parseJsonObject(mJsonString, AGridViewOneBean.class);
            type1 = mAGridViewOneBean.getData().getCatalog().getType1();
            type2 = mAGridViewOneBean.getData().getCatalog().getType2();
            mAllListBean = mAGridViewOneBean.getData().getListData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRoleList() {
        // With a null or empty list, no adapter or click listener is set, and the grid stays
        // empty.
        if (mAllListBean != null && mAllListBean.size() > 0) {
            // The adapter is created once around mShowListBean; later filtering changes that
            // list's contents and does not replace the adapter.
            if (mListAdapter == null) {
                mShowListBean.clear();
                mShowListBean.addAll(mAllListBean);
                mListAdapter = new AGridViewOneListAdapter(AGridViewOne.this, mShowListBean);
            }
            mRoleListGridView.setAdapter(mListAdapter);
            mRoleListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mShowListBean != null && position < mShowListBean.size()) {
                        // Search bar, filter panel and tab highlights are reset before moving to
                        // the next screen.
                        hideAllPopup();
                        Bundle params = new Bundle();
                        params.putString("VIEWTEMPLET_PARAM_ID", mShowListBean.get(position).getId());
                        params.putString("VIEWTEMPLET_PARAM_TITLE", mShowListBean.get(position).getName());
                        next(AGridViewOne.this, mViewTemplet, params);
                    }

                }
            });
        }
    }

    private void initView() {
        mRoleListGridView = (GridView) this.findViewById(R.id.gridview);
        loadingProgress = new LoadingProgressUtil(this);
        mScreenWidth = UiUtils.getWindowsWidth(this);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        realColumnView = (RelativeLayout) findViewById(R.id.rl_column);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        mFilterLinearLayout = (RelativeLayout) findViewById(R.id.filter_layout);
        mFilterGridview = (GridView) findViewById(R.id.popup_gridview);

        mSearchLinearLayout = (RelativeLayout) findViewById(R.id.et_layout);
        mSearchEditText = (EditText) findViewById(R.id.search_et);
        mSearchImageView = (ImageView) findViewById(R.id.search_iv);
        // Toggles the search bar. Opening it also closes the filter panel, puts every tab back to
        // the up arrow and gray text, and shows the keyboard.
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchLinearLayout.getVisibility() == View.VISIBLE) {
                    mSearchLinearLayout.setVisibility(View.GONE);
                    mSearchImageView.setSelected(false);
                    UiUtils.hideInput(mSearchEditText, AGridViewOne.this);
                } else {
                    mSearchLinearLayout.setVisibility(View.VISIBLE);
                    mFilterLinearLayout.setVisibility(View.GONE);
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View tabView = mRadioGroup_content.getChildAt(i);
                        tabView.setSelected(false);
                        // Assumes every tab view is a RelativeLayout whose first child is its
                        // label TextView.
                        TextView pressTextView = (TextView) ((RelativeLayout) tabView).getChildAt(0);
                        pressTextView.setCompoundDrawables(null, null, arrowUp, null);
                        ThemeUtil.setTextColor(R.color.tv_gray_adadac, pressTextView);
                    }
                    mSearchImageView.setSelected(true);
                    mSearchEditText.requestFocus();
                    UiUtils.showInput(mSearchEditText, AGridViewOne.this);
                }
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text can fire the watcher, and an empty search word makes the
                // search task accept every item.
                mSearchEditText.setText("");
                UiUtils.hideInput(mSearchEditText, AGridViewOne.this);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchLinearLayout.setVisibility(View.GONE);
                mSearchImageView.setSelected(false);
                mSearchEditText.setText("");
                UiUtils.hideInput(mSearchEditText, AGridViewOne.this);
                // After the search is cancelled, the list is rebuilt from the current tab choices,
                // not simply restored to every item.
                new GetResultDataTask().execute();
            }
        });
        mSearchEditText.addTextChangedListener(mTextWatcher);
        mViewAnimator = (ViewAnimator) findViewById(R.id.animator_container);
        // The tasks show animator child 1 when nothing matches and child 0 otherwise, so this
        // empty view is expected at index 1.
        View search_empty_view = EmptyViewUtils.getEmptyView(this, R.drawable.empty_search_icon,
                getString(R.string.agridviewone_list_empty), ThemeUtil.getTextColor(this, R.color.vt_agridone_empty_view_tv));
        mViewAnimator.addView(search_empty_view);
    }

    private void initTabColumn() {
        mRadioGroup_content.removeAllViews();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, realColumnView);
        // Each tab gets an equal share of the width left after 80dp. For example, a 1080px screen
        // at density 3 gives 80dp = 240px, so (1080 − 240) / 2 = 420px per tab.
        mItemWidth = (mScreenWidth - UiUtils.dp2px(40 * 2, AGridViewOne.this)) / COLUMCOUNT;
        for (int i = 0; i < COLUMCOUNT; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            View tabView = LayoutInflater.from(this).inflate(R.layout.vt_grid_horizontal_item, null);
            final TextView pressTextView = (TextView) tabView.findViewById(R.id.name);
            // The label's id becomes the tab index, 0 or 1.
            pressTextView.setId(i);
            switch (i) {
                case 0:
                    // Tab 0 shows the first type1 entry's tab name and tab 1 shows the first type2
                    // entry's, so both catalogs must be non-empty.
                    pressTextView.setText(type1.get(0).getTabName());
                    break;
                case 1:
                    pressTextView.setText(type2.get(0).getTabName());
                    break;
            }
            TypedValue typedValue = new TypedValue();
            ThemeUtil.setTextColorSelector(R.color.top_category_scroll_text_color_day, typedValue, pressTextView);
            Resources res = getResources();
            // The drawables are reloaded on each pass, so the last pass's objects are the ones
            // kept. Both get arrowDown's minimum size as bounds.
            arrowDown = res.getDrawable(R.drawable.arrow_down_p);
            arrowUp = res.getDrawable(R.drawable.arrow_down_d);
            arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
            arrowUp.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());

            // The clicked tab gets the down arrow. If the panel is hidden, or open for the other
            // tab, it shows this tab's catalog and turns red. If the panel is already open for
            // this tab, it closes and the tab goes back to gray. Every other tab is reset to gray
            // with the up arrow.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchLinearLayout.setVisibility(View.GONE);
                    mSearchImageView.setSelected(false);
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View tabView = mRadioGroup_content.getChildAt(i);
                        TextView pressTextView = (TextView) ((RelativeLayout) tabView).getChildAt(0);
                        if (tabView != v) {
                            tabView.setSelected(false);
                            pressTextView.setCompoundDrawables(null, null, arrowUp, null);
                            ThemeUtil.setTextColor(R.color.tv_gray_adadac, pressTextView);
                        } else {
                            pressTextView.setCompoundDrawables(null, null, arrowDown, null);
                            if (mFilterLinearLayout.getVisibility() == View.GONE) {//隐藏的时候显示
                                mFilterLinearLayout.setVisibility(View.VISIBLE);
                                // Here i is the inner loop's index of the clicked tab, so tab 0
                                // opens catalog 1 (type1) and tab 1 opens catalog 2 (type2).
                                showPopupFilter(i + 1);
                                ThemeUtil.setTextColor(R.color.tv_red_ce5751, pressTextView);
                                tabView.setSelected(true);
                            } else {
                                if (!tabView.isSelected()) {//没有被选中的切换
                                    mFilterLinearLayout.setVisibility(View.VISIBLE);
                                    showPopupFilter(i + 1);
                                    tabView.setSelected(true);
                                    ThemeUtil.setTextColor(R.color.tv_red_ce5751, pressTextView);
                                } else {    //被选中的（再次点击  隐藏）
                                    tabView.setSelected(false);
                                    pressTextView.setCompoundDrawables(null, null, arrowUp, null);
                                    mFilterLinearLayout.setVisibility(View.GONE);
                                    ThemeUtil.setTextColor(R.color.tv_gray_adadac, pressTextView);
                                }
                            }
                        }
                    }
                }
            });
            mRadioGroup_content.addView(tabView, i, params);
        }
    }

    /**
     * Applies both type filters off the main thread while the loading indicator shows. It then
     * publishes the matches, closes the filter panel and relabels the tabs.
     */
    private class GetResultDataTask extends AsyncTask<Void, Void, Void> {
        private String search_word;
        /**
         * Each task instance collects matches in its own list. The list is copied into
         * mShowListBean only in onPostExecute, on the main thread.
         */
        private ArrayList<AGridViewOneListItemBean> tmp = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The indicator is created on demand if initView has not set it.
            if (loadingProgress != null) {
                loadingProgress.show();
            } else {
                loadingProgress = new LoadingProgressUtil(AGridViewOne.this);
                loadingProgress.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mAllListBean == null || mAllListBean.size() == 0)
                return null;

            search_word = mSearchEditText.getText().toString();
            for (AGridViewOneListItemBean item : mAllListBean) {
                // An item passes when each choice is the default or equals the item's value. For
                // example, with mType1 at the default and mType2 = "X", only items whose type2 is
                // "X" pass.
                boolean isType2Fit = mType2.equals("全部") || item.getType2().equals(mType2);
                boolean isType1Fit = mType1.equals("全部") || item.getType1().equals(mType1);
                if (isType2Fit && isType1Fit) {
                    tmp.add(item);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // When there are no matches, the display list is emptied and the empty view (child 1)
            // is shown instead of the grid.
            if (tmp.size() > 0) {
                mShowListBean.clear();
                mShowListBean.addAll(tmp);
                mListAdapter.notifyDataSetChanged();
                mViewAnimator.setDisplayedChild(0);
            } else {
                mShowListBean.clear();
                if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
                mViewAnimator.setDisplayedChild(1);
            }
            mFilterLinearLayout.setVisibility(View.GONE);
            for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                View tabView = mRadioGroup_content.getChildAt(i);
                tabView.setSelected(false);
                TextView pressTextView = (TextView) ((RelativeLayout) tabView).getChildAt(0);
                pressTextView.setCompoundDrawables(null, null, arrowUp, null);
                ThemeUtil.setTextColor(R.color.tv_gray_adadac, pressTextView);
                if (i == 0) {
                    // A tab shows its catalog's first tab name when its choice equals
                    // R.string.all, and otherwise shows the chosen name.
                    pressTextView.setText(mType1.equals(getString(R.string.all)) ? type1.get(0).getTabName() : mType1);
                } else if (i == 1) {
                    pressTextView.setText(mType2.equals(getString(R.string.all)) ? type2.get(0).getTabName() : mType2);
                }
            }
            loadingProgress.hide();
        }
    }

    /**
     * type 1 or 2 selects which catalog fills the filter grid, and any other value does nothing.
     * The column count equals the catalog size, so the entries sit in one row.
     */
    private void showPopupFilter(int type) {
        if (mFilterLinearLayout != null) {
            if (type == 1) {
                mFilterGridview.setNumColumns(type1.size());
                // Each catalog's adapter is created once and reused, so the highlighted choice it
                // holds survives reopening the panel.
                if (mType1PopupFilterAdapter == null) {
                    mType1PopupFilterAdapter = new AGirdViewOneFilterAdapter(this, type1);
                }
                mFilterGridview.setAdapter(mType1PopupFilterAdapter);
                mFilterGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position >= 0 && position < type1.size()) {
                            // Records the choice and highlights it. The task then filters the
                            // list, closes the panel and updates the tab label.
                            mType1 = type1.get(position).getName();
                            mType1PopupFilterAdapter.setSelectName((type1.get(position)).getName());
                            mType1PopupFilterAdapter.notifyDataSetChanged();
                            new GetResultDataTask().execute();
                        }
                    }
                });
            } else if (type == 2) {
                mFilterGridview.setNumColumns(type2.size());
                if (mType2PopupFilterAdapter == null) {
                    mType2PopupFilterAdapter = new AGirdViewOneFilterAdapter(this, type2);
                }
                mFilterGridview.setAdapter(mType2PopupFilterAdapter);
                mFilterGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position >= 0 && position < type2.size()) {
                            mType2 = type2.get(position).getName();
                            mType2PopupFilterAdapter.setSelectName((type2.get(position)).getName());
                            mType2PopupFilterAdapter.notifyDataSetChanged();
                            new GetResultDataTask().execute();
                        }
                    }
                });
            }
        }
    }

    /**
     * Closes the search bar and filter panel and returns every tab to its unselected look. The
     * search text is left as it is.
     */
    private void hideAllPopup() {
        mSearchLinearLayout.setVisibility(View.GONE);
        mSearchImageView.setSelected(false);
        mFilterLinearLayout.setVisibility(View.GONE);
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View tabView = mRadioGroup_content.getChildAt(i);
            tabView.setSelected(false);
            TextView pressTextView = (TextView) ((RelativeLayout) tabView).getChildAt(0);
            pressTextView.setCompoundDrawables(null, null, arrowUp, null);
            ThemeUtil.setTextColor(R.color.tv_gray_adadac, pressTextView);
        }
    }

    /**
     * Filters by name against the current search text, with no loading indicator. The tab choices
     * are ignored.
     */
    private class GetSearchResultDataTask extends AsyncTask<Void, Void, Void> {
        private String search_word;
        private ArrayList<AGridViewOneListItemBean> tmp = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mAllListBean == null || mAllListBean.size() == 0)
                return null;

            search_word = mSearchEditText.getText().toString();
            for (AGridViewOneListItemBean item : mAllListBean) {
                // indexOf is case-sensitive substring matching, so "ab" matches "cabd" but not
                // "AB". An empty search word accepts every item.
                boolean isNameFit = TextUtils.isEmpty(search_word) || item.getName().indexOf(search_word) != -1;
                if (isNameFit) {
                    tmp.add(item);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The result is published the same way as in GetResultDataTask, but the filter panel
            // and tabs are not touched.
            if (tmp.size() > 0) {
                mShowListBean.clear();
                mShowListBean.addAll(tmp);
                mListAdapter.notifyDataSetChanged();
                mViewAnimator.setDisplayedChild(0);
            } else {
                mShowListBean.clear();
                if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
                mViewAnimator.setDisplayedChild(1);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // The home button is consumed here, and every other menu item goes to the base class.
            case android.R.id.home:
                ActivityUtils.goBack(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
