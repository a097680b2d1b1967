/*
 * Runs one download job: either a single file fetched into a shared random-access ".vtmp" file, or
 * an M3U8 or multi-video playlist whose segments are fetched one after another into numbered temp
 * files. run() picks one of three paths. It can resume from saved section data, start a detection
 * Downloader whose first response reaches onFirstRequestFinished, or fetch and parse the playlist
 * and queue its elements. Downloader workers report back through the TaskObserver callbacks
 * (onTaskProgress, onTaskCompleted, onTaskFailed). Those callbacks update the shared byte counters
 * under mReadWriteProgressLock, split unfinished ranges, advance the segment queue, and finally
 * rename the temp file and fire the status that finishDownloadTask sets. mStatus and mErrorCode
 * are the shared state that observers read after each fireObserverEvent call.
 */
package com.evvenix.dowaload.multiplex.download;

import android.os.Environment;
import android.text.TextUtils;

import com.evvenix.GlobalDefine;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.VideoParseBean;
import com.evvenix.bean.VideoQualityModel;
import com.evvenix.bean.WQVideoModel;
import com.evvenix.component.ComponentContext;
import com.evvenix.component.controler.VideoDownloadInfoDataManager;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.component.utils.LogUtil;
import com.evvenix.component.utils.RLog;
import com.evvenix.dowaload.multiplex.FileDownload;
import com.evvenix.dowaload.multiplex.download.DownloadSections.DownloadSection;
import com.evvenix.dowaload.multiplex.download.extension.FileUtils;
import com.evvenix.dowaload.multiplex.http.Apn;
import com.evvenix.dowaload.multiplex.http.MttInputStream;
import com.evvenix.dowaload.multiplex.http.MttRequest;
import com.evvenix.dowaload.multiplex.http.MttResponse;
import com.evvenix.dowaload.multiplex.http.RequesterFactory;
import com.evvenix.dowaload.multiplex.task.Task;
import com.evvenix.dowaload.multiplex.task.TaskObserver;
import com.evvenix.download.R;
import com.evvenix.parser.video.VideoData;
import com.evvenix.parser.video.VideoParserManager;
import com.evvenix.parser.video.VideoParserStatusListener;
import com.evvenix.support.component.m3u8.parse.Element;
import com.evvenix.support.component.m3u8.parse.M3U8Parser;
import com.evvenix.support.component.m3u8.parse.MultiVideo;
import com.evvenix.support.component.m3u8.parse.MultiVideoElement;
import com.evvenix.support.component.m3u8.parse.MultiVideoFileParser;
import com.evvenix.support.component.m3u8.parse.ParseException;
import com.evvenix.support.component.m3u8.parse.SbrM3U8;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as a Task for whoever schedules it and as the TaskObserver of its own Downloader workers,
 * so every worker event comes back into the synchronized callbacks below.
 */
public class DownloadTask extends Task implements TaskObserver {
    private static final String TAG = "DownloadTask";
    /**
     * Bytes are written under mFileName plus this suffix until renameAfterFinish moves the file to
     * its final name; isFileExist accepts either name, so a paused or a finished file both count
     * as present.
     */
    public static final String DL_FILE_SUFFIX = ".vtmp";

    public static final int TASK_ID_UNSPECIFIED = -1;

    /**
     * Values stored in mErrorCode or passed to notifyTaskFailed; getErrorDesc maps only some of
     * them to text and returns an empty string for the rest, including ERRORCODE_NONE.
     */
    public static final int ERRORCODE_NONE = 0;
    public static final int ERRORCODE_NO_SDCARD = 1;
    public static final int ERRORCODE_NO_SPACE = 2;
    public static final int ERRORCODE_NETWORK_ERROR = 3;
    public static final int ERRORCODE_FILE_DELETED = 4;
    public static final int ERRORCODE_WRITE_EXCEPTION = 5;
    public static final int ERRORCODE_RESPONSE_ERROR = 6;
    public static final int ERRORCODE_UNEXPECTED_ERROR = 7;
    public static final int ERRORCODE_ERROR_ETAG_CHANGED = 8;
    public static final int ERRORCODE_ERROR_RENAME_FAILED = 9;
    public static final int ERRORCODE_RANGE_NOT_SUPPORTED = 10;
    public static final int ERRORCODE_PARSE_M3U8_ERROR = 11;
    public static final int ERRORCODE_PARSE_SAVE_ERROR = 12;
    public static final int ERRORCODE_READ_ERROR = 13;
    public static final int ERRORCODE_UNKNOWN = 101;

    /**
     * Bit masks tested against mTypeFlag; the constructor derives mRangeNotSupported,
     * mIsHiddenTask and mIsPreDownload from them with bitwise AND.
     */
    public static final int FLAG_UPDATE_FILE = 0x01;
    public static final int FLAG_RESUME_TASK_FILE = 0x02;

    public static final int FLAG_HIDE_FILE = 0x20;
    public static final int FLAG_RANGE_NOT_SUPPORT = 0x0080;
    public static final int FLAG_PRE_DOWNLOAD_TASK = 0x1000;

    /**
     * The index suffix names the saved playlist file, and the ".az" suffix is appended to each
     * finished segment by renameAfterFinish and used for the local paths that replaceM3U8File
     * writes into the playlist.
     */
    public static final String M3U8_VIDEO_INDEX_FILE_SUFFIX = ".m3u8";
    public static final String M3U8_VIDEO_FILE_SUFFIX = ".az";
    public static final String MUTIL_VIDEO_INDEX_FILE_NAME = "index.concat";

    /**
     * 128 * 1024 = 131072 bytes; adjustMaxDownloaderNum compares the file size with it and with
     * twice it, and getMinSectionSizeThreshold falls back to it when no speed is known.
     */
    private static long MIN_SIZE_THRESHOLD = 128 * 1024;


    /**
     * Parses a Content-Range value such as "bytes 0-1023/4096" into start "0", end "1023" and
     * total "4096" (or "*"); only the start group is read, to decide whether the server honoured a
     * range from zero.
     */
    private static final Pattern CONTENT_RANGE_PATTERN = Pattern
            .compile("[^\\d]*(\\d+)\\-(\\d+)\\/(\\d+|\\*)");
    /**
     * One handle shared by every Downloader of the task; writeDataFromNet seeks and writes on it,
     * and closeSavedFile sets it back to null, after which writes are ignored.
     */
    protected RandomAccessFile mSavedFile;

    /**
     * Held only while the onFirst...RequestFinished callbacks create the save file, so two first
     * responses cannot open the file at the same time.
     */
    private final Object mRenameLock = new Object();

    protected String mFileName = "";

    protected String mM3U8FileName = "";

    /**
     * Set when the caller supplied a folder; the first-response handlers then keep that folder
     * instead of switching to the default download path.
     */
    private boolean mIsFixedPath = false;

    /**
     * Either a plain type number (isM3U8 and isMultiVideo compare it with 1 and 2) or a word
     * carrying the FLAG_ bits; setRangeNotSupported and setPreDownload OR bits into it.
     */
    private int mTypeFlag = 0;

    private boolean mIsAppUpdateTask = false;

    protected String mDownloadUrl;

    protected String mFileFolderPath;

    /**
     * Running byte total across all downloaders, changed by update and updateM3u8File under
     * mReadWriteProgressLock and overwritten when section data or config data is restored.
     */
    protected long mDownloadedSize;

    protected long mFileSize;

    /**
     * Baseline for getAverageSpeed together with mStartTime; both are reset when a run, a resume,
     * a failure retry or a restart begins.
     */
    protected long mStartDownloadedSize;

    protected long mStartTime;

    protected boolean mIsSupportResume;

    /**
     * Sliding window of (bytes, time) samples filled by accumulateSpeedData and read by getSpeed;
     * it is also used as its own lock.
     */
    private Queue<DownloadSpeedData> mSpeedData;

    private long mCostTime;

    private long mCreateTime;

    private String mReferer;

    /**
     * Number of Downloader slots; many loops below act only when mDownloaders has exactly this
     * many entries.
     */
    protected int mMaxDownloaderNum;

    /**
     * Byte ranges per downloader id, with currentPos progress, which saveConfigData and
     * restoreConfigData persist so a paused download can continue.
     */
    protected DownloadSections mSectionData = new DownloadSections();

    private String mETag;

    private boolean mIsResumedTask = false;

    /*文件是否已经被标记为删除 */
    private boolean mIsDeleted = false;

    /* task是否为前台task*/
    private boolean mIsForground = false;
    /*是否需要通知notification*/
    private boolean mNeedNotification = true;
    /*多线程下载受限时，任务被限制为单线程 */
    private boolean mIsLimited = false;
    /*下载过程中出现的error code*/
    protected int mErrorCode;

    private boolean mIsHiddenTask = false;

    private String mAnnotation = "";
    private String mAnnotationExt = "";

    //下载地址为WWW链接
    private boolean mIsWWW = false;

    /**
     * Kept in step with the FLAG_RANGE_NOT_SUPPORT bit by setRangeNotSupported; when true,
     * makeSureSupportResume forces mIsSupportResume to false.
     */
    private boolean mRangeNotSupported = false;

    private long mSaveFlowSize = 0;

    protected String mVideoType;

    protected String mVideoQuality;

    /**
     * Network type recorded at the start of run; onTaskFailed compares it with the current type to
     * choose between a single-downloader resume and a hard failure.
     */
    private int mApnType = Apn.getApnType();

    /**
     * Guards section positions and mDownloadedSize together, so a saved config never pairs one
     * downloader's range with another's progress.
     */
    private final Object mReadWriteProgressLock = new Object();

    /**
     * Serializes seek-plus-write on mSavedFile; without it two downloaders could interleave and
     * write data at each other's positions.
     */
    private final Object mWriteDataLock = new Object();

    /**
     * Counts consecutive getSpeed calls that measured zero; after three, getSpeed stops masking
     * the stall with the average speed.
     */
    private int mZeroSpeedCount = 0;

    private boolean mIsPreDownload = false; //预下载任务

    /**
     * Each parse call resets mRetryTimes to 0 and allows at most this many extra attempts for a
     * 403 or an address error.
     */
    private final int RETRYPARSEM3U8COUNT = 1; //m3 8 重新解析次数
    private String mVideoM3u8ResposeStr = ""; //m3u8 本地文件下载记录

    /**
     * Every usable playlist entry in order; mM3U8DownQueue holds the entries not yet handed to a
     * downloader, and mCurrentDownloadingElement is the last one taken from its head.
     */
    public ArrayList<Element> mElements = new ArrayList<Element>();
    private Element mCurrentDownloadingElement = null;
    public Queue<Element> mM3U8DownQueue = new LinkedList<Element>();
    private VideoDownloadInfo mVideoDownloadInfo;

    /**
     * Shared by parserM3u8Task, parserM3u8ToPlayList and getSbrM3U8 to count retries within one
     * parse.
     */
    private int mRetryTimes = 0; //重试次数
    /**
     * Written by the sendVideoParser callback with the first line URL of the matching quality,
     * then read by getSbrM3U8 to refetch the playlist.
     */
    String resetUrl = ""; //解析后重置的url
    /**
     * URL of the segment now being fetched; set before each segment Downloader is created and
     * recomputed when the queue advances.
     */
    protected String mM3U8DownloadUrl;

    /**
     * Content length of the current segment only, taken from its first response and used as the
     * end of its single section.
     */
    protected long mM3U8FileSize;

    /**
     * Snapshot of mDownloadedSize when a segment finishes; run uses it as the speed baseline when
     * it is non-zero.
     */
    protected long mM3u8DownloadedSize; //m3 u8 已下载的size
    /**
     * Playlist whose element URIs are rewritten to local ".az" paths as segments finish, and which
     * is re-serialized into the saved index file each time.
     */
    private SbrM3U8 mM3u8LoadingPlayList; //m3u8 下载列表
    protected boolean flag;

    public VideoDownloadInfo getmVideoDownloadInfo() {
        return mVideoDownloadInfo;
    }

    public void setmVideoDownloadInfo(VideoDownloadInfo mVideoDownloadInfo) {
        this.mVideoDownloadInfo = mVideoDownloadInfo;
    }

    /**
     * Indexed by downloader id; entries are replaced in place when ranges are rebuilt or a new
     * segment starts.
     */
    protected List<Downloader> mDownloaders = new ArrayList<Downloader>();

    protected Map<String, String> mHeader;

    /**
     * Creates a new, resumable task with no id and zero progress, then copies id, type, quality
     * and the info object from videoDownloadInfo, which must not be null because its fields are
     * read directly.
     */
    public DownloadTask(String url, String name, String folder, long fileSize,
                        String referer, int mTypeFlag,
                        Map<String, String> header, VideoDownloadInfo videoDownloadInfo) {
        this(TASK_ID_UNSPECIFIED, url, name, folder, 0, fileSize, true,
                referer, mTypeFlag, header, false);
        this.mVideoId = videoDownloadInfo.mVideoId;
        this.mVideoType = String.valueOf(videoDownloadInfo.mFlag);
        this.mVideoQuality = videoDownloadInfo.mQuality;
        this.mVideoDownloadInfo = videoDownloadInfo;
        this.mHeader = header;
    }

    /**
     * Delegates with status 0 and a null index file name, so the main constructor derives the
     * ".m3u8" index name from the file name when the task is a playlist.
     */
    public DownloadTask(int taskId, String url, String name, String folder,
                        long downloadedSize, long fileSize,
                        boolean isSupportResume, String referer, int mTypeFlag,
                        Map<String, String> header, boolean isAppUpdateTask) {
        this(taskId, (byte) 0, url, name, folder, downloadedSize,
                fileSize, isSupportResume, referer,
                mTypeFlag, isAppUpdateTask, mTypeFlag, null,header);
    }

    public boolean isHidden() {
        return mIsHiddenTask;
    }

    public long getSaveFlowSize() {
        return mSaveFlowSize;
    }

    public void setSaveFlowSize(long saveFlowSize) {
        this.mSaveFlowSize = saveFlowSize;
    }

