/*
 * Builds and drives the view for a live video room inside a topic detail screen. The constructor
 * inflates the layout and caches its parts. The host then sets a LiveRoomDetailBean, and initVideo
 * loads the cover; when the room has an HLS address, initVideo wraps it in a VideoBean and hands
 * it to the IContentDetailListener to start playback. showVideoView and hiddenVideoView switch
 * between the cover-and-play state, the playback buffer and an empty state with an icon and
 * message. The listener does the actual playback, and the getters give it the container and buffer
 * frames.
 */
package com.evvenix.module.sns.topic.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.UrlsBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.LiveRoomDetailBean;
import com.evvenix.module.sns.topic.listener.IContentDetailListener;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoLiveContent extends ContentDetail {
	private FrameLayout mVideoContainer;
	private FrameLayout mVideoBuffer;
	private ImageView mVideoCoverIv;
	private ImageView mVideoPlayIv;
	private RelativeLayout mVideoEmptyLayout;

	private LiveRoomDetailBean mRoomDetail;
	public static final int FOCUS_LOGIN_REQUEST = 3001;
	public static final int REMIND_LOGIN_REQUEST = 3002;
	public static final int ANCHOR_DETAIL_REQUEST = 3003;
	private boolean mIsH5Live;

	public VideoLiveContent(BaseActivity activity, IContentDetailListener contentListener) {
		this.mActivity = activity;
		this.mTopicContentListener = contentListener;
		// The click listener must exist before initView attaches it to the play button; in the
		// other order the button would get a null listener and do nothing.
		createListener();
		initView();
	}

	private void initView() {
		mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.content_video_live, null);
		mVideoContainer = (FrameLayout) mRootView.findViewById(R.id.video_container);
		mVideoCoverIv = (ImageView) mRootView.findViewById(R.id.video_live_cover);
		mVideoPlayIv = (ImageView) mRootView.findViewById(R.id.video_live_play);
		mVideoEmptyLayout = (RelativeLayout) mRootView.findViewById(R.id.video_none_layout);
		mVideoBuffer = (FrameLayout) mRootView.findViewById(R.id.video_frame_root_layout);
		mVideoPlayIv.setOnClickListener(mClickListener);
	}

	/**
	 * Must be called before initVideo, which otherwise only resets the view and returns without
	 * loading a cover or starting playback.
	 */
	public void setVideoRoomDetailData(LiveRoomDetailBean detail) {
		this.mRoomDetail = detail;
	}

	public FrameLayout getVideoContainer() {
		return mVideoContainer;
	}

	public FrameLayout getmVideoBuffer() {
		return mVideoBuffer;
	}

	public void showVideoView() {
		mVideoEmptyLayout.setVisibility(View.GONE);
		mVideoCoverIv.setVisibility(View.GONE);
		mVideoPlayIv.setVisibility(View.GONE);
		mVideoBuffer.setVisibility(View.VISIBLE);
	}

	public void hiddenVideoView() {
		// Without a connection, only the empty layout is made visible, and the cover, play button
		// and buffer keep their current state; with a connection, the cover and play button return
		// and the buffer is hidden.
		if (!NetworkUtils.isConnect(mActivity)) {
			setVideoEmptyView(R.drawable.default_video_waitting, R.string.video_live_net_error);
		} else {
			mVideoCoverIv.setVisibility(View.VISIBLE);
			mVideoPlayIv.setVisibility(View.VISIBLE);
			mVideoBuffer.setVisibility(View.GONE);
		}
	}

	public void showVideoAbove() {
		// Toggles the root layout's children at indexes 1 to 3, leaving index 0 alone; if the root
		// has fewer children, getChildAt returns null, and the exception is caught and logged
		// after any earlier children were already changed.
		try {
			mRootView.getChildAt(1).setVisibility(View.VISIBLE);
			((View) mRootView.getChildAt(2)).setVisibility(View.VISIBLE);
			((View) mRootView.getChildAt(3)).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideVideoAbove() {
		try {
			((View) mRootView.getChildAt(1)).setVisibility(View.GONE);
			((View) mRootView.getChildAt(2)).setVisibility(View.GONE);
			((View) mRootView.getChildAt(3)).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initVideo() {
		// Resets to the cover state and reports the end of any previous video before the new room
		// is loaded.
		hiddenVideoView();
		mTopicContentListener.onVideoEnd();
		if(mRoomDetail == null){
			return;
		}
		ImageLoader.getInstance().displayImage(mRoomDetail.getRoom_cover(), mVideoCoverIv, GlobalDefine.emptyOption);
		if (mTopicContentListener != null && !TextUtils.isEmpty(mRoomDetail.getHls_url())) {
			// The HLS address becomes the standard-definition URL, the only quality that is set;
			// is_live "1" marks the bean as live, and the H5 address is kept as the source URL.
			UrlsBean urlsBean = new UrlsBean();
			urlsBean.setSd(mRoomDetail.getHls_url());
			mVideoBean = new VideoBean();
			mVideoBean.setSource_url(mRoomDetail.getH5_url());
			mVideoBean.setUse_backend_url(mRoomDetail.getUse_backend_url());
			mVideoBean.setIs_live("1");
			mVideoBean.setVideo_urls(urlsBean);
			mTopicContentListener.onVideoInit(mVideoBean, mRoomDetail.getTitle());
			// Starts playback at index 0 right away instead of waiting for the play button, which
			// sends the same call.
			mTopicContentListener.onPlayClick(0);
		} else {
			ToastUtil.showToast(mActivity, "直播正在传送中，请稍候重试");
		}
	}

	/**
	 * resId is a drawable resource and resString a string resource; the layout stays visible until
	 * showVideoView hides it.
	 */
	public void setVideoEmptyView(int resId, int resString) {
		mVideoEmptyLayout.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) mVideoEmptyLayout.findViewById(R.id.video_none_icon);
		TextView textView = (TextView) mVideoEmptyLayout.findViewById(R.id.video_none_text);
		imageView.setImageResource(resId);
		textView.setText(resString);
	}

	private View.OnClickListener mClickListener;

	private void createListener() {
		mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.video_live_play) {
					mTopicContentListener.onPlayClick(0);
				}
			}
		};
	}
}
