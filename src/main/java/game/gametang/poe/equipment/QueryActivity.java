/*
 * Shows a searchable, filterable list of items that loads more rows as the user scrolls. Every
 * search goes through the shared ItemDao with request code 100 for a fresh search from offset 0,
 * or 101 for a further page from the current adapter count. The single status listener routes each
 * response by that code to either replace or append adapter data. Category choices from the
 * selector popup are kept in curSelectedCategory, whose ids go into each request, and a changed
 * submission starts a new first search. A touch outside a focused text field hides the keyboard.
 */
package game.gametang.poe.equipment;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.ClearEditText;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.recycle.HeaderRecyclerView;
import com.evvenix.support.lib.pullToRefresh.recycle.LoadStatusView;
import com.evvenix.ui.BaseActivity;

import game.gametang.poe.R;
import game.torlavio.poe.bean.ItemBean;
import game.torlavio.poe.bean.ItemCatetoryBean;

import java.util.List;

public class QueryActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HeaderRecyclerView mRecyclerView;
    private TextView cate_name;
    private ClearEditText search_edit;
    private TextView search;
    private ItemAdapter mItemAdapter;
    private ItemDao mItemDao;
    private TextView tvFilter;
    private ImageView ivFilter;
    private LinearLayout filterLayout;
    private ItemSelectorPop itemSelectorPop;
    /**
     * True until the first filter submission, so that submission always runs a search even when
     * its categories match the stored ones.
     */
    private boolean isFirstQuery = true;
    private LoadStatusView mLoadStatusView;
    /**
     * Null until the first filter submission; while null, requests carry an empty category string.
     */
    private List<ItemCatetoryBean> curSelectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.activity_query);
        initView();
    }

    private void initView() {
        mLoadStatusView = (LoadStatusView) findViewById(R.id.load_status_view);
        // A retry after a failed first search repeats the full search rather than a page load.
        mLoadStatusView.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doFirstSearch();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                doFirstSearch();
            }
        });

        mRecyclerView = (HeaderRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        mItemAdapter = new ItemAdapter();
        mRecyclerView.setAdapter(mItemAdapter);
        // Scrolling to the end calls doSearchMore, which fetches the next page.
        mRecyclerView.setLoadMoreListener(loadMoreListener);
        cate_name = (TextView) findViewById(R.id.cate_name);
        search_edit = (ClearEditText) findViewById(R.id.search_edit);
        search = (TextView) findViewById(R.id.search);
        ivFilter = (ImageView) findViewById(R.id.iv_filter);
        tvFilter = (TextView) findViewById(R.id.tv_filter);
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        search_edit.setOnClickListener(this);
        // The keyboard's search action starts a fresh search and consumes the event; any other
        // action returns false so the default handling still runs.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doFirstSearch();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.banner_back).setOnClickListener(this);
        search.setOnClickListener(this);
        mItemDao = new ItemDao();
        // The listener is set before the first fetch below, since every response from this DAO,
        // for both request codes, reaches the activity only through it.
        mItemDao.setListener(iRequestStatusListener);
        initPopCateSelector();
        // The first load runs with curSelectedCategory still null, so it requests with no category
        // filter and whatever text the field holds.
        doFirstSearch();
    }

    private HeaderRecyclerView.LoadMoreListener loadMoreListener = new HeaderRecyclerView.LoadMoreListener() {

        @Override
        public void loadMore() {
            doSearchMore();
        }
    };

    private IRequestStatusListener iRequestStatusListener = new IRequestStatusListener() {
        @Override
        public void onStart(int requestCode) {
        }

        @Override
        public void onSuccess(int requestCode, BaseBean response) {
            // Both spinners are stopped on any success, whichever request code it answers.
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.setLoadingMore(false);
            ItemBean itemBean = (ItemBean) response;
            switch (requestCode) {
                // Code 100 is a fresh search: an empty result shows the empty state, and the
                // adapter's contents are replaced in either case.
                case 100:
                    if (itemBean.getData().isEmpty()) {
                        mLoadStatusView.showEmpty();
                    } else {
                        mLoadStatusView.loadComplete();
                    }
                    mItemAdapter.setData(itemBean.getData());
                    break;
                // Code 101 is a further page: an empty result shows the no-more footer and leaves
                // the list unchanged, otherwise the rows are appended.
                case 101:
                    if (itemBean.getData().isEmpty()) {
                        mRecyclerView.showNoMoreView();
                    } else {
                        mItemAdapter.addData(itemBean.getData());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, int requestCode) {
            // A failed first search shows the failure view, whose retry button runs doFirstSearch
            // again, while a failed page load only shows a footer tip; the refresh spinner is
            // stopped in both cases.
            switch (requestCode) {
                case 100:
                    mLoadStatusView.showFailed();
                    break;
                case 101:
                    mRecyclerView.showFooterTips("加载失败，请重试");
                    break;
                default:
                    break;
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    private void initPopCateSelector() {
        filterLayout.setVisibility(View.VISIBLE);
        itemSelectorPop = new ItemSelectorPop(this, categorySelectorListener);
    }

    private void showPopupWindowForChooseType(View showView) {
        // Acts as a toggle: a showing popup is dismissed, a hidden one is opened below the anchor
        // view.
        if (itemSelectorPop != null) {
            if (itemSelectorPop.isShowing()) {
                itemSelectorPop.dismiss();
            } else {
                int[] location = new int[2];
                showView.getLocationInWindow(location);
                // The height fills the space from the anchor's bottom edge to the screen bottom;
                // for example a 1920 px screen with the anchor's top at 300 and a height of 2
                // gives 1618.
                itemSelectorPop.setHeight(UiUtils.getScreenHeight(this) - location[1] - showView.getMeasuredHeight());
                itemSelectorPop.showAsDropDown(showView);
            }
        }
    }

    /**
     * Reports a change when either list is null, the sizes differ, or any position holds a
     * different name; the check is order-sensitive, so the same names in another order count as
     * changed.
     */
    private boolean checkCategoryIsChange(List<ItemCatetoryBean> oldList, List<ItemCatetoryBean> newList) {
        if (oldList == null || newList == null) {
            return true;
        }
        int len = oldList.size();
        if (len != newList.size()) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            if (!oldList.get(i).getName().equals(newList.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the breadcrumb label and skips entries named "全部"; for names 全部 and 武器 the text
     * becomes "> 武器  ", and a list holding only "全部" clears the label.
     */
    private void showChoosedCate(List<ItemCatetoryBean> curSelectedCategory) {
        StringBuffer cateName = new StringBuffer();
        for (ItemCatetoryBean typename : curSelectedCategory) {
            if (!"全部".equals(typename.getName())) {
                cateName.append("> ");
                cateName.append(typename.getName());
                cateName.append("  ");
            }
        }
        cate_name.setText(cateName.toString());
    }

    /**
     * 首次检索，清空列表重新检索数据
     */
    private void doFirstSearch() {
        String searchKey = search_edit.getText().toString().trim();
        hideSoftInput();
        mSwipeRefreshLayout.setRefreshing(true);
        // Category ids are joined with commas in list order, so ids 3 and 7 give "3,7"; no
        // categories give an empty string.
        StringBuffer sb = new StringBuffer();
        if (curSelectedCategory != null) {
            for (int i = 0; i < curSelectedCategory.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(curSelectedCategory.get(i).getId());
            }
        }
        // Offset 0 and code 100 make the listener replace the list with the result.
        mItemDao.fetchItemList(100, sb.toString(), searchKey, 0);
    }

    /**
     * 加载更多数据
     */
    private void doSearchMore() {
        String searchKey = search_edit.getText().toString().trim();
        hideSoftInput();
        // Builds the same comma-joined id string as doFirstSearch, so a further page uses the
        // filter of the list already shown.
        StringBuffer sb = new StringBuffer();
        if (curSelectedCategory != null) {
            for (int i = 0; i < curSelectedCategory.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(curSelectedCategory.get(i).getId());
            }
        }
        // The offset is the number of rows the adapter holds, so with 20 rows loaded the next page
        // starts at 20; code 101 makes the listener append.
        mItemDao.fetchItemList(101, sb.toString(), searchKey, mItemAdapter.getItemCount());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.banner_back) {
            finish();
        } else if (id == R.id.filter_layout) {
            // Marks the filter as active while the popup is open; onSubmit switches it back.
            setFilterCheck(true);
            hideSoftInput();
            showPopupWindowForChooseType(findViewById(R.id.line));
        } else if (id == R.id.search_edit) {
            search_edit.setCursorVisible(true);
        } else if (id == R.id.search) {
            doFirstSearch();
        }
    }

    private void setFilterCheck(boolean checked) {
        if (checked) {
            ThemeUtil.setTextColor(R.attr.t_7, tvFilter);
            ivFilter.setImageResource(R.drawable.wpsjk_filter_p);
        } else {
            ThemeUtil.setTextColor(R.attr.t_1, tvFilter);
            ivFilter.setImageResource(R.drawable.wpsjk_filter_d);
        }
    }

    private ItemSelectorPop.EventListener categorySelectorListener = new ItemSelectorPop.EventListener() {

        @Override
        public void onSelected(List<ItemCatetoryBean> list) {
            // A selection change only updates the label; no search runs until onSubmit.
            showChoosedCate(list);
        }


        /**
         * 提交查询
         */
        @Override
        public void onSubmit(List<ItemCatetoryBean> selectedCateList) {
            for (ItemCatetoryBean bean : selectedCateList) {
                LogTool.e("searchKey:" + bean.getName());
            }
            setFilterCheck(false);
            // A search runs on the first submission or when the categories differ by name; a later
            // unchanged submission keeps the current list and label.
            if (isFirstQuery || checkCategoryIsChange(curSelectedCategory, selectedCateList)) {
                curSelectedCategory = selectedCateList;
                showChoosedCate(curSelectedCategory);
                doFirstSearch();
                isFirstQuery = false;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked, and the event is always passed on to super
        // so normal dispatch still happens.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击
     * EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText is checked; any other focused view, or none, leaves the keyboard
        // alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v
                    .getWidth();
            // True when the touch lies outside the field's window bounds, and a touch exactly on
            // an edge also counts as outside, so only a tap strictly inside the field keeps the
            // keyboard open.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
