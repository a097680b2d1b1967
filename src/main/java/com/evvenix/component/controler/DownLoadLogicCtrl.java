/*
 * Coordinates video downloads by pairing a record store, VideoDownloadInfoDataManager, with the
 * task engine, FileDownload. The static Download facade forwards list queries, handler
 * registration and pause/delete calls to those two. A checked start first stores the info. It then
 * runs CheckVideoParseTask, which sets info.mFlag from the URL type on a background thread. Back
 * on the main thread it applies the network check unless told to skip it, then calls
 * realDownloadTask. That call either creates a new file download or resumes the task already held
 * for the video id. handParserResult separately picks a quality URL out of parsed JSON, falling
 * back to lower qualities.
 */
package com.evvenix.component.controler;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.GlobalDefine;
import com.evvenix.bean.VideoParseBean;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.component.utils.HttpUtil;
import com.evvenix.component.utils.LogUtil;
import com.evvenix.dowaload.multiplex.FileDownload;
import com.evvenix.dowaload.multiplex.download.DownloadTask;
import com.evvenix.support.component.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DownLoadLogicCtrl {

    public static final String TAG = "DownLoadLogicCtrl";

    /**
     * Message codes; MSG_DOWNLOAD_STATE_CHANGE is the one realDownloadTask passes to notifyEvent
     * when it resets a task's state.
     */
    public static final int MSG_UPDATE_PROGRESS = 1100;
    public static final int MSG_DOWNLOAD_STATE_CHANGE = 1101;
    public static final int MSG_DOWNLOAD_RESTART = 1102;

    /**
     * Built while DownLoadLogicCtrl initializes, so VideoDownloadManager.init runs once, before
     * anything can use this facade.
     */
    public final static Download download = new Download();

    private final static String MODE_VIDEO_NONE = "0";
    /**
     * Compared with the string HttpUtil.checkVideoStatus returns: "1" leads to mFlag 0 and "2" to
     * mFlag 1, and any other answer leaves mFlag as it was.
     */
    private final static String MODE_VIDEO_MP4 = "1";
    private final static String MODE_VIDEO_M3U8 = "2";

    public final static String MODE_VIDEO_BOTH = "0";
    public final static String MODE_VIDEO_SERVER = "1";
    public final static String MODE_VIDEO_CLIENT = "2";

    /**
     * Matched against info.getQuality() in handParserResult; the quality also becomes the suffix
     * of the download folder name in realDownloadTask.
     */
    public final static String QUALITY_SD = "sd";
    public final static String QUALITY_HD = "hd";
    public final static String QUALITY_SHD = "shd";


    public static class Download {

        /**
         * Private, so the static download field is the only instance.
         */
        private Download() {
            VideoDownloadManager.getInstance().init();
        }

        /**
         * 注册更新downloadinglist中下载的item的event监听接口
         *
         * @param handler
         */
        public void addVideoDownloadHandler(Handler handler) {
            VideoDownloadInfoDataManager.getInstance().regHandler(handler);
        }

        /**
         * 注销更新downloadinglist中下载的item的event监听接口
         *
         * @param handler
         */
        public void removeVideoDownloadHandler(Handler handler) {
            VideoDownloadInfoDataManager.getInstance().unRegHandler(handler);
        }

        /**
         * 添加一个下载任务
         *
         * @param videoDownloadInfo
         */
        public boolean addDownloadInfo2(VideoDownloadInfo videoDownloadInfo) {
            VideoDownloadInfoDataManager.getInstance().addDownloadInfo2(videoDownloadInfo);
            return true;
        }

        /**
         * 获取所有下载完的和没下载完成的
         *
         * @return
         */
        public List<VideoDownloadInfo> getDownloadVideo() {
            return VideoDownloadInfoDataManager.getInstance().getAllDownload();
        }

        /**
         * 获取所有已下载完的视频
         *
         * @return
         */
        public List<VideoDownloadInfo> getDownloadedList() {
            return VideoDownloadInfoDataManager.getInstance().getDownloaded();
        }

        /**
         * 获取所有下载中的视频
         *
         * @return
         */
        public List<VideoDownloadInfo> getDownloadingInfoList() {
            return VideoDownloadInfoDataManager.getInstance().getDownloading();
        }


        /**
         * 获取未下载完成的任务数目
         *
         * @return
         */
        public int getUnfinishDownloadTaskCount() {
            return VideoDownloadInfoDataManager.getInstance().getDownloading().size();
        }

        /**
         * 获取正在下载的任务数目
         *
         * @return
         */
        public int getDownloadingTaskCount() {
            return VideoDownloadInfoDataManager.getInstance().getDownloadingTaskCount();
        }

        /**
         * 获取当前正在下载的视频
         *
         * @return
         */
        public VideoDownloadInfo getDownloadingInfo() {
            return VideoDownloadInfoDataManager.getInstance().getDownloadingInfo();
        }

        /**
         * 根据视频id 返回item
         */
        public VideoDownloadInfo getDownloadInfoFromVideoId(String videoID) {
            return VideoDownloadInfoDataManager.getInstance().getDownloadInfoByVideoId(videoID);
        }

        /**
         * 启动所有下载任务
         */
        public void startAllDownloadTask(ICheckFileDownloadListener iCheckFileDownloadListener, boolean
                isNotWifiStart) {
            // A true isNotWifiStart skips the check; otherwise checkNetworkAndDownload runs with a
            // null info, and nothing starts when it returns false.
            if (isNotWifiStart) {
                FileDownload.startAllDownloadTask();
            } else {
                if (VideoDownloadManager.getInstance()
                        .checkNetworkAndDownload(null, iCheckFileDownloadListener)) {
                    FileDownload.startAllDownloadTask();
                }
            }
        }

        /**
         * 暂停单个下载任务
         */
        public void pauseDownloadTask(VideoDownloadInfo downloadInfo, int mode) {
            // Looks the task up by video id and hands it to downloadTaskToNext with no listener;
            // the task is passed through even when the lookup finds none.
            DownloadTask task = FileDownload.getDownloadTask(downloadInfo.mVideoId);
            FileDownload.downloadTaskToNext(task, null);
        }

        /**
         * 删除并停止该任务
         */
        public synchronized void delDownloadTask(VideoDownloadInfo downloadInfo) {
            // Pausing first stops the running task before its FileDownload record and its
            // data-manager entry are removed.
            pauseDownloadTask(downloadInfo, 0);

            FileDownload.deleteDownloadTask(downloadInfo.mVideoId);

            VideoDownloadInfoDataManager.getInstance().removeDownloadInfo(downloadInfo);
        }

        /**
         * 删除已经下载完成的视频
         *
         * @param downloadInfo
         */
        public synchronized void delDownloadedFile(final VideoDownloadInfo downloadInfo) {
            // Unlike delDownloadTask, no pause step: the record is dropped first, then the task
            // entry, then the files on disk.
            VideoDownloadInfoDataManager.getInstance().removeDownloadInfo(downloadInfo);

            FileDownload.deleteDownloadTask(downloadInfo.mVideoId);

            FileDownload.deleteDownloadedFile(downloadInfo);

        }

        public synchronized void deleteDownloadingTaskBatch(ArrayList<VideoDownloadInfo> videoDownloadInfoList) {
            if (videoDownloadInfoList == null || videoDownloadInfoList.isEmpty()) {
                return;
            }

            // Pauses every download, not only the listed ones, then waits 500 ms so running tasks
            // can stop before their records go; an interrupt during the wait is swallowed.
            pauseAllDownloadingTask();
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }

            // Task ids are gathered so all tasks are deleted in one batch call after the loop.
            ArrayList<Integer> taskIdList = new ArrayList<>();

            for (int i = 0; i < videoDownloadInfoList.size(); i++) {

                VideoDownloadInfoDataManager.getInstance().removeDownloadInfo(videoDownloadInfoList.get(i));

                // Looked up by id after the first removal, so any other entry with the same video
                // id is found here and removed below as well.
                VideoDownloadInfo videoDownloadInfo = VideoDownloadInfoDataManager.getInstance()
                        .getDownloadInfoByVideoId(videoDownloadInfoList.get(i).getmVideoId());

                DownloadTask task =
                        FileDownload.getDownloadTask(videoDownloadInfoList.get(i).mVideoId);
                // Only entries that still have a FileDownload task contribute an id; the rest are
                // just dropped from the data manager.
                if (task != null) {
                    taskIdList.add(task.getTaskId());
                }


                VideoDownloadInfoDataManager.getInstance().removeDownloadInfo(videoDownloadInfo);


            }

            // Runs even when no ids were collected.
            FileDownload.deleteDownloadTaskBatch(taskIdList, true, null);

        }

        /**
         * 更改某一视频下载状态
         *
         * @param videoId
         * @param downloadMode
         */
        public void updateDownloadInfoState(String videoId, int downloadMode) {
            VideoDownloadInfoDataManager.getInstance().updateState(videoId, downloadMode);
        }

        /**
         * Removes the record and the task entry but neither pauses the task nor deletes the files;
         * always returns true.
         */
        public boolean removeDownloadInfo(VideoDownloadInfo downloadInfo) {
            VideoDownloadInfoDataManager.getInstance().removeDownloadInfo(downloadInfo);

            FileDownload.deleteDownloadTask(downloadInfo.mVideoId);

            return true;
        }

        /**
         * 添加一个下载任务
         *
         * @param info
         */
        public synchronized int startDownloadTask(VideoDownloadInfo info, ICheckFileDownloadListener
                iCheckFileDownloadListener, boolean isNotWifiStart) {
            LogUtil.e(TAG, "开始下载");
            // Returns 0 on every path. Unlike startDownloadTaskWithCheck, it skips the URL type
            // probe, so the download uses whatever mFlag the info already holds.
            if (info == null) {
                return 0;
            }
            if (isNotWifiStart) {
                return realDownloadTask(info);
            } else {
                if (VideoDownloadManager.getInstance()
                        .checkNetworkAndDownload(info, iCheckFileDownloadListener)) {
                    return realDownloadTask(info);
                }
            }
            return 0;

        }

        /**
         * 添加一个下载任务
         *
         * @param info
         */
        public synchronized int startDownloadTaskWithCheck(VideoDownloadInfo info, ICheckFileDownloadListener
                iCheckFileDownloadListener, boolean isNotWifiStart) {

            LogUtil.e(TAG, "开始下载");

            if (info == null) {
                return 0;
            }

            // The info is stored at once, before the probe and the network check, so it shows in
            // the download lists even when the check later blocks the start.
            FileUtils.saveDownloadLogToFile("开始下载 url:" + info.mVideoUrl, info.mVideoId);

            download.addDownloadInfo2(info);

            CheckVideoParseTask task = new CheckVideoParseTask(info, iCheckFileDownloadListener,
                    isNotWifiStart);
            // From API 11 execute runs tasks one after another, so the thread pool is named to let
            // probes run side by side; older versions run in parallel with plain execute. The
            // method returns 0 before the probe finishes.
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }

            return 0;

        }
    }

    /**
     * 添加一个下载任务，不做网络检查
     *
     * @param info
     */
    public synchronized int startDownloadTaskWithCheck(VideoDownloadInfo info) {

        // Same flow as Download.startDownloadTaskWithCheck, but with a null listener and
        // isNotWifiDownload true, so onPostExecute starts the download with no network check. This
        // method locks this DownLoadLogicCtrl instance, not the Download instance.
        LogUtil.e(TAG, "开始下载");

        if (info == null) {
            return 0;
        }

        FileUtils.saveDownloadLogToFile("开始下载 url:" + info.mVideoUrl, info.mVideoId);

        download.addDownloadInfo2(info);

        CheckVideoParseTask task = new CheckVideoParseTask(info, null, true);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

        return 0;

    }

    /**
     * Always returns 0. With no existing task, the path is VIDEO_DOWNLOAD_INDEX_DIR plus the id,
     * "_" and the quality: id "abc" with quality "hd" gives VIDEO_DOWNLOAD_INDEX_DIR + "abc_hd".
     * With an existing task, it rebinds the info and resumes that task.
     */
    private static int realDownloadTask(VideoDownloadInfo info) {

        FileUtils.saveDownloadLogToFile("开始正式下载  URL:" + info.mVideoUrl, info.mVideoId);

        DownloadTask task = FileDownload.getDownloadTask(info.mVideoId);
        LogUtil.e(TAG, "获取到 task" + task);
        if (task == null) {
            //改变状态和进度
            info.mState = VideoDownloadInfo.STATE_WAITTING; // 开启之前 首先清零
            VideoDownloadInfoDataManager.getInstance()
                    .notifyEvent(MSG_DOWNLOAD_STATE_CHANGE, info.mTotalSize, info.mDownloadSize,
                            info);

            String downloadPath = GlobalDefine.VIDEO_DOWNLOAD_INDEX_DIR + info.mVideoId + "_" +
                    info.mQuality;
            // The info keeps the path with a trailing "/", while FileDownload.startDownloadFile is
            // given the same path without one.
            info.setPath(downloadPath + "/");

            FileUtils.saveDownloadLogToFile("下载存储路径  PATH:" + downloadPath, info.mVideoId);

            // The record is added through addDownloadInfo, not addDownloadInfo2, just before the
            // file download starts.
            addDownloadInfo(info);
            LogUtil.e(TAG, "初始化下载路径 downloadPath=" + downloadPath);
            FileDownload.startDownloadFile(info.mVideoUrl, downloadPath, info.mVideoId, info
                    .mTotalSize, info.mFlag, info.getmHeader(), info, VideoDownloadInfoDataManager.getInstance());
        } else {
            // Rebinding makes later task callbacks update this info object rather than an older
            // copy.
            task.setmVideoDownloadInfo(info);
            // For task status 2 or 0, the info is marked paused and listeners are told, before the
            // task moves on with the data manager as its listener.
            if (task.getStatus() == 2 || task.getStatus() == 0) {
                info.mState = VideoDownloadInfo.STATE_PAUSE;
                VideoDownloadInfoDataManager.getInstance()
                        .notifyEvent(MSG_DOWNLOAD_STATE_CHANGE, info.mTotalSize, info.mDownloadSize,
                                info);
            }
            FileDownload.downloadTaskToNext(task, VideoDownloadInfoDataManager.getInstance());
        }

        return 0;
    }

    public static boolean addDownloadInfo(VideoDownloadInfo downloadInfo) {
        VideoDownloadInfoDataManager.getInstance().addDownloadInfo(downloadInfo);
        return true;
    }


    /**
     * Runs the URL type probe off the main thread, then makes the start decision in onPostExecute,
     * which AsyncTask runs on the main thread.
     */
    public static class CheckVideoParseTask extends AsyncTask<Void, String, String> {
        private VideoDownloadInfo mVideoDownloadInfo;
        private ICheckFileDownloadListener mICheckFileDownloadListener;
        private boolean notWifiDownload;

        public CheckVideoParseTask(VideoDownloadInfo mVideoDownloadInfo, ICheckFileDownloadListener
                iCheckFileDownloadListener, boolean isNotWifiDownload) {
            this.mVideoDownloadInfo = mVideoDownloadInfo;
            this.mICheckFileDownloadListener = iCheckFileDownloadListener;
            this.notWifiDownload = isNotWifiDownload;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Any exception from the probe is swallowed, so onPostExecute still goes on with
                // whatever mFlag the info already had.
                checkVideoUrlStatus(mVideoDownloadInfo);

            } catch (Exception e) {

            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (notWifiDownload) {
                realDownloadTask(mVideoDownloadInfo);
            } else {
                // When the check returns false, the download is not started; the info stays in the
                // data manager, where startDownloadTaskWithCheck put it.
                if (VideoDownloadManager.getInstance()
                        .checkNetworkAndDownload(mVideoDownloadInfo, mICheckFileDownloadListener)) {
                    realDownloadTask(mVideoDownloadInfo);
                }
            }
        }
    }

    private static void checkVideoUrlStatus(VideoDownloadInfo info) {

        FileUtils.saveDownloadLogToFile("解析模式 type " + info.mParseType, info.mVideoId);

        // A URL containing "index.concat" gets mFlag 2 with no network call; every other URL is
        // probed over HTTP, which is why this runs in doInBackground.
        if (info.getURL().contains("index.concat")) {
            info.mFlag = 2;
        } else {
            String type = HttpUtil.checkVideoStatus(info.getURL());
            if (MODE_VIDEO_MP4.equals(type)) {
                info.mFlag = 0;
            } else if (MODE_VIDEO_M3U8.equals(type)) {
                info.mFlag = 1;
            }
        }
        // The log label reads MP4 for flag 0 and m3u8 for any other flag value, 2 included.
        FileUtils.saveDownloadLogToFile("检测视频类型为 flag" + (info.mFlag == 0 ? "MP4" : "m3u8"), info.mVideoId);


    }

    /**
     * Pauses every task FileDownload holds; deleteDownloadingTaskBatch relies on this before it
     * deletes.
     */
    public static void pauseAllDownloadingTask() {
        FileDownload.pauseAllDownloadTask();
    }


    public int getAllDownloadCount() {
        return VideoDownloadInfoDataManager.getInstance().getAllDownloadTaskCount();
    }


    /**
     * Returns null when parsing throws; the cast sits inside the try, so a classType that is not a
     * VideoParseBean also yields null.
     */
    protected static VideoParseBean parseJsonObject(String json, Class<?> classType) {
        try {
            return (VideoParseBean) JSON.parseObject(json, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" when the bean or its data is null or the quality is unknown. "shd" falls back to
     * hd and then sd, "hd" falls back to sd, and "sd" has no fallback. So with quality "shd" and
     * empty shd and hd URLs, the sd URL is returned.
     */
    protected static String handParserResult(String json, VideoDownloadInfo info) {
        String url = "";
        VideoParseBean bean = parseJsonObject(json, VideoParseBean.class);
        if (bean != null && bean.getData() != null) {
            if (QUALITY_SD.equals(info.getQuality())) {
                url = bean.getData().getVideoInfo().getVideo_urls().getSd();
            } else if (QUALITY_SHD.equals(info.getQuality())) {
                url = bean.getData().getVideoInfo().getVideo_urls().getShd();
                if (TextUtils.isEmpty(url)) {
                    url = bean.getData().getVideoInfo().getVideo_urls().getHd();
                    if (TextUtils.isEmpty(url)) {
                        url = bean.getData().getVideoInfo().getVideo_urls().getSd();
                    }
                }
            } else if (QUALITY_HD.equals(info.getQuality())) {
                url = bean.getData().getVideoInfo().getVideo_urls().getHd();
                if (TextUtils.isEmpty(url)) {
                    url = bean.getData().getVideoInfo().getVideo_urls().getSd();
                }

            }
        }
        return url;
    }


}
