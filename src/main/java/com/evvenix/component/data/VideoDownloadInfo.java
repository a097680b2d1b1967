/*
 * Mutable record of one video download: source and file locations, progress sizes, timing and
 * speed figures, m3u8 segment progress, notification bits and list selection state. Fields are
 * public and written both directly, as VideoDownloadManager does with mState, and through setters,
 * several of which return this for chaining. Identity rests on the video URL alone: equals,
 * hashCode and toString all use mVideoUrl.
 */
package com.evvenix.component.data;

import java.util.Map;

/**
 * 下载信息内容及状态值
 */
public  class VideoDownloadInfo{

	/**
	 * The codes are not contiguous; WAITTING and DOWNLOADING are the states the network receiver
	 * turns into PAUSE.
	 */
	public static final int STATE_WAITTING = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_COMPLE = 3;
	public static final int STATE_DOWNLOAD_FAILED = 4;
	public static final int STATE_NEED_REDOWNLOAD = 11;
	public static final int STATE_DELETED = 999;

	public String mId;
	public String mSourceUrl; // 源播放视频地址页url
	public String mVideoId;
	public String mVideoUrl = "";
	public String mImageUrl = "";
	public String mPath = "";
	public String mName = "";
	public int mState = STATE_WAITTING;
	public long mFileID = 0;
	/**
	 * When both this and mTotalSize are zero, getmTotalSize reports mInitTotalSize instead.
	 */
	public int mDownloadSize = 0;
	public int mTotalSize = 0;
	public long mDownloadFinishTime = 0; // 下载完成时间，缓存完成后的日期

	public int mInitTotalSize = 0;
	public int mUsedTime = 0; // 消耗时间
	public int mConnectNetworkUsedTime = 0; // 网络连接消耗的时间
	public int mMaxSpeed = 0; // 最大速度
	public long mStarttime = 0;
	public long mEndtime = 0;
	public long lastTime = 0;
	public long lastDownloadSize = 0;
	public long curSpeed = 0;

	/**
	 * Holds BITMASK_HASSHOWNOTIFY and BITMASK_COMPLETE; with both set the value is 3.
	 */
	public int mHasNotifyFlag = 0;
	public final static int BITMASK_HASSHOWNOTIFY = 0x1;
	public final static int BITMASK_COMPLETE = 0x2;

	// 下载相关信息
	public Map<String, String> mHeader;
	public int mProcess;
	public int downloadM3u8FileCount = 0; // 下载m3u8文件时使用，表示该视频总共的由多少文件组成
	public int currentDownloadM3u8Index = 0; // 下载m3u8文件时使用,表示该视频当前下载到哪一个文件
	public int mFlag = 0; // 是否下载m3u8文件

	/**
	 * Selection and folder flags are private and reached only through their accessors.
	 */
	private boolean mIsChecked;
	private boolean mIsFolder;

	public final static int TYPE_VIDEO = 8;
	public String mQuality = "";
	public String mM3u8FileStr = "";
	public String mParseType = "0"; // 解析类型, 0:本地 1:server, default local

	public void VideoDownloadInfo() {
	}

	public void setmM3u8FileStr(String mM3u8FileStr) {
		this.mM3u8FileStr = mM3u8FileStr;
	}

	public String getmM3u8FileStr() {
		return mM3u8FileStr;
	}

	public String getQuality() {
		return mQuality;
	}

	public void setQuality(String quality) {
		mQuality = quality;
	}

	/**
	 * mFlag values 1 and 2 both mean m3u8; the default 0 does not.
	 */
	public boolean isM3u8Download() {
		return mFlag == 1 || mFlag == 2;
	}

	public String getmVideoId() {
		return mVideoId;
	}

	public void setmVideoId(String mVideoId) {
		this.mVideoId = mVideoId;
	}

	public Map<String, String> getmHeader() {
		return mHeader;
	}

	public void setmHeader(Map<String, String> mHeader) {
		this.mHeader = mHeader;
	}

	public void setmFlag(int mFlag) {
		this.mFlag = mFlag;
	}

	/**
	 * Setters that return this chain, e.g. new
	 * VideoDownloadInfo().setURL(u).setPath(p).setState(STATE_WAITTING).
	 */
	public VideoDownloadInfo setdlSize(int size) {
		mDownloadSize = size;
		return this;
	}

	public int getdlSize() {
		return mDownloadSize;
	}

	public VideoDownloadInfo setTotalSize(int size) {
		setmTotalSize(size);
		return this;
	}

	/**
	 * Goes through getmTotalSize, so it sees the mInitTotalSize fallback.
	 */
	public int getTotalSize() {
		return getmTotalSize();
	}

	public VideoDownloadInfo setURL(String url) {
		this.mVideoUrl = url;
		return this;
	}

