/*
 * Shows the signed-in user's props in a RecyclerView, acting as the View side of PropsContract
 * while PropsPresenter makes the requests. With no user logged in, it first starts a login page
 * for a result and builds its views only after a successful login; otherwise it finishes. The
 * presenter pushes pages into addPropsItem and state codes into switchStateView, which forwards
 * them to a FullRelativeLayout. The adapter's load-more callback asks the presenter for the next
 * page, using the id of the item at the position it reports.
 */
package com.evvenix.wallet.wallet.props;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.utils.StateViewEmptyBuilder;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.PropsEntity;
import com.evvenix.wallet.widget.DividerItemDecoration;
import com.evvenix.wallet.widget.refresh.AbstractLoadMoreRecyclerAdapter;
import com.evvenix.wallet.widget.refresh.LoadMoreRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的道具
 */

public class PropsActivity extends BaseActivity implements PropsContract.View {

    private PropsContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private FullRelativeLayout mFullRelativeLayout;
    /**
     * Id of the item that triggered the latest load-more. addPropsItem compares the new page's
     * last id against it to detect the end; it stays null until the first load-more.
     */
    private String mLastId;
    /**
     * ListAdapter stores this same ArrayList, so items added here show up once the adapter is
     * notified.
     */
    private ArrayList<PropsEntity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle("我的道具");
        // setContentView runs only in initView, so nothing is laid out until a user is logged in;
        // onActivityResult picks up the login result under USER_ACCESS_REQUEST_CODE_LOGIN.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            startActivityForResult(new Intent(PropsActivity.this, AppEngine.getInstance().getTopicHelper().getExternalPage(0)), UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
        } else {
            initView();
        }

    }

    /**
     * Must run only once a user is logged in. It creates the presenter, sets up the state views
     * and list, then calls mPresenter.start() to load the first page.
     */
    public void initView() {
        setContentView(R.layout.activity_props);
        mPresenter = new PropsPresenter(this);
        mFullRelativeLayout = (FullRelativeLayout) findViewById(R.id.relative_layout);
        mFullRelativeLayout.setEmptyView(StateViewEmptyBuilder.build(this, R.layout.layout_view_empty).emptyText("你目前没有道具").create());
        mFullRelativeLayout.setProgressView(R.layout.layout_view_loading);
        View equipmentView = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
        // Tapping the no-network view passes state 2 to the layout and asks again for the first
        // page with last_id "0".
        equipmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStateView(2);
                mPresenter.retryRequestPropsList();
            }
        });
        mFullRelativeLayout.setNetWorkView(equipmentView);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        if (ThemeUtil.isNight()) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                    R.drawable.line_divider_item_night, 1));
        } else {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                    R.drawable.line_divider_item, 1));
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ListAdapter listAdapter = new ListAdapter(mRecyclerView, mList);
        listAdapter.setLoadMoreListener(new AbstractLoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int position) {
                // The id stored here is what addPropsItem later checks for the end. Passing false
                // means a page the presenter cannot parse leaves the list unchanged.
                mLastId = mList.get(position).getId();
                mPresenter.requestPropsList(false, mLastId);
            }
        });
        mRecyclerView.setAdapter(listAdapter);

        mPresenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is handled: a successful login builds the screen as onCreate
        // would have, and any other outcome closes the activity.
        if (UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN == requestCode) {
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                initView();
            } else {
                finish();
            }
        }
    }

    @Override
    public void addPropsItem(List<PropsEntity> beanList) {
        mList.addAll(beanList);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // The end is detected when the page's last id equals the id that triggered the load-more.
        // For example, a load-more from an item with id "42" that returns a page ending in "42"
        // calls noMoreData. An empty page makes get(-1) throw, which the catch absorbs after the
        // empty addAll.
        try {
            if (TextUtils.equals(mLastId, beanList.get(beanList.size() - 1).getId())) {
                ((ListAdapter) mRecyclerView.getAdapter()).noMoreData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchStateView(int state) {
        mFullRelativeLayout.switchState(state);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
        }

        return super.onOptionsItemSelected(item);
    }

    private class ListAdapter extends LoadMoreRecyclerAdapter<ListAdapter.ViewHolder> {

        private List<PropsEntity> list;

        public ListAdapter(RecyclerView recyclerView, ArrayList<PropsEntity> list) {
            super(recyclerView);
            this.list = list;
        }

        @Override
        protected ViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_props, parent, false));
        }

        @Override
        protected void doBindViewHolder(ViewHolder holder, int position) {

            // Returns without binding if the list is empty or the entry is null, leaving whatever
            // the holder showed before.
            if (list == null || list.size() == 0) {
                return;
            }
            final PropsEntity data = list.get(position);
            if (data == null) {
                return;
            }
            holder.name.setText(data.getName());
            // Shows the number and unit joined with no separator.
            holder.count.setText(data.getNumber() + data.getUnit());
            holder.descript.setText(data.getDesc());
            ImageLoader.getInstance().displayImage(data.getIcon(), holder.icon, GlobalDefine.emptyOption);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row opens the same PropDetailListActivity, and nothing about the
                    // tapped prop is passed along.
                    ActivityUtils.next(PropsActivity.this, PropDetailListActivity.class);
                }
            });
        }

        @Override
        protected int doItemCount() {
            return list == null ? 0 : list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private TextView count;
            private ImageView icon;
            private TextView descript;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                count = (TextView) itemView.findViewById(R.id.count);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                descript = (TextView) itemView.findViewById(R.id.descript);
            }
        }
    }

}
