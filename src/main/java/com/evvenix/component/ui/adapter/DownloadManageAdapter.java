/*
 * Shows the video download queue in a list and turns row taps into download actions. getView binds
 * each VideoDownloadInfo in mLoadedList to a recycled row and, outside edit mode, records that
 * row's holder in mUrlLoadedHolderMap under the video id. Messages posted to mVideoDownloadHandler
 * reach onDownloadStateChange and onProgressUpdate, which copy the new state into the matching
 * list entry and repaint only the row whose holder still shows that video. A tap, throttled by
 * allowNext, pauses, resumes or retries the task; for an expired source it either runs
 * FetchVideoUrlTask or posts a parse request, and both paths end in a quality dialog that rewrites
 * the info's URL, quality and flag and restarts it. The per-quality URLs live in three shared
 * fields that are written before each dialog opens and read when an item is picked.
 */
package com.evvenix.component.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirono.LuaParserManage;
import com.evvenix.GlobalDefine;
import com.evvenix.anzoplayer.exception.ParseException;
import com.evvenix.anzoplayer.parser.VideoLuaBaseParser;
import com.evvenix.anzoplayer.type.VideoLuaParserModel;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.VideoBean;
import com.evvenix.bean.VideoParseBean;
import com.evvenix.component.ComponentContext;
import com.evvenix.component.TContext;
import com.evvenix.component.controler.DownLoadLogicCtrl;
import com.evvenix.component.controler.ICheckFileDownloadListener;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.component.ui.activity.GameManagerActivity;
import com.evvenix.component.utils.LogUtil;
import com.evvenix.component.utils.Tools;
import com.evvenix.component.widget.PopupContextMenu;
import com.evvenix.download.R;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Neither setListData nor setEditState refreshes the list by itself; the visible rows only change
 * on the next getView pass for each row.
 */
public class DownloadManageAdapter extends BaseAdapter {

    private static final String TAG = DownloadManageAdapter.class.getName();

    /**
     * Created lazily by getLayoutInflater and cleared by destroy.
     */
    private LayoutInflater mLayoutInflater = null;
    /**
     * Owning screen, used for dialogs, resources and edit-mode selection callbacks. It is set to
     * null in destroy, after which the handler drops every message.
     */
    private GameManagerActivity mManagerActivity = null;
    /**
     * Only dismissed in onPause; nothing in this class assigns it, so it stays null unless set
     * from outside.
     */
    PopupContextMenu popContextMenu = null;
    /**
     * Backing rows of the adapter. updateList changes entries in place with the state, progress
     * and speed from controller messages, and setListData keeps the caller's list by reference.
     */
    List<VideoDownloadInfo> mLoadedList = new ArrayList<VideoDownloadInfo>();

    /**
     * Maps a video id to the holder last bound to it outside edit mode, so progress messages can
     * reach the visible row without a full refresh. Holders are recycled, so an entry can point at
     * a row that now shows another video; readers therefore compare the holder's videoId before
     * writing.
     */
    Map<String, ViewHolderLoaded> mUrlLoadedHolderMap = new ConcurrentHashMap<String, DownloadManageAdapter.ViewHolderLoaded>();
    /**
     * Passed unchanged to every startDownloadTask call made from this adapter.
     */
    private ICheckFileDownloadListener mICheckFileDownloadListener;
    /**
     * When true, rows show a checkbox and a tap toggles selection instead of controlling the
     * download.
     */
    private boolean mIsEditState;

    public boolean mIsScrollStateIdle = true;

    /**
     * Holds only the most recently started Lua re-parse; cancelTask cancels that one, while any
     * earlier task keeps running.
     */
    private FetchVideoUrlTask mFetchVideoUrlTask;
    LoadingProgressUtil mProgress;
    /**
     * Set to true only when a server response carries data; every failure path sets it back to
     * false.
     */
    private boolean mParseSuccess;
    /**
     * The three quality URLs are shared between the step that finds them and the dialog click that
     * uses them. A later parse overwrites them, so the click uses whatever values are current when
     * the item is tapped.
     */
    private String sd_url;
    private String hd_url;
    private String shd_url;
    /**
     * Counts retry taps per failed video id. A successful Lua re-parse resets the video's count to
     * 0.
     */
    private Map<String,Integer> mDownloadErrorCountMap = new ConcurrentHashMap<String,Integer>();
    /**
     * With 2, a failed item restarts on the first two retry taps and is reported as dead on the
     * third. Trace: no entry gives errorCount 0, so it restarts and stores 1; the next tap reads
     * 1, restarts and stores 2; the next reads 2, 2 >= 2 shows the toast and reports it, and
     * stores 3.
     */
    private int MAX_ERROR_COUNT = 2;
    /**
     * Built during field initialisation with the no-argument Handler constructor, so it runs on
     * the looper of the thread that constructs the adapter. It holds the adapter only weakly.
     */
    public Handler mVideoDownloadHandler = new VideoDownloadHandler(DownloadManageAdapter.this);

    /**
     * Re-resolves a video through the Lua parser off the main thread. Back on the main thread it
     * offers the qualities it found in a dialog and restarts the download with the chosen one.
     */
    class FetchVideoUrlTask extends AsyncTask<Void, String, String> {

        private String source_url;
        private VideoDownloadInfo mVideoDownloadInfo;