	public String getURL() {
		return mVideoUrl;
	}

	public VideoDownloadInfo setPath(String path) {
		mPath = path;
		return this;
	}

	public VideoDownloadInfo setName(String name) {
		mName = name;
		return this;
	}

	public String getPath() {
		return mPath;
	}
	
	public VideoDownloadInfo setState(int state) {
		this.setmState(state);
		return this;
	}

	public int getState() {
		return this.getmState();
	}

	public VideoDownloadInfo setDate(long date) {
		this.mDownloadFinishTime = date;
		return this;
	}

	public long getDate() {
		return mDownloadFinishTime;
	}

	public VideoDownloadInfo setFileID(long fileID) {
		this.mFileID = fileID;
		return this;
	}

	public long getFileID() {
		return mFileID;
	}

	public int getmTotalSize() {
		// A fresh record with mInitTotalSize 500 reports 500; once mDownloadSize is 10 with
		// mTotalSize still 0, it reports 0.
		if (mTotalSize == 0 && mDownloadSize == 0){
			return mInitTotalSize;
		}else{
			return mTotalSize;
		}
	}

	public void setmTotalSize(int mTotalSize) {
		this.mTotalSize = mTotalSize;
	}

	public boolean hasNotify() {
		// Comparing with 1 works because this mask is 0x1; hasNotifyComplete compares with its own
		// mask instead.
		return (mHasNotifyFlag & BITMASK_HASSHOWNOTIFY) == 1;
	}

	public void setNotify() {
		mHasNotifyFlag |= BITMASK_HASSHOWNOTIFY;
	}
	public boolean hasNotifyComplete() {
		return (mHasNotifyFlag&BITMASK_COMPLETE) == BITMASK_COMPLETE;
	}
	public void setNotifyComplete() {
		mHasNotifyFlag |= BITMASK_COMPLETE;
	}
	/**
	 * Clears both notification bits at once.
	 */
	public void clearNotifyFlag() {
		mHasNotifyFlag = 0;
	}
	public int getmState() {
		return mState;
	}

	public void setmState(int mState) {
		this.mState = mState;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// Only the other URL is tested for null: two records with the default "" URL are equal,
		// while records with null URLs are equal only to themselves.
		if (o != null && o instanceof VideoDownloadInfo) {
			VideoDownloadInfo other = (VideoDownloadInfo)o;
			if (other.mVideoUrl != null) {
				return other.mVideoUrl.equals(this.mVideoUrl);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 0;
		// A null URL hashes to 0, and equal URLs give equal hashes, which keeps it consistent with
		// equals.
		if (mVideoUrl != null) {
			result += 33 * mVideoUrl.hashCode();
		}
		return result;
	}

	/** 返回下载链接 */
	@Override
	public String toString() {
		// Returns "" for a record whose URL was never set, or null if it was set to null.
		return mVideoUrl;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setmVideoUrl(String mVideoUrl) {
		this.mVideoUrl = mVideoUrl;
	}

	public void setmImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public void setmPath(String mPath) {
		this.mPath = mPath;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public void setmFileID(long fileID) {
		this.mFileID = fileID;
	}

	public void setmDownloadSize(int mDownloadSize) {
		this.mDownloadSize = mDownloadSize;
	}

	public void setmDownloadFinishTime(long mDownloadFinishTime) {
		this.mDownloadFinishTime = mDownloadFinishTime;
	}

	public void setmInitTotalSize(int mInitTotalSize) {
		this.mInitTotalSize = mInitTotalSize;
	}

	public void setmConnectNetworkUsedTime(int mConnectNetworkUsedTime) {
		this.mConnectNetworkUsedTime = mConnectNetworkUsedTime;
	}

	public void setLastDownloadSize(long lastDownloadSize) {
		this.lastDownloadSize = lastDownloadSize;
	}

	public void setDownloadM3u8FileCount(int downloadM3u8FileCount) {
		this.downloadM3u8FileCount = downloadM3u8FileCount;
	}

	public void setCurrentDownloadM3u8Index(int currentDownloadM3u8Index) {
		this.currentDownloadM3u8Index = currentDownloadM3u8Index;
	}

	public void setmParseType(String mParseType) {
		this.mParseType = mParseType;
	}

	public void setmSourceUrl(String mSourceUrl) {
		this.mSourceUrl = mSourceUrl;
	}

	public boolean isFolder() {
		return mIsFolder;
	}

	public void setIsFolder(boolean mIsFolder) {
		this.mIsFolder = mIsFolder;
	}

	public boolean getIsChecked() {
		return mIsChecked;
	}

	public void setIsChecked(boolean mIsChecked) {
		this.mIsChecked = mIsChecked;
	}
}
