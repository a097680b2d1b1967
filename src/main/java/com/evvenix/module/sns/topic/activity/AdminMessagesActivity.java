/*
 * Loads a list of announcement messages through MessageDao, shows it in a pull-to-refresh list,
 * and lets the user clear it or tap items to open other screens. Every fetch goes through
 * initAssistantMessage, which builds the request parameters and asks MessageDao for request code
 * 100. Deletion uses code 101. MessageDao reports back to this activity through onStart, onSuccess
 * and onError, which merge results into mMessageListBean; the adapter and the list helper both
 * read that list. Back and home both return the id of the last list item as "max_id" in the result
 * intent.
 */
package com.evvenix.module.sns.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evvenix.base.AppEngine;
import com.evvenix.UserAccessController;
import com.evvenix.base.GuessHelper;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.bean.MessageListBean;
import com.evvenix.bean.Params;
import com.evvenix.database.NetCacheDBTask;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.module.sns.topic.adapter.MessageAssistantListAdapter;
import com.evvenix.module.sns.topic.listener.IMessageItemClickListener;
import com.evvenix.report.ui.GameCenterActvity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.pullToRefresh.ILoadingLayout;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshListHelper;
import com.evvenix.ui.BaseActivity;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Description:管理员信息列表
 */
public class AdminMessagesActivity extends BaseActivity implements IMessageItemClickListener, IRequestStatusListener,
        ISimpleDialogListener, IPullToRefreshRetryListener {

    /**
     * Guard for reqNewData: it is set to false after the first call, so that method starts at most
     * one background request.
     */
    private boolean isFirstReq = true;

    /**
     * Wrapper around the ListView; getListView returns its refreshable view, which holds the
     * adapter.
     */
    private PullToRefreshListView mPullRefreshListView;

    /**
     * 处理PullToRefreshListView初始化、请求、成功、请求失败的功能帮助类
     */
    private AdminMessagesHelper mListHelper;

    /**
     * Receives mMessageListBean's data list on the first code-100 success and is notified after
     * each later change to that list.
     */
    private MessageAssistantListAdapter mMessageListAdapter;

    /**
     * 当前显示在listview的消息列表数据
     */
    private MessageListBean mMessageListBean;

    /**
     * Created in onCreate with this activity as its listener, so every request's start, success
     * and error callbacks arrive here.
     */
    private MessageDao mMessageDao;

    /**
     * Id of the last list item after each code-100 success, or "0" when the list is empty; it
     * stays null until the first such success. callBack returns it as "max_id".
     */
    private String maxid;

    /**
     * Set by the scroll listener before it requests and cleared on a code-100 success or any
     * error, so scroll events cannot start a second request while one is pending.
     */
    private boolean mIsLoading;

    /**
     * Id sent as params[last_id]. When it is "0" at the time a later code-100 result arrives,
     * onSuccess clears the current list before merging, which turns that result into a full
     * reload.
     */
    private String mLastId = "0";

    /**
     * 列表总共有多少条(用于计算新添加内容的条数)
     */
    private int lastSize;

    /**
     * 点击时将item数据存入这个变量
     */
    private String mClickItemData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the DAO must exist with its listener set before initList installs the
        // scroll listener and before the first request is sent.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview_layout);
        UiUtils.forceShowActionBarOverflowMenu(getCurrentActivity());
        setActionBar();
        getSupportActionBar().setTitle(this.getString(R.string.message_tip_title));

        mMessageDao = new MessageDao();
        mMessageDao.setListener(this);

        initList();
        // First load with last id "0". Because mMessageListBean is still null, onStart shows the
        // full loading view for this request.
        initAssistantMessage(false, "0");
    }

    /**
     * Sets the pull labels and creates the helper and the adapter. It enables only pulling from
     * the start, so new data comes in from the top of the list.
     */
    private void initList() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        ILoadingLayout layoutLabels = mPullRefreshListView.getLoadingLayoutProxy();
        layoutLabels.setRefreshingLabel("掌游宝正在为您加载更多");
        layoutLabels.setPullLabel("下拉加载更多");
        layoutLabels.setReleaseLabel("释放立即加载更多");
        mListHelper = new AdminMessagesHelper(this, mPullRefreshListView);
        mMessageListAdapter = new MessageAssistantListAdapter(this, this);

        getListView().setAdapter(mMessageListAdapter);

        // 上拉加载纠正，只使用下拉刷新功能
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The footer is removed because this list never loads more rows at the bottom.
        mPullRefreshListView.removeFooter();
        // Besides pulling, the list also fetches when scrolling stops (state 0, idle) with the
        // first row visible. Scrolling back to the top therefore requests data as if the user had
        // pulled.
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0 && view.getFirstVisiblePosition() == 0) {
                    if (!mIsLoading) {
                        mIsLoading = true;
                        // With no data, the request uses last id "0" to load from scratch.
                        // Otherwise it sends the id of the top item, and the results are later
                        // prepended above it.
                        if (mMessageListBean == null || mMessageListBean.getData() == null
                                || mMessageListBean.getData().size() == 0) {
                            initAssistantMessage(false, "0");
                        } else {
                            mLastId = mMessageListBean.getData().get(0).getId();
                            initAssistantMessage(false, mLastId);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionbar_menu_message_detail_operate, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 通过反射让菜单显示图标
        if (menu != null) {
            // Overflow menus only show icons when MenuBuilder's hidden setOptionalIconsVisible is
            // called, so the call is made through reflection. If it fails, the exception is
            // ignored and the menu shows without icons.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so super never handles menu items. Home is routed through
        // callBack so the result carries maxid.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            callBack();
        }

        if (id == R.id.menu_clear) {
            // With nothing to clear, a toast is shown. Otherwise a confirmation dialog opens, and
            // its positive button reaches delMessage through onPositiveButtonClicked.
            if ((mMessageListBean == null || mMessageListBean.getData() == null
                    || mMessageListBean.getData().isEmpty())) {
                Toast.makeText(this, this.getResources().getString(R.string.global_clear_no_msg), Toast.LENGTH_LONG)
                        .show();
            } else {
                SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setMessage(R.string.global_clear_talk).setPositiveButtonText(R.string.message_del)
                        .setNegativeButtonText(R.string.cancel).setNeutralButtonText("").show();
            }
            return true;
        }
        return true;
    }

    /**
     * The refresh flag is passed straight to MessageDao. The id becomes last_id, and the reply is
     * handled under request code 100.
     */
    private void initAssistantMessage(boolean refresh, String id) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params[last_id]", id);
        // 在未登录的情况下，记录客户端的最大删除的id
        if (TextUtils.isEmpty(AppEngine.getInstance().getUserInfoHelper().getUserId())) {
            SharedPreferences count = getSharedPreferences("max_delete_announcement", MODE_PRIVATE);
            String max_id = count.getString("max_delete_announcement_id", "0");
            map.put("params[max_delete_id]", max_id);
        }

        // On the first call the current time in whole seconds is stored and sent; later calls send
        // the stored value. For example, 12345678 ms becomes "12345", and that same string is sent
        // on every later request.
        SharedPreferences preInstallTime = getSharedPreferences("installTime", MODE_PRIVATE);
        String settingInstallTime = preInstallTime.getString("installTime", "");
        if (TextUtils.isEmpty(settingInstallTime)) {
            // 区分安装时间
            String installTime = String.valueOf((System.currentTimeMillis() / 1000));
            map.put("params[installTime]", installTime);
            SharedPreferences.Editor editor = preInstallTime.edit();
            editor.putString("installTime", installTime);
            // commit writes synchronously, so the stored time is in place before the request is
            // sent.
            editor.commit();
        } else {
            map.put("params[installTime]", settingInstallTime);
        }

        mMessageDao.getAssistantMessages(map, 100, refresh);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // callBack sets the result and calls finish, and super then handles the key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void callBack() {
        // maxid may still be null here if no code-100 success has arrived.
        Intent intent = new Intent();
        intent.putExtra("max_id", maxid);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 删除消息
     */
    private void delMessage() {
        // Sends the id of the last list item as max_id under request code 101. The list is
        // non-empty here because the clear menu only opens the dialog when it has data.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params[max_id]", mMessageListBean.getData().get(mMessageListBean.getData().size() - 1).getId());
        mMessageDao.delMessages(map, 101, -1, "announcement");
        // 在未登录的情况下，客户要清除网络消息的id
        if (TextUtils.isEmpty(AppEngine.getInstance().getUserInfoHelper().getUserId())) {
            SharedPreferences count = getSharedPreferences("max_delete_announcement", MODE_PRIVATE);
            count.edit()
                    .putString("max_delete_announcement_id",
                            mMessageListBean.getData().get(mMessageListBean.getData().size() - 1).getId()).commit();

        }
    }

    /**
     * 请求新增的数据
     */
    public void reqNewData() {

        // Only the first call does anything: it runs a full load ("0") on a new thread, then
        // clears the flag.
        if (isFirstReq) {
            new Thread(new Runnable() {
                public void run() {
                    initAssistantMessage(false, "0");
                }
            }).start();
            isFirstReq = false;
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean obj) {

        // With no result, the refresh indicator is stopped and the method returns; mIsLoading is
        // left unchanged here.
        if (obj == null) {
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.removeFooter();
            return;
        }

        // The empty view is picked by theme, night or day, before any data is handled.
        if (ThemeUtil.isNight()) {
            mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(this, R.drawable.no_data_night,
                    getString(R.string.message_empty)));
        } else {
            mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(this, R.drawable.no_data,
                    getString(R.string.message_empty)));
        }

        switch (requestCode) {
        case 100:
            // 正常请求信息
            mPullRefreshListView.removeFooter();
            // The first result becomes the shared list. With more than one item, the list jumps to
            // its last row.
            if (mMessageListBean == null) {
                mMessageListBean = (MessageListBean) obj;

                // If the first result has no data list, the method returns before maxid, the
                // refresh indicator and lastSize are updated.
                if (mMessageListBean == null || mMessageListBean.getData() == null) {
                    return;// 数据可能为空，不应该抛出异常
                }

                mMessageListAdapter.setDataList(mMessageListBean.getData());

                if (mMessageListBean.getData().size() > 1) {
                    getListView().setSelection(mMessageListBean.getData().size() - 1);
                }
            } else {
                // Later results are merged into the existing list instead of replacing the object,
                // so the adapter keeps the same list.
                MessageListBean model = (MessageListBean) obj;

                if (model == null || model.getData() == null || mMessageListBean == null
                        || mMessageListBean.getData() == null) {
                    return;
                }

                // 首次请求，将列表的数据清空
                if ("0".equals(mLastId)) {
                    mMessageListBean.getData().clear();
                }
                // 如果下拉无更多的数据，那么就走到这里，否则上拉走到这里
                if (model.getData().isEmpty()) {
                    if (!"0".equals(mLastId)) {
                        ToastUtil.showToast(this, getString(R.string.no_more_content));
                    }
                } else {
                    // New items go in at index 0, above the existing rows, matching the top item's
                    // id that was sent as last_id.
                    mMessageListBean.getData().addAll(0, model.getData());
                }
                mMessageListAdapter.notifyDataSetChanged();
            }

            // maxid always follows the current last item, or "0" if the list is empty.
            if (mMessageListBean.getData().isEmpty()) {
                maxid = "0";
            } else {
                maxid = mMessageListBean.getData().get(mMessageListBean.getData().size() - 1).getId();
            }

            mPullRefreshListView.onRefreshComplete();
            // Clearing the flag here lets the next idle-at-top scroll start a new request.
            mIsLoading = false;
            // 每次刷新完成后要获取下总的数据，与新述数据的条数做一个对比
            if (mMessageListBean.getData().size() >= lastSize) {
                // 在底部加载的情况下才需要作一下自动滑动处理
                int differences = mMessageListBean.getData().size() - lastSize;
                // This keeps the previous top row in view after prepending. For example, with
                // lastSize 10 and a new size of 15, differences is 5, and setSelection(5) lands on
                // the row that was at index 0 before.
                if (differences > 0) {
                    getListView().setSelection(differences);
                }
            }
            // Remembered so the next success can work out how many rows were added.
            lastSize = mMessageListBean.getData().size();
            break;
        case 101:
            // 删除所有信息
            if (mMessageListBean == null || mMessageListBean.getData() == null) {
                // 数据可能为空，不应该抛出异常
            } else {
                // After a delete succeeds, the list is emptied in place and the adapter is told.
                mPullRefreshListView.removeFooter();

                mMessageListBean.getData().clear();
                mMessageListAdapter.notifyDataSetChanged();
                // The cached response stored under this key is removed on a background thread, so
                // a cached copy of the list is not shown again.
                final String key = "api=announcement.list";
                new Thread(new Runnable() {
                    public void run() {
                        NetCacheDBTask.deleteCache(key, AdminMessagesActivity.this);
                    }
                }).start();

            }

            // Case 101 then falls into default, which only breaks.
            mPullRefreshListView.onRefreshComplete();
        default:
            break;
        }

    }

    @Override
    public void onStart(int requestCode) {
        // 第一次请求才会弹出进度框,而不是获取更多时
        if (requestCode == 100 && mMessageListBean == null) {
            mPullRefreshListView.onStart(mListHelper.getLoadingView(), "0");
        }

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // The indicator and the loading flag are always reset, so the user can pull or scroll
        // again after a failure.
        mPullRefreshListView.onRefreshComplete();
        mIsLoading = false;
        // 第一次请求才会弹出进度框,而不是获取更多时
        if (requestCode == 100 && mMessageListBean == null) {
            mPullRefreshListView.onFailure(mListHelper.getRetryView(), this, mLastId);
        }
    }

    @Override
    public void onItemClick(String actionType, String data) {

        // The data is also kept in mClickItemData, and most branches read it from there. Its
        // meaning (id, URL, etc.) depends on actionType.
        mClickItemData = data;
        Bundle bundle;

        // Type "0" opens the news detail, with data as topic_id.
        if ("0".equals(actionType)) {// 小助手新闻
            bundle = new Bundle();
            bundle.putString("topic_id", data);
            ActivityUtils.next(this, NewsDetailActivity.class, bundle);
        } else if ("2".equals(actionType)) { // 小助手回复评论
            // Type "2" opens the comment list for comment_id and marks it as opened from a
            // notification.
            bundle = new Bundle();
            bundle.putString("comment_id", data);
            bundle.putBoolean("openFromNotify", true);
            ActivityUtils.next(this, SecondCommentListActivity.class, bundle);
        } else if ("3".equals(actionType)) {
            // 此类型不做处理
        } else if ("100".equals(actionType)) {
            // Type "100" opens data as a URL in the web play page. Type "3" is ignored on purpose.
            bundle = new Bundle();
            bundle.putString("url", data);
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_WEBPLAY, bundle);

        } else if ("101".equals(actionType)) {// 打开一个网页
            // Type "101" hands the URL to the system with a VIEW intent, so an outside app opens
            // it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mClickItemData);
            intent.setData(content_url);
            startActivity(intent);
        } else if ("102".equals(actionType)) {
            // For types "102", "103" and "105", data that is empty or "0" means no specific
            // target, so a list page opens instead of a detail page.
            if (!TextUtils.isEmpty(mClickItemData) && !"0".equals(mClickItemData)) {
                bundle = new Bundle();
                bundle.putString("define_id", mClickItemData);
                AppEngine.getInstance().getTopicHelper()
                        .gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_GOODSDETAIL, bundle);
            } else {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_DISCOVER_SHOP, null);
            }
        } else if ("103".equals(actionType)) {
            if (!TextUtils.isEmpty(mClickItemData) && !"0".equals(mClickItemData)) {
                bundle = new Bundle();
                bundle.putString("room_id", mClickItemData);
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_ROOM_DETAIL,
                        bundle);
            } else {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_ROOMS_LIST, null);
            }
        } else if ("104".equals(actionType)) {
            // Type "104" needs a login. When logged out, the login page opens for a result, and
            // the record page is not opened.
            if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                AppEngine.getInstance().getTopicHelper()
                        .gotoExternalPageForResult(this, TopicHelper.EXTERNAL_PAGE_LOGIN, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
                return;
            }

            bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_ID", mClickItemData);
            AppEngine.getInstance().getTopicHelper()
                    .gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_LUCKY_RECORD, bundle);
        } else if ("105".equals(actionType)) { // 竞猜点击

            if (!TextUtils.isEmpty(mClickItemData) && !"0".equals(mClickItemData)) {
                bundle = new Bundle();
                bundle.putString("game_id", mClickItemData);
                AppEngine.getInstance().getGuessHelper()
                        .gotoExternalPage(this, GuessHelper.EXTERNAL_PAGE_GAME_FREE, bundle);
            } else {
                AppEngine.getInstance().getGuessHelper()
                        .gotoExternalPage(this, GuessHelper.EXTERNAL_PAGE_TASK, null);
            }
        } else if ("106".equals(actionType)) {
            // Type "106" opens the bet list with data as the sort value and includ_last set to
            // "1".
            bundle = new Bundle();
            bundle.putString("includ_last", "1");
            bundle.putString("sort", mClickItemData);
            AppEngine.getInstance().getGuessHelper().gotoPage(this, GuessHelper.INTERNAL_PAGE_MY_BET, bundle);
        } else if ("107".equals(actionType)) {
            // Type "107" opens the game center with no arguments.
            AppEngine.getInstance().getTopicHelper()
                    .gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_GAME_CENTER, null);
        } else if ("108".equals(actionType)) {
            // Type "108" behaves like "100" and opens data in the web play page.
            bundle = new Bundle();
            bundle.putString("url", mClickItemData);
            AppEngine.getInstance().getTopicHelper()
                    .gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_WEBPLAY, bundle);
        } else if ("109".equals(actionType)) { // 金币兑换
            // Type "109" also needs a login. After that, empty data does nothing.
            if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                AppEngine.getInstance().getTopicHelper()
                        .gotoExternalPageForResult(this, TopicHelper.EXTERNAL_PAGE_LOGIN, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
                return;
            }
            if (TextUtils.isEmpty(mClickItemData)) {
                return;
            }
            // The data must be two comma-separated parts. For example, "12,34" sends "12" as
            // VIEWTEMPLET_PARAM_ID and "34" as record_id, while a value with no comma opens
            // nothing.
            String[] dext = mClickItemData.split(",");
            if (dext.length > 1) {
                bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_ID", dext[0]);
                bundle.putString("type", "exchange");
                bundle.putBoolean("from", true);
                bundle.putString("record_id", dext[1]);
                AppEngine.getInstance().getTopicHelper()
                        .gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_LUCKY_RECORD, bundle);
            }

        } else if ("110".equals(actionType)) {
            // Types "110" and "111" open fixed VIP pages with no arguments.
            AppEngine.getInstance().getTopicHelper()
                    .gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_VIP_RECHARGE, null);
        } else if ("111".equals(actionType)) {
            AppEngine.getInstance().getTopicHelper()
                    .gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
        } else if ("112".equals(actionType)) {
            // Type "112" appends the game center URL parameters to data before opening it in the
            // web page.
            String url = mClickItemData + GameCenterActvity.getGameUrlParam();
            bundle = new Bundle();
            bundle.putString("url", url);
            AppEngine.getInstance().getTopicHelper()
                    .gotoExternalPage(this, TopicHelper.EXTERNAL_PAGE_WEBPLAY, bundle);
        } else {
            // Any other action type only shows a toast.
            ToastUtil.showToast(this, "小宝暂时有点懵比了");
        }
    }

    @Override
    public void onRequestRetry() {
        // Retry from the first-load failure view reloads the whole list.
        initAssistantMessage(false, "0");
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // Retry for an incremental fetch uses the top item's id, as the scroll listener does, and
        // shows the footer while it waits.
        if (mMessageListBean == null) {
            mLastId = "0";
        } else {
            mLastId = mMessageListBean.getData().get(0).getId();
        }

        mPullRefreshListView.showFooterView();
        initAssistantMessage(false, mLastId);
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        // Only the positive button of the clear dialog acts; the negative and neutral handlers do
        // nothing.
        delMessage();
    }

    /**
     * Connects the pull-to-refresh widget to this activity. getList exposes the shared
     * mMessageListBean, and onLoadTop handles the pull gesture.
     */
    private class AdminMessagesHelper extends PullToRefreshListHelper {

        public AdminMessagesHelper(Context context, PullToRefreshListView listView) {
            super(context, listView);
        }

        @Override
        public ListBean getList() {
            return mMessageListBean;
        }

        /**
         * Left empty because only pulling from the start is enabled.
         */
        @Override
        public void onLoadBottom() {

        }

        @Override
        public void listViewItemClick(AdapterView parent, View view, int position, long id) {

        }

        @Override
        public void onLoadTop() {
            // Same rule as the scroll listener: an empty list reloads with "0", otherwise the top
            // item's id is sent. Unlike the scroll listener, it does not check or set mIsLoading.
            if (mMessageListBean == null || mMessageListBean.getData() == null
                    || mMessageListBean.getData().size() == 0) {
                initAssistantMessage(false, "0");
            } else {

                mLastId = mMessageListBean.getData().get(0).getId();
                initAssistantMessage(false, mLastId);
            }
        }
    }

}
