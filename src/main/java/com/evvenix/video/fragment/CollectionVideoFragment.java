/*
 * Shows the sub-tags under one parent tag in a three-column grid and opens the video detail screen
 * for a tapped item. It fetches with VideoDao.getVideoSubtag and receives the results as the dao's
 * listener; request code 100 is the first load or a tap on the retry view, 102 is pull-to-refresh.
 * Code 100 swaps the empty-view container between loading and retry views, while 102 only ends the
 * refresh indicator and replaces the list on success.
 */
package com.evvenix.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.video.R;
import com.evvenix.video.activity.VideoDetailActivity;
import com.evvenix.video.adapter.CollectionVideoAdapter;
import com.evvenix.video.bean.VideoSubTagBean;
import com.evvenix.video.bean.VideoSubTagDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionVideoFragment extends VideoRefreshFragment implements
		IRequestStatusListener {

	private List<VideoSubTagBean> mSubTagList;
	private CollectionVideoAdapter mAdapter;
	private String tag = "CollectionVideoFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before onViewCreated starts the first load, so the dao's callbacks reach this
		// fragment.
		mVdao.setListener(this);
		mSubTagList = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mRefreshGridView.setNumColumns(3);
		mRefreshGridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.video_grid_spacing));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEmptyViewRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(100);
			}
		});
		loadData(100);
	}

	private void loadData(int requestCode) {
		HashMap<String, String> subTagParams = new HashMap<String, String>();
		// mTagId, inherited from VideoRefreshFragment, is sent as the parent id whose sub-tags are
		// wanted.
		subTagParams.put("params[parentId]", mTagId);
		mVdao.getVideoSubtag(requestCode, subTagParams,
				tag, false);
	}

	@Override
	protected void pullToFoot() {
		
	}

	@Override
	public void onSuccess(int requestCode, BaseBean baseBean) {
		switch (requestCode) {
		case 100:
			if (baseBean != null) {
				mEmptyViewRl.setVisibility(View.GONE);
				mRefreshGridView.setVisibility(View.VISIBLE);
				// The list is kept as well as given to the adapter because the item click handler
				// looks up positions in mSubTagList.
				mSubTagList = ((VideoSubTagDataBean) baseBean).getData();
				mAdapter.setVideoList(mSubTagList);
			} else {
				mEmptyViewRl.setVisibility(View.VISIBLE);
				mRefreshGridView.setVisibility(View.GONE);
				mEmptyViewRl.removeAllViews();
				mEmptyViewRl.addView(mRetryView);
			}
			break;
		case 102:
			// The refresh indicator is ended first so it stops even when the bean is null; a null
			// bean leaves the old list in place.
			mRefreshGridView.onRefreshComplete();
			if (baseBean != null) {
				mSubTagList = ((VideoSubTagDataBean) baseBean).getData();
				mAdapter.setVideoList(mSubTagList);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart(int requestCode) {
		switch (requestCode) {
		case 100:
			// Only the first load shows the loading view; a pull-to-refresh keeps the grid
			// visible.
			mEmptyViewRl.setVisibility(View.VISIBLE);
			mRefreshGridView.setVisibility(View.GONE);
			mEmptyViewRl.removeAllViews();
			mEmptyViewRl.addView(mLoadingView);
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(VolleyError error, int requestCode) {
		switch (requestCode) {
		case 100:
			mEmptyViewRl.setVisibility(View.VISIBLE);
			mRefreshGridView.setVisibility(View.GONE);
			mEmptyViewRl.removeAllViews();
			mEmptyViewRl.addView(mRetryView);
			break;
		case 102:
			mRefreshGridView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	protected void setRefreshGridViewAdapter() {
		mAdapter = new CollectionVideoAdapter(mActivity);
		mRefreshGridView.setAdapter(mAdapter);
	}

	@Override
	protected void setRefreshGridViewItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Position indexes mSubTagList, which matches what the adapter was given in onSuccess.
		VideoSubTagBean videoBean = mSubTagList.get(position);
		String videoId = videoBean.getId();
		String title = videoBean.getName();
		String pic = videoBean.getExinfo().getPic();
		Intent intent = new Intent();
		intent.setClass(mActivity, VideoDetailActivity.class);
		intent.putExtra("VIEWTEMPLET_PARAM_ID", videoId);
		intent.putExtra("VIEWTEMPLET_PARAM_TITLE", title);
		intent.putExtra("VIEWTEMPLET_PARAM_PIC", pic);
		ActivityUtils.next(mActivity, intent);
	}
	
	@Override
	protected void getVideoDatas() {
		loadData(102);
	}
	
	@Override
	public void onThemeChange() {
		// The adapter exists only after setRefreshGridViewAdapter runs, so a theme change before
		// that skips the redraw.
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		super.onThemeChange();
	}
}
