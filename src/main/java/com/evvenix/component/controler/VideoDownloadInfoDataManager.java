/*
 * Keeps the in-memory record of video downloads. At startup it loads every saved VideoDownloadInfo
 * from DownloadInfoTable into a cache keyed by video id, a master list, and paired map/list views
 * of finished and unfinished downloads, then starts a background sweep of stale index files. As a
 * TaskObserver it gets create, start, progress, complete and fail callbacks from FileDownload. For
 * each one it looks the info up by video id, updates its state, sizes and speed, writes it through
 * SqlAdapter and posts a Message to every registered Handler. updateLoadedAndLoadingMapInfo sorts
 * an entry into the finished or unfinished view by its current state, so the state must be set
 * before it is called.
 */
package com.evvenix.component.controler;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.component.db.SqlAdapter;
import com.evvenix.component.db.table.DownloadInfoTable;
import com.evvenix.component.utils.LogUtil;
import com.evvenix.component.utils.collections.WeakArrayList;
import com.evvenix.database.StatusDBTask;
import com.evvenix.dowaload.multiplex.FileDownload;
import com.evvenix.dowaload.multiplex.download.DownloadTask;
import com.evvenix.dowaload.multiplex.task.Task;
import com.evvenix.dowaload.multiplex.task.TaskObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDownloadInfoDataManager implements TaskObserver {
	private String TAG = "VideoDownloadInfoDataManager";
	/**
	 * The shared instance is built through the private constructor, so loading from the database
	 * and starting the cleanup thread happen once, when the class is initialised; instances made
	 * with the public constructor start empty and share none of this state.
	 */
	private static final VideoDownloadInfoDataManager mInstance = new VideoDownloadInfoDataManager("1");
	// videoId与VideoDownloadInfo的映射，方便通过videoId查询VideoDownloadInfo
	private Map<String, VideoDownloadInfo> urlDownloadCache = new ConcurrentHashMap<String, VideoDownloadInfo>();
	// 所有的下载中任务列表(已下载完成和正在下载的)
	private List<VideoDownloadInfo> downloads = new ArrayList<VideoDownloadInfo>();
	// 已下载完成的任务，先从数据库查询后分别更新到这两个容器中
	private Map<String, VideoDownloadInfo> downloaded = new ConcurrentHashMap<String, VideoDownloadInfo>();
	private List<VideoDownloadInfo> downloadedList = Collections.synchronizedList(new ArrayList<VideoDownloadInfo>()); // 已下载列表
	// 正在下载的任务，先从数据库查询后分别更新到这两个容器中
	private Map<String, VideoDownloadInfo> downloading = new ConcurrentHashMap<String, VideoDownloadInfo>();
	private List<VideoDownloadInfo> downloadingList = Collections.synchronizedList(new ArrayList<VideoDownloadInfo>());// 下载中列表

	/**
	 * Targets for notifyEvent; regHandler keeps each Handler in here at most once, and notifyEvent
	 * skips null entries.
	 */
	private WeakArrayList<Handler> downloadHandler = new WeakArrayList<Handler>();
	/**
	 * Minimum gap in milliseconds between two speed samples in cacluateSpeed; shorter gaps leave
	 * curSpeed unchanged.
	 */
	private static final int SPEED_INTERVAL = 1000;
	/**
	 * Deletes entries in the index directory that have not been modified for more than 518400000
	 * ms (6 × 24 × 3600 × 1000, six days) and that no saved download still points into; every
	 * exception is swallowed so the sweep cannot break startup.
	 */
	private Runnable cleanupCallable = new Runnable() {
		@Override
		public void run() {
			try {
				long current = 0;
				current = System.currentTimeMillis();
				File directory = new File(GlobalDefine.VIDEO_DOWNLOAD_INDEX_DIR);
				File[] files = directory.listFiles();
				// listFiles returns null when the directory is missing or unreadable, and then
				// there is nothing to sweep.
				if (files == null) {
					return;
				}
				boolean usefull = false;
				// The saved infos are read once per sweep and checked against every old file.
				VideoDownloadInfo infos[] = DownloadInfoTable.getAllDownloadFileInfo();
				for (File file : files) {
					// 超过6天未修改的文件
					if (Math.abs(file.lastModified() - current) > 518400000L) {
						// 检测是否为未删除的缓存文件
						usefull = false;
						if (infos != null) {
							for (VideoDownloadInfo info : infos) {
								// An entry counts as in use when a saved path begins with its
								// absolute path, so a directory that holds a live download
								// survives together with all its contents.
								if (info.getPath().startsWith(file.getAbsolutePath())) {
									usefull = true;
									break;
								}
							}
						}
						if (!usefull)
							try {
								// Directories are emptied recursively before removal; plain files
								// are deleted directly.
								if (file.isDirectory()) {
									deleteContents(file);
								} else {
									file.delete();
								}
							} catch (Exception e) {
							}
					}
				}
			} catch (Exception e) {
			}
		}
	};

	public VideoDownloadInfoDataManager() {
	}
	
	private VideoDownloadInfoDataManager(String dummy) {
		// Runs before the cleanup thread starts, so the in-memory containers are filled before the
		// sweep begins.
		loadDownloadInfo();
		new Thread(cleanupCallable).start();
	}
	// 初始化
	private synchronized void loadDownloadInfo() {
		// Rebuilds all containers from the database: each non-null info goes into urlDownloadCache
		// and downloads, is registered with FileDownload for its video id, and is then sorted into
		// the finished or unfinished view by its stored state.
		VideoDownloadInfo infos[] = DownloadInfoTable.getAllDownloadFileInfo();
		if (infos != null)
			for (VideoDownloadInfo info : infos) {
				if(info != null){
					if(info.mState == VideoDownloadInfo.STATE_WAITTING){
						info.mState = VideoDownloadInfo.STATE_WAITTING;
					}
				}
				if (info != null) {
					LogUtil.e(TAG,"loadDownloadInfo info.downloadsize="+info.mDownloadSize+"name="+info.mName);
					urlDownloadCache.put(info.mVideoId, info);
					// The contains check keeps a duplicate row from adding a second entry to
					// downloads; the cache simply keeps the later info for that id.
					if (!downloads.contains(info))
						downloads.add(info);
					FileDownload.addTaskObsever(info.mVideoId, this);
					updateLoadedAndLoadingMapInfo(info);
				}
			}
	}

	/**
	 * Recursive delete; when listFiles returns null (not a directory, or unreadable) only dir
	 * itself is deleted. Results of delete are ignored, so a failed removal goes unnoticed.
	 */
	public static void deleteContents(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			dir.delete();
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
		dir.delete();
	}
	
	
	/**
	 * Puts an entry in the finished view when its state is STATE_COMPLE, STATE_DELETED or
	 * STATE_NEED_REDOWNLOAD, and in the unfinished view otherwise, dropping it from the other
	 * view. The containsKey checks keep either list from getting the same id twice.
	 */
	private void updateLoadedAndLoadingMapInfo(VideoDownloadInfo info) {
		String id = info.mVideoId;
		if (info.getmState() == VideoDownloadInfo.STATE_COMPLE || info.getmState() == VideoDownloadInfo.STATE_DELETED || info.getmState() == VideoDownloadInfo.STATE_NEED_REDOWNLOAD) {
			// ============================已下载===============================
			if (!downloaded.containsKey(id)) {
				downloaded.put(id, info);
				// Inserted at index 0, so downloadedList runs newest-finished first.
				downloadedList.add(0,info);
			}
			downloading.remove(info.mVideoId);
			if(downloadedList.size()>0){
				// Removes from downloadingList the objects held in downloadedList under this id,
				// since the map removal above does not touch the list.
				for(int i=0;i<downloadedList.size();i++){
					if(info.mVideoId.equals(downloadedList.get(i).mVideoId)){
						downloadingList.remove(downloadedList.get(i));
					}
				}
			}
		} else {
			// ============================正在下载===============================
			downloaded.remove(id);
			downloadedList.remove(info);
			if (!downloading.containsKey(id)) {
				downloading.put(id, info);
				downloadingList.add(info);
			}
		}
	}

	/**
	 * For a new info: register it in every container, persist it and observe its task. Because
	 * downloading already holds the id by the time updateLoadedAndLoadingMapInfo runs, the info is
	 * not added to downloadingList twice.
	 */
	public void addDownloadInfo(VideoDownloadInfo info) {
		if (info != null) {
			if (!downloads.contains(info)) {
				urlDownloadCache.put(info.mVideoId, info);
				downloads.add(info);
				downloadingList.add(info);
				downloading.put(info.mVideoId, info);
				DownloadInfoTable.addDownloadInfo(info);
				FileDownload.addTaskObsever(info.mVideoId, this);
				updateLoadedAndLoadingMapInfo(info);
			} else {
				urlDownloadCache.put(info.mVideoId, info);
				if (downloads.size() > 0) {
					for (int i = 0; i < downloads.size(); i++) {
						if (info.mVideoId.equals(downloads.get(i).mVideoId)) {
							downloads.get(i).mVideoUrl = info.mVideoUrl;
						}
					}
				}
				if (downloadingList.size() > 0) {
					for (int i = 0; i < downloadingList.size(); i++) {
						if (info.mVideoId.equals(downloadingList.get(i).mVideoId)) {
							downloadingList.get(i).mVideoUrl = info.mVideoUrl;
						}

					}
				}
				if (downloading.containsKey(info.mVideoId))
					downloading.put(info.mVideoId, info);
				DownloadInfoTable.addDownloadInfo(info);
				FileDownload.addTaskObsever(info.mVideoId, this);
				updateLoadedAndLoadingMapInfo(info);
			}
		}
	}
	
	/**
	 * Adds to downloads, downloadingList and the database only; with no cache entry or observer,
	 * getDownloadInfoByVideoId returns null for this id and task callbacks skip it until
	 * updateDownloadInfo2 registers it.
	 */
	public void addDownloadInfo2(VideoDownloadInfo info) {
		if (info != null) {
			downloads.add(info);
			downloadingList.add(info);
			DownloadInfoTable.addDownloadInfo(info);
		}
	}
	
	/**
	 * Does the same as the known-info branch of addDownloadInfo, without writing to the database.
	 */
	public void updateDownloadInfo2(VideoDownloadInfo info){
		if (info != null) {
			urlDownloadCache.put(info.mVideoId, info);
			if (downloads.size() > 0) {
				for (int i = 0; i < downloads.size(); i++) {
					if (info.mVideoId.equals(downloads.get(i).mVideoId)) {
						downloads.get(i).mVideoUrl = info.mVideoUrl;
					}
				}
			}
			if (downloadingList.size() > 0) {
				for (int i = 0; i < downloadingList.size(); i++) {
					if (info.mVideoId.equals(downloadingList.get(i).mVideoId)) {
						downloadingList.get(i).mVideoUrl = info.mVideoUrl;
					}

				}
			}
			if (downloading.containsKey(info.mVideoId))
				downloading.put(info.mVideoId, info);
			FileDownload.addTaskObsever(info.mVideoId, this);
			updateLoadedAndLoadingMapInfo(info);
		}
	}

	/**
	 * Counts entries in downloads whose state is either STATE_DOWNLOADING or STATE_WAITTING.
	 */
	public int getDownloadingTaskCount() {
		int count = 0;
		if (downloads != null) {
			for (VideoDownloadInfo info : downloads) {
				if (info.getmState() == VideoDownloadInfo.STATE_DOWNLOADING
						|| info.getmState() == VideoDownloadInfo.STATE_WAITTING) {
					count++;
				}
			}
		}
		return count;
	}

	public int getAllDownloadTaskCount() {
		return downloads.size();
	}

	/**
	 * Returns the first entry in downloads, in list order, that is actively downloading, or null
	 * if none is.
	 */
	public VideoDownloadInfo getDownloadingInfo() {
		if (downloads != null) {
			for (VideoDownloadInfo info : downloads) {
				if (info.getmState() == VideoDownloadInfo.STATE_DOWNLOADING) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * Drops the info from the three lists and marks it STATE_DELETED before notifying handlers, so
	 * receivers see the deleted state; the maps and urlDownloadCache keep their entries and only
	 * the database row is deleted.
	 */
	public synchronized void removeDownloadInfo(VideoDownloadInfo info) {
		if (info != null) {
			downloadedList.remove(info);
			downloadingList.remove(info);
			downloads.remove(info);
			info.mState = VideoDownloadInfo.STATE_DELETED;
			notifyEvent(DownLoadLogicCtrl.MSG_DOWNLOAD_STATE_CHANGE, 0, 0, info);
			DownloadInfoTable.deleteDownloadInfo(info.mVideoId);
		}
	}

	/**
	 * Copies URL, total size, downloaded size, quality and flag onto every stored entry with the
	 * same video id, saves the passed info, then marks the passed info STATE_DELETED and reports
	 * that state change.
	 */
	public synchronized void resetDownloadInfo(VideoDownloadInfo info) {
		if (info != null) {
			for (int i = 0; i < downloadingList.size(); i++) {
				if (downloadingList.get(i).mVideoId.equals(info.mVideoId)) {
					downloadingList.get(i).setURL(info.getURL());
					downloadingList.get(i).setmTotalSize(info.mTotalSize);
					downloadingList.get(i).setdlSize(info.mDownloadSize);
					downloadingList.get(i).setQuality(info.getQuality());
					downloadingList.get(i).setmFlag(info.mFlag);
				}
			}
			for (int i = 0; i < downloads.size(); i++) {
				if (downloads.get(i).mVideoId.equals(info.mVideoId)) {
					downloads.get(i).setURL(info.getURL());
					downloads.get(i).setmTotalSize(info.mTotalSize);
					downloads.get(i).setdlSize(info.mDownloadSize);
					downloads.get(i).setQuality(info.getQuality());
					downloads.get(i).setmFlag(info.mFlag);
				}
			}
			DownloadInfoTable.updateDownloadInfo(info);
			info.mState = VideoDownloadInfo.STATE_DELETED;
			notifyEvent(DownLoadLogicCtrl.MSG_DOWNLOAD_STATE_CHANGE, 0, 0, info);
		}
	}
	
	public void updateDownloadInfo(VideoDownloadInfo info) {
		if (info != null) {
			SqlAdapter.getInstance().updateDownloadInfo(info);
		}
	}

	/**
	 * An empty or null id is answered with false without a database query.
	 */
	public boolean isDownloadedByVideoId(String videoid) {
		if (!TextUtils.isEmpty(videoid)) {
			return SqlAdapter.getInstance().isDownloadedByVideoId(videoid);
		}
		return false;
	}

	public VideoDownloadInfo getDownloadInfoByVideoId(String videoid) {
		return urlDownloadCache.get(videoid);
	}

	public static final VideoDownloadInfoDataManager getInstance() {
		return mInstance;
	}

	/**
	 * Returns a copy, so callers can iterate or change it without touching the internal list.
	 */
	public List<VideoDownloadInfo> getAllDownload() {
		return new ArrayList<VideoDownloadInfo>(downloads);
	}

	public void regHandler(Handler handler) {
		if (handler != null && !downloadHandler.contains(handler))
			downloadHandler.add(handler);
	}

	public void unRegHandler(Handler handler) {
		if (handler != null) {
			downloadHandler.remove(handler);
		}
	}

	/**
	 * Sets the state only when it differs; unknown ids are ignored and no handler is notified.
	 */
	public void updateState(String videoId, int state) {
		VideoDownloadInfo info = urlDownloadCache.get(videoId);
		if (info != null) {
			if (info.getmState() == state) {
				return;
			}
			info.setState(state);
		}
	}

	/**
	 * Writes total and dlsize onto obj first, so the object every handler receives carries the
	 * same sizes as arg1 and arg2. A null obj sends nothing.
	 */
	public void notifyEvent(int event, int total, int dlsize, VideoDownloadInfo obj) {
		if (null != obj) {
			obj.mDownloadSize = dlsize;
			obj.mTotalSize = total;
			for (Handler handler : downloadHandler) {
				if (handler != null) {
					Message msg = Message.obtain(handler);
					msg.what = event;
					msg.arg1 = total;
					msg.arg2 = dlsize;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void onTaskCreated(Task task) {
		// Marks the info waiting, records the task's folder path and M3U8 response text, and saves
		// it; the sizes come from the task and are narrowed to int for the Message arguments.
		DownloadTask dTask = (DownloadTask) task;
		VideoDownloadInfo info = getDownloadInfoByVideoId(task.getVideoId());
		if (info != null) {
			info.mState = VideoDownloadInfo.STATE_WAITTING;
			info.mPath = dTask.getFileFolderPath();
			notifyEvent(DownLoadLogicCtrl.MSG_DOWNLOAD_STATE_CHANGE, (int) dTask.getTotalSize(), (int) dTask.getDownloadedSize(), info);
			info.mM3u8FileStr = dTask.getmVideoM3u8ResposeStr();
			updateDownloadInfo(info);
		}
	}

	@Override
	public void onTaskStarted(Task task) {
		DownloadTask dTask = (DownloadTask) task;
		VideoDownloadInfo info = getDownloadInfoByVideoId(task.getVideoId());
		if (info != null) {
			info.mState = VideoDownloadInfo.STATE_DOWNLOADING;
			// Starting time and size become the baseline for the first speed sample in
			// cacluateSpeed.
			info.mStarttime = System.currentTimeMillis();
			info.lastTime = info.mStarttime;
			info.lastDownloadSize = info.mDownloadSize;
			notifyEvent(DownLoadLogicCtrl.MSG_DOWNLOAD_STATE_CHANGE, (int) dTask.getTotalSize(), (int) dTask.getDownloadedSize(), info);
		}
	}

	@Override
	public void onTaskProgress(Task task) {
		DownloadTask dTask = (DownloadTask) task;
		VideoDownloadInfo info = getDownloadInfoByVideoId(task.getVideoId());
		if (info != null) {
			// Each progress callback re-sorts the entry, refreshes its speed and, for M3U8 tasks
			// with queued segments, records the segment count and the current segment index.
			updateLoadedAndLoadingMapInfo(info);
			cacluateSpeed(info);
			try {
				if(dTask.mElements != null && dTask.mElements.size() >0 && dTask.mM3U8DownQueue != null && dTask.mM3U8DownQueue.size() >0){
					info.downloadM3u8FileCount = dTask.mElements.size();
					info.mParseType = String.valueOf(dTask.getFlag());
					// Index of the current segment: with 40 segments and 15 still queued this
					// gives 25.
					info.currentDownloadM3u8Index = dTask.mElements.size() - dTask.mM3U8DownQueue.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A progress event on an entry that is not marked downloading first reports a state
			// change, then the progress event itself.
			if (info.mState != VideoDownloadInfo.STATE_DOWNLOADING) {
				info.mState = VideoDownloadInfo.STATE_DOWNLOADING;
				notifyEvent(DownLoadLogicCtrl.MSG_DOWNLOAD_STATE_CHANGE, (int) dTask.getTotalSize(), (int) dTask.getDownloadedSize(), info);
			}
			notifyEvent(DownLoadLogicCtrl.MSG_UPDATE_PROGRESS, (int) dTask.getTotalSize(), (int) dTask.getDownloadedSize(), info);
		}
		updateDownloadInfo(info);
	}

	/**
	 * Bytes gained since the last sample, scaled to a per-second rate: 500000 more over 2000 ms
	 * gives 500000 * 1000 / 2000 = 250000. A negative result keeps the old speed, but the baseline
	 * still moves to now.
	 */
	private void cacluateSpeed(VideoDownloadInfo info) {
		long currentTime = System.currentTimeMillis();
		long duration = currentTime - info.lastTime;
		if (duration < SPEED_INTERVAL)
			return;
		long speed = (info.mDownloadSize - info.lastDownloadSize) * 1000L
				/ duration;
		if (speed >= 0) {
			info.curSpeed = speed;
		}
		info.lastTime = currentTime;
		info.lastDownloadSize = info.mDownloadSize;
	}
	

	@Override
	public void onTaskCompleted(Task task) {
		VideoDownloadInfo info = getDownloadInfoByVideoId(task.getVideoId());
		if (info != null) {
			// The state is set to STATE_COMPLE before the database write and the re-sort, so the
			// entry moves into the finished view with that state saved.
			info.mState = VideoDownloadInfo.STATE_COMPLE;
			StatusDBTask.addVideoStatus(AppEngine.getInstance().getApp(),"video_status_" + info.getmVideoId());
			DownloadTask dTask = (DownloadTask) task;
			notifyEvent(DownLoadLogicCtrl.MSG_UPDATE_PROGRESS, (int) dTask.getTotalSize(), (int) dTask.getDownloadedSize(), info);
			info.mM3u8FileStr = dTask.getmVideoM3u8ResposeStr();
			LogUtil.e(TAG, "[DownloadManager] onTaskCompleted() mM3u8FileStr= " + info.mM3u8FileStr);
			LogUtil.e(TAG, "[DownloadManager] onTaskCompleted() videoid= " + info.mVideoId+"id"+info.mId);
			updateDownloadInfo(info);
			updateLoadedAndLoadingMapInfo(info);
			LogUtil.e(TAG, "[DownloadManager] onTaskCompleted() state= " + info.mState);
			// Sends the final state change after the progress message above, so handlers see the
			// progress reach its end first.
			onFinish(info,dTask);
			if(info.isM3u8Download()){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
					}
				}).start();
			}
		}
	}
	private void onFinish(VideoDownloadInfo info,DownloadTask dTask) {
		notifyEvent(DownLoadLogicCtrl.MSG_DOWNLOAD_STATE_CHANGE, (int) dTask.getTotalSize(), (int) dTask.getDownloadedSize(), info);
	}
	@Override
	public void onTaskFailed(Task task) {
		VideoDownloadInfo info = getDownloadInfoByVideoId(task.getVideoId());
		if (info != null) {
			// Task statuses 4 and 5 become STATE_DOWNLOAD_FAILED, 6 and 7 become STATE_PAUSE; any
			// other status keeps the current state, but the info is still saved and a state change
			// is still reported.
			if (task.mStatus == 5 || task.mStatus == 4) {
				info.mState = VideoDownloadInfo.STATE_DOWNLOAD_FAILED;
			} else if (task.mStatus == 7) {
				info.mState = VideoDownloadInfo.STATE_PAUSE;
			} else if (task.mStatus == 6) {
				info.mState = VideoDownloadInfo.STATE_PAUSE;
			}
			DownloadTask dTask = (DownloadTask) task;
			info.mM3u8FileStr = dTask.getmVideoM3u8ResposeStr();
			updateDownloadInfo(info);
			notifyEvent(DownLoadLogicCtrl.MSG_DOWNLOAD_STATE_CHANGE, (int) dTask.getTotalSize(), (int) dTask.getDownloadedSize(), info);
		}
	}

	/**
	 * Snapshot copy of the finished list, newest first.
	 */
	public List<VideoDownloadInfo> getDownloaded() {
		return new ArrayList<VideoDownloadInfo>(downloadedList);
	}

	/**
	 * Snapshot copy of the unfinished list, in the order entries were added.
	 */
	public List<VideoDownloadInfo> getDownloading() {
		return new ArrayList<VideoDownloadInfo>(downloadingList);
	}

	@Override
	public void onTaskExtEvent(Task task) {
	}
	
	public void refreshDownloadInfoState(){

	}
}
