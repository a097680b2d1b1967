package com.evvenix.module.sns.tim.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.MessageBean;
import com.evvenix.bean.MessageListBean;
import com.evvenix.bean.Params;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.LocalSessionInfoHelper;
import com.evvenix.module.sns.tim.ui.adapter.SessionListAdapter;
import com.evvenix.module.sns.tim.utils.MessageHelper;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.module.sns.topic.activity.AdminMessagesActivity;
import com.evvenix.module.sns.topic.activity.TopicMessagesActivity;
import com.evvenix.module.sns.topic.bean.SessionBean;
import com.evvenix.module.sns.topic.bean.SessionListBean;
import com.evvenix.module.sns.topic.fragment.MessageFragment;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会话列表, 包含会话相关的操作.
 */
public class SessionFragment extends AbstractListFragment<SessionListBean> implements IRequestStatusListener,
        ISimpleDialogListener, IPullToRefreshRetryListener {

    public static final String TAG = "SessionFragment";

    private MessageListBean mMessageListBean = null;

    private List<SessionBean> mConversationList;

    private SessionListBean mAllDataList;

    private SessionListAdapter mAdapter;

    public static final int FETCH_USERINFO_STEP = 20;

    private BroadcastReceiver mTIMReceiver;

    private MessageDao mMessageDao = null;

    private String maxReadId = "0";

    private Button mReLoginBtn;

    private TextView reLoginTv;

    private TextView mNoNetworkTip;

    private View mUnLoginTip;

    private View root;

    private int announcementNum;

    public int getAnnouncementNum() {
        return announcementNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_session_list, container, false);
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);

        mNoNetworkTip = (TextView) v.findViewById(R.id.noNetwork);
        mUnLoginTip = v.findViewById(R.id.unLogin);

        mReLoginBtn = (Button) v.findViewById(R.id.reLoginBtn);
        reLoginTv = (TextView) v.findViewById(R.id.reLoginTv);

        this.buildLayout(v);
        root = v;

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }
        if (requestCode == MessageFragment.REQCODE_REFRESH) {
            refreshTips(data);
        }
    }

    @Override
    public void onDestroy() {
        if (mTIMReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTIMReceiver);
        }
        LocalSessionInfoHelper.getInstance().save();
        getActivity().unregisterReceiver(mNetReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initMessageList(true);
        initReceivers();
        getListView().setDividerHeight(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        initMessageList(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!isAdded())
            return;
    }

    private void initReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetReceiver, filter);
        mTIMReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isAdded()) {
                    return;
                }
            }
        };

    }

    private void init() {
        mConversationList = new ArrayList<>();
        mAllDataList = new SessionListBean();
        mAllDataList.setData(new ArrayList<SessionBean>());
        mMessageDao = new MessageDao();
        mMessageDao.setListener(this);
        mPullRefreshListView.removeFooter();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = new SessionListAdapter(getActivity());
        getListView().setAdapter(mAdapter);
        updateTipsBar();
        mReLoginBtn.setVisibility(View.GONE);
        getListView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, getString(R.string.message_del));
            }
        });
    }

    private int mContextMenuPos = 0;
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                updateTipsBar();
            }
        }
    };

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo info = item.getMenuInfo();
        if (!(info instanceof AdapterView.AdapterContextMenuInfo)) {
            return true;
        }
        int pos = ((AdapterView.AdapterContextMenuInfo) info).position;
        mContextMenuPos = pos - 1;
        SimpleDialogFragment
                .createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setMessage(R.string.del_talk_attention)
                .setTargetFragment(SessionFragment.this, DIALOG_CODE_ONE)
                .setPositiveButtonText(R.string.positive_del)
                .setNegativeButtonText(R.string.negative_button)
                .setNeutralButtonText("").show();
        return true;
    }

    private void updateTipsBar() {
        if (NetworkUtils.isConnect(getActivity())) {
            mNoNetworkTip.setVisibility(View.GONE);
            if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                mUnLoginTip.setVisibility(View.GONE);
            } else {
                mUnLoginTip.setVisibility(View.GONE);
            }
        } else {
            mNoNetworkTip.setVisibility(View.VISIBLE);
            mUnLoginTip.setVisibility(View.GONE);
        }
    }

    private void initMessageList(boolean showLoading) {
        String userId = AppEngine.getInstance().getUserInfoHelper().getUserId();
        HashMap<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("params[max_unread_notification_id]", "");
        if (AppEngine.getInstance().getUserInfoHelper().getUserId() == null
                || AppEngine.getInstance().getUserInfoHelper().getUserId() == "") {
            SharedPreferences deleteInfo = getActivity().getSharedPreferences("max_delete_announcement",
                    Context.MODE_PRIVATE);
            String max_delete_id = deleteInfo.getString("max_delete_announcement_id", "0");
            keyValues.put("params[max_delete_announcement_id]", max_delete_id);
            SharedPreferences maxIdInfo = getActivity().getSharedPreferences("msg_group_max_read",
                    Context.MODE_PRIVATE);
            String max_id = maxIdInfo.getString("msg_group_max_read", "0");
            keyValues.put("params[max_read_announcement_id]", max_id);
        } else {
            keyValues.put("params[max_read_announcement_id]", maxReadId);
        }
        SharedPreferences sp = getActivity().getSharedPreferences("installTime", Context.MODE_PRIVATE);
        String installTime = sp.getString("installTime", "");
        if (TextUtils.isEmpty(installTime)) {
            installTime = String.valueOf(System.currentTimeMillis() / 1000);
            keyValues.put("params[installTime]", installTime);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("installTime", installTime);
            editor.commit();
        } else {
            keyValues.put("params[installTime]", installTime);
        }
        mMessageDao.getMessageList(keyValues, 100, showLoading);

    }

    private int havaUnread() {
        int count = 0;
        announcementNum = 0;
        for (SessionBean m : mAllDataList.getData()) {
            count += m.getUnreadCount();
            if ("announcement".equals(m.getType())) {
                announcementNum += m.getUnreadCount();
            }
        }
        return count;
    }

    private void ignoreMessage() {
        HashMap<String, String> keyValues = new HashMap<String, String>();
        mMessageDao.getIgnoreMessages(keyValues, 101);
        saveMaxReadCount();
    }

    private String saveMaxReadCount() {
        try {
            if (AppEngine.getInstance().getUserInfoHelper().getUserId() == null
                    || AppEngine.getInstance().getUserInfoHelper().getUserId() == "") {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                        "msg_group_max_read", Context.MODE_PRIVATE);
                String max_count = sharedPreferences.getString("msg_group_max_read", "0");
                maxReadId = ""
                        + (getList().getData().get(0).getUnreadCount() + Integer.parseInt(max_count));
                sharedPreferences.edit().putString("msg_group_max_read", maxReadId).commit();
            }
        } catch (Exception e) {

        }
        return maxReadId;
    }

    private void sendTipBroadcast() {
        Intent intent = new Intent();
        intent.setAction(AndroidApiUtils.getPackageName(getActivity()));
        int hamUnread = havaUnread();
        intent.putExtra("isUpData", true);
        intent.putExtra("unReadNumFromIm", "" + hamUnread);
        getActivity().sendBroadcast(intent);
    }

    private void updateAllData() {
        mAllDataList.getData().clear();
        buildNotifiList();
        mAllDataList.getData().addAll(mConversationList);
        mAdapter.setDataList(mAllDataList.getData());
        sendTipBroadcast();
        if (mAllDataList.getData().isEmpty()) {
            if (ThemeUtil.isNight()) {
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.no_data_night,
                        getString(R.string.global_clear_no_new_msg)));
            } else {
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.no_data,
                        getString(R.string.global_clear_no_new_msg)));
            }
        }
    }

    @Override
    protected void loadOldMsg() {

    }

    @Override
    protected void loadNewMsg() {

    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        try {
            SessionBean session = mAllDataList.getData().get(position);
            if ("notification".equals(session.getType())) {
                MtaAgent.onEvent(getActivity(), "d_zybtj_message_post");
                Intent intent = new Intent(getActivity(), TopicMessagesActivity.class);
                ActivityUtils.next(getActivity(), intent, MessageFragment.REQCODE_REFRESH);
                session.getMessageBean().setUnread("0");
            } else {
                MtaAgent.onEvent(getActivity(), "d_zybtj_message_admin");
                Intent intent = new Intent(getActivity(), AdminMessagesActivity.class);
                startActivityForResult(intent, MessageFragment.REQCODE_REFRESH);
                session.getMessageBean().setUnread("0");
            }
            session.setUnreadCount(0);
            sendTipBroadcast();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

    @Override
    public SessionListBean getList() {
        return mAllDataList;
    }

    @Override
    public void onSuccess(int requestId, BaseBean data) {
        if (!isAdded()) {
            return;
        }
        if (data == null) {
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        switch (requestId) {
            case 100: // 获取消息列表
                try {
                    mPullRefreshListView.onRefreshComplete();
                    mMessageListBean = (MessageListBean) data;
                    updateAllData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 101:
                try {
                    sendTipBroadcast();
                    mAdapter.notifyDataSetChanged();
                    TypedArray array = getActivity().obtainStyledAttributes(new int[]{
                            R.attr.t_8
                    });
                    array.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                try {
                    int pos = Integer.parseInt(data.getParams().toString());
                    getList().getData().remove(pos);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    private void buildNotifiList() {
        if ((mMessageListBean == null || mMessageListBean.getData() == null)) {
            return;
        }
        for (MessageBean m : mMessageListBean.getData()) {
            SessionBean newMsg = new SessionBean();
            newMsg.setId(m.getId());
            newMsg.setMessageBean(m);
            newMsg.setType(m.getType());
            newMsg.setName(m.getTitle());
            newMsg.setTime(m.getCreate_time());

            int unRead = 0;
            try {
                unRead = Integer.parseInt(m.getUnread());
            } catch (Exception e) {
                e.printStackTrace();
            }
            newMsg.setUnreadCount(unRead);
            mAllDataList.getData().add(newMsg);
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        if (!isAdded()) {
            return;
        }

        switch (requestId) {
            case 100:
                if (getList() == null) {
                    mPullRefreshListView.onFailure(mRetryView, this, mLastId);
                    sendTipBroadcast();
                }
                mPullRefreshListView.onRefreshComplete();
                break;
        }

    }

    @Override
    public void onStart(int requestId) {
        switch (requestId) {
            case 100:
                if (getList() == null) {
                    mPullRefreshListView.onStart(mLoadingView, "0");
                }
            default:
                break;
        }

    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        switch (requestCode) {
            case DIALOG_CODE_TWO:
                ignoreMessage();
                break;
            case DIALOG_CODE_ONE:
                delMessage(mContextMenuPos);
                break;
            default:
                break;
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
        initMessageList(false);
    }

    @Override
    public void onRequestLoadMoreRetry() {

    }

    public void onMsgReceive(Intent intent) {
        if (intent == null || !isAdded()) {
            return;
        }
        if (intent.getBooleanExtra("getui", false)) {
            initMessageList(false);
        }
    }

    public void refreshTips(Intent intent) {
        if (!isAdded()) {
            return;
        }
        if (intent != null) {
            maxReadId = intent.getStringExtra("max_id");
            if (AppEngine.getInstance().getUserInfoHelper().getUserId() == null
                    || AppEngine.getInstance().getUserInfoHelper().getUserId() == "") {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                        "msg_group_max_read", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("msg_group_max_read", maxReadId).commit();
            }
        } else {
            maxReadId = "0";
        }
        MessageHelper.INSTANCE.setMaxReadId(maxReadId);
        initMessageList(false);
    }

    private void delMessage(int pos) {
        try {
            SessionBean session = mAllDataList.getData().get(pos);
            String type = session.getType();
            MessageBean bean = session.getMessageBean();
            if (mMessageListBean != null && mMessageListBean.getData() != null) {
                mMessageListBean.getData().remove(bean);
            }
            if (bean != null) {
                String max_id = bean.getMax_id();
                HashMap<String, String> keyValues = new HashMap<String, String>();
                keyValues.put("params[max_id]", max_id);
                mMessageDao.delMessages(keyValues, 102, pos, type);
                if (AppEngine.getInstance().getUserInfoHelper().getUserId() == null
                        || AppEngine.getInstance().getUserInfoHelper().getUserId() == "") {
                    SharedPreferences deleteInfo = getActivity().getSharedPreferences(
                            "max_delete_announcement", Context.MODE_PRIVATE);
                    deleteInfo.edit()
                            .putString("max_delete_announcement_id", saveMaxReadCount()).commit();
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onThemeChanged() {
        TypedValue typedValue = new TypedValue();
        ThemeUtil.setBackGroundColor(R.attr.b_3, typedValue, root);
        ThemeUtil.setTextColor(R.attr.t_4, typedValue, mNoNetworkTip);
        ThemeUtil.setTextColor(R.attr.t_4, typedValue, reLoginTv);
        ThemeUtil.setTextColor(R.attr.t_3, typedValue, mReLoginBtn);
        mReLoginBtn.setTextAppearance(getActivity(), R.style.bt2Style);
        ThemeUtil.setBackGroundColor(R.attr.b_9, typedValue, mUnLoginTip);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
