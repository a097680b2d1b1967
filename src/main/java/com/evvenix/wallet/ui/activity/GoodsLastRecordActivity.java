/*
 * Shows a paged list of past winners for one series, taken from the "series_id" intent extra. The
 * first page (request id 100) drives mFullLayout through its loading, empty, network-error and
 * normal states. Later pages (id 101) drive the list footer instead, and they are requested when
 * the last row becomes visible or when the footer retry fires. Both kinds share one DAO and one
 * listener that switches on the request id. Paging uses a cursor: mLastId holds the sort value of
 * the last loaded record and is sent as the start of the next page, while the first page always
 * starts from "0".
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase.Mode;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoodsLastRecordBean;
import com.evvenix.wallet.bean.GoodsLastRecordListBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.adapter.GoodsLastRecordAdapter;

import java.util.List;

public class GoodsLastRecordActivity extends BaseActivity
{
	private FullRelativeLayout mFullLayout;
	private PullToRefreshListView mRefreshListView;
	private GoodsLastRecordAdapter mAdapter;

	private DiscoverShopDao mShopDao;

	/**
	 * This one list instance is handed to the adapter, and later pages are appended to it in
	 * place. It is null until the first page succeeds.
	 */
	private List<GoodsLastRecordBean> mLastRecordList;

	private String mSeriseId;

	private OnLastItemVisibleListener mLastVisibaleListener;
	private IPullToRefreshRetryListener mLoadMoreListener;
	private OnItemClickListener mItemClickListener;
	private IRequestStatusListener mRequestListener;

	/**
	 * The paging cursor stays null until a first page arrives, and while it is empty getMoreData
	 * refuses to run.
	 */
	private String mLastId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBar();
		setContentView(R.layout.activity_last_record);
		getSupportActionBar().setTitle("许愿池历史幸运儿");

		// The listeners must exist before the DAO and initView register them, or null references
		// would be registered.
		createListener();

		mShopDao = new DiscoverShopDao();
		mShopDao.setListener(mRequestListener);
		Intent intent = getIntent();
		if (intent != null)
		{
			mSeriseId = intent.getStringExtra("series_id");
		}

		// initView must run before the first request, because onStart for id 100 calls
		// mFullLayout.loading().
		initView();

		getLastRecordList();
	}

	private void initView()
	{
		mFullLayout = (FullRelativeLayout) findViewById(R.id.full_relative_layout);
		mFullLayout.setProgressView(R.layout.layout_view_loading);
		View networkView = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
		networkView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Retrying from the no-network view always re-requests the first page from "0".
				getLastRecordList();
			}
		});
		mFullLayout.setNetWorkView(networkView);
		mFullLayout.setEmptyView(R.layout.layout_view_empty);

		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pull gestures are turned off, so paging happens only through the last-item callback and
		// the footer retry.
		mRefreshListView.setMode(Mode.DISABLED);

		mAdapter = new GoodsLastRecordAdapter(this);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setOnLastItemVisibleListener(mLastVisibaleListener);
		mRefreshListView.setOnItemClickListener(mItemClickListener);
		mRefreshListView.setOnPullRefreshRetryListener(mLoadMoreListener);
	}

	private void getLastRecordList()
	{
		// Without a series id nothing is requested, and the layout stays in whatever state
		// initView left it.
		if (mShopDao == null || TextUtils.isEmpty(mSeriseId))
		{
			return;
		}
		mShopDao.getGoodsLastRecord(100, "GoodsLastRecordActivity", mSeriseId, "0", false);
	}

	private void getMoreData()
	{
		// This guard blocks load-more until the first page has set a cursor, and also after the
		// last record's sort value came back empty.
		if (mShopDao == null || TextUtils.isEmpty(mSeriseId) || TextUtils.isEmpty(mLastId))
		{
			return;
		}
		mShopDao.getGoodsLastRecord(101, "GoodsLastRecordActivity", mSeriseId, mLastId, false);
	}

	private void createListener()
	{
		mLastVisibaleListener = new OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
				getMoreData();
			}
		};
		mLoadMoreListener = new IPullToRefreshRetryListener()
		{

			@Override
			public void onRequestRetry()
			{

			}

			@Override
			public void onRequestLoadMoreRetry()
			{
				getMoreData();
			}
		};
		mItemClickListener = new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// List positions are offset by one from record indexes: position 1 maps to record
				// 0, and position 0 falls out through the range check below.
				int index = position - 1;
				if (index < 0 || index >= mLastRecordList.size())
				{
					return;
				}
				GoodsLastRecordBean bean = mLastRecordList.get(index);
				if (bean == null)
				{
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", bean.getGoods_id());
				ActivityUtils.next(GoodsLastRecordActivity.this, GoodsDetailActivity.class, bundle);
			}
		};

		mRequestListener = new IRequestStatusListener()
		{

			@Override
			public void onStart(int requestID)
			{
				switch (requestID)
				{
				case 100:
					mFullLayout.loading();
					break;
				case 101:
					mRefreshListView.showFooterView();
					break;
				}
			}

			@Override
			public void onSuccess(int requestID, BaseBean data)
			{
				// Replies that arrive after the screen has started finishing are dropped, so views
				// are not touched during teardown.
				if (isFinishing())
				{
					return;
				}
				switch (requestID)
				{
				case 100:
					if (data == null)
					{
						mFullLayout.empty();
						return;
					}
					GoodsLastRecordListBean bean = (GoodsLastRecordListBean) data;
					// The first page replaces any earlier list, so a retry starts the list over.
					mLastRecordList = bean.getData();
					if (mLastRecordList == null || mLastRecordList.size() == 0)
					{
						mFullLayout.empty();
						return;
					}
					mFullLayout.normal();
					mAdapter.setRecordList(mLastRecordList);
					mAdapter.notifyDataSetChanged();
					// The load-more footer is shown after any non-empty first page, and only a
					// later request finds out whether more rows exist.
					mRefreshListView.showLoadMoreFooterView();
					int totalSize = mLastRecordList.size();
					GoodsLastRecordBean bean2 = mLastRecordList.get(totalSize - 1);
					if (bean2 != null)
					{
						// The cursor becomes the last record's sort value. If that entry is null,
						// the cursor keeps its previous value.
						mLastId = bean2.getSort();
					}
					break;

				case 101:
					if (data == null)
					{
						mRefreshListView.showNoMoreFooterView();
						return;
					}
					GoodsLastRecordListBean detailBean = (GoodsLastRecordListBean) data;
					List<GoodsLastRecordBean> list = detailBean.getData();
					if (list == null || list.size() == 0)
					{
						mRefreshListView.showNoMoreFooterView();
						return;
					}
					// New rows are appended to the same list instance the adapter already holds
					// before it is told to redraw.
					mLastRecordList.addAll(list);
					mAdapter.setRecordList(mLastRecordList);
					mAdapter.notifyDataSetChanged();
					// getList_size is compared with the number of rows received. For example, 7
					// rows against a size of 10 means the data is exhausted and the no-more footer
					// is shown, while 10 of 10 leaves the footer so the next scroll fetches again.
					int onceSize = detailBean.getList_size();
					int size = list.size();
					GoodsLastRecordBean bean3 = list.get(size - 1);
					if (bean3 != null)
					{
						mLastId = bean3.getSort();
					}
					if (size < onceSize)
					{
						mRefreshListView.showNoMoreFooterView();
					}
					break;
				}
			}

			@Override
			public void onError(VolleyError data, int requestID)
			{
				switch (requestID)
				{
				case 100:
					// A first-page failure shows the network view, whose click handler re-runs
					// getLastRecordList.
					mFullLayout.network();
					break;

				case 101:
					// A failed next page shows the failed footer, and its retry reaches
					// getMoreData through onRequestLoadMoreRetry with the unchanged cursor.
					mRefreshListView.showFailedFooterView();
					break;
				}
			}
		};
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
		{
			ActivityUtils.goBack(this);
			// The home button is consumed here, and every other item falls through to super.
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}
}