        public FetchVideoUrlTask(VideoDownloadInfo videoDownloadInfo) {
            source_url = videoDownloadInfo.mSourceUrl;
            mVideoDownloadInfo = videoDownloadInfo;

        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Returns the parser's raw response, or an empty string on any exception, so onPostExecute
         * still runs and simply ends up with no model.
         */
        @Override
        protected String doInBackground(Void... arg0) {
            try {

                String response = LuaParserManage.getInstance().parseVideo(source_url,
                        mVideoDownloadInfo.getmVideoId());

                return response;

            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Runs on the UI thread. A ParseException leaves the model null, so no dialog appears and
         * the retry count is not reset; a parsed model resets the count to 0.
         */
        @Override
        protected void onPostExecute(String result) {
            VideoLuaParserModel mVideoBean = null;
            VideoLuaBaseParser mVideoParser = new VideoLuaBaseParser();
            try {
                mVideoBean = (VideoLuaParserModel) mVideoParser.parse(result);
                 mDownloadErrorCountMap.put(mVideoDownloadInfo.getmVideoId(), 0);
            } catch (ParseException parseException) {
            }
            if(mVideoBean != null) {
                // Only qualities with a non-empty URL become options, and each one also updates
                // its shared URL field. The click handler maps a choice back by label text, not by
                // index.
                final List<String> downloadSelList = new ArrayList<String>();
                if (!TextUtils.isEmpty(mVideoBean.getShd_url())) {
                    downloadSelList.add("超清下载");
                    shd_url = mVideoBean.getShd_url();
                }
                if (!TextUtils.isEmpty(mVideoBean.getHd_url())) {
                    downloadSelList.add("高清下载");
                    hd_url = mVideoBean.getHd_url();
                }
                if (!TextUtils.isEmpty(mVideoBean.getSd_url())) {
                    downloadSelList.add("标清下载");
                    sd_url = mVideoBean.getSd_url();
                }
                // The empty array only tells toArray the element type; toArray allocates a
                // correctly sized String array.
                String[] list = {};
                if(mManagerActivity != null){
                    // Checked because destroy clears the activity reference while this task can
                    // still finish afterwards.
                    new AlertDialog.Builder(mManagerActivity).setTitle(mManagerActivity.getString(R.string.dialog_retry_video_download_tips))
                            .setItems(downloadSelList.toArray(list), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The old record is removed first, then its URL, quality and
                                    // flag are rewritten and it is started again as a fresh task.
                                    DownLoadLogicCtrl.download.removeDownloadInfo(mVideoDownloadInfo);
                                    String requestUrl = "";
                                    String quality  = "";

                                    // The holder is looked up by video id so the chosen quality
                                    // label shows in the row at once, without waiting for a
                                    // rebind.
                                    ViewHolderLoaded viewHolder = mUrlLoadedHolderMap.get(mVideoDownloadInfo.mVideoId);
                                    if (downloadSelList != null && downloadSelList.size() > 0) {
                                        if (downloadSelList.get(which).contains("超清下载")) {
                                            requestUrl = shd_url;
                                            quality = "shd";
                                            viewHolder.mQualityTv.setText("超清");
                                        } else if (downloadSelList.get(which).contains("高清下载")) {
                                            requestUrl = hd_url;
                                            quality = "hd";
                                            viewHolder.mQualityTv.setText("高清");
                                        } else if (downloadSelList.get(which).contains("标清下载")) {
                                            requestUrl = sd_url;
                                            quality = "sd";
                                            viewHolder.mQualityTv.setText("标清");
                                        }
                                        mUrlLoadedHolderMap.put(mVideoDownloadInfo.mVideoId, viewHolder);
                                        mVideoDownloadInfo.mDownloadSize = 0;
                                        mVideoDownloadInfo.setURL(requestUrl);
                                        mVideoDownloadInfo.setQuality(quality);
                                        // The flag comes from the URL text: "m3u8" gives 1, "mp4"
                                        // gives 0, an "index.concat" playlist gives 2, and
                                        // anything else gives 0. The checks run in that order, so
                                        // a URL containing both "m3u8" and "mp4" gets 1.
                                        if(requestUrl.contains("m3u8")){
                                            mVideoDownloadInfo.mFlag = 1;
                                        }else if(requestUrl.contains("mp4")){
                                            mVideoDownloadInfo.mFlag = 0;
                                        }else if (requestUrl.contains("index.concat")) {
                                            mVideoDownloadInfo.mFlag = 2;
                                        }else {
                                            mVideoDownloadInfo.mFlag = 0;
                                        }
                                        mVideoDownloadInfo.mDownloadSize = 0;
                                        // The downloaded size is zeroed just before the start, so
                                        // the task begins from the first byte rather than
                                        // resuming.
                                        DownLoadLogicCtrl.download.startDownloadTask(mVideoDownloadInfo, mICheckFileDownloadListener, false);
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
            }

        }

    }

    /**
     * The inflater is resolved eagerly here, so getView never needs the activity just to inflate a
     * row.
     */
    public DownloadManageAdapter(GameManagerActivity activity, ICheckFileDownloadListener listener) {
        mManagerActivity = activity;
        mICheckFileDownloadListener = listener;
        getLayoutInflater();
    }

    /**
     * Click handler set on each row's mVideoItem in getView; that view's tag is the row's
     * ViewHolderLoaded, which carries both the position and the video id.
     */
    private View.OnClickListener mDownloadBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // In edit mode a tap only toggles the row's selection in the activity by list position
            // and updates its bottom bar.
            if (mIsEditState) {
                if (obj instanceof ViewHolderLoaded) {
                    ViewHolderLoaded viewHolderLoaded = (ViewHolderLoaded) obj;
                    int position = viewHolderLoaded.mPosition;
                    mManagerActivity.changeState(position);
                    mManagerActivity.setBottomTvChange();
                }
            } else {
                if (obj instanceof ViewHolderLoaded) {
                    ViewHolderLoaded viewHolderLoaded = (ViewHolderLoaded) obj;
                    String mVideoId = viewHolderLoaded.videoId;
                    // Uses the controller's own record for this video id, not the list entry. If
                    // the controller has no record, the tap is ignored.
                    VideoDownloadInfo downloadInfo = DownLoadLogicCtrl.download.getDownloadInfoFromVideoId(mVideoId);
                    if (downloadInfo == null) {
                        return;
                    }
                    int state = downloadInfo.getmState();
                    // Any tap within 600 ms of the last accepted one is dropped, whatever the
                    // download state.
                    if(allowNext()) {
                        switch (state) {
                            case VideoDownloadInfo.STATE_DOWNLOAD_FAILED:
                                // An empty id, or an empty map, counts as 0 earlier failures. The
                                // stored count is raised before the comparison below, so the
                                // comparison sees the value from before this tap.
                                int errorCount = 0;
                                try {
                                    if(TextUtils.isEmpty(mVideoId)){
                                        errorCount = 0;
                                    }else {
                                        if(mDownloadErrorCountMap.isEmpty()){
                                            errorCount = 0;
                                        }else {
                                            Integer count = mDownloadErrorCountMap.get(mVideoId);
                                            errorCount = count == null ? 0 : count;
                                        }
                                    }
                                    mDownloadErrorCountMap.put(mVideoId, errorCount + 1);
                                } catch (Exception e) {
                                }
                                // Past the limit the item is not restarted: the user is told the
                                // source is gone, and the failure details are posted to the
                                // server.
                                if (errorCount >= MAX_ERROR_COUNT) {
                                    ToastUtil.showToast(mManagerActivity, "视频源地址已失效");
                                    try{
                                        uploadDownloadInfo(downloadInfo);
                                    }catch (Exception exception){
                                    }
                                } else {
                                    DownLoadLogicCtrl.download.startDownloadTask(downloadInfo, mICheckFileDownloadListener, false);

                                }
                                break;
                            case VideoDownloadInfo.STATE_WAITTING:
                            case VideoDownloadInfo.STATE_DOWNLOADING:
                                // Both waiting and active downloads are paused; the second
                                // argument 1 is passed through unchanged to the controller.
                                DownLoadLogicCtrl.download.pauseDownloadTask(downloadInfo, 1);
                                break;
                            case VideoDownloadInfo.STATE_PAUSE:
                                DownLoadLogicCtrl.download.startDownloadTask(downloadInfo, mICheckFileDownloadListener,
                                        false);
                                break;
                            case VideoDownloadInfo.STATE_NEED_REDOWNLOAD:
                                // Parse type "2" is re-resolved locally through the Lua parser;
                                // any other type asks the server via sendVideoParser.
                                if ("2".equals(downloadInfo.mParseType)) {
                                    mFetchVideoUrlTask = new FetchVideoUrlTask(downloadInfo);
                                    // From API 11 the thread-pool executor is used so this task is
                                    // not queued behind other AsyncTasks on the serial executor;
                                    // older versions only have execute.
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        mFetchVideoUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        mFetchVideoUrlTask.execute();
                                    }
                                } else {
                                    sendVideoParser(downloadInfo);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

            }

        }

    };

    /**
     * Shows a loading indicator, posts a video.report request with the video id and current
     * quality, and opens the quality dialog when the response carries data. The boolean returned
     * is mParseSuccess as it stands when postReqWithUrl returns; the response callbacks set it
     * again whenever they run.
     */
    protected boolean sendVideoParser(final VideoDownloadInfo videoDownloadInfo) {
        // Hides any earlier indicator before replacing the reference, so an old one is not left on
        // screen with nothing able to hide it.
        if(mProgress != null){
            mProgress.hide();
        }
        mProgress = new LoadingProgressUtil(mManagerActivity);
        mProgress.show();
        mParseSuccess = false;

        LogUtil.e(TAG, "[Downloader] video url is failure  and parse again");
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("params[id]", videoDownloadInfo.getmVideoId());
            params.put("api", "video.report");
            params.put("params[game]", "");
            params.put("params[quality]", videoDownloadInfo.mQuality);

            // The request target is the last argument, VIDEO_WORK_API_URL; the empty second
            // argument is passed as-is.
            GameApiClient.postReqWithUrl(params, "", new Response.Listener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(String response) {
                    VideoParseBean bean = null;
                    try {
                        bean = JSON.parseObject(response, VideoParseBean.class);
                    } catch (Exception e) {
                        mParseSuccess = false;
                    }

                    // Only a bean with a data section opens the dialog. A JSON error or a missing
                    // data section only hides the indicator.
                    if (bean != null && bean.getData() != null) {
                        mParseSuccess = true;
                        showDefiChoosePopup(bean,videoDownloadInfo);
                    }
                    mProgress.hide();
                }
            },

            new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    mParseSuccess = false;
                    mProgress.hide();
                }
            }, false, URLHelper.VIDEO_WORK_API_URL);
        } catch (Exception e) {
            mParseSuccess = false;
            mProgress.hide();
        }
        return mParseSuccess;
    }

    /**
     * Builds the options from the server's VideoBean. For each quality it prefers the single URL
     * and otherwise writes the multi-part list to an "index.concat" file, then reads the matching
     * size string. It shows a dialog whose labels carry a formatted size when that size parsed to
     * non-zero. Picking an option rewrites the info and restarts it.
     */
    public void showDefiChoosePopup(final VideoParseBean bean, final VideoDownloadInfo videoDownloadInfo) {
        if (bean == null) {
            return;
        }

        final VideoBean videoBean = bean.getData().getVideoInfo();

        // Each size stays 0 when its string is missing or not a number; a 0 size only drops the
        // size from the label.
        final List<String> downloadSelList = new ArrayList<String>();
        long shdFileSize = 0;
        long hdFileSize = 0;
        long sdFileSize = 0;
        String url = "";
        // Cleared first, so no quality of an earlier video is offered for this one.
        sd_url = hd_url = shd_url = null;
        // A single URL is preferred. Otherwise a non-empty multi-part list is written to an
        // "index.concat" file, and the returned path becomes the URL. An empty returned path
        // leaves the field empty.
        if(!TextUtils.isEmpty(videoBean.getVideo_urls().getSd())) {
            url = videoBean.getVideo_urls().getSd();
            sd_url = url;
            try{
                sdFileSize = Long.parseLong(videoBean.getVideo_sizes().getSd());
            }catch (Exception e){
                sdFileSize = 0;
            }
        }else if(videoBean.getVideo_urls().getMulti_mp4_sd().size() > 0){
            // The list and the three following arguments go to FileUtils unchanged, and the
            // returned path becomes the standard-quality URL.
            url = FileUtils.saveMultiVideoDownloadUrl(videoBean.getVideo_urls().getMulti_mp4_sd(), "sh",
                    videoBean.getId(), "index.concat");
            if (!TextUtils.isEmpty(url)) {
                sd_url = url;
            }
            try{
                sdFileSize = Long.parseLong(videoBean.getVideo_sizes().getMulti_mp4_sd());
            }catch (Exception e){
                sdFileSize = 0;
            }
        }

        if(!TextUtils.isEmpty(videoBean.getVideo_urls().getHd())) {
           url  = videoBean.getVideo_urls().getHd();
            hd_url = url;
            try{
                hdFileSize = Long.parseLong(videoBean.getVideo_sizes().getHd());
            }catch (Exception e){
                hdFileSize = 0;
            }
        }else if(videoBean.getVideo_urls().getMulti_mp4_hd().size() > 0){
            url  = FileUtils.saveMultiVideoDownloadUrl(videoBean.getVideo_urls().getMulti_mp4_hd(), "hd",
                    videoBean.getId(), "index.concat");
            if (!TextUtils.isEmpty(url)) {
                hd_url = url;
            }
            try{
                hdFileSize = Long.parseLong(videoBean.getVideo_sizes().getMulti_mp4_hd());
            }catch (Exception e){
                hdFileSize = 0;
            }
        }

        if(!TextUtils.isEmpty(videoBean.getVideo_urls().getShd())) {
            url = videoBean.getVideo_urls().getShd();
            shd_url = url;
            try{
                shdFileSize = Long.parseLong(videoBean.getVideo_sizes().getShd());
            }catch (Exception e){
                shdFileSize = 0;
            }
        }else if(videoBean.getVideo_urls().getMulti_mp4_shd().size() > 0){
             url = FileUtils.saveMultiVideoDownloadUrl(videoBean.getVideo_urls().getMulti_mp4_shd(), "shd",
                    videoBean.getId(), "index.concat");
            if (!TextUtils.isEmpty(url)) {
                shd_url = url;
            }
            try{
                shdFileSize = Long.parseLong(videoBean.getVideo_sizes().getMulti_mp4_shd());
            }catch (Exception e){
                shdFileSize = 0;
            }
        }
        // The final copies exist because the dialog's anonymous listener can only capture
        // effectively final locals.
        String[] list = {};
        final long finalShdFileSize = shdFileSize;
        final long finalHdFileSize = hdFileSize;
        final long finalSdFileSize = sdFileSize;
        // Labels are built in the order super-high, high, standard, each only when its URL field
        // is non-empty. For example, with only hd and sd URLs and an hd size of 1048576, two
        // labels appear: the first has the formatted size appended and the second has none.
        if (shd_url != null && !"".equals(shd_url)) {
            if (shdFileSize == 0) {
                downloadSelList.add("超清下载");
            } else {
                downloadSelList.add("超清下载（" + Tools.BaseTool.byteToString(shdFileSize) + ")");
            }
        }

        if (hd_url != null && !"".equals(hd_url)) {
            if (hdFileSize == 0) {
                downloadSelList.add("高清下载");
            } else {
                downloadSelList.add("高清下载(" + Tools.BaseTool.byteToString(hdFileSize) + ")");
            }
        }

        if (sd_url != null && !"".equals(sd_url)) {
            if (sdFileSize == 0) {
                downloadSelList.add("标清下载");
            } else {
                downloadSelList.add("标清下载(" + Tools.BaseTool.byteToString(sdFileSize) + ") ");
            }
        }
        // With no usable URL at all no dialog is shown and the item stays as it was.
        if(downloadSelList.size() == 0){
            return;
        }
        try {
            if(mManagerActivity != null){
                new AlertDialog.Builder(mManagerActivity).setTitle(mManagerActivity.getString(R.string.dialog_retry_video_download_tips))
                        .setItems(downloadSelList.toArray(list), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownLoadLogicCtrl.download.removeDownloadInfo(videoDownloadInfo);
                                String requestUrl = "";
                                String quality  = "";

                                ViewHolderLoaded viewHolder = mUrlLoadedHolderMap.get(videoDownloadInfo.mVideoId);
                                if (downloadSelList != null && downloadSelList.size() > 0) {
                                    // Matching uses contains, so a size suffix on the label does
                                    // not stop it from matching.
                                    if (downloadSelList.get(which).contains("超清下载")) {
                                        requestUrl = shd_url;
                                        quality = "shd";
                                        viewHolder.mQualityTv.setText("超清");
                                        // The total size is narrowed from long to int by the cast
                                        // before it is stored.
                                        videoDownloadInfo.setmTotalSize((int)finalShdFileSize);
                                    } else if (downloadSelList.get(which).contains("高清下载")) {
                                        requestUrl = hd_url;
                                        quality = "hd";
                                        viewHolder.mQualityTv.setText("高清");
                                        videoDownloadInfo.setmTotalSize((int)finalHdFileSize);
                                    } else if (downloadSelList.get(which).contains("标清下载")) {
                                        requestUrl = sd_url;
                                        quality = "sd";
                                        viewHolder.mQualityTv.setText("标清");
                                        videoDownloadInfo.setmTotalSize((int)finalSdFileSize);
                                    }
                                    mUrlLoadedHolderMap.put(videoDownloadInfo.mVideoId, viewHolder);
                                    videoDownloadInfo.mDownloadSize = 0;
                                    videoDownloadInfo.setURL(requestUrl);
                                    videoDownloadInfo.setQuality(quality);
                                    if(requestUrl.contains("m3u8")){
                                        videoDownloadInfo.mFlag = 1;
                                    }else if(requestUrl.contains("mp4")){
                                        videoDownloadInfo.mFlag = 0;
                                    }else if (requestUrl.contains("index.concat")) {
                                        videoDownloadInfo.mFlag = 2;
                                    }else {
                                        videoDownloadInfo.mFlag = 0;
                                    }
                                    videoDownloadInfo.mDownloadSize = 0;
                                    DownLoadLogicCtrl.download.startDownloadTask(videoDownloadInfo, mICheckFileDownloadListener, false);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Events without a video URL are dropped. Otherwise the list entry is synced, and the row is
     * redrawn only if its registered holder still shows this video.
     */
    private void onDownloadStateChange(VideoDownloadInfo downloadInfo) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.mVideoUrl)) {
            return;
        }
        updateList(downloadInfo);
        ViewHolderLoaded viewHolder = mUrlLoadedHolderMap.get(downloadInfo.mVideoId);
        if (viewHolder != null && downloadInfo.mVideoId.equals(viewHolder.videoId)) {
            int mState = downloadInfo.getState();
            // The row's speed view is used as the status label, so the state text replaces the
            // speed while the download is not running.
            changeLoadState(downloadInfo, viewHolder.mSpeed, viewHolder.mProgress, viewHolder.mSpeed, mState,
                    downloadInfo.mVideoUrl);
        }

    }

    /**
     * Repaints a row's bar with the pause-style drawable and sets the status text from the state.
     * On completion it asks the activity to reload the list instead of changing the text.
     */
    private void changeLoadState(VideoDownloadInfo downloadInfo , TextView mTextView, ProgressBar bar, TextView downloadTv,
            int state, String url) {
        int totalSize = 0;
        // The percentage is worked out by TContext from the downloaded and total sizes together
        // with the info itself.
        totalSize = TContext.calcListDownloadingProcess(downloadInfo.mDownloadSize,
                downloadInfo.getmTotalSize(), downloadInfo);

        LogUtil.e(TAG, "[DownloadManager] onProgressUpdate() totalSize= " + downloadInfo.getmTotalSize() + "dealtSize="
                + downloadInfo.mDownloadSize);
        LogUtil.e(TAG, "[DownloadManager] changeLoadState() state= " + state);
        if (bar != null) {
            // The old bounds are saved and put back because a newly set drawable starts with its
            // own bounds. Setting progress to another value first forces a redraw even when the
            // real value has not changed, since setProgress ignores a value equal to the current
            // one.
            Rect bounds = bar.getProgressDrawable().getBounds();
            bar.setProgressDrawable(mManagerActivity.getResources().getDrawable(R.drawable.download_seekbar_pause));
            bar.getProgressDrawable().setBounds(bounds);
            bar.setProgress(totalSize + 5);
            bar.setProgress(totalSize);

        }
        updateList(downloadInfo);
        mTextView.setEnabled(true);
        switch (state) {
            // A source that needs re-downloading shows the redownload label and an empty bar,
            // whatever the computed percentage.
            case VideoDownloadInfo.STATE_NEED_REDOWNLOAD:
                ThemeUtil.setTextColor(R.attr.t_7, mTextView);
                mTextView.setText(R.string.button_redownload);
                if (bar != null) {
                    bar.setProgress(0);
                }
                break;
            case VideoDownloadInfo.STATE_WAITTING:
                ThemeUtil.setTextColor(R.attr.t_2, mTextView);
                mTextView.setText(R.string.button_waiting);
                break;
            case VideoDownloadInfo.STATE_PAUSE:
                ThemeUtil.setTextColor(R.attr.t_7, mTextView);
                mTextView.setText(R.string.button_pause);
                break;

            // A finished item gets no text change here; the activity's refreshDownloadList
            // rebuilds the list instead.
            case VideoDownloadInfo.STATE_COMPLE:
                mManagerActivity.refreshDownloadList();
                break;

            case VideoDownloadInfo.STATE_DOWNLOAD_FAILED:
                ThemeUtil.setTextColor(R.attr.t_7, mTextView);
                mTextView.setText(R.string.button_retry);
                break;

            default:
                break;
        }
    }

    /**
     * Handles a progress message: it syncs the list entry and, if the holder still shows this
     * video, swaps in the active drawable, shows the speed, and sets the size text to dealtSize
     * (arg1) when non-zero or else to progress (arg2).
     */
    private void onProgressUpdate(VideoDownloadInfo downloadInfo, int dealtSize, int progress) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.mVideoUrl)) {
            return;
        }
        ViewHolderLoaded viewHolder = mUrlLoadedHolderMap.get(downloadInfo.mVideoId);
        updateList(downloadInfo);
        if (viewHolder != null && downloadInfo.mVideoId.equals(viewHolder.videoId)) {
            int totalSize = 0;
            totalSize = TContext.calcListDownloadingProcess(downloadInfo.mDownloadSize,
                    downloadInfo.getmTotalSize(), downloadInfo);
            Log.v("DownloadManageAdapter", "mDownloadSize:" + downloadInfo.mDownloadSize + " totalSize:" + downloadInfo.getmTotalSize());
            Rect bounds = viewHolder.mProgress.getProgressDrawable().getBounds();
            viewHolder.mProgress.setProgressDrawable(mManagerActivity.getResources().getDrawable(
                    R.drawable.download_seekbar));
            viewHolder.mProgress.getProgressDrawable().setBounds(bounds);
            viewHolder.mProgress.setProgress(totalSize + 5);
            // Caps the bar at 99 so a running download never looks finished. For example, a
            // computed 100 first sets 105 to force a redraw, then settles at 99.
            if (totalSize > 99) {
                totalSize = 99;
            }
            viewHolder.mProgress.setProgress(totalSize);
            ThemeUtil.setTextColor(R.attr.t_7, viewHolder.mSpeed);
            viewHolder.mSpeed.setText(Tools.BaseTool.byteToString1(downloadInfo.curSpeed) + "/s");
            if (dealtSize == 0) {
                viewHolder.mFileSize.setText(Tools.BaseTool.byteToString(progress));
            } else {
                viewHolder.mFileSize.setText(Tools.BaseTool.byteToString(dealtSize));
            }
        }
    }

    /**
     * Copies state, process and speed into the first list entry with the same video id, so the
     * next getView binds the same values. With no matching entry nothing changes.
     */
    private void updateList(VideoDownloadInfo downloadInfo) {
        for (VideoDownloadInfo videoItem : mLoadedList) {
            if (downloadInfo.mVideoId.equals(videoItem.mVideoId)) {
                videoItem.setState(downloadInfo.mState);
                videoItem.mProcess = downloadInfo.mProcess;
                videoItem.curSpeed = downloadInfo.curSpeed;
                break;
            }
        }
    }

    /**
     * Reports a download that kept failing to the server, with downloaded and source sizes, name,
     * source URL, network type, quality, id and flag. The response and any error are both ignored.
     */
    private void uploadDownloadInfo(VideoDownloadInfo downloadInfo){
        Map<String, String> params = new HashMap<String, String>();

        params.put("download_filesize",String.valueOf(downloadInfo.mDownloadSize));
        if (downloadInfo != null) {
            params.put("name", downloadInfo.mName);
            params.put("source_url", downloadInfo.mSourceUrl);
        }
        Context context = ComponentContext.getContext();
        String networkType = NetworkUtils.getCurrentNetType(context);
        params.put("network_type",networkType);
        params.put("quality",downloadInfo.mQuality);
        params.put("source_filesize",String.valueOf(downloadInfo.mTotalSize));
        params.put("video_id",downloadInfo.getmVideoId());
        params.put("video_type",String.valueOf(downloadInfo.mFlag));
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
            public void onErrorResponse(VolleyError arg0) {
            }
        },false, URLHelper.LUA_VIDEO_PARSER_URL);

    }

