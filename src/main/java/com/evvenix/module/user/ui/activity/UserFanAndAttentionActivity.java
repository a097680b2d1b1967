package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.UserFanListBean;
import com.evvenix.module.user.dao.UserFanDao;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fans (isMyFans) or the followed users of user_id, page by page; each row can follow or
 * unfollow its user, and opens that user's page.
 */
public class UserFanAndAttentionActivity extends BaseActivity implements IRequestStatusListener {

    /**
     * These request codes tell list replies from follow replies in the shared listener callbacks.
     */
    private static final int TASK_LIST = 100;
    private static final int TASK_ATTENTION = 101;

    private final List<UserFanListBean.UserFanBean> mUsers = new ArrayList<UserFanListBean.UserFanBean>();
    private UserFanDao mFanDao;
    private FanAdapter mAdapter;
    private TextView mEmpty;
    private String mUserId;
    private boolean mIsMyFans;
    /**
     * The last page that returned rows. Scrolling to the bottom asks for mPage + 1.
     */
    private int mPage = 1;
    private boolean mLoading;
    /**
     * Set to false at the first empty page and never reset, so paging stops for the life of the
     * activity.
     */
    private boolean mHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become an empty bundle, so the getters below return null or false instead
        // of throwing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mUserId = extras.getString("user_id");
        mIsMyFans = extras.getBoolean("isMyFans", false);
        String count = extras.getString("count");
        setActionBar();
        // A count of "12" gives the title plus "(12)". An empty or missing count leaves off the
        // brackets.
        setTitle(getString(mIsMyFans ? R.string.user_fans_title : R.string.user_attention_title)
                + (TextUtils.isEmpty(count) ? "" : "(" + count + ")"));
        setContentView(R.layout.activity_user_fan_attention);
        mEmpty = (TextView) findViewById(R.id.fan_empty);
        ListView list = (ListView) findViewById(R.id.fan_list);
        mAdapter = new FanAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes mUsers directly, which holds while the list has no header
                // views.
                bundle.putString("user_id", mUsers.get(position).getUid());
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(UserFanAndAttentionActivity.this, 1, bundle);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires once the last row is visible. With first 15, visible 5 and total 20, it
                // asks for the next page. total > 0 stops an empty list from requesting page 2
                // before page 1 has returned.
                if (total > 0 && first + visible >= total && mHasMore && !mLoading) {
                    load(mPage + 1);
                }
            }
        });
        mFanDao = new UserFanDao(this);
        mFanDao.setListener(this);
        load(1);
    }

    private void load(int page) {
        // Set before the request, so scroll callbacks during it do not request the same page
        // again.
        mLoading = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", mIsMyFans ? "user.getfanslist" : "user.getattentionlist");
        params.put("params[userid]", mUserId);
        params.put("params[page]", String.valueOf(page));
        // onSuccess reads the page number back from the bean's params.
        mFanDao.getUserFanOrAttention(TASK_LIST, page, params);
    }

    private void attention(int position) {
        UserFanListBean.UserFanBean user = mUsers.get(position);
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[touserid]", user.getUid());
        // An is_attention of 1 means already followed, so the request toggles the current state.
        params.put("api", user.getIs_attention() == 1 ? "user.canceluserattention" : "user.setuserattention");
        // The position travels with the request, so the reply updates the same row.
        mFanDao.sendAttentionOperate(TASK_ATTENTION, params, position);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        if (requestCode == TASK_LIST) {
            mLoading = false;
            UserFanListBean page = bean instanceof UserFanListBean ? (UserFanListBean) bean : null;
            // Missing or non-Integer params are treated as page 1, which clears the list.
            int pageNum = page != null && page.getParams() instanceof Integer ? (Integer) page.getParams() : 1;
            if (pageNum == 1) {
                mUsers.clear();
            }
            if (page != null && page.getData() != null && !page.getData().isEmpty()) {
                mUsers.addAll(page.getData());
                // mPage advances only when rows arrived, so an empty page is not counted as
                // loaded.
                mPage = pageNum;
            } else {
                mHasMore = false;
            }
            mAdapter.notifyDataSetChanged();
            mEmpty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (requestCode == TASK_ATTENTION && bean instanceof BooleanBean && ((BooleanBean) bean).isData()) {
            int position = bean.getParams() instanceof Integer ? (Integer) bean.getParams() : -1;
            // A missing position (-1) or one past the list is ignored instead of indexing out of
            // range.
            if (position >= 0 && position < mUsers.size()) {
                UserFanListBean.UserFanBean user = mUsers.get(position);
                user.setIs_attention(user.getIs_attention() == 1 ? 0 : 1);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (requestCode == TASK_LIST) {
            // Only the loading flag is reset, so the next scroll to the bottom retries the same
            // page. mHasMore is unchanged.
            mLoading = false;
            mEmpty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class FanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row is reused when possible. Every field is set again below, because a recycled
            // row still holds the previous user's values.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(UserFanAndAttentionActivity.this).inflate(R.layout.item_user_fan, parent, false);
            UserFanListBean.UserFanBean user = mUsers.get(position);
            ((TextView) view.findViewById(R.id.fan_nickname)).setText(user.getNickname());
            ((TextView) view.findViewById(R.id.fan_sign)).setText(user.getSign());
            ImageLoader.getInstance().displayImage(user.getAvatar(),
                    (ImageView) view.findViewById(R.id.fan_avatar), GlobalDefine.emptyOption);
            TextView attention = (TextView) view.findViewById(R.id.fan_attention);
            attention.setText(user.getIs_attention() == 1 ? R.string.user_attention_cancel : R.string.user_attention_add);
            // The listener is rebound on each getView, so a recycled row acts on its current
            // position.
            attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attention(position);
                }
            });
            return view;
        }
    }
}