    /**
     * Sets up the task and its MttRequest but starts nothing; run does the work later. mTypeFlag
     * is read both as bits (hide, pre-download, range) and, through isM3U8, as a whole type
     * number.
     */
    public DownloadTask(int taskId, byte status, String url, String name,
                        String folder, long downloadedSize, long fileSize,
                        boolean isSupportResume, String referer, int mTypeFlag,
                        boolean isAppUpdateTask, long costTime, String m3u8IndexFileName,Map<String, String> header) {
        this.mTaskType = 3;
        this.mRangeNotSupported = (mTypeFlag & FLAG_RANGE_NOT_SUPPORT) == FLAG_RANGE_NOT_SUPPORT;
        this.mTaskId = taskId;
        this.mStatus = status;
        this.mHeader = header;
        this.mIsHiddenTask = (mTypeFlag & DownloadTask.FLAG_HIDE_FILE) > 0;
        this.mIsPreDownload = (mTypeFlag & DownloadTask.FLAG_PRE_DOWNLOAD_TASK) > 0;
        this.mMttRequest = new MttRequest();
        mMttRequest.setRequestType((byte) 104);

        mDownloadUrl = url;
        mMttRequest.setUrl(url);
        // An empty folder falls back to FileUtils.getDownloadFilePath, and only an explicit folder
        // marks the path as fixed.
        if (TextUtils.isEmpty(folder)) {
            this.mFileFolderPath = FileUtils.getDownloadFilePath();
        } else {
            this.mFileFolderPath = folder;
            mIsFixedPath = true;
        }
        this.mFileName = name;
        setFlag(mTypeFlag);

        // An explicit index file name wins; otherwise playlist tasks with a non-empty name get the
        // name plus ".m3u8", and other tasks keep an empty index name.
        if (m3u8IndexFileName != null) {
            mM3U8FileName = m3u8IndexFileName;
        } else {
            if (isM3U8() && name != null && !name.equals("")){
                mM3U8FileName = mFileName + M3U8_VIDEO_INDEX_FILE_SUFFIX;
            }
        }
        // Both branches start with one downloader, and adjustMaxDownloaderNum recomputes the count
        // only when it is 0, so the count stays 1 unless setMaxThreadNum changes it.
        if (isM3U8()){
            this.mMaxDownloaderNum = 1;
        }else {
            this.mMaxDownloaderNum = 1;
        }
        this.mFileSize = fileSize;
        this.mDownloadedSize = downloadedSize;
        LogUtil.e(TAG, "[DownloadTask]DownloadTask construct, mFileSize="
                + mFileSize + ",mDownloadedSize=" + mDownloadedSize);
        this.mCostTime = costTime;

        this.mIsSupportResume = isSupportResume;

        // addTaskAttr and the mTaskType value above belong to the Task base class, which is not
        // shown here.
        if (isAppUpdateTask) {
            this.addTaskAttr(2);
        }

        this.mSpeedData = new LinkedList<DownloadSpeedData>();

        this.mReferer = referer;

        // Copies each header with a non-empty key and value onto the request; User-Agent and
        // Referer also go through their dedicated setters besides being added as plain headers.
        if (header != null && header.size() > 0) {
            for (String key : header.keySet()) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(header.get(key))) {
                    if ("User-Agent".equals(key)) {
                        mMttRequest.setUserAgent(header.get(key));
                    }
                    if ("Referer".equals(key)) {
                        mMttRequest.setReferer(header.get(key));
                    }
                    mMttRequest.addHeader(key, header.get(key));
                }
            }
        }

    }

    public boolean isPreDownload() {
        return mIsPreDownload;
    }

    /**
     * Looks only when there are two or more downloaders and returns the response code of the first
     * one in status 5; with a single downloader, or when none is in status 5, the result is -1.
     */
    public int getHttpResponseCode() {


        if (mDownloaders != null && mDownloaders.size() > 1) {
            for (Downloader downloader : mDownloaders) {
                if (downloader.getStatus() == 5)
                    return downloader.getResponseCode();
            }

        }

        return -1;
    }

    /**
     * Keeps the boolean and the flag bit in sync, so getFlag returns a word that would rebuild the
     * same state through the constructor.
     */
    public void setRangeNotSupported(boolean rangeNotSupported) {
        this.mRangeNotSupported = rangeNotSupported;

        if (rangeNotSupported) {
            this.mTypeFlag |= FLAG_RANGE_NOT_SUPPORT;
        } else {
            this.mTypeFlag &= ~FLAG_RANGE_NOT_SUPPORT;
        }
    }

    public void setPreDownload(boolean preDownload) {
        this.mIsPreDownload = preDownload;

        if (preDownload) {
            this.mTypeFlag |= FLAG_PRE_DOWNLOAD_TASK;
        } else {
            this.mTypeFlag &= ~FLAG_PRE_DOWNLOAD_TASK;
        }
    }

    public int getThreadSize() {
        return mDownloaders.size();
    }

    public boolean getIsWWW() {
        return mIsWWW;
    }

    public void setNeedNotification(boolean needNotification) {
        this.mNeedNotification = needNotification;
    }

    public boolean getNeedNotification() {
        return this.mNeedNotification;
    }

    /**
     * Sums getRetryTimes over the current downloaders only; downloaders already replaced by
     * newSections or doScheduleM3U8Downloaders are not counted.
     */
    public int getTotalRetryTimes() {
        int nRetryTimes = 0;
        int nCount = mDownloaders.size();

        for (int i = 0; i < nCount; i++) {
            nRetryTimes += mDownloaders.get(i).getRetryTimes();
        }

        return nRetryTimes;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public void setDeleted(boolean deleted) {
        this.mIsDeleted = deleted;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getFileFolderPath() {
        return mFileFolderPath;
    }

    public void setFileFolderPath(String mFileFolderPath) {
        this.mFileFolderPath = mFileFolderPath;
    }

    /**
     * Integer percent from the byte counters: 3,000,000 of 8,000,000 bytes gives 300,000,000 /
     * 8,000,000 = 37; an unknown size of 0 gives 0 rather than dividing by zero.
     */
    public int getProgress() {
        int percent = 0;
        if (mFileSize != 0) {
            percent = (int) (mDownloadedSize * 100 / mFileSize);
        }

        return percent;
    }

    @Override
    public String getTaskUrl() {
        return this.mDownloadUrl;
    }

    public void setTaskUrl(String url) {
        this.mDownloadUrl = url;
    }

    @Override
    public String getM3u8TaskUrl() {
        return this.mM3U8DownloadUrl;
    }

    public void setM3U8DownloadUrl(String mM3U8DownloadUrl) {
        this.mM3U8DownloadUrl = mM3U8DownloadUrl;
    }

    public long getDownloadedSize() {
        return this.mDownloadedSize;
    }

    public long getTotalSize() {
        return this.mFileSize;
    }

    public void setTotalSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    /**
     * Called by downloaders with data for an absolute file offset; the lock makes seek and write
     * one step on the shared handle, length is cast to int, and the call does nothing once the
     * file is closed.
     */
    public void writeDataFromNet(int downloaderId, long pos, byte[] data, long length) throws IOException {
        synchronized (mWriteDataLock) {
            if (mSavedFile != null) {
                mSavedFile.seek(pos);
                mSavedFile.write(data, 0, (int) length);
            }
        }
    }

    /**
     * Status 1 is also what cancel treats, together with 2, as running.
     */
    public void notifyTaskStarted() {
        this.mStatus = 1;
        this.fireObserverEvent();
    }

    public void notifyTaskCanceled() {
        this.mStatus = 6;
        this.fireObserverEvent();
    }

    /**
     * Records the code first so observers see it in the same event that carries status 5.
     */
    public void notifyTaskFailed(int errorCode) {
        this.mErrorCode = errorCode;
        this.mStatus = 5;
        this.fireObserverEvent();
    }

    /**
     * Stores the downloader's absolute position in its section and adds the new bytes to the task
     * total; for a plain file the total is capped at the file size, so 990 of 1000 plus 20 gives
     * 1000, not 1010.
     */
    public void update(int downloaderId, long currentPos, long added) {
        synchronized (mReadWriteProgressLock) {
            DownloadSection downloadSection = mSectionData
                    .getSection(downloaderId);
            if (downloadSection == null)
                return;
            downloadSection.currentPos = currentPos;
            this.mDownloadedSize += added;
            if (!isM3U8() && this.mFileSize > 0 && this.mDownloadedSize > this.mFileSize) {
                this.mDownloadedSize = this.mFileSize;
            }
        }
    }

    //m3u8 用
    public void updateM3u8File(int downloaderId, long currentPos, long added, long m3u8DownloadedSize) {
        synchronized (mReadWriteProgressLock) {
            DownloadSection downloadSection = mSectionData
                    .getSection(downloaderId);
            if (downloadSection == null)
                return;
            // Seeding happens only on the first call after a reset, so later calls add only the
            // new bytes.
            if (this.mDownloadedSize == 0) this.mDownloadedSize = m3u8DownloadedSize;
            downloadSection.currentPos = currentPos;
            this.mDownloadedSize += added;
            // isM3U8 is true on this path, so the cap never applies to playlist tasks.
            if (!isM3U8() && this.mFileSize > 0 && this.mDownloadedSize > this.mFileSize) {
                this.mDownloadedSize = this.mFileSize;
            }
        }
    }

    /**
     * Measures speed against the oldest sample: 1,000,000 bytes at time t and 1,500,000 bytes at t
     * + 2000 ms give 500,000 * 1000 / 2000 = 250,000 bytes per second. A lower reading is replaced
     * by the average speed until three zero readings in a row.
     */
    public float getSpeed() {

        DownloadSpeedData firstData;
        float speed = 0;
        synchronized (mSpeedData) {
            firstData = mSpeedData.peek();
        }
        long currentTime = System.currentTimeMillis();
        long currentSize = mDownloadedSize;

        if (firstData != null) {
            long timeMs = currentTime - firstData.mReceiveTime;
            if (timeMs != 0)
                speed = ((float) (currentSize - firstData.mDataSize) * 1000)
                        / timeMs;
        }

        if (speed == 0) mZeroSpeedCount++;
        else mZeroSpeedCount = 0;

        float averageSpeed = getAverageSpeed();
        // The average hides short dips, so the displayed speed falls below the average only on the
        // third consecutive zero reading or later.
        if (mZeroSpeedCount < 3 && speed < averageSpeed) return averageSpeed;

        return speed;
    }

    /**
     * Keeps at most four samples: the oldest is dropped once more than three are held, and then a
     * new one is added, so getSpeed measures over roughly the last four sampling periods.
     */
    public void accumulateSpeedData() {
        synchronized (mSpeedData) {
            if (mSpeedData.size() > 3)
                mSpeedData.poll();
            mSpeedData.offer(new DownloadSpeedData(mDownloadedSize, System
                    .currentTimeMillis()));
        }

    }

    public void setETag(String etag) {
        this.mETag = etag;
    }

    public String getETag() {
        return this.mETag;
    }

    public int getMaxThreadNum() {
        return this.mMaxDownloaderNum;
    }

    public void setMaxThreadNum(int threadNum) {
        this.mMaxDownloaderNum = threadNum;
    }

    public boolean getIsSupportResume() {
        return mIsSupportResume;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public long getCostTime() {
        return this.mCostTime;
    }

    /**
     * Adds the time since mStartTime to the stored total; cancel, finishDownloadTask and the
     * failure handlers call it, and run, generateSectionsAndStart, onTaskFailed and
     * handleTaskRestart reset mStartTime.
     */
    public void updateCostTime() {
        this.mCostTime += System.currentTimeMillis() - this.mStartTime;
    }

    public String getReferer() {
        return this.mReferer;
    }

    public void setReferer(String mReferer) {
        this.mReferer = mReferer;
    }

    public int getFlag() {
        return mTypeFlag;
    }

    public void setFlag(int mTypeFlag) {
        this.mTypeFlag = mTypeFlag;
    }

    public boolean isAppUpdateTask() {
        return mIsAppUpdateTask;
    }

    public void setIsAppUpdateTask(boolean isAppUpdateTask) {
        this.mIsAppUpdateTask = isAppUpdateTask;
    }

    public boolean getIsResumedTask() {
        return this.mIsResumedTask;
    }

    public void setIsResumedTask(boolean resumedTask) {
        mIsResumedTask = resumedTask;

    }

    //文件是否存在
    public boolean isFileExist() {
        if (!TextUtils.isEmpty(mFileName) && !TextUtils.isEmpty(mFileFolderPath)) {
            File file = new File(mFileFolderPath, mFileName);
            if (!file.exists()) {
                file = new File(mFileFolderPath, mFileName + DL_FILE_SUFFIX);
                return file.exists();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps seven codes to localized strings through ComponentContext; any other code, including
     * the playlist and rename codes, yields an empty string.
     */
    public String getErrorDesc() {
        String desc = "";
        switch (mErrorCode) {
            case ERRORCODE_NO_SDCARD:
                desc = ComponentContext.getContext().getString(R.string.error_code_no_sdcard);
                break;
            case ERRORCODE_NO_SPACE:
                desc = ComponentContext.getContext().getString(R.string.error_code_no_space);
                break;
            case ERRORCODE_NETWORK_ERROR:
                desc = ComponentContext.getContext().getString(R.string.error_code_network_error);
                break;
            case ERRORCODE_FILE_DELETED:
                desc = ComponentContext.getContext().getString(R.string.error_code_file_deleted);
                break;
            case ERRORCODE_WRITE_EXCEPTION:
                desc = ComponentContext.getContext().getString(R.string.error_code_write_exception);
                break;
            case ERRORCODE_RESPONSE_ERROR:
                desc = ComponentContext.getContext().getString(R.string.error_code_response_error);
                break;
            case ERRORCODE_UNKNOWN:
                desc = ComponentContext.getContext().getString(R.string.error_code_unknown);
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Clears the cancel flag, the speed samples and the error before reporting status 0, so a
     * re-queued task does not carry state from an earlier run.
     */
    public void fireTaskCreatedEvent() {
        this.mCanceled = false;
        synchronized (mSpeedData) {
            this.mSpeedData.clear();
        }
        this.mErrorCode = ERRORCODE_NONE;
        this.mStatus = 0;
        this.fireObserverEvent();
    }

    /**
     * Used when downloaded data has disappeared: progress and sections are wiped first, so a later
     * start begins from zero instead of resuming into a missing file.
     */
    protected void notifyTaskFailed() {
        resetConfigData();
        this.mErrorCode = ERRORCODE_FILE_DELETED;
        this.mStatus = 5;
        this.fireObserverEvent();

    }

    /**
     * If bytes were counted but neither the final nor the temp file exists, it stops the
     * downloaders and fails with ERRORCODE_FILE_DELETED. Otherwise a task not in status 1 or 2
     * reaches status 6 at once, while a running one moves to status 7 and reaches 6 only if every
     * unfinished downloader reports finished after its cancel.
     */
    @Override
    public void cancel() {
        LogUtil.e(TAG, "======== [DownloadTask] 任务取消 =========" + mTaskId);
        this.mIsResumedTask = true;

        this.updateCostTime();
        if (mDownloadedSize > 0 && !isFileExist()) {
            LogUtil.e(TAG, "======== [DownloadTask] File not exist after downloading =========" + mTaskId);
            // The downloader loop runs only when the list holds exactly mMaxDownloaderNum entries;
            // an IndexOutOfBoundsException from a list changed by another thread is caught and
            // logged.
            if (mDownloaders.size() == mMaxDownloaderNum) {
                for (int i = 0; i < mMaxDownloaderNum; i++) {
                    try {
                        Downloader d = mDownloaders.get(i);
                        if (d != null) {
                            d.cancel();
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
            notifyTaskFailed();
            return;
        }

        // mCanceled makes repeated cancel calls no-ops; fireTaskCreatedEvent and the canceled
        // branch of checkfinishDownloadTask clear it again.
        if (!mCanceled) {
            LogUtil.e(TAG, "[DownloadTask] Cancel task implemented.");
            mCanceled = true;

            if (mStatus != 1
                    && mStatus != 2) {
                LogUtil.e(TAG, "[DownloadTask]Cancel taskCanceled");
                taskCanceled();
            } else {
                mStatus = 7;
                boolean isAllCancel = true;
                // Downloaders still running after cancel leave the task in status 7;
                // fixDownloadStatus or checkfinishDownloadTask later move it to status 6.
                if (mDownloaders.size() == mMaxDownloaderNum) {
                    for (int i = 0; i < mMaxDownloaderNum; i++) {
                        Downloader d = mDownloaders.get(i);
                        if (d != null && !d.isFinish()) {
                            d.cancel();
                            if (!d.isFinish()) {
                                isAllCancel = false;
                            }
                        }
                    }
                }

                if (isAllCancel) {
                    mStatus = 6;
                }

                this.fireObserverEvent();
            }
        }
    }

    protected void taskCanceled() {
        LogUtil.e(TAG, "取消任务");
        this.mStatus = 6;
        this.fireObserverEvent();
    }

    /**
     * Stores the flag and asks each downloader to refresh its thread priority; run also reads the
     * flag to pick normal or minimum priority for its own thread.
     */
    public void setForground(boolean foreground) {
        this.mIsForground = foreground;
        refreshThreadPriority();
    }

    public boolean isRangeNotSupported() {
        return this.mRangeNotSupported;
    }

    private void refreshThreadPriority() {

        if (mDownloaders != null){
            int count = mDownloaders.size();
            for (int i = 0; i < count; i++) {
                Downloader downloader = mDownloaders.get(i);
                if (downloader != null) {
                    downloader.refreshThreadPriority();
                }
            }
        }

    }

    public boolean isForground() {
        return mIsForground;
    }


    @Override
    public void onTaskExtEvent(Task task) {
    }

    /**
     * Continues an interrupted download: it recomputes the downloader count, reopens the save file
     * (playlist tasks continue even when it fails, because segment files are opened per segment),
     * checks for cancellation and rebuilds the sections. An IOException from reading saved config
     * becomes a write error, or a no-space error when free space is below 2024.
     */
    private void resume() {
        LogUtil.e(TAG, "[DownloadTask]resume 未完成的 task");
        this.adjustMaxDownloaderNum();

        try {
            if (!newSavedFile() && !isM3U8()) {
                LogUtil.e(TAG, "创建本地文件失败");
                return;
            }

            if (mCanceled) {
                taskCanceled();
                return;
            }

            generateSectionsAndStart();

        } catch (IOException e) {
            this.mErrorCode = ERRORCODE_WRITE_EXCEPTION;

            if (FileUtils.getSdcardFreeSpace() < 2024) {
                this.mErrorCode = ERRORCODE_NO_SPACE;
            }
            this.mStatus = 5;
            this.fireObserverEvent();
        }
    }

    /**
     * Entry point for the worker thread; it is synchronized with parserM3u8Task and the observer
     * callbacks, so those wait while it runs. It sets status 1, fixes the speed baseline, then
     * resumes, parses a playlist or probes the server.
     */
    @Override
    public synchronized void run() {

        LogUtil.e(TAG, "============= [DownloadTask] 开始  run [id:" + mTaskId + "] mIsForground =" + mIsForground);
        if (mIsForground)
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        else
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        this.mStatus = 1;
        this.fireObserverEvent();
        // Playlist tasks use the per-segment snapshot when there is one: with mM3u8DownloadedSize
        // = 5,000,000 the baseline is 5,000,000, and with 0 it falls back to mDownloadedSize;
        // canM3u8Resume depends on this value.
        mStartDownloadedSize = isM3U8() ? (mM3u8DownloadedSize == 0 ? mDownloadedSize : mM3u8DownloadedSize) : mDownloadedSize;
        mStartTime = System.currentTimeMillis();
        mApnType = Apn.getApnTypeS();

        if (isM3U8()) {
            LogUtil.e(TAG, "开始M3U8流程 mStartDownloadedSize= " + mStartDownloadedSize + "," + "mApnType" + mApnType + "mM3u8DownloadedSize=" + mM3u8DownloadedSize + ",mDownloadedSize = " + mDownloadedSize);
            if (canM3u8Resume()) {
                LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                        + "]: 开始恢复M3U8下载");
                resume();
            } else {
                try {
                    LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                            + "]: 重新开始M3U8下载");
                    // A multi-video source is parsed locally into mElements; an empty result fails
                    // the task with ERRORCODE_PARSE_M3U8_ERROR.
                    if (isMultiVideo()) {

                        handMutilVieoFile(true);
                        if (mElements.isEmpty()) {
                            this.mErrorCode = ERRORCODE_PARSE_M3U8_ERROR;
                            this.mStatus = 5;
                            this.fireObserverEvent();
                        }
                    } else {
                        com.evvenix.support.component.util.FileUtils.saveDownloadLogToFile("请求M3U8文件地址  URL:" + mDownloadUrl, mVideoId);
                        // Fetches and parses the playlist, possibly after asking the video parser
                        // for a new URL; a null or empty playlist fails the task with a parse
                        // error.
                        mM3u8LoadingPlayList = parserM3u8Task(true);
                        if (mM3u8LoadingPlayList == null || mM3u8LoadingPlayList.elements.isEmpty()) {
                            this.mErrorCode = ERRORCODE_PARSE_M3U8_ERROR;
                            this.mStatus = 5;
                            this.fireObserverEvent();
                        }else {
                            LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                                    + "]: M3U8 解析成功");
                            if (mElements != null) {
                                mElements.clear();
                            }
                            mElements.addAll(mM3u8LoadingPlayList.elements);
                            if (mM3U8DownQueue != null) {
                                mM3U8DownQueue.clear();
                            }
                            // Entries without a URI cannot be downloaded, so they are dropped
                            // before the queue is built.
                            if (mElements != null && mElements.size() > 0) {
                                ArrayList<Element> strangeElements = new ArrayList<Element>();
                                for (Element element : mElements) {
                                    if (element.uri == null) {
                                        strangeElements.add(element);
                                    }
                                }
                                mElements.removeAll(strangeElements);
                            }
                        }
                    }


                    // The queue is filled from mElements in playlist order;
                    // startM3U8DetectionDownloader and doScheduleM3U8Downloaders take from its
                    // head.
                    mM3U8DownQueue.addAll(mElements);


                    if (mElements != null && !mElements.isEmpty()) {
                        // The playlist text is saved before any segment starts, because
                        // generateSectionsAndStart rebuilds the queue from this index file on a
                        // later resume.
                        boolean isSaveSuccess = newSavedM3u8IndexFile(mM3u8LoadingPlayList.toString());
                        if (isSaveSuccess) {
                            LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                                    + "]: M3U8 文件保存成功");
                            startM3U8DetectionDownloader();
                        } else {
                            this.mErrorCode = ERRORCODE_PARSE_M3U8_ERROR;
                            this.mStatus = 5;
                            this.fireObserverEvent();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    this.mErrorCode = ERRORCODE_PARSE_M3U8_ERROR;
                    this.mStatus = 5;
                    this.fireObserverEvent();
                }
            }
        } else if (canResume()) {

            LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                    + "]: 开始恢复下载");
            resume();
        } else {
            LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                    + "]: 开始侦查下载");
            startDetectionDownloader();
        }

    }


    /**
     * Parses the multi-video source at mDownloadUrl into a fresh mElements list and stops at the
     * first entry without a URL. Durations that fail to parse repeat the previous one, so times
     * "10", "x", "12" give 10.0, 10.0, 12.0. The new SbrM3U8 shares the mElements list object.
     */
    private void handMutilVieoFile(boolean isFromNet) throws ParseException {
        MultiVideo multiVideo = MultiVideoFileParser.parseMultiVideoFile(mDownloadUrl);
        if (mElements != null) {
            mElements.clear();
        }
        if (multiVideo != null && multiVideo.elements.size() > 0) {
            // 时长解析失败时沿用上一个分段的时长
            Double duration = null;
            for (int i = 0; i < multiVideo.elements.size(); i++) {
                Element element = new Element();
                if (!TextUtils.isEmpty(multiVideo.elements.get(i).url)) {
                    element.uri = URI.create(multiVideo.elements.get(i).url);
                } else {
                    break;
                }
                try {
                    duration = Double.parseDouble(multiVideo.elements.get(i).time);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    element.duration = duration;
                }
                mElements.add(element);

            }
            mVideoM3u8ResposeStr = multiVideo.toString();

            mM3u8LoadingPlayList = new SbrM3U8();
            mM3u8LoadingPlayList.elements = mElements;
        }
    }

    /*重新解析多视频 url */
    public String MutilReparseUrl(String mUri) {
        try {

            MultiVideo multiVideo = MultiVideoFileParser.parseMultiVideoFile(mUri);
            if (multiVideo != null && multiVideo.elements.size() > 0) {
                Double duration = null;
                ArrayList<Element> rebuildElements = new ArrayList<Element>();
                int num = -1;
                if (mElements != null) {
                    num = mElements.size() - mM3U8DownQueue.size();
                    if (num > 0) num = num - 1;
                }
                for (int i = 0; i < multiVideo.elements.size(); i++) {
                    Element element = new Element();
                    if (!TextUtils.isEmpty(multiVideo.elements.get(i).url)) {
                        element.uri = URI.create(multiVideo.elements.get(i).url);
                    } else {
                        break;
                    }
                    try {
                        duration = Double.parseDouble(multiVideo.elements.get(i).time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        element.duration = duration;
                    }

                    // Replacement happens only when the old playlist has at least as many entries
                    // as the new list, so set(i, ...) stays within bounds.
                    if (mM3u8LoadingPlayList.elements.size() >= multiVideo.elements.size()) {
                        if (num == 0) {
                            mM3u8LoadingPlayList.elements.set(i, element);
                            rebuildElements.add(element);
                        } else {
                            if (i >= num) {
                                mM3u8LoadingPlayList.elements.set(i, element);
                                rebuildElements.add(element);
                            }
                        }
                    }
                }
                mVideoM3u8ResposeStr = multiVideo.toString();
                mM3U8DownQueue.clear();
                mM3U8DownQueue.addAll(rebuildElements);
                // The first requeued entry becomes current at once, and its URI is what the caller
                // fetches next.
                mCurrentDownloadingElement = mM3U8DownQueue.poll();

                return mCurrentDownloadingElement.uri.toString();
            }

        } catch (Exception e) {
            return "";
        }


        return "";

    }

    /*重新解析M3U8 url */
    public String M3u8ReparseUrl(String mUri) {
        String rt = "";

        try {

            mDownloadUrl = mUri;
            SbrM3U8 sbrM3U8 = parserM3u8Task(false);
            ArrayList<Element> rebuildElements = new ArrayList<Element>();
            rebuildElements.addAll(sbrM3U8.elements);

            if (mElements != null) {
                mElements.clear();
            }
            mElements.addAll(rebuildElements);
            LogUtil.e(TAG, "[DownloadTask] M3u8ReparseUrl m3U8 恢复成功");
            if (rebuildElements != null && rebuildElements.size() > 0) {
                ArrayList<Element> strangeElements = new ArrayList<Element>();
                for (Element element : rebuildElements) {
                    if (element.uri == null) {
                        strangeElements.add(element);
                    }
                }
                rebuildElements.removeAll(strangeElements);
            }
            // num is computed after mElements was replaced, so it uses the new list length minus
            // the old queue length.
            int num = -1;
            if (mElements != null) {
                num = mElements.size() - mM3U8DownQueue.size();
                if (num > 0) num = num - 1;
            }
            if (rebuildElements != null && rebuildElements.size() > 0) {
                ArrayList<Element> replaceElements = new ArrayList<Element>();
                for (int i = 0; i < rebuildElements.size(); i++) {
                    if (mM3u8LoadingPlayList.elements.size() >= rebuildElements.size()) {
                        if (num == 0) {
                            mM3u8LoadingPlayList.elements.set(i, rebuildElements.get(i));
                        } else {
                            if (i >= num) {
                                mM3u8LoadingPlayList.elements.set(i, rebuildElements.get(i));
                            } else {
                                replaceElements.add(rebuildElements.get(i));
                            }
                        }
                    }
                }
                // The entries before num are removed from the queue only if at least one entry
                // would remain queued.
                if (replaceElements.size() < rebuildElements.size()) {
                    rebuildElements.removeAll(replaceElements);
                }
                if (mM3U8DownQueue != null) {
                    mM3U8DownQueue.clear();
                }

                mM3U8DownQueue.addAll(rebuildElements);
                mCurrentDownloadingElement = mM3U8DownQueue.poll();
                rt = mCurrentDownloadingElement.uri.toString();
                // After a reparse the stored response string holds the current element's text
                // rather than the whole playlist.
                mVideoM3u8ResposeStr = mCurrentDownloadingElement.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rt;
    }

    /**
     * Downloads the playlist at mDownloadUrl into the index file in 8 KiB chunks and parses it.
     * Redirects are followed in the loop, a 403 or an address exception gets one retry, and an
     * empty or unparsable playlist goes to getSbrM3U8 for a URL from the video parser. Other
     * failures set ERRORCODE_PARSE_M3U8_ERROR and status 5 and return null.
     */
    public synchronized SbrM3U8 parserM3u8Task(boolean isFirst) {
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        if (mMttRequest == null) {
            mMttRequest = new MttRequest();
            mMttRequest.setRequestType((byte) 104);
        }
        mMttRequest.setUrl(mDownloadUrl);
        SbrM3U8 playList = null;
        mRetryTimes = 0;
        while (true) {
            mRequester = RequesterFactory.getRequester();
            mRequester.setIsWWWRequest(this.mIsWWW);
            mRequester.setReadTimeout(mReadTimeout);
            MttInputStream in = null;
            FileOutputStream m3u8FS = null;
            try {
                MttResponse response = mRequester.execute(mMttRequest);
                setMttResponse(response);
                int statusCode = response.getStatusCode();

                // Cancellation is checked once the response arrives, so a canceled task writes no
                // index file.
                if (mCanceled) {
                    taskCanceled();
                    return null;
                }

                if (statusCode == 200 || statusCode == 206) {
                    LogUtil.e(TAG, "[Downloader] Connect Success !");
                    File m3u8ff = new File(mFileFolderPath);
                    if (m3u8ff != null) m3u8ff.mkdirs();
                    File m3u8f = new File(mFileFolderPath, mM3U8FileName);
                    try {
                        in = response.getInputStream();
                        m3u8FS = new FileOutputStream(m3u8f);
                        int readLen = 0;
                        byte[] buffer = new byte[8 * 1024];
                        if (in != null) {
                            // The read loop also stops on cancellation, and the flushed partial
                            // file is then still parsed.
                            while (!mCanceled) {
                                if ((readLen = in.read(buffer, 0, 8 * 1024)) > 0 && !mCanceled) {
                                    m3u8FS.write(buffer, 0, readLen);
                                } else {
                                    break;
                                }
                            }
                            m3u8FS.flush();
                            m3u8FS.close();
                            in.close();

                            LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                                    + "]: M3U8 文件获取成功");
                            try {
                                playList = M3U8Parser.file2SbrM3U8(m3u8f.getAbsolutePath(), mDownloadUrl);
                                // Both an empty playlist and a ParseException go to the fallback,
                                // which acts only on the first call while no retry has been used.
                                if (playList != null && playList.elements.isEmpty()) {
                                    playList = getSbrM3U8(isFirst, playList);
                                }
                            } catch (ParseException e) {
                                playList = getSbrM3U8(isFirst, playList);
                            }
                            return playList;
                        }
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.mErrorCode = ERRORCODE_PARSE_M3U8_ERROR;
                        this.mStatus = 5;
                        this.fireObserverEvent();
                        return null;
                    } finally {
                        if (m3u8FS != null) {
                            m3u8FS.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    }
                } else if (statusCode >= 300
                        && statusCode <= 307) {
                    // A 3xx response replaces the request URL with Location, and the loop sends
                    // the request again with a new requester.
                    String location = response.getLocation();
                    LogUtil.e(TAG,
                            "[Downloader] Download Task request old url:"
                                    + mMttRequest.getUrl());
                    mMttRequest.setUrl(location);
                    LogUtil.e(TAG,
                            "[Downloader] Download Task 302,location:"
                                    + location);
                    LogUtil.e(TAG,
                            "[Downloader] Download Task request new url:"
                                    + mMttRequest.getUrl());
                } else if (statusCode == 403 && mRetryTimes < RETRYPARSEM3U8COUNT) {

                    LogUtil.e(TAG,
                            "[Downloader] Download Task 403:");
                    com.evvenix.support.component.util.FileUtils.saveDownloadLogToFile("请求下载地址失败 error code :403", mVideoId);
                    // A 403 asks the video parser for a fresh URL only on the first attempt; the
                    // loop then retries once with the same request object, whose URL the parser
                    // callback may update.
                    if (isFirst) sendVideoParser();
                    mRetryTimes++;
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException || e instanceof MalformedURLException || e instanceof ProtocolException) {
                    // 地址类异常重试一次
                    if (mRetryTimes < RETRYPARSEM3U8COUNT) {
                        LogUtil.e(TAG, "[Downloader] Download Task Exception:");
                        if (isFirst) {
                            com.evvenix.support.component.util.FileUtils.saveDownloadLogToFile("请求下载地址失败 error content :" + e.getMessage(), mVideoId);
                            sendVideoParser();
                        }
                        try {
                            // Address errors (unknown host, malformed URL, protocol) wait 3
                            // seconds before the single retry; any other exception fails at once.
                            Thread.sleep(3000);
                        } catch (InterruptedException e1) {
                            LogUtil.e(TAG, "[Downloader] sleep 3000 ", e1);
                        }
                        mRetryTimes++;
                        continue;
                    }

                }
                this.mErrorCode = ERRORCODE_PARSE_M3U8_ERROR;
                this.mStatus = 5;
                this.fireObserverEvent();
                break;
            }
        }

        return playList;
    }

    /**
     * Same fetch-and-save loop as parserM3u8Task without the video-parser fallback; a parse error
     * returns null. Java monitors are reentrant, so getSbrM3U8 can call it from inside
     * parserM3u8Task on the same thread, and it resets the shared mRetryTimes to 0.
     */
    public synchronized SbrM3U8 parserM3u8ToPlayList() {
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        if (mMttRequest == null) {
            mMttRequest = new MttRequest();
            mMttRequest.setRequestType((byte) 104);
        }
        mMttRequest.setUrl(mDownloadUrl);
        SbrM3U8 playList = null;
        mRetryTimes = 0;
        while (true) {
            mRequester = RequesterFactory.getRequester();
            mRequester.setIsWWWRequest(this.mIsWWW);
            mRequester.setReadTimeout(mReadTimeout);
            MttInputStream in = null;
            FileOutputStream m3u8FS = null;
            try {
                MttResponse response = mRequester.execute(mMttRequest);
                setMttResponse(response);
                int statusCode = response.getStatusCode();

                if (mCanceled) {
                    taskCanceled();
                    return null;
                }
                if (statusCode == 200 || statusCode == 206) {
                    LogUtil.e(TAG, "[Downloader] Connect Success !");
                    File m3u8ff = new File(mFileFolderPath);
                    if (m3u8ff != null) m3u8ff.mkdirs();
                    File m3u8f = new File(mFileFolderPath, mM3U8FileName);
                    try {
                        in = response.getInputStream();
                        m3u8FS = new FileOutputStream(m3u8f);
                        int readLen = 0;
                        byte[] buffer = new byte[8 * 1024];
                        if (in != null) {
                            while (!mCanceled) {
                                if ((readLen = in.read(buffer, 0, 8 * 1024)) > 0 && !mCanceled) {
                                    m3u8FS.write(buffer, 0, readLen);
                                } else {
                                    break;
                                }
                            }
                            m3u8FS.flush();
                            m3u8FS.close();
                            in.close();

                            LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                                    + "]: M3U8 文件获取成功");
                            try {
                                playList = M3U8Parser.file2SbrM3U8(m3u8f.getAbsolutePath(), mDownloadUrl);
                            } catch (ParseException e) {
                            }

                            return playList;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.mErrorCode = ERRORCODE_PARSE_M3U8_ERROR;
                        this.mStatus = 5;
                        this.fireObserverEvent();
                    } finally {
                        if (m3u8FS != null) {
                            m3u8FS.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    }
                } else if (statusCode >= 300
                        && statusCode <= 307) {
                    String location = response.getLocation();
                    LogUtil.e(TAG,
                            "[Downloader] Download Task request old url:"
                                    + mMttRequest.getUrl());
                    mMttRequest.setUrl(location);
                    LogUtil.e(TAG,
                            "[Downloader] Download Task 302,location:"
                                    + location);
                    LogUtil.e(TAG,
                            "[Downloader] Download Task request new url:"
                                    + mMttRequest.getUrl());
                } else if (statusCode == 403 && mRetryTimes < RETRYPARSEM3U8COUNT) {

                    LogUtil.e(TAG,
                            "[Downloader] Download Task 403:");
                    mRetryTimes++;
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException || e instanceof MalformedURLException || e instanceof ProtocolException) {
                    // 地址类异常重试一次
                    if (mRetryTimes < RETRYPARSEM3U8COUNT) {
                        mRetryTimes++;
                        continue;
                    }

                }
                this.mErrorCode = ERRORCODE_PARSE_M3U8_ERROR;
                this.mStatus = 5;
                this.fireObserverEvent();
                break;
            }
        }

        return playList;
    }

    /**
     * Fallback for an empty or unparsable playlist, active only when isFirst is true and
     * mRetryTimes is still below 1. It asks the video parser for a new URL and, if resetUrl then
     * holds one, saves it on the task, drops the request so a fresh one is built, and refetches.
     * Otherwise it returns playList unchanged.
     */
    private SbrM3U8 getSbrM3U8(boolean isFirst, SbrM3U8 playList) {
        if (mRetryTimes < RETRYPARSEM3U8COUNT && isFirst) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("params[id]", mVideoId));
            params.add(new BasicNameValuePair("api", "video.report"));
            params.add(new BasicNameValuePair("params[quality]", mVideoQuality));
            params.add(new BasicNameValuePair("params[game]", ""));

            Map<String, String> rtMap = new HashMap<String, String>();
            rtMap.put("params[id]", mVideoId);
            rtMap.put("params[quality]", mVideoQuality);
            rtMap.put("params[game]", "");
            rtMap.put("api", "video.report");
            // mVideoDownloadInfo is dereferenced here, so this path needs the info object that the
            // first constructor stores.
            com.evvenix.support.component.util.FileUtils.saveDownloadLogToFile("视频解析模式 MODE:" + mVideoDownloadInfo.mParseType, mVideoId);

            if (isM3U8()) {
                if (isMultiVideo()) {
                    sendVideoParser();
                } else {
                    sendVideoParser();
                }
            } else {
                sendVideoParser();
            }

            LogTool.e("reparse url", resetUrl);
            if (!TextUtils.isEmpty(resetUrl)) {
                mDownloadUrl = resetUrl;
                if (mVideoDownloadInfo != null) {
                    updateTaskbyUrl(resetUrl);
                }
                // Setting the request to null makes parserM3u8ToPlayList build a new MttRequest
                // with the default type instead of reusing headers from the failed one.
                mMttRequest = null;
                playList = parserM3u8ToPlayList();
            }

        }
        return playList;
    }

    /**
     * Turns a parse response into a download URL for the task's quality. Multi-video tasks save
     * the matching list through saveMultiVideoDownloadUrl as "index.concat" and return that local
     * path. Single videos fall back from shd to hd to sd, and from hd to sd, while sd has no
     * fallback. The result is "" when nothing matches.
     */
    @SuppressWarnings("unchecked")
    protected String handParserResult(String result) {

        String rtUrl = "";
        VideoParseBean data = parseJsonObject(result, VideoParseBean.class);

        if (data != null && data.getData() != null) {

            if (isMultiVideo()) {
                // Each quality passes its own tag ("sh", "shd", "hd") to the save call, and an
                // unknown quality returns "" without saving anything.
                if (isSd()) {

                    String localFile = com.evvenix.support.component.util.FileUtils.saveMultiVideoDownloadUrl(data.getData().getVideoInfo().getVideo_urls().getMulti_mp4_sd(), "sh", data.getData().getVideoInfo().getId(), MUTIL_VIDEO_INDEX_FILE_NAME);
                    if (TextUtils.isEmpty(localFile)) {

                        return rtUrl;
                    }
                    rtUrl = localFile;

                } else if (isShd()) {

                    String localFile = com.evvenix.support.component.util.FileUtils.saveMultiVideoDownloadUrl(data.getData().getVideoInfo().getVideo_urls().getMulti_mp4_shd(), "shd", data.getData().getVideoInfo().getId(), MUTIL_VIDEO_INDEX_FILE_NAME);
                    if (TextUtils.isEmpty(localFile)) {

                        return rtUrl;
                    }
                    rtUrl = localFile;

                } else if (isHd()) {

                    String localFile = com.evvenix.support.component.util.FileUtils.saveMultiVideoDownloadUrl(data.getData().getVideoInfo().getVideo_urls().getMulti_mp4_hd(), "hd", data.getData().getVideoInfo().getId(), MUTIL_VIDEO_INDEX_FILE_NAME);
                    if (TextUtils.isEmpty(localFile)) {

                        return rtUrl;
                    }
                    rtUrl = localFile;

                } else {
                    return rtUrl;
                }
            } else {
                if (isSd()) {
                    rtUrl = data.getData().getVideoInfo().getVideo_urls().getSd();
                } else if (isShd()) {
                    rtUrl = data.getData().getVideoInfo().getVideo_urls().getShd();
                    if (TextUtils.isEmpty(rtUrl)) {
                        rtUrl = data.getData().getVideoInfo().getVideo_urls().getHd();
                        if (TextUtils.isEmpty(rtUrl)) {
                            rtUrl = data.getData().getVideoInfo().getVideo_urls().getSd();
                        }
                    }
                } else if (isHd()) {
                    rtUrl = data.getData().getVideoInfo().getVideo_urls().getHd();
                    if (TextUtils.isEmpty(rtUrl)) {
                        rtUrl = data.getData().getVideoInfo().getVideo_urls().getSd();
                    }
                }
            }

        }


        return rtUrl;

    }


    /**
     * Asks VideoParserManager to parse GlobalDefine.downloadingSourceUrl. In the callback, the
     * last quality entry that equals mVideoQuality and has at least one line supplies the URL of
     * its first line. A URL is saved on the task and set on mMttRequest; no URL or a parser error
     * fails the task with ERRORCODE_ERROR_RENAME_FAILED.
     */
    protected void sendVideoParser() {

        VideoParserManager videoParserManager = VideoParserManager.getInstance();
        videoParserManager.parser(GlobalDefine.downloadingSourceUrl, new VideoParserStatusListener() {
            @Override
            public void parserVideoData(VideoData videoData) {
                for (VideoQualityModel qualityModel : videoData.getList()) {
                    if (qualityModel != null && !TextUtils.isEmpty(mVideoQuality) && mVideoQuality.equals(qualityModel.getQuality())
                            && qualityModel.getVideoLineUrls() != null && !qualityModel.getVideoLineUrls().isEmpty()) {
                        WQVideoModel video = qualityModel.getVideoLineUrls().get(0);
                        resetUrl = video.getUrl();
                    }
                }
                LogUtil.e(TAG, "[Downloader] new video url is " + resetUrl);
                if (!TextUtils.isEmpty(resetUrl)) {
                    updateTaskbyUrl(resetUrl);
                    mMttRequest.setUrl(resetUrl);
                } else {
                    mErrorCode = ERRORCODE_ERROR_RENAME_FAILED;
                    mStatus = 5;
                    fireObserverEvent();
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                mErrorCode = ERRORCODE_ERROR_RENAME_FAILED;
                mStatus = 5;
                fireObserverEvent();
            }
        });
    }

    /**
     * Uses the baseline that run computes just before calling it, so it is meaningful only inside
     * run.
     */
    protected boolean canM3u8Resume() {

        return mStartDownloadedSize > 0 && !TextUtils.isEmpty(mFileName);

    }

    /**
     * All four conditions must hold; a task with progress but an unknown size of 0 is probed again
     * instead of resumed.
     */
    protected boolean canResume() {
        return mFileSize > 0 && mDownloadedSize > 0 && !TextUtils.isEmpty(mFileName) && FileUtils.checkFileName(mFileName);
    }

    /**
     * Starts downloader 0 on a new section 0 to learn size and range support; its first response
     * goes to onFirstRequestFinished, which opens the file and splits the work. It is inserted
     * before the cancel check so that a cancel arriving meanwhile still finds it in the list.
     */
    protected void startDetectionDownloader() {

        Downloader detectionD = Downloader.createDownloader(this,
                mSectionData.createSection(0), 0, -1);

        mDownloaders.add(0, detectionD);

        //检查刚刚加入到队列中的下载器是否被取消
        if (mCanceled) {
            LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                    + "] mCanceled==true, cancel it first");
            taskCanceled();
            return;
        }

        detectionD.setFinished(false);
        LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                + "]: 开始启动 Downloader : " + detectionD.getDownloaderId());
        detectionD.start();
    }

    /**
     * Starts up to mMaxDownloaderNum segment downloaders, each taking the next queued element and
     * setting mM3U8DownloadUrl before it is created; it stops early once the queue is empty.
     */
    protected void startM3U8DetectionDownloader() {

        for (int i = 0; i < mMaxDownloaderNum; i++) {
            getCurrentDownloadingElement();
            if (mCurrentDownloadingElement == null) return;
            DownloadSection detectionSection = mSectionData.createSection(i);
            mM3U8DownloadUrl = mCurrentDownloadingElement.uri.toString();
            Downloader detectionD = Downloader.createDownloader(this, detectionSection, i, mDownloadedSize);
            mDownloaders.add(i, detectionD);

            //检查刚刚加入到队列中的下载器是否被取消
            if (mCanceled) {
                LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                        + "] mCanceled==true, cancel it first");
                taskCanceled();
                return;
            }

            detectionD.setFinished(false);
            LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                    + "]: 开始启动 M3U8 Downloader : " + detectionD.getDownloaderId());
            detectionD.start();
        }

    }

    /**
     * Moves the temp file to its final name; playlist tasks first append ".az" to mFileName, so
     * segment "3" becomes "3.az". A missing temp file is taken as already renamed and counts as
     * success.
     */
    protected boolean renameAfterFinish() {

        File tempFile = new File(mFileFolderPath, mFileName + DL_FILE_SUFFIX);
        boolean rt = true;
        if (tempFile != null && tempFile.exists()) {

            if (isM3U8()) {
                mFileName += M3U8_VIDEO_FILE_SUFFIX;
            }


            rt = tempFile.renameTo(new File(mFileFolderPath, mFileName));

        } else {
            //已经重命名过
            rt = true;
        }


        return rt;
    }

    /**
     * Order matters: the file is closed and trimmed before the rename, and the config file is
     * deleted only after the rename succeeds, so a failed rename keeps resume data. Logging and
     * the report can throw without stopping status 3 from being fired.
     */
    public void finishDownloadTask() {

        LogUtil.e(TAG, "[DownloadTask]finishDownloadTask");

        updateCostTime();

        closeSavedFile();

        if (!renameAfterFinish()) {

            LogUtil.e(TAG, "[DownloadTask]finishDownloadTask ERROR_RENAME_FAILED");
            this.mErrorCode = ERRORCODE_ERROR_RENAME_FAILED;
            this.mStatus = 5;
            this.fireObserverEvent();
            return;
        }

        deleteCfgFile();
        // An unknown size is replaced by the bytes received, so the reported size and progress
        // become complete.
        if (mFileSize <= 0) {
            mFileSize = mDownloadedSize;
        }

        try {
            LogUtil.e(TAG, "[DownloadTask] file size:" + mFileSize + ",downloadedSize:" + mDownloadedSize);
            LogUtil.e(TAG, "[DownloadTask] cost time:" + mCostTime / 1000 + "s");
            LogUtil.e(TAG, "[DownloadTask] retry times:" + getTotalRetryTimes());
            // 10,485,760 bytes in 20,000 ms gives 10,240 KB * 1000 / 20,000 = 512 KB/S; a cost
            // time of 0 gives an infinite float rather than an exception.
            LogUtil.e(TAG, "[DownloadTask] speed:" + mFileSize / 1024f * 1000 / mCostTime + "KB/S");
            LogUtil.e(TAG, "[DownloadTask] mVideoId:" + mVideoId);
            LogUtil.e(TAG, "[DownloadTask] mVideoQuality:" + mVideoQuality);
            LogUtil.e(TAG, "[DownloadTask] mTypeFlag:" + mTypeFlag);
            LogUtil.e(TAG, "[DownloadTask] name:" + this.mVideoDownloadInfo.mName);

            com.evvenix.support.component.util.FileUtils.saveDownloadInfoToFile(new StringBuffer().
                    append("file size:" + mFileSize + ",downloadedSize:" + mDownloadedSize).append("\n").
                    append("cost time:" + mCostTime / 1000 + "s").append("\n").
                    append("speed:" + mFileSize / 1024f * 1000 / mCostTime + "KB/S").append("\n").
                    append("mVideoId:" + mVideoId).append("\n").
                    append("mTypeFlag:" + mTypeFlag).append("\n").
                    append("name:" + this.mVideoDownloadInfo.mName).append("\n").
                    append("flag:" + mTypeFlag).append("\n").toString(), mVideoId);

            uploadDownloadInfo();


        } catch (Exception e) {

        }

        this.mStatus = 3;
        this.fireObserverEvent();
    }

    /**
     * Posts size, time, speed, network type and video identity with the "video.downloadReport" api
     * value; the listeners ignore the result, so this report never changes task state.
     */
    private void uploadDownloadInfo() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("cost_time", String.valueOf(mCostTime));
        params.put("download_filesize", String.valueOf(mDownloadedSize));
        params.put("download_speed", mFileSize / 1024f * 1000 / mCostTime + "KB/S");
        if (mVideoDownloadInfo != null) {
            params.put("name", mVideoDownloadInfo.mName);
            params.put("source_url", mVideoDownloadInfo.mSourceUrl);
        }
        params.put("network_type", NetworkUtils.getCurrentNetType(ComponentContext.getContext()));
        params.put("quality", mVideoQuality);
        params.put("source_filesize", String.valueOf(mFileSize));
        params.put("video_id", mVideoId);
        params.put("video_type", String.valueOf(mTypeFlag));
        params.put("api", "video.downloadReport");

        GameApiClient.postReqWithUrl(params, "", new Response.Listener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, false, URLHelper.LUA_VIDEO_PARSER_URL);
    }

    /**
     * Only resumable tasks save; the snapshot is taken under the progress lock so the saved total
     * matches the saved section positions.
     */
    public void saveConfigData() {
        if (!mIsSupportResume) {
            return;
        }
        synchronized (mReadWriteProgressLock) {
            mSectionData.saveConfigData(mDownloadedSize, mMaxDownloaderNum);
        }

    }

    /**
     * Loads the saved sections for this file and adopts the saved byte total when it is zero or
     * more; a negative value leaves the current total unchanged.
     */
    private void restoreConfigData() throws IOException {
        synchronized (mReadWriteProgressLock) {
            mSectionData.restoreConfigData(mFileFolderPath, mFileName,
                    mMaxDownloaderNum);
            if (mSectionData.getDownloadedSizeFromCfg() >= 0) {
                this.mDownloadedSize = mSectionData.getDownloadedSizeFromCfg();
            }

        }

    }

    public void deleteCfgFile(File file) {
        mSectionData.deleteCfgFile(file);
    }

    public void deleteCfgFile() {
        mSectionData.deleteCfgFile();
    }

    /**
     * Recreates one downloader per saved section, in id order; finished or pending sections are
     * only marked finished, and each unfinished one is started after a cancellation check.
     */
    protected void restoreDownloaders() {
        LogUtil.e(TAG, "[DownloadTask]restoring downloaders from data");
        this.mDownloaders.clear();
        for (int i = 0; i < mMaxDownloaderNum; i++) {
            DownloadSection downloadSection = mSectionData.getSection(i);
            mDownloaders.add(i, Downloader.createDownloader(this,
                    downloadSection, i, mDownloadedSize));
            Downloader d = mDownloaders.get(i);

            LogUtil.e(TAG, "[DownloadTask] pos" + downloadSection.toString());
            if (downloadSection.isFinish() || downloadSection.isPending()) {
                d.setFinished(true);
            } else {
                if (mCanceled) {
                    taskCanceled();
                    return;
                }

                LogUtil.e(TAG, "[DownloadTask]new thread with startPos:"
                        + downloadSection);
                d.setFinished(false);
                d.start();
            }
        }

    }

    /**
     * Handles the detection downloader's first response. Resume is supported only for a
     * Content-Range starting at 0, such as "bytes 0-1023/4096"; no header or "bytes 100-..."
     * leaves it false. It then sets size and ETag, sizes the pool, opens the file and splits it.
     * It returns true only when newSections has reassigned downloader 0.
     */
    public boolean onFirstRequestFinished(Downloader downloader,
                                          MttResponse response) {

        LogUtil.e(TAG, "[DownloadTask][" + mTaskId + "]: 侦查到HTTP Header信息");

        mIsSupportResume = false;
        String contentRange = response.getContentRange();

        if (contentRange != null) {
            Matcher m = CONTENT_RANGE_PATTERN.matcher(contentRange);
            if (m.find()) {
                try {
                    long startValue = Long.parseLong(m.group(1));
                    LogUtil.e(TAG, "[DownloadTask]**** Start range - "
                            + startValue);
                    LogUtil.e(TAG, "[DownloadTask]**** Start currentPos - 1");
                    mIsSupportResume = (startValue == 0);
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }

        makeSureSupportResume(mRangeNotSupported);
        mETag = response.getETag();
        // Content-Length becomes the file size as given, which may be non-positive when the server
        // sends none; finishDownloadTask then uses the received byte count instead.
        makeSureFileSize(response.getContentLength());

        this.adjustMaxDownloaderNum();
        // Without range support or with a name that checkFileName rejects, a folder that was not
        // fixed by the caller is moved to the default download path before the file is created.
        if (mRangeNotSupported || !FileUtils.checkFileName(mFileName)) {//不支持断点或文件名非法时改用默认下载目录

            if (!mIsFixedPath)
                mFileFolderPath = FileUtils.getDownloadFilePath();
        }

        LogUtil.e(TAG, "[DownloadTask][" + mTaskId + "]: 侦查后文件名:" + mFileName + ",目录=" + mFileFolderPath);

        boolean isNewFileSucc;
        synchronized (mRenameLock) {
            isNewFileSucc = newSavedFile();
        }

        if (!isNewFileSucc) {
            return false;
        }
        LogUtil.e(TAG, "[DownloadTask]content-type: "
                + response.getContentType().getType());

        LogUtil.e(TAG, "[DownloadTask]content-value:"
                + response.getContentType().getTypeValue());
        LogUtil.e(TAG, "[DownloadTask]content-disposition: "
                + response.getContentDisposition());

        if (mCanceled) {
            taskCanceled();
            return false;
        }

        // A silent task (notifications off) with valid saved config continues from it instead of
        // starting over; hasValidConfigData also adopts the saved byte total.
        if (!mNeedNotification && hasValidConfigData()) { // 只下载不需要通知的静默任务，只要有coffig数据直接用断点续传方式下载
            restoreDownloaders();
            return false;
        } else {
            mSectionData.setDownloadFilePath(mFileFolderPath, mFileName);
            mSectionData.clear(true);
            newSections(true);
            return true;
        }
    }

    /**
     * Per-segment version of onFirstRequestFinished: the segment length goes to mM3U8FileSize, and
     * mFileName becomes the current element's playlist index as text, so the third element is
     * written to "2.vtmp". It returns true when newM3U8Sections has set up section 0.
     */
    public boolean onFirstM3U8RequestFinished(Downloader downloader,
                                              MttResponse response, int downloaderId) {

        LogUtil.e(TAG, "[DownloadTask][" + mTaskId + "]: 侦查到HTTP Header信息");

        mIsSupportResume = false;
        String contentRange = response.getContentRange();

        if (contentRange != null) {
            Matcher m = CONTENT_RANGE_PATTERN.matcher(contentRange);
            if (m.find()) {
                try {
                    long startValue = Long.parseLong(m.group(1));
                    LogUtil.e(TAG, "[DownloadTask]**** Start range - "
                            + startValue);
                    LogUtil.e(TAG, "[DownloadTask]**** Start currentPos - 1");
                    mIsSupportResume = (startValue == 0);
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }

        makeSureSupportResume(mRangeNotSupported);
        mETag = response.getETag();
        makeSureM3U8FileSize(response.getContentLength());
        // The index is -1 when the playlist is empty or when the current element is not in it,
        // giving a temp file named "-1.vtmp".
        this.mFileName = String.valueOf((mM3u8LoadingPlayList != null && mM3u8LoadingPlayList.elements.size() > 0) ? mM3u8LoadingPlayList.elements.indexOf(mCurrentDownloadingElement) : -1);
        if (mRangeNotSupported || !FileUtils.checkFileName(mFileName)) {//不支持断点或文件名非法时改用默认下载目录

            if (!mIsFixedPath)
                mFileFolderPath = FileUtils.getDownloadFilePath();
        }
        LogUtil.e(TAG, "[DownloadTask][" + mTaskId + "]: 侦查后文件名:" + mFileName + ",目录=" + mFileFolderPath);
        boolean isNewFileSucc;
        synchronized (mRenameLock) {
            isNewFileSucc = newSavedM3U8File();
        }

        if (!isNewFileSucc) {
            return false;
        }

        if (mCanceled) {
            taskCanceled();
            return false;
        }

        if (!mNeedNotification && hasValidConfigData()) { // 只下载不需要通知的静默任务，只要有coffig数据直接用断点续传方式下载
            restoreDownloaders();
            return false;
        } else {
            mSectionData.setDownloadFilePath(mFileFolderPath, mFileName);
            mSectionData.clear(true);
            newM3U8Sections(true);
            return true;
        }
    }

    protected void makeSureFileSize(long fileSize) {
        this.mFileSize = fileSize;

    }

    protected void makeSureM3U8FileSize(long fileSize) {
        this.mM3U8FileSize = fileSize;

    }

    /**
     * Can only switch resume support off; turning it on happens only through the Content-Range
     * check above.
     */
    protected void makeSureSupportResume(boolean rangeNotSupported) {
        if (rangeNotSupported) {
            this.mIsSupportResume = false;
        }
    }


    /**
     * Opens the temp file for writing, or the final file if progress exists and only that one is
     * present. If progress exists but neither file does, the task fails through notifyTaskFailed,
     * which wipes progress, and a hidden ".name.dltmp" file is deleted. Any exception becomes a
     * write error, or no-space below 2024.
     */
    protected boolean newSavedFile() {
        try {
            File filePath = new File(mFileFolderPath);
            filePath.mkdirs();
            File savedFile = new File(mFileFolderPath, mFileName
                    + DL_FILE_SUFFIX);



            if (mDownloadedSize > 0 && !savedFile.exists()) {
                savedFile = new File(mFileFolderPath, mFileName);
            }

            if (mDownloadedSize > 0 && !isFileExist()) {
                LogUtil.e(TAG,
                        "[DownloadTask]File not exist after downloading.");
                notifyTaskFailed();
                File file = new File(mFileFolderPath, "." + mFileName + ".dltmp");
                if (file != null && file.exists()) {
                    file.delete();
                }
                return false;
            }
            if (savedFile != null && !savedFile.exists()) {
                savedFile.delete();
                savedFile.createNewFile();
            }
            // Mode "rw" keeps existing bytes, so a resumed download writes into the data already
            // on disk at each section's position.
            mSavedFile = new RandomAccessFile(savedFile, "rw");

        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = ERRORCODE_WRITE_EXCEPTION;
            if (FileUtils.getSdcardFreeSpace() < 2024) {
                this.mErrorCode = ERRORCODE_NO_SPACE;
            }
            this.mStatus = 5;
            this.fireObserverEvent();
            return false;
        }

        return true;
    }

    /**
     * Segment version of newSavedFile: it always uses the temp name and has no lost-file check,
     * because each segment starts from zero.
     */
    protected boolean newSavedM3U8File() {

        try {
            new File(mFileFolderPath).mkdirs();
            File savedFile = new File(mFileFolderPath, mFileName + DL_FILE_SUFFIX);
            if (savedFile != null && !savedFile.exists()) {
                savedFile.createNewFile();
            }
            mSavedFile = new RandomAccessFile(savedFile, "rw");
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = ERRORCODE_WRITE_EXCEPTION;
            if (FileUtils.getSdcardFreeSpace() < 2024) {
                this.mErrorCode = ERRORCODE_NO_SPACE;
            }
            this.mStatus = 5;
            this.fireObserverEvent();
            return false;
        }


        return true;
    }

    /**
     * Replaces the index file: the old one is renamed to a timestamped name and deleted, a new
     * empty one is created, and the content is written from offset 0 in the platform default
     * charset, so no tail of a longer old file remains.
     */
    protected boolean newSavedM3u8IndexFile(String m3u8Content) {
        RandomAccessFile m3u8File = null;
        try {
            File f = new File(mFileFolderPath);
            if (f == null || !f.exists()) f.mkdirs();
            File file = new File(mFileFolderPath, mM3U8FileName);
            if (file != null) {
                File filetmp = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(filetmp);
                filetmp.delete();
                file.createNewFile();
            }
            m3u8File = new RandomAccessFile(file, "rw");
            m3u8File.seek(0);
            m3u8File.write(m3u8Content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = ERRORCODE_PARSE_SAVE_ERROR;
            if (FileUtils.getSdcardFreeSpace() < 2024) {
                this.mErrorCode = ERRORCODE_NO_SPACE;
            }
            this.mStatus = 5;
            this.fireObserverEvent();
            RLog.e(TAG, "newSavedM3u8IndexFile error" + e.getMessage());
            return false;
        } finally {
            if (m3u8File != null) {
                try {
                    m3u8File.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return true;
    }

    /**
     * Besides checking, it overwrites mDownloadedSize with the saved total when the config matches
     * this file, size and downloader count.
     */
    private boolean hasValidConfigData() {
        boolean isValid = mSectionData.hasValidConfigData(mFileFolderPath, mFileName,
                mFileSize, mMaxDownloaderNum);
        if (isValid) {
            this.mDownloadedSize = mSectionData.getDownloadedSizeFromCfg();
        }
        return isValid;
    }

    /**
     * Splits the file into equal ranges and the last one takes the remainder: 1000 bytes over 3
     * downloaders gives [0,332], [333,665], [666,999]. On the first split, slot 0 reuses the
     * detection downloader, which is already running and is not restarted; every other slot gets a
     * new downloader that is started.
     */
    protected void newSections(boolean isFirst) {
        long currentPos = 0;
        long endPos = 0;
        long sectionSize = this.mFileSize / this.mMaxDownloaderNum;

        // A non-first split clears the sections and so rebuilds slot 0 through the else branch,
        // replacing and starting downloader 0 as well.
        if (!isFirst) {
            mSectionData.clear(false);
        }

        for (int i = 0; i < mMaxDownloaderNum; i++) {
            currentPos = i * sectionSize;
            endPos = (i + 1) * sectionSize - 1;

            if (i == this.mMaxDownloaderNum - 1) {
                endPos = this.mFileSize - 1;
            }

            if (i == 0 && isFirst) {
                if (mSectionData.size() <= 0) {
                    mSectionData.createSection(0);
                }

                DownloadSection sd = mSectionData.getSection(0);
                sd.startPos = currentPos;
                sd.setEndPos(endPos);
                sd.currentPos = currentPos;
                Downloader d;

                if (this.mDownloaders.size() > 0) {
                    d = this.mDownloaders.get(0);
                } else {
                    d = Downloader.createDownloader(this, sd, 0,
                            this.mDownloadedSize);
                    this.mDownloaders.add(0, d);
                }

                d = this.mDownloaders.get(0);

                d.setStartPos(currentPos);
                d.setEndPos(endPos);
                d.setCurrentPos(currentPos);
                LogUtil.e(TAG, "[DownloadTask] thread with startPos:"
                        + currentPos + " endPos:" + endPos);
            } else {
                DownloadSection sd = mSectionData.createSection(i);
                sd.startPos = currentPos;
                sd.setEndPos(endPos);
                sd.currentPos = currentPos;

                LogUtil.e(TAG, "[DownloadTask]new thread with startPos:"
                        + currentPos + " endPos:" + endPos);

                // The old downloader in a slot is removed before the new one is inserted, so ids
                // keep matching list indexes.
                if (i >= 0 && i < this.mDownloaders.size()) {
                    this.mDownloaders.remove(i);
                }
                this.mDownloaders.add(i,
                        Downloader.createDownloader(this, sd, i,
                                this.mDownloadedSize));

                if (mCanceled) {
                    taskCanceled();
                    return;
                }

                Downloader d = this.mDownloaders.get(i);
                d.setFinished(false);
                d.start();
            }

        }

    }

    protected void rebuildM3u8Element(boolean fromM3u8File) {
        if ((!TextUtils.isEmpty(mFileFolderPath)) && (!TextUtils.isEmpty(mFileName)) && mM3U8DownloadUrl != null) {
            try {
                if (fromM3u8File) {
                    String content = FileUtils.openLocalFile(ComponentContext.getContext(),
                            mFileFolderPath, mM3U8FileName);
                    mM3u8LoadingPlayList = M3U8Parser.string2SbrM3U8(content, mDownloadUrl);
                } else {

                    handMutilVieoFile(false);
                }
            } catch (ParseException e) {
                this.mErrorCode = ERRORCODE_READ_ERROR;
                this.mStatus = 5;
                this.fireObserverEvent();
                return;
            }
            if (mM3u8LoadingPlayList == null || mM3u8LoadingPlayList.elements.isEmpty()) {
                this.mErrorCode = ERRORCODE_WRITE_EXCEPTION;
                this.mStatus = 5;
                this.fireObserverEvent();
                return;
            } else {
                ArrayList<Element> mRebuildElements = new ArrayList<Element>();
                LogUtil.e(TAG, "[DownloadTask] mM3u8LoadingPlayList size = " + mM3u8LoadingPlayList.elements.size());
                mRebuildElements.addAll(mM3u8LoadingPlayList.elements);
                if (mElements != null) {
                    mElements.clear();
                }
                mElements.addAll(mRebuildElements);
                if (mM3U8DownQueue != null) {
                    mM3U8DownQueue.clear();
                }
                LogUtil.e(TAG, "[DownloadTask] rebuildM3u8Element m3U8 恢复成功");
                if (mRebuildElements != null && mRebuildElements.size() > 0) {
                    ArrayList<Element> strangeElements = new ArrayList<Element>();
                    for (Element element : mRebuildElements) {
                        if (element.uri == null) {
                            strangeElements.add(element);
                        }
                    }
                    mRebuildElements.removeAll(strangeElements);
                }


                // The loop breaks at the first http entry, so every entry after it stays queued
                // whatever its URI is.
                if (mRebuildElements != null && mRebuildElements.size() > 0) {
                    ArrayList<Element> strangeElements = new ArrayList<Element>();
                    for (Element element : mRebuildElements) {
                        String fileName = element.uri.toString();
                        if (mM3U8DownloadUrl.equals(fileName) || fileName.startsWith("http")) {
                            if (fileName.startsWith("http")) {
                                mCurrentDownloadingElement = element;
                                break;
                            } else {
                                strangeElements.add(element);
                            }
                        } else {
                            strangeElements.add(element);
                        }
                    }
                    if (strangeElements.size() <= mRebuildElements.size()) { //剔除已下载的文件
                        mRebuildElements.removeAll(strangeElements);
                    }
                    LogUtil.e(TAG, "[DownloadTask] mRebuildElements size " + mRebuildElements.size());
                    if (mRebuildElements.isEmpty()) {
                        finishDownloadTask();
                        return;
                    }
                    mM3U8DownQueue.addAll(mRebuildElements);
                    // The head taken here is the http entry found above, and it becomes the
                    // segment the next downloader fetches.
                    getCurrentDownloadingElement();
                    mM3U8DownloadUrl = mCurrentDownloadingElement.uri.toString();


                    LogTool.e("mM3U8DownloadUrl=" + mM3U8DownloadUrl);
                }


            }
        } else {
            this.mErrorCode = ERRORCODE_WRITE_EXCEPTION;
            this.mStatus = 5;
            this.fireObserverEvent();
        }
    }

    /**
     * A playlist segment gets one section spanning [0, mM3U8FileSize - 1] and the byte total is
     * reset to 0, since updateM3u8File seeds it again from the earlier segments. The first call
     * reuses the running downloader 0; otherwise a new downloader is created with
     * mStartDownloadedSize and started.
     */
    protected void newM3U8Sections(boolean isFirst) {
        long currentPos = 0;
        long endPos = 0;

        if (!isFirst) {
            mSectionData.clear(false);
        }

        currentPos = 0;
        endPos = mM3U8FileSize - 1;
        this.mDownloadedSize = 0;

        if (isFirst) {
            if (mSectionData.size() <= 0) {
                mSectionData.createSection(0);
            }

            DownloadSection sd = mSectionData.getSection(0);
            sd.startPos = currentPos;
            sd.setEndPos(endPos);
            sd.currentPos = currentPos;
            Downloader d;

            if (this.mDownloaders.size() > 0) {
                d = this.mDownloaders.get(0);
            } else {
                d = Downloader.createDownloader(this, sd, 0,
                        this.mDownloadedSize);
                this.mDownloaders.add(0, d);
            }

            d = this.mDownloaders.get(0);

            d.setStartPos(currentPos);
            d.setEndPos(endPos);
            d.setCurrentPos(currentPos);
        } else {
            DownloadSection sd = mSectionData.createSection(0);
            sd.startPos = currentPos;
            sd.setEndPos(endPos);
            sd.currentPos = currentPos;

            LogUtil.e(TAG, "[DownloadTask]new thread with startPos:"
                    + currentPos + " endPos:" + endPos);

            this.mDownloaders.add(0,
                    Downloader.createDownloader(this, sd, 0,
                            this.mStartDownloadedSize));


            if (mCanceled) {
                taskCanceled();
                return;
            }

            Downloader d = this.mDownloaders.get(0);
            d.setFinished(false);
            d.start();
        }

    }

    /**
     * Rebuilds the downloaders for a resume. Without range support the work starts over with fresh
     * sections; otherwise the sections in memory, then the saved config, and finally fresh
     * sections are tried in that order. Playlist tasks first rebuild their queue from the saved
     * index or the multi-video source.
     */
    private void generateSectionsAndStart() throws IOException {

        mDownloaders.clear();

        if (isM3U8()) {
            if (isMultiVideo()) {//多视频模式
                rebuildM3u8Element(false);
            } else {
                rebuildM3u8Element(true);
            }
        }

        if (!mIsSupportResume) {
            if (isM3U8()){
                LogUtil.e(TAG, "generateSectionsAndStart 开启多M3U8下载");
                newM3U8Sections(false);
            }else {
                LogUtil.e(TAG, "generateSectionsAndStart 开启多单文件多线程下载");
                newSections(false);
            }

            return;
        }

        if (isValidSectionData()) {
            restoreDownloaders();
        } else {
            restoreConfigData();
            if (isValidSectionData()) {
                restoreDownloaders();
            } else {
                if (isM3U8()) {
                    newM3U8Sections(false);
                } else {

                    newSections(false);
                }

            }
        }

        // The speed baseline is reset only on the resumable path, after restore may have changed
        // mDownloadedSize.
        mStartDownloadedSize = mDownloadedSize;
        mStartTime = System.currentTimeMillis();
    }

    protected boolean isValidSectionData() {
        boolean valid = this.mSectionData.isValidSectionData(this.mFileSize,
                this.mMaxDownloaderNum);

        if (!valid) {
            LogUtil.e(TAG, "SectionData 数据不合法");
        }
        return valid;
    }

    /**
     * Bytes since the baseline per second: 600,000 bytes over 3,000 ms give 200,000. When no time
     * has passed, float division gives Infinity, or NaN when no bytes were added either.
     */
    private float getAverageSpeed() {
        float avgSpeed = 0f;
        long currentTime = System.currentTimeMillis();
        long currentSize = mDownloadedSize;

        avgSpeed = ((float) (currentSize - mStartDownloadedSize) * 1000)
                / (currentTime - mStartTime);

        return avgSpeed;
    }

    /**
     * About one second of transfer at the average speed, so a range is split only if more than
     * that remains; a cast of 0 or NaN gives 0 and falls back to 128 KiB.
     */
    private long getMinSectionSizeThreshold() {
        long size = (long) getAverageSpeed();

        if (size == 0) {
            size = MIN_SIZE_THRESHOLD;
        }

        return size;
    }

    /**
     * Lets an idle downloader d2 help d1. If d1 has failed (status 5) and d2 has not, d1 is simply
     * restarted; otherwise d1's remaining range is halved. With d1 at 1000 and end 2000, d1 keeps
     * up to 1500 and d2 takes 1501 to 2000.
     */
    private void divideDownloder(Downloader d1, Downloader d2) {

        if (d1 == null || d2 == null) {
            return;
        }

        LogUtil.i(TAG, "[DownloadTask], lauch downloader[" + d2.getDownloaderId()
                + "] to help download[" + d1.getDownloaderId() + "] handle not finish part!");

        if (d1.getStatus() == 5 && d2.getStatus() != 5) {
            d1.setFinished(false);
            d1.start();
        } else {
            LogUtil.e(TAG, "[DownloadTask]Downloader " + d2.getDownloaderId() + " had ended;");

            LogUtil.e(TAG, "[DownloadTask]get new task from downloader "
                    + d1.getDownloaderId());

            long d1CurrrentPos = d1.getCurrentPos();
            long d1EndPos = d1.getEndPos();
            long newEndPos = (d1CurrrentPos + d1EndPos) / 2;

            d1.setEndPos(newEndPos);

            // Both section records change under the progress lock, so saveConfigData never stores
            // overlapping or missing ranges.
            synchronized (mReadWriteProgressLock) {
                DownloadSection sd1 = mSectionData.getSection(d1
                        .getDownloaderId());
                if (sd1 == null)
                    return;
                sd1.setEndPos(newEndPos);

                d2.setStartPos(newEndPos + 1);
                d2.setCurrentPos(newEndPos + 1);
                d2.setEndPos(d1EndPos);

                DownloadSection sd2 = mSectionData.getSection(d2
                        .getDownloaderId());
                sd2.startPos = newEndPos + 1;
                sd2.currentPos = sd2.startPos;
                sd2.setEndPos(d1EndPos);
            }

            d2.setFinished(false);
            d2.setIsFirstSection(false);
            d2.start();
        }
    }

    /**
     * Completes a pending cancel: a task in status 7 moves to status 6 once no downloader is in
     * status 7.
     */
    public void fixDownloadStatus() {
        boolean allPaused = true;
        for (Downloader d : mDownloaders) {
            if (d != null && d.getStatus() == 7) {
                allPaused = false;
                break;
            }
        }

        if (allPaused && this.mStatus == 7) {
            this.mStatus = 6;
        }
    }

    /**
     * True when the folder lies under the device data directory from Environment.getDataDirectory;
     * an empty folder gives false.
     */
    public boolean isInDataDir() {
        String dataDir = Environment.getDataDirectory().getAbsolutePath();
        return !TextUtils.isEmpty(mFileFolderPath) && mFileFolderPath.startsWith(dataDir);
    }

    /**
     * Runs after a segment downloader completes. The finished element is first rewritten to its
     * local path in the saved playlist; with an empty queue or no current element the task goes to
     * the finish check. Otherwise the segment file is renamed, the next element is taken, and a
     * new downloader replaces the finished one in the same slot and is started.
     */
    protected synchronized void doScheduleM3U8Downloaders(Downloader finishedDownloader) {
        replaceM3U8File();
        if (mM3U8DownQueue.isEmpty()) {
            renameAfterFinish();
            checkfinishDownloadTask(finishedDownloader);
            return;
        }

        if (mCurrentDownloadingElement == null) {
            checkfinishDownloadTask(finishedDownloader);
            return;
        }

        if (finishedDownloader != null && finishedDownloader.isFinish()) {

            renameAfterFinish();
            mM3U8FileSize = 0;
            // The running total is carried over so the next segment's progress continues from it.
            mM3u8DownloadedSize = mDownloadedSize;
            getCurrentDownloadingElement();
            mM3U8DownloadUrl = mCurrentDownloadingElement.uri.toString();

            if (mDownloaders.size() > 0 && mDownloaders.contains(finishedDownloader)) {
                mDownloaders.remove(finishedDownloader);
            }
            DownloadSection nextSection = mSectionData.createSection(finishedDownloader.getDownloaderId());
            mDownloadedSize = finishedDownloader.mTask.mDownloadedSize;
            Downloader downloader = Downloader.createDownloader(this, nextSection, finishedDownloader.getDownloaderId(),
                    mDownloadedSize);
            mDownloaders.add(finishedDownloader.getDownloaderId(), downloader);

            //检查刚刚加入到队列中的下载器是否被取消
            if (mCanceled) {
                LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                        + "] mCanceled==true, cancel it first");
                taskCanceled();
                return;
            }

            downloader.setFinished(false);
            LogUtil.e(TAG, "[DownloadTask] [Task id:" + mTaskId
                    + "]: 开始启动 M3U8Downloader : " + downloader.getDownloaderId());
            downloader.start();
            // The config file is deleted after each segment, because section data covers only the
            // segment in progress.
            deleteCfgFile();
        }
    }

    /**
     * Takes the queue head; it becomes null when the queue is empty, which callers check before
     * using it.
     */
    private void getCurrentDownloadingElement() {
        mCurrentDownloadingElement = mM3U8DownQueue.poll();
    }

    /**
     * Points the current element at its local file, e.g. index 4 becomes "<folder>/4.az", and
     * rewrites the index file. Multi-video tasks are saved as url and duration pairs, and others
     * as the playlist text. Nothing is saved when the current element is not found.
     */
    private void replaceM3U8File() {
        ArrayList<Element> elements = null;
        if (mM3u8LoadingPlayList != null && mM3u8LoadingPlayList.elements != null) {
            if (!TextUtils.isEmpty(mFileFolderPath) && mCurrentDownloadingElement != null) {
                elements = mM3u8LoadingPlayList.elements;
                int index = elements.indexOf(mCurrentDownloadingElement);
                if (index != -1 && elements != null) {
                    elements.get(index).uri = URI.create(mFileFolderPath + "/" + index + M3U8_VIDEO_FILE_SUFFIX);
                }
            }
        }

        if (isMultiVideo()) {
            if (elements != null) {
                mM3u8LoadingPlayList.elements = elements;
                if (mM3u8LoadingPlayList.elements.size() > 0) {
                    MultiVideo multiVideo = new MultiVideo();
                    ArrayList<MultiVideoElement> elements1 = new ArrayList<MultiVideoElement>();
                    for (int i = 0; i < mM3u8LoadingPlayList.elements.size(); i++) {
                        MultiVideoElement element = new MultiVideoElement();
                        element.url = mM3u8LoadingPlayList.elements.get(i).uri.toString();
                        element.time = String.valueOf(mM3u8LoadingPlayList.elements.get(i).duration);
                        elements1.add(element);
                    }
                    multiVideo.elements = elements1;
                    mVideoM3u8ResposeStr = multiVideo.toString();
                    newSavedM3u8IndexFile(mVideoM3u8ResposeStr);
                }

            }
        } else {
            if (elements != null) {
                mM3u8LoadingPlayList.elements = elements;
                mVideoM3u8ResposeStr = mM3u8LoadingPlayList.toString();
                newSavedM3u8IndexFile(mVideoM3u8ResposeStr);
            }
        }
    }

    /**
     * Decides the task outcome after a downloader ends. Extra downloaders past mMaxDownloaderNum
     * are cancelled and removed. All must be finished, or the task fails when every non-pending
     * one is in status 3 or 5 with at least one in 5. A cancel completes when none is still in
     * status 7.
     */
    private void checkfinishDownloadTask(Downloader finishedDownloader) {
        boolean allFinished = false;

        if (mDownloaders.size() > mMaxDownloaderNum) {
            for (int i = mDownloaders.size() - 1; i >= mMaxDownloaderNum; i--) {
                if (i >= 0 && i < mDownloaders.size()) {
                    Downloader d = mDownloaders.remove(i);
                    if (d != null) {
                        d.cancel();
                    }
                }
            }
        }
        boolean allCanceled = true;
        // A null slot or one not finished and not in status 7 counts as unfinished; status 7 also
        // keeps allCanceled false.
        if (mDownloaders.size() == mMaxDownloaderNum) {
            allFinished = true;
            for (int i = 0; i < mMaxDownloaderNum; i++) {

                Downloader d = mDownloaders.get(i);
                if (d != null) {
                    if (d.isFinish()) {
                        continue;
                    }
                    if (d.getStatus() == 7) {
                        allFinished = false;
                        allCanceled = false;
                        continue;
                    }
                }
                allFinished = false;
            }
        } else {
            LogUtil.e(TAG, "[DownloadTask]mDownloaders.size() != mMaxDownloaderNum = " + mMaxDownloaderNum);
            LogUtil.e(TAG, "[DownloadTask]mDownloaders.size() = " + mDownloaders.size());
        }

        if (!allFinished) {
            boolean allEnd = false;
            Downloader failedD = null;
            if (mDownloaders.size() == mMaxDownloaderNum) {
                allEnd = true;
                for (int i = 0; i < mMaxDownloaderNum; i++) {
                    Downloader d = mDownloaders.get(i);
                    if (d != null && !d.isPending()) {
                        int status = d.getStatus();
                        if (status != 5
                                && status != 3) {
                            allEnd = false;
                        }
                        if (status == 5) {
                            failedD = d;
                        }
                    }
                }
            }

            // failedD is the last downloader in status 5 in id order, and its error code becomes
            // the task's.
            if (allEnd && failedD != null) {
                handleTaskFailed(failedD);
                return;
            }

        }

        LogUtil.e(TAG, "[DownloadTask] task file:" + getFileName() + " finished downloader id:" + finishedDownloader.getDownloaderId());

        if (allCanceled && mCanceled) {
            mCanceled = false;
            taskCanceled();

            return;
        }
        boolean canFinish = false;
        // Playlist tasks also need a saved response string, and multi-video ones a source that
        // still parses; a ParseException leaves canFinish false.
        if (isM3U8()) {
            if (isMultiVideo()) {
                MultiVideo multiVideo;
                try {
                    multiVideo = MultiVideoFileParser.parseMultiVideoFile(mDownloadUrl);
                    if (multiVideo != null && multiVideo.elements.size() > 0) {
                        for (int i = 0; i < multiVideo.elements.size(); i++) {
                            Element element = new Element();
                            if (element.uri != null) {
                                String fileName = element.uri.toString();
                                if (!TextUtils.isEmpty(fileName)) {
                                    File file = new File(fileName);
                                    if (!file.exists()) {
                                        allFinished = false;
                                        LogUtil.e(TAG, "File not exsit " + file.getPath());
                                    }
                                }

                            }
                        }
                    }
                    canFinish = allFinished;
                } catch (ParseException e) {
                }
            } else if (!TextUtils.isEmpty(mVideoM3u8ResposeStr)) {
                canFinish = allFinished;
            }
        } else {
            canFinish = allFinished;
        }

        if (canFinish) {
            finishDownloadTask();
        }
    }

    /**
     * A finished downloader first tries to take over part of another's range, and only then is the
     * task checked for completion.
     */
    protected void doScheduleDownloaders(Downloader finishedDownloader) {

        scheduelTasks(finishedDownloader);
        checkfinishDownloadTask(finishedDownloader);

    }

    /**
     * Only one split per completion: the other downloaders are scanned in id order and the first
     * with more remaining bytes than the threshold is divided, with index guards for a list
     * shorter than the pool.
     */
    protected void scheduelTasks(Downloader finishedDownloader) {
        if (finishedDownloader != null && finishedDownloader.isFinish()) {
            int finishedDownloaderId = finishedDownloader.getDownloaderId();
            int count = mDownloaders.size();
            long currentSize;
            for (int i = 0; i < mMaxDownloaderNum; i++) {
                if (i != finishedDownloaderId && i < count && finishedDownloaderId < count) {
                    currentSize = mDownloaders.get(i).getRemainingLen();

                    if (currentSize > getMinSectionSizeThreshold()) {
                        divideDownloder(mDownloaders.get(i), mDownloaders
                                .get(finishedDownloaderId));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drops progress, downloaders and all section data, including the saved copy as requested by
     * clear(true).
     */
    private void resetConfigData() {
        mDownloadedSize = 0;
        this.mDownloaders.clear();
        mSectionData.clear(true);

    }

    @Override
    public synchronized void onTaskCreated(Task task) {
    }

    @Override
    public synchronized void onTaskStarted(Task task) {
    }

    /**
     * Ignored once the task has failed. A task in status 7, or one with no observers, cancels the
     * reporting downloader so that unobserved work stops; otherwise, unless canceled, status 2 is
     * fired.
     */
    @Override
    public synchronized void onTaskProgress(Task task) {
        if (mStatus != 5) {
            if (mStatus == 7 || mObservers == null || mObservers.size() == 0) {
                ((Downloader) task).cancel();
            } else if (!mCanceled) {
                mStatus = 2;
                LogUtil.e(TAG, "[DownloadTask] onTaskProgress :mDownloadedSize= " + mDownloadedSize + ", mM3u8DownloadedSize" + mM3u8DownloadedSize);
                this.fireObserverEvent();
            }
        }
    }

    /**
     * Routes the completion to segment scheduling or to range rebalancing, based on the task type.
     */
    @Override
    public synchronized void onTaskCompleted(Task task) {

        LogUtil.e(TAG, "[DownloadTask] completed flow:" + task.getFlow());
        if (isM3U8()) {
            doScheduleM3U8Downloaders((Downloader) task);
        } else {
            doScheduleDownloaders((Downloader) task);
        }
    }

    /**
     * Only a downloader in status 5 on a task not yet failed is handled.
     */
    @Override
    public synchronized void onTaskFailed(Task task) {
        LogUtil.e(TAG, "[DownloadTask] onTaskFailed id : " + mTaskId);
        Downloader d = (Downloader) task;
        if (d.getStatus() == 5
                && mStatus != 5) {
            // The speed baseline restarts here so that the recovery paths below measure only new
            // progress.
            mStartDownloadedSize = mDownloadedSize;
            mStartTime = System.currentTimeMillis();

            boolean realFailed = true;
            int failedNum = 0;
            // realFailed stays true unless another unfinished, non-pending downloader is in a
            // status other than 3 or 5; failedNum counts every downloader in status 5, including
            // d.
            if (mDownloaders.size() == mMaxDownloaderNum) {
                for (int i = 0; i < mMaxDownloaderNum; i++) {
                    Downloader current = mDownloaders.get(i);
                    if (current != null && current != d && !current.isFinish()
                            && !current.isPending()) {
                        int status = current.getStatus();
                        if (status != 5
                                && status != 3) {
                            realFailed = false;
                            LogUtil.e(TAG, "[DownloadTask]downloader:" + current
                                    + " d status:" + current.getStatus());
                        }
                    }

                    if (current != null && current.getStatus() == 5) {
                        failedNum++;
                    }
                }
            }

            LogUtil.e(TAG, "[DownloadTask]downloader:" + d
                    + " downloader real failed:" + realFailed);
            LogUtil.e(TAG, "[DownloadTask]downloader:" + d
                    + " downloader status failed error:" + d.getStatus());
            LogUtil.e(TAG, "[DownloadTask]downloader:" + d
                    + " downloader failed error:" + d.getErrorCode());

            if (realFailed) {
                LogUtil.e(TAG, "[DownloadTask]real failed with error code:"
                        + d.getErrorCode());

                // Unexpected errors from two or more downloaders on an unchanged network type are
                // retried with a single downloader; if the network type changed, the task fails.
                if (failedNum >= 2 && d.getErrorCode() == ERRORCODE_UNEXPECTED_ERROR) {
                    LogUtil.e(TAG, "[DownloadTask]failedNum=" + failedNum + ",errcode=7");
                    if (mApnType == Apn.getApnTypeS()) {
                        handleResumeWithOneDownloader(d);
                    } else {
                        handleTaskFailed(d);
                    }

                } else if (d.getErrorCode() == ERRORCODE_RANGE_NOT_SUPPORTED) {
                    handleResumeWithoutRange();

                } else if (d.getErrorCode() == ERRORCODE_ERROR_ETAG_CHANGED) {
                    handleTaskRestart(mDownloadUrl, d);

                } else {
                    handleTaskFailed(d);
                }
            }
        } else {
            doScheduleDownloaders(d);
        }
    }

    /**
     * Starts over at url after the ETag changed: other downloaders are cancelled, and for plain
     * files the progress goes to zero, since the old bytes may belong to a different file.
     * Playlist tasks keep their totals. Section data is cleared and a new detection downloader is
     * started.
     */
    protected void handleTaskRestart(String url, Downloader d) {
        LogUtil.e(TAG, "[DownloadTask]handleTaskRestart");
        mDownloadUrl = url;
        mMttRequest.setUrl(mDownloadUrl);

        if (mDownloaders.size() == mMaxDownloaderNum) {
            for (int i = 0; i < mMaxDownloaderNum; i++) {
                Downloader current = mDownloaders.get(i);
                if (current != null && !current.isFinish() && current != d) {
                    current.cancel();
                }
            }
        }
        if (!isM3U8()) {
            mStartDownloadedSize = 0;
            mDownloadedSize = 0;
        }

        mETag = null;
        mStartTime = System.currentTimeMillis();
        mStatus = 2;
        mSectionData.clear(true);

        if (isM3U8()){
            startM3U8DetectionDownloader();
        }else {
            startDetectionDownloader();
        }

    }

    /**
     * Cancels the other downloaders and resumes with mIsLimited set, which makes
     * adjustMaxDownloaderNum in resume force a single downloader.
     */
    private void handleResumeWithOneDownloader(Downloader d) {
        LogUtil.e(TAG, "[DownloadTask]handleResumeWithOneDownloader");
        if (mDownloaders.size() == mMaxDownloaderNum) {
            for (int i = 0; i < mMaxDownloaderNum; i++) {
                Downloader current = mDownloaders.get(i);
                if (current != null && !current.isFinish() && current != d) {
                    current.cancel();
                }
            }
        }
        updateCostTime();
        mIsLimited = true;
        mStatus = 2;

        resume();
    }

    /**
     * Restarts with one downloader and range support switched off; setRangeNotSupported also ORs
     * the flag bit into mTypeFlag, which isM3U8 reads on the next lines.
     */
    private void handleResumeWithoutRange() {
        LogUtil.e(TAG, "[DownloadTask]handleResumeWithoutRange");
        updateCostTime();
        mIsLimited = true;
        mMaxDownloaderNum = 1;
        setRangeNotSupported(true);
        mStatus = 2;

        if (isM3U8()){
            startM3U8DetectionDownloader();
        }else {
            startDetectionDownloader();
        }
    }

    /**
     * Status 5 is set before the cancels so that onTaskProgress ignores late progress. A
     * file-deleted error also wipes progress and sections, and the save file is closed before
     * observers are told.
     */
    private void handleTaskFailed(Downloader d) {
        LogUtil.e(TAG, "[DownloadTask]handleTaskFailed");
        mStatus = 5;
        updateCostTime();

        this.mErrorCode = d.getErrorCode();

        if (this.mErrorCode == ERRORCODE_FILE_DELETED) {
            this.resetConfigData();
        }
        if (mDownloaders.size() == mMaxDownloaderNum) {
            for (int i = 0; i < mMaxDownloaderNum; i++) {
                Downloader current = mDownloaders.get(i);
                if (current != null && !current.isFinish() && current != d) {
                    current.cancel();
                }
            }
        }

        closeSavedFile();
        this.fireObserverEvent();
    }

    /**
     * Sizes the pool only when it is 0: resumable and not limited gives 1 below 128 KiB, 2 below
     * 256 KiB and 3 above, so 200,000 bytes give 2; 2G mode gives 1. Afterwards a limited or
     * non-resumable task is always forced to 1.
     */
    protected void adjustMaxDownloaderNum() {
        if (this.mMaxDownloaderNum == 0) {
            if (this.mIsSupportResume && !mIsLimited) {
                if (this.mFileSize < MIN_SIZE_THRESHOLD) {
                    this.mMaxDownloaderNum = 1;
                } else if (this.mFileSize < MIN_SIZE_THRESHOLD * 2) {
                    this.mMaxDownloaderNum = 2;
                } else {
                    this.mMaxDownloaderNum = 3;
                }

            } else {
                this.mMaxDownloaderNum = 1;
            }

            if (Apn.is2GMode()) {
                this.mMaxDownloaderNum = 1;
            }
        }

        if (mIsLimited) {
            this.mMaxDownloaderNum = 1;
        }
        if (!mIsSupportResume) {
            this.mMaxDownloaderNum = 1;
        }
    }


    /**
     * Trims the file to the expected size when it grew past it, e.g. a 1,050-byte file for a
     * 1,000-byte download is cut to 1,000, then closes it and clears the handle.
     */
    public void closeSavedFile() {
        if (mSavedFile != null) {
            try {
                if (mFileSize > 0 && mSavedFile.length() > mFileSize) {
                    mSavedFile.setLength(mFileSize);
                }
                mSavedFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSavedFile = null;
        }
    }

    /**
     * Saves the new URL on the info object, on the task, in the download manager and in the info
     * store; without an info object nothing changes, not even mDownloadUrl.
     */
    public void updateTaskbyUrl(String url) {
        if (mVideoDownloadInfo != null) {
            mVideoDownloadInfo.setURL(url);
            this.mDownloadUrl = url;
            FileDownload.getDownloadManager().updateTask(this);
            VideoDownloadInfoDataManager.getInstance().updateDownloadInfo2(mVideoDownloadInfo);
        }

    }

    public String getAnnotationExt() {
        return mAnnotationExt;
    }

    public void setAnnotationExt(String annotationExt) {
        this.mAnnotationExt = annotationExt;
    }

    public String getAnnotation() {
        return mAnnotation;
    }

    public void setAnnotation(String annotation) {
        this.mAnnotation = annotation;
    }

    /**
     * Compares the whole flag word, so it is true only for exactly 1 or 2; a word with other bits
     * also set, such as 1 | 0x80 = 0x81, gives false.
     */
    public boolean isM3U8() {
        return this.mTypeFlag == 1 || (this.mTypeFlag == 2);
    }

    public boolean isMultiVideo() {
        return this.mTypeFlag == 2;
    }

    /**
     * Unlike the instance method, this accepts only 1, so a multi-video type of 2 gives false.
     */
    public static boolean isM3U8(int type) {
        return type == 1;
    }


    public int getErrorCode() {
        return mErrorCode;
    }

    public String getM3U8FileName() {
        return mM3U8FileName;
    }

    public void setM3U8FileName(String m3U8FileName) {
        mM3U8FileName = m3U8FileName;
    }

    public String getVideoType() {
        return mVideoType;
    }

    public void setVideoType(String videoType) {
        mVideoType = videoType;
    }

    public String getVideoQuality() {
        return mVideoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        mVideoQuality = videoQuality;
    }

    /**
     * The quality checks match these exact lower-case strings, and handParserResult picks its URL
     * fields from them.
     */
    public boolean isSd() {
        return "sd".equals(mVideoQuality);
    }

    public boolean isHd() {
        return "hd".equals(mVideoQuality);
    }

    public boolean isShd() {
        return "shd".equals(mVideoQuality);
    }

    public int getApnType() {
        return mApnType;
    }

    /**
     * Writes the total without mReadWriteProgressLock, so it should not be used while downloaders
     * are updating progress.
     */
    public void setmDownloadedSize(long size) {
        mDownloadedSize = size;
    }

    public long getmDownloadedSize() {
        return mDownloadedSize;
    }

    public String getmVideoM3u8ResposeStr() {
        return mVideoM3u8ResposeStr;
    }

    public void setmVideoM3u8ResposeStr(String mVideoM3u8ResposeStr) {
        this.mVideoM3u8ResposeStr = mVideoM3u8ResposeStr;
    }

    public Map<String, String> getmHeader() {
        return mHeader;
    }

    public void setmHeader(Map<String, String> mHeader) {
        this.mHeader = mHeader;
    }

}
