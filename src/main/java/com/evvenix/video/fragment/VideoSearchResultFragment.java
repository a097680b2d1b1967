/*
 * Runs a keyword video search and shows the results in a pull-to-refresh list that loads further
 * pages as the last row comes into view. The keyword comes from the fragment arguments or from
 * searchWithKeyword. searchData asks VideoDao for the first page as request type 100, and
 * searchMoreData asks for the next page as type 101, passing the id of the last loaded row. The
 * fragment is the DAO's listener, so onStart, onSuccess and onError use the request type to switch
 * between the loading view, the result list and a shared failed/no-result view.
 */
package com.evvenix.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.video.R;
import com.evvenix.video.adapter.VideoSearchResultAdapter;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListDataBean;
import com.evvenix.video.dao.VideoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoSearchResultFragment extends BaseFragment implements IRequestStatusListener {
	private String tag = "VideoSearchResultFragment";
	private Activity mActivity;
	private PullToRefreshListView mListView;
	private ImageView try_icon;

	private VideoDao mVdao;

	private String mKeyword;
	private View mFailedView;
	private TextView mNoResultTv;
	private View mLoadingView;

	/**
	 * Rows shown by the list; a first page replaces it and later pages are appended to it.
	 */
	private List<VideoListBean> mResultBeans = new ArrayList<VideoListBean>();
	/**
	 * Id of the last loaded row, sent as the lastId paging parameter; the first-page request sends
	 * "0" whatever this holds.
	 */
	private String mLastId = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// The DAO and all listeners are created here, before onCreateView, because onCreateView
		// attaches the listeners to views and the DAO reports back to this fragment.
		mVdao = new VideoDao(mActivity);
		mVdao.setListener(this);
		this.createListener();

		Bundle bundle = getArguments();
		if (bundle != null) {
			mKeyword = bundle
					.getString("VIEWTEMPLET_PARAM_TITLE");
		}
	}

	/**
	 * mAdapter is set only in onCreateView, so this must not be called before the view exists; the
	 * search restarts from the first page.
	 */
	public void searchWithKeyword(String keyword) {
		this.mKeyword = keyword;
		mAdapter.setSearchKey(mKeyword);
		this.searchData();
	}

	private void searchData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("params[keyword]", mKeyword);
		params.put("params[lastId]", "0");
		mVdao.getVideoSearch(100, params, tag,
				false);
	}

	/**
	 * Requests the page after mLastId; for example, if the last loaded row has id "57", lastId is
	 * sent as "57" and the answer arrives as request type 101.
	 */
	private void searchMoreData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("params[keyword]", mKeyword);
		params.put("params[lastId]", mLastId);
		mVdao.getVideoSearch(101, params, tag,
				false);
	}

	/**
	 * The failed view is made non-clickable for the no-result case so a tap does not retry;
	 * onError overrides both its text and its clickability afterwards.
	 */
	private void setShowView(boolean noResult) {
		mLoadingView.setVisibility(View.GONE);
		if (noResult) {
			mNoResultTv.setText(R.string.video_no_result);
			mFailedView.setVisibility(View.VISIBLE);
			mFailedView.setClickable(false);
			mListView.setVisibility(View.GONE);
		} else {
			mFailedView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener mClickListener;
	private VideoSearchResultAdapter mAdapter;
	private AdapterView.OnItemClickListener mItemListener;
	private IPullToRefreshRetryListener mRefreshListener;
	private PullToRefreshBase.OnLastItemVisibleListener mLastItemListener;

	private void createListener() {
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only taps on the failed view retry, and they restart from the first page.
				if (v.getId() == R.id.video_result_failed) {
					searchData();
				}
			}
		};

		mItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is shifted back by one before indexing mResultBeans, so
				// position 1 opens the first result.
				int pos = position - 1;
				TopicHelper helper = AppEngine.getInstance().getTopicHelper();
				Bundle bundle = new Bundle();
				if (null == mResultBeans || pos >= mResultBeans.size()
						|| null == mResultBeans.get(pos)) {
					return;
				}
				bundle.putString("topic_id", mResultBeans.get(pos)
						.getId());
				// The row type picks the target page; types other than "1" and "2" open nothing.
				if ("1".equals(mResultBeans.get(pos).getType())) {
					helper.gotoPage(mActivity,
							0, bundle);
				} else if ("2".equals(mResultBeans.get(pos).getType())) {
					helper.gotoPage(mActivity,
							3, bundle);
				}

			}
		};

		mRefreshListener = new IPullToRefreshRetryListener() {

			@Override
			public void onRequestRetry() {
			}

			@Override
			public void onRequestLoadMoreRetry() {
				searchMoreData();
			}
		};

		mLastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				searchMoreData();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_search_result,
				container, false);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.video_search_result_list);
		mFailedView = view.findViewById(R.id.video_result_failed);
		mNoResultTv = (TextView) mFailedView.findViewById(R.id.loading_retry);
		try_icon = (ImageView) mFailedView.findViewById(R.id.try_icon);
		mLoadingView = view.findViewById(R.id.video_search_loading);

		mAdapter = new VideoSearchResultAdapter(mActivity, mResultBeans);
		mAdapter.setSearchKey(mKeyword);
		mListView.setAdapter(mAdapter);
		// Pull gestures are off; further pages come only from the last-item-visible callback and
		// the footer retry.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(mItemListener);
		mListView.setOnPullRefreshRetryListener(mRefreshListener);
		mListView.setOnLastItemVisibleListener(mLastItemListener);
		mFailedView.setOnClickListener(mClickListener);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first search runs only once the view exists, because onStart and onSuccess touch
		// views found in onCreateView.
		searchData();
	}

	@Override
	public void onSuccess(int requestType, BaseBean result) {
		switch (requestType) {
		case 100:
			if (null == result) {
				try_icon.setVisibility(View.INVISIBLE);
				setShowView(true);
				return;
			}
			VideoListDataBean data = (VideoListDataBean) result;
			mResultBeans.clear();
			// The field now refers to the list from the response, which setDataList then hands to
			// the adapter.
			mResultBeans = data.getData();
			if (mResultBeans == null || mResultBeans.size() == 0) {
				try_icon.setVisibility(View.INVISIBLE);
				setShowView(true);
				return;
			}
			setShowView(false);
			// Remembers the last row's id so the next searchMoreData continues after it.
			mLastId = mResultBeans.get(mResultBeans.size() - 1).getId();
			mAdapter.setDataList(mResultBeans);
			mAdapter.notifyDataSetChanged();
			int size = data.getList_size();

			// Rows loaded are compared with list_size from the response: fewer rows show the
			// no-more footer, otherwise the load-fail footer.
			if (mResultBeans.size() < size) {
				mListView.showNoMoreFooterView();
			} else {
				mListView.showLoadFailFooterView();
			}
			break;

		case 101:
			// A null or empty next page shows the no-more footer and leaves the loaded rows as
			// they are.
			if (null == result) {
				mListView.showNoMoreFooterView();
				return;
			}

			VideoListDataBean data2 = (VideoListDataBean) result;
			List<VideoListBean> list = data2.getData();
			if (list == null || list.size() == 0) {
				mListView.showNoMoreFooterView();
				return;
			}
			mResultBeans.addAll(list);
			mLastId = mResultBeans.get(mResultBeans.size() - 1).getId();

			mAdapter.setDataList(mResultBeans);
			mAdapter.notifyDataSetChanged();
			int size2 = data2.getList_size();

			// Here only this page's count is compared with list_size, not all loaded rows.
			if (list.size() < size2) {
				mListView.showNoMoreFooterView();
			} else {
				mListView.showLoadFailFooterView();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart(int requestType) {
		switch (requestType) {
		case 100:
			mListView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			break;
		case 101:
			// A next-page request only shows the list footer and leaves the list visible.
			mListView.showFooterView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(VolleyError error, int requestType) {
		// Every failed request, of either type, shows the failed view with the failure text and
		// makes it clickable so a tap reruns searchData.
		setShowView(true);
		mNoResultTv.setText(R.string.video_search_failed);
		mFailedView.setClickable(true);
	}

	public void onThemeChange() {
		// Before onCreateView has built the adapter this does nothing.
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
