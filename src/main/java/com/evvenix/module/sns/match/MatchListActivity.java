/*
 * Shows a match schedule as a sectioned list with pull-to-refresh, load-more and a category
 * filter, backed by paged requests through a MatchDao whose results come back to this activity's
 * listener callbacks. Request 100 fetches schedule sections and request 101 fetches the filter
 * categories, and both results are routed in onSuccess. Paging keeps one shared cursor, mLastTime,
 * derived from the first or last loaded match; the value "0" means a fresh load that replaces
 * mScheduleList. A ViewAnimator switches between list, loading, retry and empty states by child
 * index, and locateCurrentDay scrolls to the section flagged as home.
 */
package com.evvenix.module.sns.match;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evvenix.GlobalDefine;
import com.evvenix.UMengAgent;
import com.evvenix.anzoplayer.utils.LogTool;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.MatchDao;
import com.evvenix.module.sns.topic.bean.MatchCataListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pinnedheaderlistview.OverScrollListView;
import com.evvenix.support.lib.pinnedheaderlistview.PinnedHeaderListView;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.widget.labelview.MenuData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click handler for the filter label and as the request listener for every MatchDao
 * call made here.
 */
public class MatchListActivity extends BaseActivity implements View.OnClickListener, IRequestStatusListener {

    public static final String TAG                  = "MatchListActivity";
    /**
     * Category key carried by filter menu entries; only entries with this key change
     * mFilterMatchId when picked.
     */
    public static final String FILTER_TYPE_MATCH    = "赛事";
    /**
     * Direction sent on load-more; the cursor is taken from the last loaded match.
     */
    public static final String DIRECTION_NEW      = "new";
    /**
     * Direction sent on pull-to-refresh; the cursor is taken from the first loaded match and
     * results are prepended.
     */
    public static final String DIRECTION_OLD      = "old";
    private MatchDao                          mMatchDao;
    private PinnedHeaderListView              mListView;
    private MatchListViewAdapter              mMatchListViewAdapter;
    private View                              header, footer;
    /**
     * Shared with the adapter, so changes here show after notifyDataSetChanged; each item is a
     * titled section holding its matches.
     */
    private ArrayList<MatchListBean.MatchScheduleListItemBean>  mScheduleList   = new ArrayList<MatchListBean.MatchScheduleListItemBean>();
    /**
     * Filter ids sent with every schedule request; "0" is the unfiltered value, and only the match
     * id is ever changed here.
     */
    private String                            mFilterMatchId = "0", mFilterTeamId = "0", mFilterPlayerId = "0";
    /**
     * Paging cursor sent as last_time; "0" makes updateList clear the list before adding results.
     */
    private String                            mLastTime           = "0";
    private TextView                          mMatchCataFilterView;
    private ImageView                         mMatchCateFilterArrowImg;
    private MatchCataFilterPop                mMatchCataFilterPop;
    /**
     * Rebuilt by buildMenuGroup; the popup's click listener reads it by position, so its order
     * must match the popup rows.
     */
    private List<MenuData.MenuMasterData>          mMatchCataList;               ;
    private ImageView                         fmi_todayBtn;// 当前日期
    private  View                                   mLoadingView;
    private  View                                   mRetryView;
    private  ViewAnimator                           mViewAnimator;
    /**
     * Kept only so onDestroy can cancel it if it is still running.
     */
    private MatchAsyncTask task;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_match_list);
        // Layout and views must be ready before initView, which also starts both requests.
        hiddenAcitonBar();
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            String from =intent.getStringExtra("VIEWTEMPLET_TYPE_UMENG");
            // Picks an analytics event by the entrance named in the intent extra; other or missing
            // values log nothing.
            if(EntranceEnum.NEWS.name().equals(from)){
                UMengAgent.onEventSecond(MatchListActivity.this, getResources().getString(R.string.f_match_a), getResources().getString(R.string.umeng_match_a));
            }else if(EntranceEnum.STRATEGY.name().equals(from)){
                UMengAgent.onEventSecond(MatchListActivity.this, getResources().getString(R.string.f_match_b), getResources().getString(R.string.umeng_match_b));
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true for every item, so no menu item falls through to the base class.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /** 初始化组件 */
    private void initView() {
        findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMatchCataFilterView = (TextView) findViewById(R.id.match_cata_filter);
        mMatchCateFilterArrowImg = (ImageView) findViewById(R.id.match_cata_filter_arrow);
        // The popup it opens exists only after the category request succeeds; clicks before that
        // are ignored in onClick.
        mMatchCataFilterView.setOnClickListener(this);
        mMatchDao = new MatchDao();
        // Must be set before the first fetch so start, success and error callbacks reach this
        // activity.
        mMatchDao.setListener(this);

        header = getLayoutInflater().inflate(R.layout.match_schedule_list_header, null);
        footer = getLayoutInflater().inflate(R.layout.match_schedule_list_footer, null);

        mLoadingView = getLayoutInflater().inflate(R.layout.global_empty_loading, null);
        mRetryView = getLayoutInflater().inflate(R.layout.global_retry_loading, null);


        // The layout's own first child is index 0, shown for loaded data; the three views added
        // next become indices 1 (loading), 2 (retry) and 3 (empty), which onStart, onSuccess,
        // onError and updateList depend on, so the add order must not change.
        mViewAnimator = (ViewAnimator) findViewById(R.id.animator_container);
        mViewAnimator.addView(mLoadingView);
        mViewAnimator.addView(mRetryView);
        mViewAnimator.addView(EmptyViewUtils.getEmptyView(this,
                ThemeUtil.isNight() ? com.evvenix.module.guess.R.drawable.failed_to_load_night
                        : com.evvenix.module.guess.R.drawable.failed_to_load,
                "还没有相关赛事哦！"));
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resets the cursor to "0" and reloads with no direction, without the
                // loading flag.
                fetchMatchScheduelData("", true,false);
            }
        });

        fmi_todayBtn = (ImageView) findViewById(R.id.fmi_todayBtn);
        fmi_todayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Forced, so it scrolls even when no section is flagged as home.
                    locateCurrentDay(mScheduleList, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mListView = (PinnedHeaderListView) findViewById(R.id.pinned_listview);

        mListView.setPullToRefreshHeaderView(header);
        mListView.setPullToLoadMoreFooterView(footer);

        mMatchListViewAdapter = new MatchListViewAdapter(mScheduleList, this);
        mListView.setAdapter(mMatchListViewAdapter);
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the list for scrolling; touching the
                // list only closes an open filter popup.
                if (null != mMatchCataFilterPop)
                    mMatchCataFilterPop.dismiss();
                return false;
            }
        });
        mListView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {

            @Override
            public void onRefresh(Object param) {
                // Pull-to-refresh fetches older matches before the first loaded one.
                fetchMatchScheduelData(DIRECTION_OLD, false,false);
            }

            @Override
            public void onRefreshAnimationEnd() {
            }
        });

        mListView.setOnLoadMoreListener(new OverScrollListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more fetches newer matches after the last loaded one.
                fetchMatchScheduelData(DIRECTION_NEW, false,true);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starts a new task with the visible range each time scrolling stops; earlier
                // tasks are not cancelled here.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    task = new MatchAsyncTask(fmi_todayBtn, mScheduleList,mListView.getFirstVisiblePosition(),mListView.getLastVisiblePosition());
                    task.execute(1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position,
                                    long id) {

                // Section and position index straight into mScheduleList and its match list, so
                // the adapter must lay out sections in the same order.
                String match_id =
                        mScheduleList.get(section).getMatch().get(position).getMatch_id();
                if (!TextUtils.isEmpty(match_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("match_id", match_id);
                    ActivityUtils.next(MatchListActivity.this, MatchDetailActivity.class, bundle);
                }

            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });
        // Both requests run at once; their results can arrive in either order, since onSuccess
        // handles them by request id.
        fetchMatchCataList(true);
        fetchMatchScheduelData("",false,true);
    }

    private MenuData
            buildMenuGroup(String key, BaseBean object) {
        // Replaces the list each call, so the popup listener always reads the latest menu.
        mMatchCataList = new ArrayList<MenuData.MenuMasterData>();
        MenuData allGroup = new MenuData();
        allGroup.setMenuDataList(mMatchCataList);
        MenuData.MenuMasterData allMenu = new MenuData.MenuMasterData();
        // The "all matches" entry has id 0, which becomes the unfiltered competition_id "0" when
        // picked.
        allMenu.setMenuId(0);
        allMenu.setMenuName("全部赛事");
        allMenu.setmCategoryName(key);
        allMenu.setShowIfCheck(false);
        allMenu.setChecked(true);

        mMatchCataList.add(allMenu);
        try {
            // Only the match key adds server entries; any other key yields a group holding just
            // the "all" entry.
            if (MatchListActivity.FILTER_TYPE_MATCH.equals(key)) {
                MatchCataListBean matchCataListBean = (MatchCataListBean) object;
                if (matchCataListBean == null || matchCataListBean.getData() == null)
                    return allGroup;
                for (MatchCataListBean.MatchCataListItemBean itemBean : matchCataListBean.getData()) {
                    MenuData.MenuMasterData matchMenu = new MenuData.MenuMasterData();
                    // If a cid is not an integer, parseInt throws and the catch below stops the
                    // loop, keeping only the entries added before it.
                    matchMenu.setMenuId(Integer.parseInt(itemBean.getCid()));
                    matchMenu.setMenuName(itemBean.getShort_name());
                    matchMenu.setmCategoryName(key);
                    matchMenu.setShowIfCheck(true);
                    matchMenu.setChecked(false);
                    mMatchCataList.add(matchMenu);
                }
            }
        } catch (Exception e) {
        }

        return allGroup;
    }

    private void onMenuSelect(MenuData.MenuMasterData sdata) {
        if (null == sdata)
            return;
        // Entries from other categories update only the label text and reload, leaving the filter
        // id unchanged.
        if (MatchListActivity.FILTER_TYPE_MATCH.equals(sdata.getmCategoryName())) {
            mFilterMatchId = String.valueOf(sdata.getMenuId());
        }
        mMatchCataFilterView.setText(sdata.getMenuName());
        // A filter change always restarts from the cursor "0", so the current list is replaced.
        fetchMatchScheduelData("", true,true);
    }

    /**
     * Works out mLastTime from the loaded sections, then sends the schedule request with the
     * current filters as request 100.
     */
    private void fetchMatchScheduelData(String direction, boolean refresh,boolean loading) {
        if (refresh) {
            mLastTime = "0";
        } else {
            if (TextUtils.isEmpty(mLastTime)) {
                mLastTime = "0";
            } else {
                try {
                    if (mScheduleList == null || mScheduleList.size() == 0) {
                        mLastTime = "0";
                    } else {
                        if (DIRECTION_OLD.equals(direction)) {
                            // An empty first section falls back to the first match of the second
                            // section. Example: sections [empty, (t1, t2)] give mLastTime t1.
                            if (mScheduleList.get(0).getMatch().size() > 0) {
                                mLastTime = mScheduleList.get(0).getMatch().get(0).getTimestamp();
                            } else {
                                mLastTime = mScheduleList.get(1).getMatch().get(0).getTimestamp();
                            }
                        } else {
                            // Load-more reads the last match of the last section, stepping back
                            // one section when the last is empty. Example: sections [(t1, t2),
                            // empty] give t2.
                            int num = mScheduleList.size() - 1;
                            if (mScheduleList.get(num).getMatch().size() <= 0) {
                                num = num - 1;
                            }
                            int lastMatchIndex = mScheduleList.get(num).getMatch().size() - 1;
                            mLastTime =
                                    mScheduleList.get(num).getMatch().get(lastMatchIndex).getTimestamp();

                        }
                    }
                } catch (Exception e) {
                    // Any index or null failure in the cursor lookup ends up here and resets the
                    // cursor to "0", so the response replaces the list.
                    LogTool.e("wtu_895", "异常==cccc===" + e.toString());
                    mLastTime = "0";
                }

            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[team_id]", mFilterTeamId);
        params.put("params[player_id]", mFilterPlayerId);
        // An empty direction is sent for the first load, retry and filter changes; updateList then
        // treats the reply as the newer branch.
        params.put("params[direction]", direction);

        params.put("params[last_time]", mLastTime);

        params.put("params[game]", GlobalDefine.APP_NAME);
        params.put("params[competition_id]", mFilterMatchId);

        // Schedule replies are matched in onSuccess by the id 100.
        mMatchDao.getMatchList(params, 100,loading);
    }

    private void fetchMatchCataList(boolean loading) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Category replies are matched in onSuccess by the id 101.
        mMatchDao.getMatchCataList(params, 101,loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mMatchListViewAdapter!=null){
            // Redraws rows with the current data when the activity comes back to the front.
            mMatchListViewAdapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MatchListActivity.this.mMatchCataFilterPop != null) {
            mMatchCataFilterPop.dismiss();
        }
        // Cancels only a task still running; a finished task needs nothing.
        if(task!=null&&task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }

    }


    @Override
    public void onSuccess(int request_id, BaseBean object) {
        // Both finish calls run for every reply, since the request kind is not known until the
        // switch below.
        mListView.finishRefreshing();
        mListView.finishLoadingMore();
        if (object == null) {

            // A null reply shows the retry view only when nothing is loaded; otherwise the current
            // list stays on screen.
            if (mScheduleList.isEmpty()) {
                mViewAnimator.setDisplayedChild(2);
            }
            return;
        }
        switch (request_id) {

            case 100:
                try {
                    // Exceptions in either handler are caught so one bad reply cannot stop the
                    // other request's handling.
                    updateList(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 101:

                try {
                    initMatchCataFilterPop(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    /**
     * Built only after category data arrives, so the filter label does nothing until then.
     */
    private void initMatchCataFilterPop(BaseBean object) {
        mMatchCataFilterPop = new MatchCataFilterPop(this);
        mMatchCataFilterPop
                .setMenuData(buildMenuGroup(MatchListActivity.FILTER_TYPE_MATCH, object),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // Guards against a click position past the end of the current menu
                                // list.
                                if (mMatchCataList != null && mMatchCataList.size() > position) {
                                    onMenuSelect(mMatchCataList.get(position));
                                }

                            }
                        });

        mMatchCataFilterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the arrow to point down whenever the popup closes, including the close on
                // list touch.
                mMatchCateFilterArrowImg.setImageResource(R.drawable.matchlist_arrow_down);
            }
        });

    }

    @Override
    public void onStart(int requestCode) {
        // The loading view appears only for an empty list; later pages keep the list visible and
        // use the list's own header or footer.
        if (mScheduleList.isEmpty()) {
            mViewAnimator.setDisplayedChild(1);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        mListView.finishRefreshing();
        mListView.finishLoadingMore();
        mListView.resetLoadMoreFooterView();
        // Any failed request shows the retry view, even when data is already loaded.
        mViewAnimator.setDisplayedChild(2);
    }

    private void updateList(BaseBean object) {
        MatchListBean matchListBean = (MatchListBean) object;
        if (matchListBean == null)
            return;
        if (matchListBean.getData() == null)
            return;
        if (matchListBean.getData().getList() == null)
            return;

        // The cursor was "0" when the request was sent, so this reply starts the list over and
        // load-more is turned back on.
        if ("0".equals(mLastTime)) {
            mScheduleList.clear();
            mListView.enableLoadMore(true);
        }
        if (DIRECTION_OLD.equals(matchListBean.getData().getDirection())) {
            // Older sections go in front, so the list is then moved to keep the same rows on
            // screen.
            mScheduleList.addAll(0, matchListBean.getData().getList());
            mMatchListViewAdapter.notifyDataSetChanged();

            int len = 0;
            for (MatchListBean.MatchScheduleListItemBean m : matchListBean.getData().getList()) {
                // Each section uses one row for its header plus one per match. Example: new
                // sections with 3 and 2 matches give 4 + 3 = 7, the first row that was visible
                // before.
                len = len + m.getMatch().size() + 1;
            }

            mListView.setSelection(len);
            locateCurrentDay(matchListBean.getData().getList(), false);
        } else {

            mScheduleList.addAll(matchListBean.getData().getList());
            mMatchListViewAdapter.notifyDataSetChanged();
            // 如果下拉回来的是空数据 说明没更多了 隐藏loadMore footer
            if (matchListBean.getData().getList().isEmpty()) {
                // An empty page of newer matches means the end is reached, so the footer is turned
                // off until a fresh load.
                mListView.enableLoadMore(false);
            }else{
                mListView.enableLoadMore(true);
            }

            // A fresh load forces scrolling to today, while a further page scrolls only if it
            // holds the home section.
            if ("0".equals(mLastTime)) {

                locateCurrentDay(matchListBean.getData().getList(), true);

            } else {
                locateCurrentDay(matchListBean.getData().getList(), false);
            }

        }
        // Index 3 is the empty view and index 0 the layout's own list child.
        if (mScheduleList.isEmpty()) {
            mViewAnimator.setDisplayedChild(3);
        } else {
            mViewAnimator.setDisplayedChild(0);
        }
    }

    /** datas:新拉取的数据 ;force:为false时 若没有isHome为true的元素 则不去定位 */
    private void locateCurrentDay(ArrayList<MatchListBean.MatchScheduleListItemBean> datas, boolean force) {
        if (datas == null)
            return;
        // 查询新拉取的数据 是否有isHome为true的元素

        String titile = null;
        for (MatchListBean.MatchScheduleListItemBean dto : datas) {

            if (dto.is_home()) {
                titile = dto.getTitle();
                break;
            }
        }
        // 如果设置force 当拉不到isHome为true的元素 那么给一个空
        // 然后就去选定位置
        // 如果不设置 则不处理
        if (titile == null && force) {
            // The empty title matches no section unless one has an empty title, so a forced call
            // usually scrolls to the end.
            titile = "";
        }
        // The today button is hidden on every call, even when no scrolling follows.
        fmi_todayBtn.setVisibility(View.GONE);
        int size = mScheduleList.size();
        if (size > 0 && titile != null) {

            int n = 0;

            for (int i = 0; i < size; i++) {

                if (titile.equals(mScheduleList.get(i).getTitle())) {
                    // n counts the rows before this section, one header plus its matches for each
                    // earlier section. Example: sections of 2 and 3 matches with a match at index
                    // 1 give n = 3 and selection 4.
                    mListView.setSelection(n + 1);
                    return;
                }
                n = n + mScheduleList.get(i).getMatch().size() + 1;
            }
            // 没有找到对应的 titile 时 定位到列表末尾

            mListView.setSelection(n + 1);

        }
    }

    @Override
    public void onClick(View v) {
        // Shows the popup below the label and flips the arrow up; the dismiss listener flips it
        // back down.
        if (R.id.match_cata_filter == v.getId() && null != mMatchCataFilterPop) {
            mMatchCateFilterArrowImg.setImageResource(R.drawable.matchlist_arrow_up);
            mMatchCataFilterPop.showAsDropDown(mMatchCataFilterView);
        }

    }


}
