/*
 * Keeps an in-memory index of download records keyed by download URL, plus two derived maps that
 * split the same record objects into finished records (complete, deleted or needing a redownload)
 * and in-progress records (every other state). Every add reclassifies the record and then
 * recomputes the status-bar state. remove drops the URL from the three URL maps and deletes the
 * persisted row through SqlAdapter. The mutating methods and the two synchronized getters lock on
 * the helper, while the counters and the timing updates read the concurrent maps without that
 * lock.
 */
package com.evvenix.component;

import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.component.db.SqlAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadlistHelper {
    public final static byte DOWNLOAD_TYPE_NOTINSTALL = 0;
    public final static byte DOWNLOAD_TYPE_INSTALLED = 1;
    private final String TAG = DownloadlistHelper.class.getName();

    private final static boolean SHOW_PLUGIN_APK_DOWNLOADINFO = false;

    /**
     * Master map holding every known record by URL; the finished and in-progress maps hold
     * references to these same objects.
     */
    private final Map<String, VideoDownloadInfo> mUrl2DownloadInfoMap = new ConcurrentHashMap<String, VideoDownloadInfo>();
    private final Map<String, VideoDownloadInfo> mUrl2DownloadedInfoMap = new ConcurrentHashMap<String, VideoDownloadInfo>(); //仅包含插件和普通文件的下载完成信息
    private final Map<String, VideoDownloadInfo> mUrl2DownloadingInfoMap = new ConcurrentHashMap<String, VideoDownloadInfo>(); //仅包含插件和普通文件的下载中信息(包括等待下载)
    private final Map<String/*package name*/, VideoDownloadInfo> mPackageName2DownloadInfoMap = new ConcurrentHashMap<String, VideoDownloadInfo>();


    /**
     * Empties all four maps so the helper can be refilled from scratch; the persisted rows are
     * left untouched.
     */
    public synchronized void init() {
        this.mUrl2DownloadInfoMap.clear();
        this.mUrl2DownloadedInfoMap.clear();
        this.mUrl2DownloadingInfoMap.clear();
        this.mPackageName2DownloadInfoMap.clear();
    }

    public synchronized void add(VideoDownloadInfo downloadInfo) {
        // The URL is the key in every map, so a record without a usable URL is dropped silently.
        if (downloadInfo == null || downloadInfo.mVideoUrl == null || downloadInfo.mVideoUrl.length() == 0) {
            return;
        }
        // A second add with the same URL replaces the master entry before the record is
        // reclassified.
        this.mUrl2DownloadInfoMap.put(downloadInfo.mVideoUrl, downloadInfo);
        updateLoadedAndLoadingMapInfo(downloadInfo.mVideoUrl, downloadInfo);
    }

    public synchronized boolean remove(String downloadUrl) {
        //移除数据之前需要取出此条数据的状态
        VideoDownloadInfo removedDownloadInfo = this.mUrl2DownloadInfoMap.remove(downloadUrl);
        this.mUrl2DownloadedInfoMap.remove(downloadUrl);
        this.mUrl2DownloadingInfoMap.remove(downloadUrl);
        boolean isSuccess = removedDownloadInfo != null;
        // The database delete runs even when the URL was not in memory, so the return value
        // reflects only the in-memory master map.
        SqlAdapter.getInstance().deleteDownloadInfo(downloadUrl);
        return isSuccess;
    }

    /**
     * 根据下载地址获取下载实体信息
     *
     * @param downloadurl 下载信息实体地址
     * @return 下载实体数据
     */
    public synchronized VideoDownloadInfo getDownloadInfoFromUrl(String downloadurl) {
        if (downloadurl == null || downloadurl.length() == 0) {
            return null;
        }

        return this.mUrl2DownloadInfoMap.get(downloadurl);
    }

    /**
     * The containsKey checks keep an existing entry, so a new object added for an
     * already-classified URL stays unstored in that derived map. For example, a record re-added as
     * STATE_COMPLE moves from the in-progress map to the finished map, and a later re-add as
     * STATE_DOWNLOADING moves it back.
     */
    private void updateLoadedAndLoadingMapInfo(String downloadurl, VideoDownloadInfo downloadinfo) {
        if (downloadinfo.getmState() == VideoDownloadInfo.STATE_COMPLE
                || downloadinfo.getmState() == VideoDownloadInfo.STATE_DELETED
                || downloadinfo.getmState() == VideoDownloadInfo.STATE_NEED_REDOWNLOAD) {
            //如果状态为下载完成，但并未记录到已下载对象中，则记录
            if (!mUrl2DownloadedInfoMap.containsKey(downloadurl)) {
                mUrl2DownloadedInfoMap.put(downloadurl, downloadinfo);
            }
            //并且从正在下载对象中移除
            mUrl2DownloadingInfoMap.remove(downloadurl);
        } else {
            //如果真正在下载的，但存在于以下对象中，则移除,因为有可能再次重新下载
            mUrl2DownloadedInfoMap.remove(downloadurl);
            //需要确保正在下载对象中被包含
            if (!mUrl2DownloadingInfoMap.containsKey(downloadurl)) {
                mUrl2DownloadingInfoMap.put(downloadurl, downloadinfo);
            }
        }
        // Runs after every classification, so the status-bar pass sees the maps in their updated
        // form.
        genStatusBarTextWithInfo(downloadinfo);
    }

    private void genStatusBarTextWithInfo(VideoDownloadInfo downloadinfo) {
        //重新计算状态
        int type = -1;
        if (downloadinfo != null && this.needCalPluginDownloadInfo(downloadinfo)) {
            if (downloadinfo.getmState() == VideoDownloadInfo.STATE_DOWNLOADING) {
                //显示下载中
                type = 0;
            } else if (downloadinfo.getmState() == VideoDownloadInfo.STATE_COMPLE) {
                // The notify-complete flag is set before updateDownloadInfo, so a completed record
                // triggers that update only once however often it is re-added.
                if (!downloadinfo.hasNotifyComplete()) {
                    downloadinfo.setNotifyComplete();
                    updateDownloadInfo(downloadinfo);
                }
                //可以安装了
                type = 1;
            }
        }
        //此条数据状态已更新，需要各事件通知
        calDownloadStatusBar(type, null);
    }

    /**
     * First walks the finished records and calls hasNotify on the complete ones that pass the
     * filter, then gathers the URLs of waiting records that pass it.
     */
    private void calDownloadStatusBar(int type, String data) {
        //第一步,需要获取已完成的下载任务(插件或其它应用)
        for (VideoDownloadInfo info : this.mUrl2DownloadedInfoMap.values()) {
            if (!needCalPluginDownloadInfo(info)) {
                continue;
            }

            if (info.getmState() == VideoDownloadInfo.STATE_COMPLE) {
                info.hasNotify();
            }
        }

        //第二步，需要从正在下载列表中获取需要处理的数据
        List<String> newDownloadUrls = new ArrayList<String>();
        for (VideoDownloadInfo info : this.mUrl2DownloadingInfoMap.values()) {
            int state = info.getmState();

            if (state == VideoDownloadInfo.STATE_WAITTING) {
                if (!this.needCalPluginDownloadInfo(info))
                    continue;

                newDownloadUrls.add(info.mVideoUrl);
            }
        }
    }

    /**
     * 获取所有个下载数据
     *
     * @return 下载数据列表
     */
    public synchronized List<VideoDownloadInfo> getDownloadApk() {
        // Returns a fresh list, so callers may change it freely, but its elements are the live
        // record objects.
        List<VideoDownloadInfo> list = new ArrayList<VideoDownloadInfo>();
        for (VideoDownloadInfo downloadinfo : this.mUrl2DownloadInfoMap.values()) {
            list.add(downloadinfo);
        }
        return list;
    }

    /**
     * Not synchronized; iteration over the concurrent map is weakly consistent, so entries changed
     * during the call may or may not appear.
     */
    public List<VideoDownloadInfo> getDownloadingApkInfoList() {
        List<VideoDownloadInfo> infoList = new ArrayList<VideoDownloadInfo>();
        for (VideoDownloadInfo info : this.mUrl2DownloadingInfoMap.values()) {
            if (this.needCalPluginDownloadInfo(info)) {
                infoList.add(info);
            }
        }
        //降序排列
        Collections.sort(infoList, mStartLoadTimeComparator);
        return infoList;
    }

    public int getDownloadingApkInfoCount() {
        int ret = 0;
        if (this.mUrl2DownloadingInfoMap != null) {
            for (VideoDownloadInfo info : this.mUrl2DownloadingInfoMap.values()) {
                if (this.needCalPluginDownloadInfo(info)) {
                    ret++;
                }
            }
        }
        return ret;
    }

    /**
     * Unlike getDownloadingApkInfoCount, this counts only records that are actually downloading or
     * waiting, not every entry in the in-progress map.
     */
    public int getDownloadingTaskCount() {
        int ret = 0;
        if (this.mUrl2DownloadingInfoMap != null) {
            for (VideoDownloadInfo info : this.mUrl2DownloadingInfoMap.values()) {
                if ((info.getmState() == VideoDownloadInfo.STATE_DOWNLOADING
                        || info.getmState() == VideoDownloadInfo.STATE_WAITTING)
                        && this.needCalPluginDownloadInfo(info)) {
                    ret++;
                }
            }
        }
        return ret;
    }

    public void updateDownloadStartTime(String downloadurl, long startTime) {
        VideoDownloadInfo downloadInfo = this.mUrl2DownloadInfoMap.get(downloadurl);
        // Only the first start time is kept: with mStarttime 0, a call with 500 sets it to 500,
        // and a later call with 900 is ignored.
        if (downloadInfo != null && downloadInfo.mStarttime == 0) {
            downloadInfo.mStarttime = startTime;
        }
    }

    public void updateDownloadFinishTime(String downloadurl, long finishTime) {
        VideoDownloadInfo downloadInfo = this.mUrl2DownloadInfoMap.get(downloadurl);
        // Like the start time, the finish time is written only while it is still 0.
        if (downloadInfo != null && downloadInfo.mEndtime == 0) {
            downloadInfo.mEndtime = finishTime;
        }
    }

    public void updateDownloadUseTime(String downloadurl, long userTime) {
        VideoDownloadInfo downloadInfo = this.mUrl2DownloadInfoMap.get(downloadurl);
        if (downloadInfo != null) {
            // Accumulates rather than overwrites; calls with 3000 and then 2000 leave mUsedTime at
            // 5000.
            downloadInfo.mUsedTime += userTime;
        }

    }

    public void refreshDownloadStatusBar(VideoDownloadInfo downloadInfo) {
    }

    public void updateDownloadInfo(VideoDownloadInfo updateDownloadInfo) {
        VideoDownloadInfo dinfo = this.mUrl2DownloadInfoMap.get(updateDownloadInfo.mVideoUrl);
    }

    public boolean needCalPluginDownloadInfo(VideoDownloadInfo info) {
        return false;
    }

    /**
     * Orders by finish time, newest first. It compares the sign of the long difference instead of
     * casting it to int, which could truncate. If cw1 finished at 100 and cw2 at 200, dt is 100,
     * the result is 1, and cw1 sorts after cw2.
     */
    private static Comparator<VideoDownloadInfo> loadedTimeComparator = new Comparator<VideoDownloadInfo>() {
        @Override
        public int compare(final VideoDownloadInfo cw1, final VideoDownloadInfo cw2) {
            long dt = cw2.mDownloadFinishTime - cw1.mDownloadFinishTime;
            if (dt > 0) {
                return 1;
            } else if (dt < 0) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Same descending rule on mStarttime; getDownloadingApkInfoList uses it so the most recently
     * started download comes first.
     */
    private static Comparator<VideoDownloadInfo> mStartLoadTimeComparator = new Comparator<VideoDownloadInfo>() {
        @Override
        public int compare(final VideoDownloadInfo cw1, final VideoDownloadInfo cw2) {
            long dt = cw2.mStarttime - cw1.mStarttime;
            if (dt > 0) {
                return 1;
            } else if (dt < 0) {
                return -1;
            }
            return 0;
        }

    };
}
