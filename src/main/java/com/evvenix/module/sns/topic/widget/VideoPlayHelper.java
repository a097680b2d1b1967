/*
 * Manages one inline video player for a feed or detail screen. It inflates the player view and
 * resolves a play URL and quality, either from server-supplied URLs or by running a client-side
 * parser. It then drives the player through start, pause, resume, fullscreen and release. The
 * usual call order is onVideoInit, which may start parsing early, then onPlayClick, which computes
 * the view offset and calls prePlayVideo; when the parser answers, parserVideoData starts playback
 * only if prePlayVideo has already set point. The selection methods write the shared url, header,
 * mCurrentQuality and mVideoQualityModelList, and startPlay reads them, while player callbacks and
 * phone and connectivity broadcasts feed back into pausePlay, onPlayResume and error reporting.
 */
package com.evvenix.module.sns.topic.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.GlobalDefine;
import com.evvenix.anzoplayer.utils.LogTool;
import com.evvenix.base.DataVersionManager;
import com.evvenix.base.SettingUtils;
import com.evvenix.base.VersionEnum;
import com.evvenix.bean.QualityContast;
import com.evvenix.bean.UrlsBean;
import com.evvenix.bean.UrlsSizeBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.bean.VideoQualityModel;
import com.evvenix.bean.WQVideoModel;
import com.evvenix.module.sns.R;
import com.evvenix.parser.video.VideoData;
import com.evvenix.parser.video.VideoParserManager;
import com.evvenix.parser.video.VideoParserStatusListener;
import com.evvenix.player.listener.LockClickListener;
import com.evvenix.player.listener.SampleListener;
import com.evvenix.player.utils.OrientationUtils;
import com.evvenix.player.video.StandardVideoPlayer;
import com.evvenix.report.dao.ReportVideoInfoDao;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoPlayHelper implements VideoParserStatusListener {
	protected String					title;
	private StandardVideoPlayer			mWqPlayer;
	protected String					url						= "";
	protected String					mCurrentQuality			= "";
	private BaseActivity				mActivity;
	protected VideoBean					mVideoBean				= null;
	/**
	 * Ordered SD, HD, SHD list refilled by prePlayVideo; both auto-selection methods work with
	 * positions in it, so a lower index means a lower quality.
	 */
	private List<String>				qualitys				= new ArrayList<String>();
	public static int					TYPE_NEWS				= 1;																		// 资讯-视频
	public static int					TYPE_MATCH				= 2;																		// 赛事-视频
	public static int					TYPE_LIVE				= 3;																		// 直播页-视频
	private int							mPlayerType;
	private OrientationUtils			orientationUtils;
	private boolean						isComplete;
	private View						mRootView;
	/**
	 * Offset of the video view from the top of the content area, below the status bar and action
	 * bar; computed in onPlayClick.
	 */
	private int							mVideoToTop;
	/**
	 * Non-zero once prePlayVideo has run with a non-zero offset; parserVideoData starts playback
	 * only then, and matchRelease sets it back to 0 so a late parse result does not start play.
	 */
	public int							point					= 0;
	private VideoData					videoData;
	private List<VideoQualityModel>		mVideoQualityModelList;
	private TopicVideoListener			mTopicVideoListener		= null;
	private boolean						mIsDynamicType			= false;
	/**
	 * Request headers for the chosen line, copied from the parsed model; startPlay replaces null
	 * with an empty map before handing it to the player.
	 */
	private HashMap<String, String>		header;
	/**
	 * Compared with VideoBean.getUse_backend_url(): 1 means the bean already carries server URLs,
	 * 0 means the source URL must be parsed on the device.
	 */
	private int							URL_USE_SERVER			= 1;
	private int							URL_USE_CLIENT			= 0;
	/**
	 * True while a parse request is outstanding; prePlayVideo checks it so a second parse is not
	 * started, and both parse callbacks clear it.
	 */
	private boolean						isParering;
	// 错误类型 1 解析失败 2 播放失败 3 延迟次数过多
	private static final String			ERROR_TYPE_PARSE		= "1";
	private static final String			ERROR_TYPE_PLAY			= "2";
	private static final String			ERROR_TYPE_DELAY		= "3";
	/**
	 * Filled from the player's onPlayError arguments and sent in the error_info JSON of every
	 * later report, not only play errors.
	 */
	private String						mOnErrorMsg				= "";
	private String						mOnErrorWhat			= "";
	private ReportVideoInfoDao			mReportInfoDao;
	/**
	 * Set when the user pauses or the player shows its mobile-data prompt, cleared when the user
	 * resumes, seeks or continues; while set, pausePlay and onPlayResume leave the player alone.
	 */
	private boolean						mIsUserPause			= false;
	private String						tag						= "VideoPlayHelper";
	private VideoControlerListener		mVideoControlerListener;
	/**
	 * Set by pausePlay and cleared by onPlayResume; if the player finishes preparing while it is
	 * set, onPrepared pauses right away.
	 */
	private boolean						isPause					= false;
	private StringBuilder				logStr;

	/**
	 * Inflates the player layout with attachToRoot false, so parent only supplies layout
	 * parameters and the caller adds getContentView() itself. Clears the global keep-alive flag
	 * that startPlay may later set.
	 */
	public VideoPlayHelper(BaseActivity context, ViewGroup parent, View contentView, boolean isDynamicType) {
		LogTool.e(tag, " VideoPlayHelper() isDynamicType" + isDynamicType);
		logStr = new StringBuilder();
		mActivity = context;
		mIsDynamicType = isDynamicType;
		GlobalDefine.isNoRelease = false;
		mRootView = LayoutInflater.from(mActivity).inflate(
				R.layout.video_layout_player, parent, false);
		mWqPlayer = (StandardVideoPlayer) mRootView.findViewById(R.id.web_player);

	}

	public String getUrl() {
		return url;
	}

	/**
	 * Stores the bean and title, falling back to the bean's own title when videoTitle is empty;
	 * for client-parsed videos it starts the parse now so the result may be ready before the user
	 * taps play. A null bean is ignored.
	 */
	public void onVideoInit(VideoBean videoBean, String videoTitle) {
		logStr.append("onVideoInit-->");
		if (videoBean == null) {
			return;
		}
		LogTool.e(tag,
				" onVideoInit userback_url:" + videoBean.getUse_backend_url() + " , source_url="
						+ videoBean.getSource_url() + " videoTitle = " + videoTitle);
		this.mVideoBean = videoBean;
		if (TextUtils.isEmpty(videoTitle)) {
			this.title = this.mVideoBean.getTitle();
		} else {
			this.title = videoTitle;
		}
		if (this.mVideoBean == null) {
			return;
		}
		// Sets isParering before parsing so prePlayVideo does not start a duplicate parse while
		// this one runs.
		if (URL_USE_CLIENT == this.mVideoBean.getUse_backend_url()) {
			// 如果是客户端解析地址
			isParering = true;
			LogTool.d("onVideoInit", "parser");
			VideoParserManager.getInstance().parser(this.mVideoBean.getSource_url(),
					this.mVideoBean.getIs_live(), this);
		}
	}

	/**
	 * Example offset: videoToTop 800 with a 60 px status bar and a 120 px action bar gives
	 * mVideoToTop 620, which becomes point and is passed to the listener's addVideoView. Without a
	 * connection it only shows a toast and returns before any state changes.
	 */
	public void onPlayClick(int videoToTop, int playerType) {
		this.mPlayerType = playerType;
		LogTool.e(tag, " onPlayClick ");
		if (!NetworkUtils.isConnect(mActivity)) {
			ToastUtil.showToast(mActivity, mActivity.getString(R.string.NETWORK_NOT_CONNECTED));
			return;
		}
		if (mWqPlayer != null) {
			mWqPlayer.showLoadingView();
		}
		// 状态栏高度
		Rect frame = new Rect();
		// The top edge of the visible window frame is taken as the status bar height.
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// action bar高度
		int actionBarHeight = SmileyPickerUtility.getActionBarHeight(mActivity);
		mVideoToTop = videoToTop;
		mVideoToTop -= statusBarHeight;
		mVideoToTop -= actionBarHeight;
		prePlayVideo();
		// The connectivity receiver is registered on each play click and unregistered in
		// releaseVideo.
		registerNetworkReceiver();

	}

	public void onBackPressed() {
		LogTool.e(tag, " onBackPressed() ");
		if (null != this.mWqPlayer) {
			this.mWqPlayer.onBackFullscreen();
		}

	}

	public void setTopicVideoListener(TopicVideoListener videoListener) {
		this.mTopicVideoListener = videoListener;
	}

	public View getContentView() {
		return mRootView;
	}

	/**
	 * Parser callback: stores the quality list and plays only when point is non-zero, meaning
	 * prePlayVideo already ran; otherwise prePlayVideo finds the stored list and plays when it is
	 * called.
	 */
	@Override
	public void parserVideoData(VideoData data) {
		isParering = false;
		videoData = data;
		mVideoQualityModelList = videoData.getList();
		LogTool.e(tag, " parserVideoData mVideoQualityModelList.size "
				+ (null != mVideoQualityModelList ? mVideoQualityModelList.size() : ""));
		if (point != 0) {
			autoSelClientPlayUrl();
			startPlay();
		}
	}

	/**
	 * Tells the listener to add the video view, records the offset in point, then picks a source.
	 * Server mode selects a URL and mirrors the server URLs into the quality list before playing;
	 * client mode plays from an already parsed list or starts a parse whose callback plays.
	 * initWqPlayer runs afterward in both modes.
	 */
	public void prePlayVideo() {
		if (mTopicVideoListener != null) {
			mTopicVideoListener.addVideoView(mVideoToTop);
		}
		point = mVideoToTop;
		if (mVideoBean == null) {
			return;
		}
		LogTool.e(tag,
				" prePlayVideo() use_backend_url" + mVideoBean.getUse_backend_url()
						+ ", source_url= " + mVideoBean.getSource_url());
		// Refilled on every call so the SD, HD, SHD order holds regardless of what ran before.
		qualitys.clear();
		qualitys.add(QualityContast.QUALITY_SD);
		qualitys.add(QualityContast.QUALITY_HD);
		qualitys.add(QualityContast.QUALITY_SHD);

		if (URL_USE_SERVER == mVideoBean.getUse_backend_url()) {
			// 如果是服务端解析地址
			autoSelServerPlayUrl();
			convertVideoBean();
			startPlay();
		} else if (URL_USE_CLIENT == mVideoBean.getUse_backend_url()) {
			if (mVideoQualityModelList != null && mVideoQualityModelList.size() > 0) {
				autoSelClientPlayUrl();
				startPlay();
			} else {
				// A new parse starts only when none is running and VideoParserManager.isInvalid
				// reports false for the last result.
				if (!isParering && !VideoParserManager.isInvalid(videoData)) {
					isParering = true;
					LogTool.d("prePlayVideo", "parser");
					VideoParserManager.getInstance().parser(mVideoBean.getSource_url(),
							mVideoBean.getIs_live(), this);
				}
			}
		}
		// 初始页面
		initWqPlayer();
	}

	/**
	 * 服务器播放地址自动选择
	 */
	private void autoSelServerPlayUrl() {
		// Picks a server URL starting at the user's default quality and stepping toward lower
		// qualities, then falls back to a scan from SD upward.
		List<String> urls = new ArrayList<String>();
		LogTool.e(tag, " autoSelServerPlayUrl() ");
		String defQuality = SettingUtils.getDefaultQuality();
		String sd = mVideoBean.getVideo_urls().getSd();
		String hd = mVideoBean.getVideo_urls().getHd();
		String shd = mVideoBean.getVideo_urls().getShd();
		urls.add(sd);
		urls.add(hd);
		urls.add(shd);
		// indexOf gives 0, 1 or 2 for a known default and -1 otherwise; the first loop stops
		// before index 0, so for SD or an unknown default it does not run and the second scan
		// decides.
		int index = qualitys.indexOf(defQuality);
		// 获取当前默认的清晰度
		for (int i = index; i > 0; i--) {
			// url is overwritten on each pass. Example: default SHD (index 2) with an empty SHD
			// URL and a non-empty HD URL stops on the second pass at i = 1 and takes HD.
			url = urls.get(i);
			if (!TextUtils.isEmpty(url)) {
				mCurrentQuality = qualitys.get(i);
				break;
			}
		}
		// 如果默认清晰度的地址不存在
		if (TextUtils.isEmpty(url)) {
			// Scans SD, HD, SHD in order and stops at the first non-empty URL; if all three are
			// empty url stays empty and startPlay shows a toast instead of playing.
			for (int j = 0; j < qualitys.size(); j++) {
				url = urls.get(j);
				if (!TextUtils.isEmpty(url)) {
					mCurrentQuality = qualitys.get(j);
					break;
				}
			}
		}

	}

	/**
	 * 客户端播放地址自动选择
	 */
	private void autoSelClientPlayUrl() {
		// Chooses from the parsed list: first the default quality, then each lower quality in
		// qualitys order, then whatever getTopUrl gives. Example: default HD missing from the list
		// tries SD next; if SD is also missing, the first entry of the list is used. A null list
		// leaves url unchanged.
		if (null == mVideoQualityModelList) {
			return;
		}
		String defQuality = SettingUtils.getDefaultQuality();
		LogTool.e(tag, " autoSelClientPlayUrl() defQuality" + defQuality);
		if (mVideoQualityModelList.size() > 0) {
			// 获取当前默认的清晰度
			getUrlByQuality(defQuality);
			// 如果默认清晰度的地址不存在
			if (TextUtils.isEmpty(url)) {
				// For an unknown default indexOf returns -1, so the loop starts at -2 and does not
				// run.
				int index = qualitys.indexOf(defQuality);
				for (int j = index - 1; j >= 0; j--) {
					getUrlByQuality(qualitys.get(j));
					if (!TextUtils.isEmpty(url)) {
						break;
					}
				}
			}
			if (TextUtils.isEmpty(url))
				getTopUrl();
		}
	}

	/**
	 * Takes the first line of the first quality entry together with its quality and headers; it
	 * acts only when url is still empty and expects a non-null list.
	 */
	public void getTopUrl() {
		if (TextUtils.isEmpty(url)) {
			if (mVideoQualityModelList.size() > 0) {
				if (mVideoQualityModelList.get(0) != null
						&& mVideoQualityModelList.get(0).getVideoLineUrls() != null) {
					WQVideoModel videoModel = mVideoQualityModelList.get(0).getVideoLineUrls()
							.get(0);
					if (videoModel == null)
						return;
					url = videoModel.getUrl();
					mCurrentQuality = mVideoQualityModelList.get(0).getQuality();
					header = (HashMap<String, String>) videoModel.getHeader();
				}
			}
		}
	}

	/**
	 * Walks the list for the first entry whose quality equals the argument and has a line list,
	 * then copies its first line's URL, headers and quality. When nothing matches, url and the
	 * others keep their earlier values. Needs a non-null list and quality.
	 */
	public void getUrlByQuality(String quality) {
		for (int i = 0; i < mVideoQualityModelList.size(); i++) {
			VideoQualityModel target = mVideoQualityModelList.get(i);
			if (target != null) {
				if (quality.equals(target.getQuality())) {
					if (target.getVideoLineUrls() != null) {
						WQVideoModel videoModel = target.getVideoLineUrls().get(0);
						url = videoModel.getUrl();
						header = (HashMap<String, String>) videoModel.getHeader();
						mCurrentQuality = target.getQuality();
						break;
					}
				}
			}
		}

	}

	/**
	 * Parse failure callback, also reached from the retry listener in onVideoParseError: clears
	 * the parsing flag, reports error type 1 and shows the fail view through runOnUiThread, so the
	 * view change runs on the UI thread whichever thread delivers this call.
	 */
	@Override
	public void error(int errorCode, String errorMessage) {
		LogTool.e(tag, " error() errorCode" + errorCode + "  errorMessage=" + errorMessage);
		isParering = false;
		reportVideoPlayInfo(ERROR_TYPE_PARSE);
		if (mWqPlayer != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWqPlayer.showVideoFailView();

				}
			});
		}
	}

	public void setSliding(boolean MSliding) {
		if (mWqPlayer != null) {
			mWqPlayer.setmSliding(MSliding);
		}
	}

	/**
	 * Hands url, source URL, headers, title and quality list to the player and starts it; the
	 * other playback starts are the copies inside onVideoParseError. An empty url shows a toast
	 * and plays nothing. mVideoBean must be set, since its source URL is read.
	 */
	public void startPlay() {
		if (TextUtils.isEmpty(url)) {
			ToastUtil.showToast(mActivity, "播放地址为空");
			return;
		}
		LogTool.e(tag, " startPlay " + url);
		if (header == null)
			header = new HashMap<String, String>();
		if (mVideoQualityModelList != null && mVideoQualityModelList.size() > 0) {
			mWqPlayer.setVideoQualityModelList(mVideoQualityModelList);
		}
		mWqPlayer.setUp(url, mVideoBean.getSource_url(), header, title);

		mWqPlayer.setCurrentPlayQuality(mCurrentQuality);
		mWqPlayer.setFirstPlay(true);
		mWqPlayer.startPlayLogic();
		isComplete = false;
		// When another instance of the same activity is open, the global keep-alive flag is set;
		// releaseVideo then skips releasing all videos, and onPlayResume prepares the video again.
		if (isTipsCome()) {
			// 存在同类页面时，强制不关闭播放器
			GlobalDefine.isNoRelease = true;
		}
	}

	/**
	 * Sets up orientation handling with external rotation off, the player's display options, and
	 * all click and state callbacks. It is called from prePlayVideo, so each play click builds a
	 * new OrientationUtils and replaces the listeners.
	 */
	private void initWqPlayer() {
		LogTool.e(tag, " initWqPlayer " + url);
		orientationUtils = new OrientationUtils(mActivity, mWqPlayer);
		// 初始化不打开外部的旋转
		orientationUtils.setEnable(false);
		mWqPlayer.setIsTouchWiget(true);
		// 关闭自动旋转
		mWqPlayer.setRotateViewAuto(false);
		mWqPlayer.setLockLand(false);
		mWqPlayer.setShowFullAnimation(false);
		mWqPlayer.setNeedLockFull(true);
		mWqPlayer.setPlayerType(mPlayerType);
		// Only the string "1" marks a live stream.
		boolean isLive = "1".equals(mVideoBean.getIs_live());
		mWqPlayer.setIsLive(isLive);
		if (mIsDynamicType) {
			mWqPlayer.setSmallCloseShow();
		}

		// Marks the global fullscreen flag, lets OrientationUtils rotate, then opens the
		// fullscreen window; onQuitFullscreen clears the flag and rotates back.
		mWqPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalDefine.isScreen = true;
				orientationUtils.resolveByClick();
				// 第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
				mWqPlayer.startWindowFullscreen(mActivity, true, true);
			}
		});
		// The small close button also sets isComplete so a later onPlayResume does not resume
		// playback.
		mWqPlayer.getSmallClose().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isComplete = true;
				releaseVideoAndVideoView();
			}
		});
		mWqPlayer.getFailSmallClose().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseVideoAndVideoView();
			}
		});
		mWqPlayer.setStandardVideoAllCallBack(new SampleListener() {
			@Override
			public void onPrepared(String url, Object... objects) {
				super.onPrepared(url, objects);
				// If the screen was paused while the player was preparing, pause as soon as it is
				// ready.
				if (isPause) {
					mWqPlayer.onVideoPause();
				}
			}

			@Override
			public void onAutoComplete(String url, Object... objects) {
				super.onAutoComplete(url, objects);
				// Finishing playback removes the view and releases the player the same way the
				// close button does.
				releaseVideoAndVideoView();
			}

			@Override
			public void onPlayError(String url, Object... objects) {
				super.onPlayError(url, objects);
				// objects[0] and objects[1] are taken as the error code and message and kept for
				// this and later reports.
				mOnErrorWhat = objects[0].toString();
				mOnErrorMsg = objects[1].toString();
				reportVideoPlayInfo(ERROR_TYPE_PLAY);

			}

			@Override
			public void dismissControlView() {
				if (mVideoControlerListener != null)
					mVideoControlerListener.dismissControlView();
			}

			@Override
			public void showControlView() {
				if (mVideoControlerListener != null)
					mVideoControlerListener.showControlView();
			}

			@Override
			public void showNetworkChange() {
				// The player shows its mobile-data prompt here; treating it as a user pause keeps
				// onPlayResume from restarting until the user chooses to continue.
				mIsUserPause = true;
			}

			@Override
			public void onClickMobilePlayContinue() {
				mIsUserPause = false;
			}

			@Override
			public void onClickResume(String url, Object... objects) {
				super.onClickResume(url, objects);
				if (mVideoControlerListener != null)
					mVideoControlerListener.clickResum();
				mIsUserPause = false;
			}

			@Override
			public void onClickSeekbar(String url, Object... objects) {
				super.onClickSeekbar(url, objects);
				mIsUserPause = false;
			}

			@Override
			public void onProgressChanged(String url, Object... objects) {
				mIsUserPause = false;
			}

			@Override
			public void onClickSeekbarFullscreen(String url, Object... objects) {
				super.onClickSeekbarFullscreen(url, objects);
				mIsUserPause = false;

			}

			@Override
			public void onClickResumeFullscreen(String url, Object... objects) {
				super.onClickResumeFullscreen(url, objects);
				mIsUserPause = false;
			}

			@Override
			public void onClickStartError(String url, Object... objects) {
				super.onClickStartError(url, objects);
			}

			@Override
			public void onClickStop(String url, Object... objects) {
				super.onClickStop(url, objects);
				if (mVideoControlerListener != null)
					mVideoControlerListener.clickPause();
				mIsUserPause = true;
			}

			@Override
			public void onClickStopFullscreen(String url, Object... objects) {
				super.onClickStopFullscreen(url, objects);
				mIsUserPause = true;
			}

			@Override
			public void onQuitFullscreen(String url, Object... objects) {
				super.onQuitFullscreen(url, objects);
				GlobalDefine.isScreen = false;
				if (null != orientationUtils) {
					orientationUtils.backToProtVideo();
					orientationUtils.setEnable(false);
				}
				mWqPlayer.changeQualityUI();
			}

			@Override
			public void onVideoParseError() {
				// Retry after the player reports a parse error: url is cleared first so the
				// selection methods can pick again; client-mode videos are parsed again, while
				// server-mode ones reselect from the bean and replay.
				url = "";
				if (mVideoBean != null && URL_USE_CLIENT == mVideoBean.getUse_backend_url()) {
					// 如果是客户端解析地址
					if (mWqPlayer != null) {
						mWqPlayer.showLoadingView();
					}
					isParering = true;
					// This parse uses its own listener, and that listener passes errors to error().
					VideoParserManager.getInstance().parser(mVideoBean.getSource_url(),
							mVideoBean.getIs_live(), new VideoParserStatusListener() {

								@Override
								public void parserVideoData(VideoData data) {
									isParering = false;
									videoData = data;
									mVideoQualityModelList = videoData.getList();
									LogTool.e(tag,
											" parserVideoData mVideoQualityModelList.size "
													+ (null != mVideoQualityModelList ? mVideoQualityModelList
															.size() : ""));
									autoSelClientPlayUrl();
									// 当前是否全屏状态
									if (mWqPlayer.isIfCurrentIsFullscreen()) {
										if (header == null)
											header = new HashMap<String, String>();
										if (mVideoQualityModelList != null
												&& mVideoQualityModelList.size() > 0) {
											mWqPlayer
													.getFullPlayer()
													.setVideoQualityModelList(mVideoQualityModelList);
											mWqPlayer
													.setVideoQualityModelList(mVideoQualityModelList);
										}
										mWqPlayer.getFullPlayer().setUp(url,
												mVideoBean.getSource_url(), header, title);
										mWqPlayer.setUp(url, mVideoBean.getSource_url(), header,
												title);
										mWqPlayer.getFullPlayer()
												.setCurrentPlayQuality(mCurrentQuality);
										mWqPlayer.setCurrentPlayQuality(mCurrentQuality);
										mWqPlayer.getFullPlayer().setFirstPlay(true);
										mWqPlayer.getFullPlayer().startPlayLogic();
										isComplete = false;
									} else {
										if (header == null)
											header = new HashMap<String, String>();
										if (mVideoQualityModelList != null
												&& mVideoQualityModelList.size() > 0) {
											mWqPlayer
													.setVideoQualityModelList(mVideoQualityModelList);
										}
										mWqPlayer.setUp(url, mVideoBean.getSource_url(), header,
												title);
										mWqPlayer.setCurrentPlayQuality(mCurrentQuality);
										mWqPlayer.setFirstPlay(true);
										mWqPlayer.startPlayLogic();
										isComplete = false;
									}
								}

								@Override
								public void error(int errorCode, String errorMessage) {
									// Errors go to the outer error(), which reports type 1 and
									// shows the fail view.
									VideoPlayHelper.this.error(errorCode, errorMessage);
								}
							});
				} else {
					// 如果是服务器地址
					if (mVideoBean != null) {
						if (mWqPlayer != null) {
							mWqPlayer.showLoadingView();
						}
						autoSelServerPlayUrl();
						convertVideoBean();
						startPlay();
					}
				}
			}
		});
		// 设置锁屏点击
		mWqPlayer.setLockClickListener(new LockClickListener() {
			@Override
			public void onClick(View view, boolean lock) {
				// While the screen is locked automatic rotation is off; unlocking turns it back
				// on.
				if (orientationUtils != null) {
					orientationUtils.setEnable(!lock);
				}
			}
		});
	}

	/**
	 * @return 是否存在另一个同类的页面实例
	 */
	public boolean isTipsCome() {
		// Returns true when BaseActivity.sAllActivitys holds a different instance of the same
		// activity class, compared by class name; with no match the whole list is walked and false
		// is returned.
		for (Activity activity : BaseActivity.sAllActivitys) {
			if (mActivity.getClass().toString().equals(activity.getClass().toString())) {
				if (mActivity != activity) {
					return true;
				}
			}
		}
		return false;
	}

	public void releaseVideo() {
		LogTool.e(tag, " releaseVideo ");
		if (mWqPlayer != null) {
			// Reports type 3 when the player's stall count exceeds 2, that is 3 or more stalls.
			if (mWqPlayer.getCatonCount() > 2)// 播放器卡顿超过2次，上报给服务器
				reportVideoPlayInfo(ERROR_TYPE_DELAY);
			try {
				// Releases all videos only when no other instance of this activity is open, and
				// also when that check throws.
				if (!isTipsCome()) {
					mWqPlayer.releaseAllVideos();
				}
			} catch (Exception e) {
				mWqPlayer.releaseAllVideos();
			}
		}
		// Unregistering the connectivity receiver and destroying the parser manager happen on
		// every release, whichever branch ran above.
		unregisterNetworkReceiver();
		VideoParserManager.getInstance().destroy();
	}

	public void matchRelease() {
		// Clears the bean, offset, URL and parse results so the next onVideoInit starts fresh, and
		// a parse answer arriving later does not start playback because point is 0.
		mVideoBean = null;
		point = 0;
		url = "";
		videoData = null;
		mVideoQualityModelList = null;

	}

	public void releaseVideoAndVideoView() {
		LogTool.e(tag, " releaseVideoAndVideoView ");
		// The host removes the view before the player is released; shared settings data is cleared
		// last.
		if (mTopicVideoListener != null) {
			mTopicVideoListener.removeVideoView();
		}
		releaseVideo();
		SettingUtils.clearShareData();
	}

	/**
	 * Builds form parameters with device, OS and script versions, parser mode and type, network
	 * type, URLs and stall count. It adds a JSON error_info holding the hardware setting, saved
	 * play position, player URL and last play error, then uploads them. Any exception is printed
	 * and dropped, so reporting does not interrupt playback.
	 */
	private void reportVideoPlayInfo(String errorType) {
		try {
			mReportInfoDao = new ReportVideoInfoDao();
			Map<String, String> params = new HashMap<String, String>();

			params.put("params[mobile]", android.os.Build.MODEL);
			params.put("params[sys_ver]", android.os.Build.VERSION.RELEASE);
			params.put("params[lua_ver]", DataVersionManager.getInstance().getVersionValue(
					VersionEnum.LUA_VERSION));
			params.put("params[dolit_ver]", DataVersionManager.getInstance().getVersionValue(
					VersionEnum.DOLIT_SCRIPT_VERSION));
			String source_url = "";
			if (mVideoBean != null && !TextUtils.isEmpty(mVideoBean.getSource_url())) {
				source_url = mVideoBean.getSource_url();
			}
			params.put("params[parser_mode]",
					"" + VideoParserManager.getInstance().getParserType(source_url, "parser_model"));
			params.put("params[parser_type]",
					"" + VideoParserManager.getInstance().getParserType(source_url, "parser_type"));
			params.put("params[video_type]", mVideoBean.getIs_live());
			String currNetType = NetworkUtils.getCurrentNetType(mActivity);
			// Network type: 0 when not connected, 2 on Wi-Fi, 1 for any other connection.
			params.put("params[net_type]",
					NetworkUtils.isConnect(mActivity) ? ("WIFI".equals(currNetType) ? "2" : "1")
							: "0");
			params.put("params[error_type]", errorType);
			params.put("params[url]", url);
			params.put("params[source_url]", source_url);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("hardware", SettingUtils.getDefaultHardWare());
			jsonObject.put("params[play_pos]", SettingUtils.getPlayPos(source_url));
			jsonObject.put("params[play_url]", mWqPlayer.getPlayUrl());
			if (mVideoBean != null)
				params.put("params[video_id]", mVideoBean.getId());
			if (mWqPlayer != null) {
				params.put("params[delay_count]", "" + mWqPlayer.getCatonCount());
				jsonObject.put("params[errorWhat]", mOnErrorWhat);
				jsonObject.put("params[errorMsg]", mOnErrorMsg);
			}
			params.put("params[error_info]", jsonObject.toString());
			mReportInfoDao.uploadVideoPlayError(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Host callbacks that insert the player view at the given top offset and remove it again.
	 */
	public interface TopicVideoListener {
		void addVideoView(int to_top);

		void removeVideoView();
	}

	private void removeVideoView() {
		LogTool.e(tag, " removeVideoView ");
		if (mTopicVideoListener != null) {
			mTopicVideoListener.removeVideoView();
		}
	}

	/**
	 * Pauses only when the user has not paused, so a user pause is kept as it is; isPause is set
	 * either way so a video still preparing pauses once ready.
	 */
	public void pausePlay() {
		LogTool.e(tag, " pausePlay ");
		try {
			if (null != mWqPlayer && !mIsUserPause) {
				mWqPlayer.onVideoPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPause = true;

	}

	/**
	 * Resumes unless playback finished or was closed, the user paused, or the player state equals
	 * 6. When the keep-alive flag is set, the video is prepared again first and fullscreen is
	 * re-entered by clicking the fullscreen button.
	 */
	public void onPlayResume() {
		LogTool.e(tag, " onPlayResume ");
		try {
			if (null != mWqPlayer && !isComplete && !mIsUserPause) {
				// 播放器状态为6时不恢复播放
				if (mWqPlayer.getCurrentState() != 6) {
					if (GlobalDefine.isNoRelease) {
						// 需要继续播放时重新准备播放
						prePlayVideo();
						// 如果处于横屏, 点击一次
						if (GlobalDefine.isScreen) {
							mWqPlayer.getFullscreenButton().performClick();
						}

					}
					mWqPlayer.setIsClickPlayBtn(true);
					mWqPlayer.onVideoResume();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPause = false;
	}

	/**
	 * Rebuilds the quality list from the bean's server URLs in SD, HD, SHD order, adding only
	 * non-empty ones, so the player's quality menu offers just the available qualities. The
	 * existing list object is reused when there is one.
	 */
	public void convertVideoBean() {
		if (mVideoQualityModelList == null) {
			mVideoQualityModelList = new ArrayList<VideoQualityModel>();
		} else {
			mVideoQualityModelList.clear();
		}

		if (!TextUtils.isEmpty(mVideoBean.getVideo_urls().getSd())) {
			mVideoQualityModelList.add(getVideoQualityModel(QualityContast.QUALITY_SD,
					mVideoBean.getVideo_urls(), mVideoBean.getVideo_sizes()));
		}
		if (!TextUtils.isEmpty(mVideoBean.getVideo_urls().getHd())) {
			mVideoQualityModelList.add(getVideoQualityModel(QualityContast.QUALITY_HD,
					mVideoBean.getVideo_urls(), mVideoBean.getVideo_sizes()));
		}
		if (!TextUtils.isEmpty(mVideoBean.getVideo_urls().getShd())) {
			mVideoQualityModelList.add(getVideoQualityModel(QualityContast.QUALITY_SHD,
					mVideoBean.getVideo_urls(), mVideoBean.getVideo_sizes()));
		}
	}

	/**
	 * Wraps one server URL and its size in a quality model with a single line titled "线路1". The
	 * switch matches the literal strings "sd", "hd" and "shd"; any other quality leaves the line
	 * without URL or size.
	 */
	public VideoQualityModel getVideoQualityModel(String quality, UrlsBean url, UrlsSizeBean size) {
		VideoQualityModel videoQualityModel = new VideoQualityModel(quality);
		ArrayList<WQVideoModel> videoUrls = new ArrayList<WQVideoModel>();
		WQVideoModel model = new WQVideoModel();
		switch (quality) {
			case "sd":
				model.setUrl(url.getSd());
				model.setmSize(size.getSd());
				break;
			case "hd":
				model.setUrl(url.getHd());
				model.setmSize(size.getHd());
				break;
			case "shd":
				model.setUrl(url.getShd());
				model.setmSize(size.getShd());
				break;
			default:
				break;
		}
		model.setTitle("线路" + 1);
		videoUrls.add(model);
		videoQualityModel.setVideoLineUrls(videoUrls);
		return videoQualityModel;
	}

	public void setVideoControlerListener(VideoControlerListener listener) {
		mVideoControlerListener = listener;
	}

	/**
	 * Lets the host mirror the player's pause and resume clicks and the visibility of its control
	 * bar.
	 */
	public interface VideoControlerListener {
		// 点击显示暂停
		public void clickPause();

		// 点击显示播放
		public void clickResum();

		// 控制条消失
		public void dismissControlView();

		// 控制条显示
		public void showControlView();

	}

	/**
	 * Registers for phone state broadcasts so that calls pause and resume playback through
	 * receiverHandler.
	 */
	private void registerPhoneReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		mActivity.registerReceiver(mPhoneStatusReceiver, filter);
	}

	private void unregisterPhoneReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		mActivity.unregisterReceiver(mPhoneStatusReceiver);
	}

	/**
	 * Message 100 resumes and 101 pauses; the phone receiver posts them so these calls run on this
	 * handler's thread.
	 */
	private Handler	receiverHandler	= new Handler() {

										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											switch (msg.what) {
												case 100:
													onPlayResume();
													break;
												case 101:
													pausePlay();
													break;
												default:
													break;
											}
										}

									};
	private BroadcastReceiver		mPhoneStatusReceiver			= new BroadcastReceiver() {
																			private final String	TAG	= "PhoneStatusReceiver";

																			@Override
																			public void onReceive(
																					Context context,
																					Intent intent) {
																				if (intent.getAction()
																						.equals("android.intent.action.PHONE_STATE")) {
																					doReceivePhone(
																							context,
																							intent);
																				}
																			}

																			private void doReceivePhone(
																					Context context,
																					Intent intent) {
																				TelephonyManager telephonyManager = (TelephonyManager) context
																						.getSystemService(Context.TELEPHONY_SERVICE);
																				int callState = telephonyManager
																						.getCallState();
																				// Idle posts resume, off-hook posts pause, and
																				// ringing does nothing.
																				switch (callState) {
																					case TelephonyManager.CALL_STATE_IDLE:
																						receiverHandler
																								.sendEmptyMessage(100);
																						break;

																					case TelephonyManager.CALL_STATE_OFFHOOK:
																						receiverHandler
																								.sendEmptyMessage(101);
																						break;
																					case TelephonyManager.CALL_STATE_RINGING:
																						break;
																				}
																			}
																		};
	private BroadcastReceiver		mReceiver						= new BroadcastReceiver() {
																			@Override
																			public void onReceive(
																					Context context,
																					Intent intent) {
																				// On a connectivity change where the active network
																				// is available mobile data and Wi-Fi is not
																				// connected, the player shows its mobile-data
																				// prompt, whose showNetworkChange callback marks a
																				// user pause.
																				if (intent.getAction()
																						.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
																					ConnectivityManager manager = (ConnectivityManager) mActivity
																							.getSystemService(Context.CONNECTIVITY_SERVICE);
																					NetworkInfo activeNetwork = manager
																							.getActiveNetworkInfo();
																					if ((activeNetwork != null)
																							&& activeNetwork
																									.isAvailable()) {
																						if (activeNetwork
																								.getType() == ConnectivityManager.TYPE_MOBILE) {
																							if (NetworkUtils
																									.isConnect(mActivity)
																									&& !NetworkUtils
																											.isWifiConnect(mActivity)) {
																								if (null != mWqPlayer) {
																									mWqPlayer
																											.showNetworkChange();
																								}
																							}
																						}
																					}
																				}
																			}
																		};

	/**
	 * Failures to register or unregister are ignored, so repeated calls from onPlayClick and
	 * releaseVideo do not throw.
	 */
	protected void registerNetworkReceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mActivity.registerReceiver(mReceiver, filter);
		} catch (Exception e) {

		}
	}

	protected void unregisterNetworkReceiver() {
		try {
			mActivity.unregisterReceiver(mReceiver);
		} catch (Exception e1) {

		}
	}

}