    /**
     * cancel(true) allows the running parse thread to be interrupted; onPostExecute is then
     * skipped and no dialog appears.
     */
    public void cancelTask(){
        if(mFetchVideoUrlTask != null){
            mFetchVideoUrlTask.cancel(true);
        }
    }

    /**
     * A null list is replaced by a new empty list; otherwise the caller's list object itself
     * becomes the backing list.
     */
    public void setListData(List<VideoDownloadInfo> list) {
        mLoadedList = list == null ? new ArrayList<VideoDownloadInfo>() : list;
    }

    /**
     * Created on first use from the activity and then reused for every row.
     */
    private LayoutInflater getLayoutInflater() {
        if (mLayoutInflater == null) {
            mLayoutInflater = (LayoutInflater) mManagerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mLayoutInflater;
    }

    /**
     * Returns 0 when the list has been cleared to null, for example after destroy.
     */
    public int getloadedListSize() {
        return mLoadedList == null ? 0 : mLoadedList.size();
    }

    /**
     * Drops the activity, the rows and the click listener. After this the handler ignores every
     * message because the activity reference is null.
     */
    public void destroy() {
        mLayoutInflater = null;
        mManagerActivity = null;
        if (mLoadedList != null) {
            mLoadedList.clear();
            mLoadedList = null;
        }
        mDownloadBtnListener = null;
        mLoadedList = null;
    }

    /**
     * Closes any open context menu so it does not stay attached while the screen is paused.
     */
    public void onPause() {
        if (popContextMenu != null) {
            popContextMenu.disMiss();
        }
    }

    @Override
    public int getCount() {
        return mLoadedList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLoadedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across list changes.
        return position;
    }

    /**
     * Uses the holder pattern: a new row is inflated and its views cached once, and a recycled row
     * reuses the holder from its tag. Each call rebinds every field, because a recycled row still
     * shows whatever it held before.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderLoaded viewHolder;
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.game_download_list_item, null);
            viewHolder = new ViewHolderLoaded();
            viewHolder.mVideoCoverIv = (ImageView) view.findViewById(R.id.icon);
            viewHolder.mName = (TextView) view.findViewById(R.id.name);
            viewHolder.mProgress = (ProgressBar) view.findViewById(R.id.process);
            viewHolder.mSpeed = (TextView) view.findViewById(R.id.speed);
            viewHolder.mVideoItem = view.findViewById(R.id.video_item);

            viewHolder.mFileSize = (TextView) view.findViewById(R.id.filesize);
            viewHolder.mSelectedCb = (CheckBox) view.findViewById(R.id.download_manager_item_cb);
            viewHolder.mEditNameTv = (TextView) view.findViewById(R.id.edit_name);
            viewHolder.mEditSizeTv = (TextView) view.findViewById(R.id.edit_size);
            viewHolder.mQualityTv = (TextView) view.findViewById(R.id.download_manager_item_quality);
            viewHolder.mInfoLayout = (RelativeLayout) view.findViewById(R.id.down_manager_info_rl);
            viewHolder.mEditLayout = (RelativeLayout) view.findViewById(R.id.down_manager_edit_rl);
            // The tag goes on mVideoItem as well as on the root, because the click listener is
            // attached to mVideoItem and reads its tag.
            viewHolder.mVideoItem.setTag(viewHolder);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderLoaded) view.getTag();
        }

        VideoDownloadInfo videoDownloadInfo = mLoadedList.get(position);
        if (videoDownloadInfo == null) {
            return view;
        }
        try {
            // The row's view id is set to the numeric video id; a non-numeric id leaves the id
            // unchanged.
            viewHolder.mVideoItem.setId(Integer.parseInt(videoDownloadInfo.mVideoId));
        } catch (Exception e) {
        }
        String fileSize = "";
        // When the total size is unknown (0), the size text falls back to getdlSize.
        if (videoDownloadInfo.getmTotalSize() == 0) {
            fileSize = Tools.BaseTool.byteToString(videoDownloadInfo.getdlSize());
        } else {
            fileSize = Tools.BaseTool.byteToString(videoDownloadInfo.getmTotalSize());
        }

        // In edit mode the holder is not registered in mUrlLoadedHolderMap, so a row first bound
        // while editing does not receive progress updates; only its videoId is kept current.
        if (mIsEditState) {
            viewHolder.mSelectedCb.setVisibility(View.VISIBLE);
            viewHolder.mInfoLayout.setVisibility(View.GONE);
            viewHolder.mEditLayout.setVisibility(View.VISIBLE);
            viewHolder.mSelectedCb.setChecked(videoDownloadInfo.getIsChecked());
            viewHolder.mEditNameTv.setText(videoDownloadInfo.mName);
            if (videoDownloadInfo.getmTotalSize() != 0) {
                viewHolder.mEditSizeTv.setText(fileSize);
            } else {
                viewHolder.mEditSizeTv.setText(Tools.BaseTool.byteToString(videoDownloadInfo.getdlSize()));
            }
            viewHolder.videoId = videoDownloadInfo.mVideoId;
        } else {
            viewHolder.mSelectedCb.setVisibility(View.GONE);
            viewHolder.mInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.mEditLayout.setVisibility(View.GONE);
            viewHolder.mSelectedCb.setChecked(false);
            // Registering here lets later progress messages for this video find the row; the id
            // written next is what those handlers compare against.
            mUrlLoadedHolderMap.put(videoDownloadInfo.mVideoId, viewHolder);
            viewHolder.videoId = videoDownloadInfo.mVideoId;
            viewHolder.mName.setText(videoDownloadInfo.mName);
            renameDownloadState(videoDownloadInfo, viewHolder.mSpeed);

        }
        int curProgress = TContext.calcListDownloadingProcess(videoDownloadInfo.mDownloadSize,
                videoDownloadInfo.getmTotalSize(), videoDownloadInfo);
        String quality = "";
        quality = videoDownloadInfo.getQuality();
        String qualityDesc = "";
        // "hd" and "shd" get their own labels; any other value, including null, is shown as
        // standard quality.
        if ("hd".equals(quality)) {
            qualityDesc = mManagerActivity.getResources().getString(R.string.download_quality_hd);
        } else if("shd".equals(quality)) {
            qualityDesc = mManagerActivity.getResources().getString(R.string.download_quality_shd);
        }else {
            qualityDesc = mManagerActivity.getResources().getString(R.string.download_quality_sd);
        }
        // With an unknown total, the row shows the bytes downloaded so far, and for segmented
        // downloads the bar shows the segment ratio. For example, index 3 of 12 files gives 300 /
        // 12 = 25; the 100L keeps the product in long.
        if (videoDownloadInfo.getmTotalSize() == 0) {
            viewHolder.mFileSize.setText(Tools.BaseTool.byteToString(videoDownloadInfo.mDownloadSize));
            if(videoDownloadInfo.downloadM3u8FileCount > 0) {
                int twoProgress = (int) ((videoDownloadInfo.currentDownloadM3u8Index*100L) / videoDownloadInfo.downloadM3u8FileCount);
                viewHolder.mProgress.setProgress(twoProgress);
            }
        } else {
            viewHolder.mFileSize.setText(fileSize);
            viewHolder.mProgress.setProgress(curProgress);
        }

        viewHolder.mQualityTv.setText(qualityDesc);
        ImageLoader.getInstance().displayImage(videoDownloadInfo.mImageUrl, viewHolder.mVideoCoverIv,
                GlobalDefine.gloablImageWhiteOption);
        // Stored so an edit-mode tap can report which position to toggle.
        viewHolder.mPosition = position;
        viewHolder.mVideoItem.setOnClickListener(mDownloadBtnListener);


        return view;
    }

    /**
     * Sets the status text by state. A failure shows retry when connected and waiting otherwise;
     * an item that needs re-downloading shows the pause label; a running download shows its speed,
     * or waiting when the speed formats as "0B". Any other state leaves the text as it was.
     */
    public void renameDownloadState(VideoDownloadInfo item, TextView downLoadTv) {
        Resources resources = mManagerActivity.getResources();
        if (VideoDownloadInfo.STATE_PAUSE == item.mState) {
            ThemeUtil.setTextColor(R.attr.t_7, downLoadTv);
            downLoadTv.setText(resources.getString(R.string.button_pause));
        } else if (item.mState == VideoDownloadInfo.STATE_WAITTING) {
            ThemeUtil.setTextColor(R.attr.t_2, downLoadTv);
            downLoadTv.setText(resources.getString(R.string.button_waiting));
        } else if (VideoDownloadInfo.STATE_DOWNLOAD_FAILED == item.mState) {
            ThemeUtil.setTextColor(R.attr.t_7, downLoadTv);
            if(NetworkUtils.isConnect(mManagerActivity)){
                downLoadTv.setText(R.string.button_retry);
            }else {
                downLoadTv.setText(R.string.button_waiting);
            }
        } else if (VideoDownloadInfo.STATE_NEED_REDOWNLOAD == item.mState) {
            ThemeUtil.setTextColor(R.attr.t_7, downLoadTv);
            downLoadTv.setText(resources.getString(R.string.button_pause));
        } else if (item.mState == VideoDownloadInfo.STATE_DOWNLOADING) {
            ThemeUtil.setTextColor(R.attr.t_7, downLoadTv);
            if ("0B".equals(Tools.BaseTool.byteToString1(item.curSpeed))) {
                downLoadTv.setText(resources.getString(R.string.button_waiting));
            } else {
                downLoadTv.setText(Tools.BaseTool.byteToString1(item.curSpeed) + "/s");
            }
        }
    }

    /**
     * Takes effect only when the rows are bound again by getView.
     */
    public void setEditState(boolean state) {
        mIsEditState = state;
    }

    // 获取对应项的显示内容
    static class ViewHolderLoaded {
        TextView mName = null;
        ProgressBar mProgress = null;
        TextView mSpeed = null;
        TextView mFileSize = null;
        CheckBox mSelectedCb = null;
        ImageView mVideoCoverIv = null;
        RelativeLayout mInfoLayout = null;
        RelativeLayout mEditLayout = null;
        TextView mEditNameTv = null;
        TextView mEditSizeTv = null;
        TextView mQualityTv = null;
        View mVideoItem = null;


        /**
         * Compared against an event's video id before a registered holder is written, because a
         * recycled holder may now show another video.
         */
        String videoId = "";
        /**
         * Position from the last getView; used only for edit-mode selection.
         */
        int mPosition = 0;

        /**
         * Detaches the click listener and the tag so the row view no longer refers to this holder;
         * nothing in this class calls it.
         */
        public void destroy() {
            if (mVideoItem != null) {
                mVideoItem.setOnClickListener(null);
                mVideoItem.setTag(null);
            }

            videoId = null;
        }
    }

    /**
     * Time of the last accepted tap in milliseconds. It starts at 0, so the first tap is always
     * accepted.
     */
    public long lastTime;
    /**
     * Example: a tap accepted at 1000 makes a tap at 1500 rejected (500 <= 600) and one at 1700
     * accepted (700). Rejected taps do not move the window forward.
     */
    public boolean allowNext() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime <= 600) {
            return false;
        } else {
            lastTime = currentTime;
            return true;
        }

    }

    /**
     * Static, and holding the adapter only through a weak reference, so messages still queued do
     * not keep a discarded adapter alive.
     */
    private static class VideoDownloadHandler extends Handler {

        private final WeakReference<DownloadManageAdapter> mAdapterRef;

        public VideoDownloadHandler(DownloadManageAdapter baseVideoDownloadAdapter) {
            mAdapterRef = new WeakReference<DownloadManageAdapter>(baseVideoDownloadAdapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadManageAdapter baseVideoDownloadAdapter = mAdapterRef.get();
            if (baseVideoDownloadAdapter != null) {
                // Messages are dropped once the activity is gone or finishing, because every
                // handler path below touches its views or resources.
                if(baseVideoDownloadAdapter.mManagerActivity == null || baseVideoDownloadAdapter.mManagerActivity.isFinishing()){
                    return ;
                }
                // Every handled message type carries the VideoDownloadInfo in obj; progress
                // messages also carry the dealt size in arg1 and the progress in arg2.
                VideoDownloadInfo videoDownloadInfo = (VideoDownloadInfo) msg.obj;
                switch (msg.what) {
                    case DownLoadLogicCtrl.MSG_DOWNLOAD_STATE_CHANGE:
                        baseVideoDownloadAdapter.onDownloadStateChange(videoDownloadInfo);
                        break;

                    case DownLoadLogicCtrl.MSG_UPDATE_PROGRESS:
                        baseVideoDownloadAdapter.onProgressUpdate(videoDownloadInfo, msg.arg1, msg.arg2);
                        break;

                    // A restart is handled like a state change, so the row's label and bar are
                    // redrawn from the new state.
                    case DownLoadLogicCtrl.MSG_DOWNLOAD_RESTART:
                        baseVideoDownloadAdapter.onDownloadStateChange(videoDownloadInfo);
                        break;

                    default:
                        break;
                }
            }
        }
    }

}
