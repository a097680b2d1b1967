/*
 * Shows a pull-to-refresh list of videos for one sub id, topped by a header with a picture, a
 * blurred background, a title and a description. onCreate reads the sub id, title and picture from
 * the arguments and asks VideoDao for header info (request 102). onViewCreated builds the adapter,
 * adds the header and asks for the first page (100), and reaching the end asks for the next page
 * (101) with mLastId as the cursor. All replies come back through onSuccess, onStart and onError,
 * which switch on that request code, while scrolling sets the host VideoDetailActivity's action
 * bar opacity from the header's on-screen position.
 */
package com.evvenix.video.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.base.AppEngine;
import com.evvenix.base.BlurHelper;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.video.R;
import com.evvenix.video.activity.VideoDetailActivity;
import com.evvenix.video.adapter.VideoListFragmentAdapter;
import com.evvenix.video.bean.VideoInfoDataBean;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListDataBean;
import com.evvenix.video.dao.VideoDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListFragment extends AbstractListFragment implements
		IRequestStatusListener {
	/**
	 * Passed as the request tag to each VideoDao call in this class.
	 */
	private String tag = VideoListFragment.class.getSimpleName();
	/**
	 * Item type values that listViewItemClick compares to choose the page to open.
	 */
	public final static String TYPE_TOPIC = "1";
	public final static String TYPE_NEWS = "2";
	private Activity mActivity;
	private String mTagId = "0";
	private String mTitle = "";
	private String mDesc = "";
	private String mPic = "";
	/**
	 * Id of the last loaded item, sent as params[lastId] so the next page starts after it; set
	 * from the last item of each non-empty reply.
	 */
	private String mLastId = "0";
	private VideoDao mVdao;
	private List<VideoListBean> mListBean = new ArrayList<VideoListBean>();
	private VideoListFragmentAdapter mAdapter;
	private VideoListDataBean mListDataBean;
	private RelativeLayout mHeader;
	private ImageView headerImageBg;

	private int mStatusBarHeight = 0;
	/**
	 * True once the action bar has been made fully opaque, so onScroll skips repeat calls while
	 * the list stays past its second row; it starts true and is cleared by the first scroll event
	 * near the top.
	 */
	private boolean isSetAlpha = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mTagId = bundle.getString("VIEWTEMPLET_PARAM_ID");
			mTitle = bundle.getString("VIEWTEMPLET_PARAM_TITLE");
			mPic = bundle.getString("VIEWTEMPLET_PARAM_PIC");
		}
		mActivity = getActivity();
		mVdao = new VideoDao(mActivity);
		mVdao.setListener(this);
		// Header info is requested here, earlier than the list data, which waits for
		// onViewCreated.
		loadHeaderData();
	}

	private void loadHeaderData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params[subId]", mTagId);
		mVdao.getVideoInfo(102, map, tag, false);
	}

	private void loadData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params[subId]", mTagId);
		// A fixed "0" cursor asks for the first page, unlike loadMoreData, which sends mLastId.
		map.put("params[lastId]", "0");
		mVdao.getVideoList(100, map, tag, false);
	}

	private void loadMoreData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params[subId]", mTagId);
		map.put("params[lastId]", mLastId);
		mVdao.getVideoList(101, map, tag,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPullRefreshListView
				.setOnPullRefreshRetryListener(new IPullToRefreshRetryListener() {
					@Override
					public void onRequestRetry() {
					}

					@Override
					public void onRequestLoadMoreRetry() {
						// Retrying a failed load-more repeats the request with the current
						// mLastId.
						loadMoreData();
					}
				});
		// The adapter must exist before loadNewMsg, because the reply handler pushes data into it.
		buildListAdapter();
		addListHeader();
		loadNewMsg();
	}

	@Override
	protected void initTitle(View view) {
		// do nothing
	}

	private void addListHeader() {
		mHeader = (RelativeLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.video_detail_header, null);
		((ListView) mPullRefreshListView.getRefreshableView()).addHeaderView(
				mHeader);
		setHeaderInfo();
		initScrollList();
	}

	private DisplayImageOptions mOptions;

	private void setHeaderInfo() {
		headerImageBg = (ImageView) mHeader.findViewById(R.id.img_bg);
		ImageView headerImage = (ImageView) mHeader.findViewById(R.id.img);
		TextView headerTitle = (TextView) mHeader.findViewById(R.id.title);
		TextView headerDesc = (TextView) mHeader.findViewById(R.id.desc);
		// Options are built once and reused by later calls, such as the one made after the
		// header-info reply.
		if (mOptions == null) {
			mOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.showImageForEmptyUri(R.drawable.img_placeholder_small)
					.showImageOnLoading(R.drawable.img_placeholder_small)
					.showImageOnFail(R.drawable.img_placeholder_small)
					.displayer(new RoundedBitmapDisplayer(10)).build();
		}
		ImageLoader.getInstance().displayImage(mPic, headerImage, mOptions);
		// Each call starts a new blur task for the current mPic, so the background follows the
		// picture shown.
		new BlurHeaderBgTask().execute();
		headerTitle.setText(mTitle);
		headerDesc.setText(mDesc);
	}

	private void initScrollList() {
		// Uses the platform status bar height, and falls back to 25 dp if the lookup throws.
		try {
			int resourceId = getResources().getIdentifier("status_bar_height",
					"dimen", "android");
			mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			mStatusBarHeight = UiUtils.dip2px(getActivity(), 25);
		}
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Past the second row the bar goes fully opaque (255) just once; near the top the
				// alpha is recomputed on every scroll event.
				if (firstVisibleItem > 1) {
					if (isSetAlpha) {
						return;
					}
					isSetAlpha = true;
					((VideoDetailActivity) getActivity()).updateActionBarBg(
							255, mTitle);
				} else {
					isSetAlpha = false;
					onListScroll();
				}
			}
		});
	}

	private void onListScroll() {
		try {
			int[] location = new int[2];
			mHeader.getLocationOnScreen(location);
			// h is how far the header top sits above the screen top, plus twice the status bar
			// height, or 0 when the header is at or below the top.
			int h = location[1] > 0 ? 0 : location[1] < 0 ? (Math
					.abs(location[1]) + 2 * mStatusBarHeight) : 0;
			int mHeaderHeight = mHeader.getHeight();
			// Example: the top at -100 px, a 50 px status bar and a 400 px header give h = 200 and
			// alpha 200*255/400 = 127; a zero height gives 0 and avoids dividing by zero.
			int alpha = mHeaderHeight > 0 ? h * 255 / mHeaderHeight : 0;
			((VideoDetailActivity) getActivity()).updateActionBarBg(alpha,
					mTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ListBean<VideoListBean, VideoListDataBean> getList() {
		return mListDataBean;
	}

	@Override
	protected void buildListAdapter() {
		mAdapter = new VideoListFragmentAdapter(mActivity, mListBean);
		mPullRefreshListView.setAdapter(mAdapter);
	}

	@Override
	protected void loadNewMsg() {
		loadData();
	}

	@Override
	protected void loadOldMsg() {
		loadMoreData();
	}

	@Override
	protected void listViewItemClick(AdapterView parent, View view,
			int position, long id) {
		TopicHelper helper = AppEngine.getInstance().getTopicHelper();
		Bundle bundle = new Bundle();
		// Clicks on positions with no backing item, such as an out-of-range index, are ignored.
		if (mListBean == null || position >= mListBean.size()
				|| mListBean.get(position) == null) {
			return;
		}
		bundle.putString("topic_id", mListBean.get(position).getId());
		// Topic items open page 0 and news items open page 3 of TopicHelper, both with topic_id;
		// other types open nothing but are still marked below.
		if (TYPE_TOPIC.equals(mListBean.get(position).getType())) {
			helper.gotoPage(mActivity, 0, bundle);
		} else if (TYPE_NEWS.equals(mListBean.get(position).getType())) {
			helper.gotoPage(mActivity, 3, bundle);
		}
		if (mAdapter != null) {
			// Records the item id with the adapter, and the refresh 300 ms later redraws the rows
			// with that status.
			mAdapter.addTopicStatus(mListBean.get(position).getId());
		}

		mPullRefreshListView.postDelayed(new Runnable() {
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		}, 300);
	}

	@Override
	public void onSuccess(int flag, BaseBean entity) {
		// Ends the refresh indicator for every reply code, including header info.
		mPullRefreshListView.onRefreshComplete();
		switch (flag) {
		case 102:
			if (entity == null) {
				return;
			}
			VideoInfoDataBean mHeaderDataBean = (VideoInfoDataBean) entity;
			// The header reply overwrites the title and picture from the arguments, then redraws
			// the header and restarts the blur.
			mDesc = mHeaderDataBean.getData().getExinfo().getDesc();
			mTitle = mHeaderDataBean.getData().getName();
			mPic = mHeaderDataBean.getData().getExinfo().getPic();
			setHeaderInfo();
			break;
		case 100:
			if (entity != null) {
				mListDataBean = (VideoListDataBean) entity;
				// A first-page reply replaces the whole list; a null data list becomes empty so
				// that the adapter and a later addAll have a list.
				mListBean = mListDataBean.getData();
				if (mListBean == null) {
					mListBean = new ArrayList<VideoListBean>();
				}
				if (mListBean != null && mListBean.size() != 0) {
					// A non-empty page moves the cursor to its last item's id; an empty page
					// leaves the previous cursor.
					mLastId = mListBean.get(mListBean.size() - 1).getId();
				}
				mAdapter.setDataList(mListBean);
				mAdapter.notifyDataSetChanged();
				int list_size = mListDataBean.getList_size();
				if (mListBean != null && mListBean.size() < list_size) {
					mPullRefreshListView.showNoMoreFooterView();
				} else {
					mPullRefreshListView.showLoadFailFooterView();
				}
			} else {
				Toast.makeText(mActivity, "failed", Toast.LENGTH_SHORT).show();
			}
			break;
		case 101:
			// A null or empty next page ends loading with the no-more footer and keeps mLastId
			// unchanged.
			if (entity == null) {
				mPullRefreshListView.showNoMoreFooterView();
				return;
			}

			VideoListDataBean mMoreDataBean = (VideoListDataBean) entity;
			List<VideoListBean> mMoreBean = mMoreDataBean.getData();
			if (mMoreBean == null || mMoreBean.size() == 0) {
				mPullRefreshListView.showNoMoreFooterView();
				return;
			}
			mLastId = mMoreBean.get(mMoreBean.size() - 1).getId();
			// New items are appended after the existing ones, then the whole list is handed back
			// to the adapter.
			mListBean.addAll(mMoreBean);
			mAdapter.setDataList(mListBean);
			mAdapter.notifyDataSetChanged();
			int list_size = mMoreDataBean.getList_size();
			if (mMoreBean != null && mMoreBean.size() < list_size) {
				mPullRefreshListView.showNoMoreFooterView();
			} else {
				mPullRefreshListView.showLoadFailFooterView();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart(int model) {
		// Only load-more requests (101) show the loading footer on start; first-page and header
		// requests change nothing here.
		if (model == 101) {
			mPullRefreshListView.showFooterView();
		}
	}

	@Override
	public void onError(VolleyError error, int model) {
		// Only a failed load-more shows a footer, the no-more one; other failed requests change
		// nothing visible here.
		if (model == 101) {
			mPullRefreshListView.showNoMoreFooterView();
		}
	}

	@Override
	public void onThemeChange() {
		// Redraws the rows for the new theme before the base class applies its own theme changes.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onThemeChange();
	}

	// Loads the header picture and shows a blurred copy of it as the header background
	private class BlurHeaderBgTask extends
			AsyncTask<Void, Drawable, Void> {
		/**
		 * Stays null when the picture cannot be loaded, so the background is then cleared.
		 */
		private Drawable drawable;

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread, since loadImageSync blocks until the image is loaded or
			// fails.
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(mPic);
			if (bitmap != null) {
				drawable = BlurHelper.BoxBlurFilter(bitmap);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			headerImageBg.setImageDrawable(drawable);
		}
	}
}
