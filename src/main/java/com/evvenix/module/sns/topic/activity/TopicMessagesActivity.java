/*
 * Shows the user's topic notifications as a paged list, loaded through a MessageDao whose results
 * come back on this activity's request-status callbacks. onCreate asks for the first page from the
 * cache with request code 100. The first first-page response then starts one uncached reload.
 * Later pages send the id of the last loaded tip as last_id. mTopicTipListBean is the shared
 * state: the success handlers fill it, the click handlers index into it by position, and the
 * paging and retry callbacks read the cursor from it. Clearing goes through a confirmation dialog
 * and request code 101, after which the list is emptied.
 */
package com.evvenix.module.sns.topic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.bean.Params;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsCommentsActivity;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.module.sns.topic.adapter.MessageTopicTipListAdapter;
import com.evvenix.module.sns.topic.bean.TopicTip;
import com.evvenix.module.sns.topic.bean.TopicTipListBean;
import com.evvenix.module.sns.topic.listener.ITopicTipClickListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshListHelper;
import com.evvenix.ui.BaseActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class TopicMessagesActivity extends BaseActivity implements ITopicTipClickListener, IRequestStatusListener, ISimpleDialogListener, IPullToRefreshRetryListener {

    private MessageTopicTipListAdapter mTopicTipListAdapter;

    private MessageDao mMessageDao;

    private PullToRefreshListView mPullRefreshListView;

    /**
     * Latest list response. After a later page it is refilled with every row the adapter holds, so
     * a list position maps straight to an entry here. It stays null until the first page arrives,
     * and onStart and onError use that to tell an initial load from a later one.
     */
    private com.evvenix.module.sns.topic.bean.TopicTipListBean mTopicTipListBean;

    /**
     * Guards reqNewData so the extra uncached reload happens only once per activity.
     */
    private boolean isFirstReq = true;
    /**
     * Paging cursor sent as last_id. "0" asks for the first page and makes onSuccess replace the
     * rows; any other value is the id of the last loaded tip and makes onSuccess append.
     */
    private String mLastId = "0";


    private TopicMessagesHelper mListHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview_layout);

        mMessageDao = new MessageDao();
        mMessageDao.setListener(this);

        setActionBar();
        UiUtils.forceShowActionBarOverflowMenu(getCurrentActivity());
        getSupportActionBar().setTitle(getString(R.string.topic_tip));
        // The list view and adapter must exist before the first request, because the request
        // callbacks use them.
        initList();
        initMessageTopicMessage(true);
    }

    private void initList() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListHelper = new TopicMessagesHelper(this, mPullRefreshListView);
        mTopicTipListAdapter = new MessageTopicTipListAdapter(this, this);
        getListView().setAdapter(mTopicTipListAdapter);
    }

    private ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    /**
     * Sends request code 100 with the current cursor. isCache is true only for the call from
     * onCreate; every refresh, page, retry and the one-time reload pass false.
     */
    private void initMessageTopicMessage(boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[last_id]", mLastId);
        mMessageDao.getTopicListTipMessages(params, 100, isCache);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    public void callBack() {
        // Returns RESULT_OK with max_id "0" to the caller and closes the activity; both the back
        // key and the home button end here.
        Intent intent = new Intent();
        intent.putExtra("max_id", "0");
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionbar_menu_message_detail_operate, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Uses reflection to call setOptionalIconsVisible on a MenuBuilder so overflow items show
        // their icons. If the menu is another class or the call throws, the exception is ignored
        // and the menu shows without icons.
        if (menu != null) {
            if ((menu.getClass().getSimpleName()).equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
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
        int id = item.getItemId();
        if (id == android.R.id.home) {
            callBack();
        }
        if (id == R.id.menu_clear) {
            // The confirmation dialog appears only when there are rows to clear. Its positive
            // button, matched by DIALOG_CODE_ONE, starts the delete request.
            if (mTopicTipListBean != null && !mTopicTipListBean.getData().isEmpty()) {
                SimpleDialogFragment.createBuilder(this,
                        getSupportFragmentManager())
                        .setMessage(R.string.global_clear_attention)
                        .setPositiveButtonText(R.string.positive_button)
                        .setNegativeButtonText(R.string.cancel)
                        .setNeutralButtonText("")
                        .setRequestCode(DIALOG_CODE_ONE).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.global_clear_no_msg), Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return true;
    }

    private void clearMessageTopicMessage() {
        // Sends the first row's id as max_id with request code 101. It is reached only from the
        // dialog, which is shown only for a non-empty list, so get(0) has an element.
        HashMap<String, String> params = new HashMap<>();
        params.put("params[max_id]", mTopicTipListBean.getData().get(0).getId());
        mMessageDao.delMessages(params, 101, -1, "notification");
    }

    public void reqNewData() {
        // Runs initMessageTopicMessage(false) on a new thread after the first first-page response
        // has been shown, so an uncached copy replaces it. The flag is cleared at once so later
        // first-page responses do not trigger it again.
        if (isFirstReq) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initMessageTopicMessage(false);
                }
            });
            thread.start();
            isFirstReq = false;
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        if (result == null) {
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.removeFooter();
            return;
        }
        try {
            if (ThemeUtil.isNight()) {
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(this, R.drawable.no_data_night, getString(R.string.message_empty)));
            } else {
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(this, R.drawable.no_data, getString(R.string.message_empty)));
            }
            List<TopicTip> topicTipList = null;
            switch (requestCode) {
                case 100:
                    mPullRefreshListView.onRefreshComplete();
                    TopicTipListBean topicTipListBean = (TopicTipListBean) result;
                    if (topicTipListBean == null || topicTipListBean.getData() == null) {
                        mPullRefreshListView.removeFooter();
                        return;
                    }
                    topicTipList = topicTipListBean.getData();
                    mTopicTipListBean = topicTipListBean;

                    // A cursor of "0" means this response is a first page (initial load, pull-down
                    // or retry). It replaces the adapter's rows and then asks for the one-time
                    // reload.
                    if ("0".equals(mLastId) || mTopicTipListBean == null) {
                        mTopicTipListAdapter.setDataList(topicTipList);
                        mPullRefreshListView.removeFooter();
                        reqNewData();
                        return;
                    } else {
                        // A later page is appended and the no-more footer is shown. The bean is
                        // then refilled from the adapter's list, e.g. 20 first-page rows plus 5
                        // more give 25 entries for positions and for the next last_id.
                        if (!topicTipList.isEmpty()) {
                            mTopicTipListAdapter.addDataList(topicTipList);
                        }
                        mPullRefreshListView.showNoMoreFooterView();
                        mTopicTipListBean.getData().clear();
                        mTopicTipListBean.getData().addAll(mTopicTipListAdapter.getList());
                    }
                    break;
                case 101:
                    // After the clear succeeds, the shared data list is emptied and handed to the
                    // adapter, so both the screen and the click handlers see no rows.
                    if (mTopicTipListBean != null && mTopicTipListBean.getData() != null) {
                        mPullRefreshListView.removeFooter();
                        mTopicTipListBean.getData().clear();
                        mTopicTipListAdapter.setDataList(mTopicTipListBean.getData());
                        mTopicTipListAdapter.notifyDataSetChanged();
                    }
                    mPullRefreshListView.onRefreshComplete();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart(int requestCode) {
        // The full-screen loading view appears only for the first load, while no list has been
        // received.
        if (requestCode == 100 && mTopicTipListBean == null) {
            mPullRefreshListView.onStart(mListHelper.getLoadingView(), "0");
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        mPullRefreshListView.onRefreshComplete();
        mPullRefreshListView.removeFooter();

        if (mTopicTipListBean != null && mTopicTipListBean.getData() != null) {
            // With a list held, the footer depends on whether its size is a whole number of pages.
            // With list_size 20, 45 rows leave remainder 5 and show the no-more footer, while 40
            // rows leave 0 and remove it.
            if (mTopicTipListBean.getData().size() % mTopicTipListBean.getList_size() > 0) {
                mPullRefreshListView.showNoMoreFooterView();
            } else {
                mPullRefreshListView.removeFooter();
            }
        }

        // Only a failed first load, with nothing on screen, shows the retry view, which gets this
        // activity as listener and the current cursor.
        if (requestCode == 100 && mTopicTipListBean == null) {
            mPullRefreshListView.onFailure(mListHelper.getRetryView(), this, mLastId);
        }
    }

    @Override
    public void onUserAvatarClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", mTopicTipListBean.getData().get(position).getFrom_user_id());
        AppEngine.getInstance().getTopicHelper().gotoExternalPage(TopicMessagesActivity.this, TopicHelper.EXTERNAL_PAGE_USERHOME, bundle);


    }

    @Override
    public void onTopicItemClick(int position) {
        TopicTip tip = mTopicTipListBean.getData().get(position);
        if (tip == null) {
            return;
        }
        // Both the source post and the topic must have status "1"; otherwise only the
        // content-deleted toast appears.
        if (tip.getFrompost_status().equals("1") && tip.getTopic_status().equals("1")) {
            Bundle bundle = new Bundle();
            // If the target post has status "1", or the topic type is "2", the tip opens its
            // target. Types "2" and "6" go to the news comments screen, and other types are routed
            // by from type.
            if (tip.getTopost_status().equals("1") || tip.getTopic_type().equals("2")) {
                if ("2".equals(tip.getTopic_type()) || "6".equals(tip.getTopic_type())) {
                    Intent intent = new Intent(this, NewsCommentsActivity.class);
                    intent.putExtra("NewsId", tip.getTopic_id());
                    intent.putExtra("NewsMode", 1);
                    if ("2".equals(tip.getTopic_type())) {
                        intent.putExtra("menu_show", true);
                    }
                    String lastId = tip.getFrom_id();
                    // The from id is sent negated as LastId: "123" becomes "-123", while "-123" or
                    // an empty value passes unchanged.
                    intent.putExtra("LastId", (!TextUtils.isEmpty(lastId) && !lastId.startsWith("-")) ? "-" + lastId : lastId);
                    if ("6".equals(tip.getTopic_type())) {
                        if (!TextUtils.isEmpty(tip.getRelated_id()) && !"0".equals(tip.getRelated_id())) {
                            intent.putExtra("match_id", tip.getRelated_id());
                        }
                    }
                    ActivityUtils.next(this, intent);
                    return;
                }
                // From type "1" opens the topic detail at the source floor, from type "2" opens
                // the second-level comment list, and any other from type does nothing.
                if ("1".equals(tip.getFrom_type())) {
                    bundle.putString("mLastFloor", tip.getFrom_floor());
                    bundle.putString("from", "message");
                    bundle.putString("topic_id", tip.getTo_id());
                    ActivityUtils.next(this, TopicDetailActivity.class, bundle);
                } else if ("2".equals(tip.getFrom_type())) {
                    goto2ndCommentList(tip);
                }
            } else {
                // With the target post gone, a from type "2" tip can still open the second-level
                // comment list; anything else shows the content-deleted toast.
                if (tip.getFrom_type().equals("2")) {
                    goto2ndCommentList(tip);
                    return;
                }
                ToastUtil.showToast(this, getString(R.string.content_deleted));
            }

        } else {
            ToastUtil.showToast(this, getString(R.string.content_deleted));
        }
    }

    private void goto2ndCommentList(TopicTip tip) {
        // Passes the tip's post id as comment_id and its sort value as from_id, and marks the
        // screen as opened from a notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean("openFromNotify", true);
        bundle.putString("comment_id", tip.getPost_id());
        bundle.putString("from_id", tip.getSort());
        ActivityUtils.next(this, SecondCommentListActivity.class, bundle);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        if (requestCode == DIALOG_CODE_ONE) {
            clearMessageTopicMessage();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onRequestRetry() {
        mLastId = "0";
        initMessageTopicMessage(false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // Recomputes the cursor from the last held row, or falls back to the first page when
        // nothing has loaded yet.
        if (mTopicTipListBean == null) {
            mLastId = "0";
        } else {
            mLastId = mTopicTipListBean.getData().get(mTopicTipListBean.getSize() - 1).getId();
        }
        mPullRefreshListView.showFooterView();
        initMessageTopicMessage(false);
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        ThemeUtil.setBackGroundColor(R.attr.b_3, findViewById(R.id.listview_layout_root_ll));
        if (mTopicTipListAdapter != null) {
            mTopicTipListAdapter.notifyDataSetChanged();
        }
        mPullRefreshListView.onThemeChanged();
    }


    /**
     * Connects the pull-to-refresh list to this activity's state. It reports mTopicTipListBean as
     * the list, pulling down resets the cursor to "0", and reaching the bottom asks for the page
     * after the last held tip.
     */
    private class TopicMessagesHelper<TopicTipListBean> extends PullToRefreshListHelper {

        public TopicMessagesHelper(Context context, PullToRefreshListView view) {
            super(context, view);
        }

        @Override
        public ListBean getList() {
            return mTopicTipListBean;
        }

        @Override
        public void onLoadTop() {
            mLastId = "0";
            initMessageTopicMessage(false);
        }

        @Override
        public void onLoadBottom() {
            // Nothing is requested from the bottom until at least one row is held, since the
            // cursor is read from the last row.
            if (mTopicTipListBean != null && mTopicTipListBean.getSize() > 0) {
                mLastId = mTopicTipListBean.getData().get(mTopicTipListBean.getSize() - 1).getId();
                mPullRefreshListView.showFooterView();
                initMessageTopicMessage(false);
            }
        }

        @Override
        public void listViewItemClick(AdapterView parent, View view, int position, long id) {

        }
    }
}
