/*
 * Base for grid screens of videos with pull-down refresh: it inflates the grid layout plus
 * separate loading and retry views, builds the listeners and wires them to the grid before the
 * subclass sets up its adapter. Pulling down calls getVideoDatas, reaching the last item calls
 * pullToFoot and a tap calls setRefreshGridViewItemClick, all supplied by subclasses along with
 * setRefreshGridViewAdapter. The pull listener keeps the pull header's labels in step with its
 * state, and mVdao, mTagId and mLastId are kept for the subclasses' requests.
 */
package com.evvenix.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.video.R;
import com.evvenix.video.dao.VideoDao;

public abstract class VideoRefreshFragment extends BaseFragment {
	public static String TAG = VideoRefreshFragment.class.getSimpleName();
	protected PullToRefreshGridView mRefreshGridView;
	protected RelativeLayout mEmptyViewRl;
	protected Activity mActivity;
	protected VideoDao mVdao;
	protected String mTagId = "0";
	protected View mLoadingView;
	protected View mRetryView;
	/**
	 * Starts at "0"; subclasses can keep their paging cursor here.
	 */
	protected String mLastId = "0";
	private PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener;
	private PullToRefreshBase.OnLastItemVisibleListener mLastItemListener;
	private PullToRefreshBase.OnPullEventListener<GridView> mPullListener;
	private AdapterView.OnItemClickListener mItemClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		Bundle bundle = getArguments();
		mTagId = bundle.getString("VIEWTEMPLET_PARAM_ID");
		mVdao = new VideoDao(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_layout, container,
				false);
		// The loading and retry views are inflated with attachToRoot false, so they are not
		// attached; subclasses decide where to show them.
		mLoadingView = LayoutInflater.from(getActivity()).inflate(
				R.layout.video_empty_loading, container, false);
		mRetryView = LayoutInflater.from(getActivity()).inflate(
				R.layout.video_retry_loading, container, false);
		mTagId = getArguments().getString("VIEWTEMPLET_PARAM_ID");
		// The listeners must exist before initView registers them, or the grid would be given null
		// listeners.
		createListener();
		initView(view);
		// Adapter setup runs last, once mRefreshGridView has been found and configured.
		setRefreshGridViewAdapter();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initView(View rootView) {
		mRefreshGridView = (PullToRefreshGridView) rootView
				.findViewById(R.id.video_refresh_grid);

		mEmptyViewRl = (RelativeLayout) rootView
				.findViewById(R.id.video_refresh_empty_view);
		// Only a pull from the top refreshes; later pages come from the last-item listener, and
		// the footer starts hidden.
		mRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshGridView.dismissFooterView();
		mRefreshGridView.setOnRefreshListener(mRefreshListener);
		mRefreshGridView.setOnPullEventListener(mPullListener);
		mRefreshGridView.setOnLastItemVisibleListener(mLastItemListener);
		mRefreshGridView.setOnItemClickListener(mItemClickListener);
	}

	private void createListener() {
		mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				getVideoDatas();
			}
		};

		mLastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				pullToFoot();
			}
		};

		mPullListener = new PullToRefreshBase.OnPullEventListener<GridView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<GridView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// On RESET the last-updated label gets a fixed prefix plus the current date and
				// time in abbreviated form; a formatting error is only logged.
				if (state.ordinal() == PullToRefreshBase.State.RESET.ordinal()) {
					try {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"上次刷新时间:" + label);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (state.ordinal() == PullToRefreshBase.State.PULL_TO_REFRESH
						.ordinal()) {
					refreshView
							.getLoadingLayoutProxy()
							.setPullLabel(
									getString(R.string.pull_to_refresh_pull_label));
				} else if (state.ordinal() == PullToRefreshBase.State.RELEASE_TO_REFRESH
						.ordinal()) {
					refreshView
							.getLoadingLayoutProxy()
							.setPullLabel(
									getString(R.string.pull_to_refresh_release_label));
				} else if (state.ordinal() == PullToRefreshBase.State.REFRESHING
						.ordinal()) {
					// The refreshing state also swaps in the global progress drawable.
					refreshView
							.getLoadingLayoutProxy()
							.setPullLabel(
									getString(R.string.pull_to_refresh_refreshing_label));
					refreshView.getLoadingLayoutProxy().setLoadingDrawable(
							getResources().getDrawable(
									R.drawable.global_progress_loading));
				} else if (state.ordinal() == PullToRefreshBase.State.MANUAL_REFRESHING
						.ordinal()) {

				}
			}
		};

		mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setRefreshGridViewItemClick(parent, view, position, id);
			}
		};
	}

	protected abstract void setRefreshGridViewItemClick(AdapterView<?> parent,
			View view, int position, long id);

	protected abstract void getVideoDatas();

	protected abstract void pullToFoot();

	protected abstract void setRefreshGridViewAdapter();

	/**
	 * Recolors only the loading view, with the theme's b_2 background and t_2 text color; nothing
	 * happens before onCreateView has inflated it.
	 */
	public void onThemeChange() {
		if (mLoadingView != null) {
			ThemeUtil.setBackGroundResource(R.attr.b_2, mLoadingView);
			ThemeUtil.setTextColor(R.attr.t_2,
					(TextView) mLoadingView.findViewById(R.id.laoding));
		}
	}
}
