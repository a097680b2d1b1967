/*
 * Turns a list of VideoDownloadInfo entries into rows for the download folder screen. A folder
 * entry at position 0 shows a summary with a progress bar and a count of active downloads, and
 * every other entry shows a finished video with its name, size, quality and cover. getView records
 * the folder row's holder in mUrl2LoadedHolderMap, keyed by video URL. A Handler then receives
 * progress and state messages and writes into that holder's views directly. A completed state adds
 * a key to mStatusMap, which getView reads to pick the video name color, and after destroy clears
 * mContext the handler drops every message.
 */
package com.evvenix.component.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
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

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.component.TContext;
import com.evvenix.component.controler.DownLoadLogicCtrl;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.component.ui.activity.VideoDownloadManagerFolderActivity;
import com.evvenix.component.utils.Tools;
import com.evvenix.component.widget.PopupContextMenu;
import com.evvenix.dowaload.multiplex.http.Apn;
import com.evvenix.download.R;
import com.evvenix.support.component.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implement of BaseAdapter used in VideoDownloadManagerFolderActivity
 *
 */
public class VideoDownloadFolderAdapter extends BaseAdapter {


    private static final String TAG = VideoDownloadFolderAdapter.class.getName();
    private boolean mIsInEdit;
    private LayoutInflater mLayoutInflater = null;
    private VideoDownloadManagerFolderActivity mContext = null;
    /**
     * Only touched by onPause, which dismisses it when it is set.
     */
    PopupContextMenu popContextMenu = null;
    /**
     * Rows backing the adapter; setListData replaces the reference wholesale without copying, and
     * destroy sets it to null.
     */
    List<VideoDownloadInfo> mLoadedList = new ArrayList<VideoDownloadInfo>();
    /**
     * Maps a video URL to the holder last bound to it, and only folder rows with a non-empty URL
     * register. Holders are recycled, so an entry can point at a row that now shows other data;
     * each lookup therefore also compares holder.url with the incoming URL.
     */
    Map<String, ViewHolderLoaded> mUrl2LoadedHolderMap = new ConcurrentHashMap<String, ViewHolderLoaded>();
    /**
     * Public so message senders can post MSG_UPDATE_PROGRESS, MSG_DOWNLOAD_STATE_CHANGE or
     * MSG_DOWNLOAD_RESTART here, with a VideoDownloadInfo in msg.obj.
     */
    public Handler mVideoDownloadHandler;
    public boolean mIsScrollStateIdle = true;
    /**
     * Keys are "video_status_" plus the video id, and only presence matters: a present key selects
     * text color attribute t_3 instead of t_1 for the video name.
     */
    private HashMap<String, Integer> mStatusMap;

    /**
     * The inflater is fetched here so getView has it at once, and the handler holds the adapter
     * only weakly.
     */
    public VideoDownloadFolderAdapter(final VideoDownloadManagerFolderActivity context) {
        this.mContext = context;
        this.mStatusMap = new HashMap<String, Integer>();
        this.mVideoDownloadHandler = new VideoDownloadHandler(this);
        getLayoutInflater();
    }

    // use weak reference rather than hard reference to avoid memory leak.
    private static class VideoDownloadHandler extends Handler {
        private final WeakReference<VideoDownloadFolderAdapter> mAdapterRef;

        public VideoDownloadHandler(VideoDownloadFolderAdapter adapter) {
            this.mAdapterRef = new WeakReference<VideoDownloadFolderAdapter>(adapter);
        }

        /**
         * Returns early once the adapter is collected or the activity is gone or finishing,
         * because the update paths need mContext for resources. A restart message is handled like
         * a state change, so the row is redrawn from info.getState().
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoDownloadFolderAdapter adapter = mAdapterRef.get();
            if(adapter == null) {
                return;
            }
            if (adapter.mContext == null || adapter.mContext.isFinishing()) {
                return;
            }
            VideoDownloadInfo info = (VideoDownloadInfo) msg.obj;
            switch (msg.what) {
                case DownLoadLogicCtrl.MSG_UPDATE_PROGRESS:
                    adapter.onProgressUpdate(info, msg.arg1, msg.arg2);
                    break;
                case DownLoadLogicCtrl.MSG_DOWNLOAD_STATE_CHANGE:
                    adapter.onDownloadStateChange(info);
                    break;
                case DownLoadLogicCtrl.MSG_DOWNLOAD_RESTART:
                    adapter.onDownloadStateChange(info);
                    break;
            }
        }
    }

    /**
     * Updates only when the mapped holder still shows this URL, so a recycled row bound to another
     * download is left alone.
     */
    private void onDownloadStateChange(VideoDownloadInfo info) {
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.mVideoUrl)) {
            ViewHolderLoaded holder = mUrl2LoadedHolderMap.get(info.mVideoUrl);
            if (holder != null && info.mVideoUrl.equals(holder.url)) {
                changeLoadState(info, holder, info.getState(), info.mVideoUrl);
            }
        }
    }

    /**
     * Swaps in the paused progress drawable and copies the old bounds onto it so the bar keeps its
     * size, then applies status-specific text. The progress is recomputed from info, not taken
     * from the message.
     */
    private void changeLoadState(final VideoDownloadInfo info, final ViewHolderLoaded holder, int status,
                                 String url) {
        final int progress = TContext.calcListDownloadingProcess(info.mDownloadSize, info.getmTotalSize(), info);
        if (holder.mProgress != null) {
            Rect bounds = holder.mProgress.getProgressDrawable().getBounds();
            holder.mProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.download_seekbar_pause));
            holder.mProgress.getProgressDrawable().setBounds(bounds);
            holder.mProgress.setProgress(progress + 5);
            // For example, a computed progress of 100 is shown as 99 here.
            int temp = progress;
            if (progress > 99) {
                temp = 99;
            }
            holder.mProgress.setProgress(temp);//保证100只能被下载成功时显示
        }
        switch (status) {
            case VideoDownloadInfo.STATE_PAUSE:
                if (holder.mSpeed != null) {
                    holder.mSpeed.setText("");
                }
                if (holder.mFileSize != null) {
                    holder.mFileSize.setText(mContext.getString(R.string.button_pause));
                }
                break;
            // Resets the bar and asks the activity to reload its list. It also records the video
            // in mStatusMap so the name uses t_3 the next time it is bound.
            case VideoDownloadInfo.STATE_COMPLE:
                if (holder.mSpeed != null) {
                    holder.mSpeed.setText("");
                }
                if (holder.mProgress != null) {
                    holder.mProgress.setProgress(0);
                }
                mContext.refreshDownloadList();
                mStatusMap.put("video_status_" + info.getmVideoId(), 1);

                break;
            case VideoDownloadInfo.STATE_DOWNLOAD_FAILED:
                // A failure with a connection present leaves the row's texts as they were; only an
                // offline failure shows the pause label.
                if (!Apn.isNetworkConnected()) {
                    if (holder.mSpeed != null) {
                        holder.mSpeed.setText("");
                    }
                    if (holder.mFileSize != null) {
                        holder.mFileSize.setText(mContext.getString(R.string.button_pause));
                    }
                }
                break;
            case VideoDownloadInfo.STATE_DOWNLOADING:
                if (holder.mFileSize != null) {
                    holder.mFileSize.setText(info.mName);
                }
                break;
            case VideoDownloadInfo.STATE_NEED_REDOWNLOAD:
                if (holder.mProgress != null) {
                    holder.mProgress.setProgress(0);
                }
                break;
        }
    }

    /**
     * Progress is computed from info's downloaded and total sizes with the active drawable, and
     * capped at 100 rather than 99. Speed is formatted from info.curSpeed with "/s" appended, for
     * example 1024 bytes per second formatted by byteToString1.
     */
    private void onProgressUpdate(VideoDownloadInfo info, int addSize, int totalSize) {
        if (info == null || TextUtils.isEmpty(info.mVideoUrl)) {
            return;
        }
        ViewHolderLoaded holder = mUrl2LoadedHolderMap.get(info.mVideoUrl);
        if (holder != null && info.mVideoUrl.equals(holder.url)) {
            final int progress = TContext.calcListDownloadingProcess(info.mDownloadSize, info.getmTotalSize(), info);
            Rect bounds = holder.mProgress.getProgressDrawable().getBounds();
            holder.mProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.download_seekbar));
            holder.mProgress.getProgressDrawable().setBounds(bounds);
            holder.mProgress.setProgress(progress + 5);
            int temp = progress;
            if (progress > 100) {
                temp = 100;
            }
            holder.mProgress.setProgress(temp);
            holder.mSpeed.setText(Tools.BaseTool.byteToString1(info.curSpeed) + "/s");
            holder.mFileSize.setText(info.mName);
        }
    }

    /**
     * A null list becomes an empty one, so getCount still works.
     */
    public void setListData(List<VideoDownloadInfo> list) {

        if (list == null) {
            list = new ArrayList<VideoDownloadInfo>();
        }

        mLoadedList = list;

    }

    /**
     * A null map is ignored and the previous map is kept; otherwise the caller's map is shared,
     * not copied.
     */
    public void setStatusMap(HashMap<String, Integer> map) {
        if (map != null) {
            mStatusMap = map;
        }

    }

    private LayoutInflater getLayoutInflater() {
        if (this.mLayoutInflater == null) {
            this.mLayoutInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return this.mLayoutInflater;
    }

    /**
     * Null-safe size: it returns 0 after destroy has cleared the list.
     */
    public int getloadedListSize() {
        return mLoadedList == null ? 0 : mLoadedList.size();
    }

    /**
     * Clearing mContext here also makes VideoDownloadHandler discard any messages still queued.
     */
    public void destroy() {
        this.mLayoutInflater = null;
        this.mContext = null;
        if (mLoadedList != null) {
            mLoadedList.clear();
            mLoadedList = null;
        }
        mLoadedList = null;
    }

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

    /**
     * Ids are positions, so they change when the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. Position 0 holding a folder gets the summary layout and registers for live
     * updates, and any other entry gets the video layout. A folder entry at another position is
     * drawn as a video row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderLoaded viewHolder;

        // The holder is stored on both the row and mVideoItem, and mVideoItem's id is replaced
        // with VIEW_ID_DOWNLOADING_BTN.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.video_download_list_folder_item, null);

            viewHolder = new ViewHolderLoaded();
            viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mProgress = (ProgressBar) convertView.findViewById(R.id.process);
            viewHolder.mSpeed = (TextView) convertView.findViewById(R.id.speed);
            viewHolder.mCountTv = (TextView) convertView.findViewById(R.id.dwonload_item_folder_count);
            viewHolder.mVideoItem = convertView.findViewById(R.id.video_item);
            viewHolder.mFileSize = (TextView) convertView.findViewById(R.id.filesize);
            viewHolder.mSelectedCb = (CheckBox) convertView.findViewById(R.id.download_item_cb);
            viewHolder.mVideoNameTv = (TextView) convertView.findViewById(R.id.download_item_video_name);
            viewHolder.mVideoSizeTv = (TextView) convertView.findViewById(R.id.download_item_video_filesize);
            viewHolder.mVideoCoverIv = (ImageView) convertView.findViewById(R.id.download_item_video_icon);
            viewHolder.mFolderRl = (RelativeLayout) convertView.findViewById(R.id.download_item_folder_layout);
            viewHolder.mVideoRl = (RelativeLayout) convertView.findViewById(R.id.download_item_video_layout);
            viewHolder.mQualityTv = (TextView) convertView.findViewById(R.id.download_item_video_quality);
            viewHolder.mVideoItem.setId(VIEW_ID_DOWNLOADING_BTN);
            viewHolder.mVideoItem.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderLoaded) convertView.getTag();
        }

        // A null entry returns the row unchanged, so a recycled row keeps its previous contents.
        final VideoDownloadInfo info = mLoadedList.get(position);

        if (info == null) {
            return convertView;
        }

        //edit state, set cb visibile
        if (mIsInEdit) {
            viewHolder.mSelectedCb.setVisibility(View.VISIBLE);
            viewHolder.mSelectedCb.setChecked(info.getIsChecked());
        } else {
            viewHolder.mSelectedCb.setVisibility(View.GONE);
            // Unchecking on leaving edit mode keeps a recycled row from carrying an old check
            // state.
            viewHolder.mSelectedCb.setChecked(false);
        }
        if (position == 0 && info.isFolder()) {

            viewHolder.mFolderRl.setVisibility(View.VISIBLE);
            viewHolder.mVideoRl.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(info.mVideoUrl)) {
                mUrl2LoadedHolderMap.put(info.mVideoUrl, viewHolder);
                viewHolder.url = info.mVideoUrl;
            }
            viewHolder.mFileSize.setText(info.mName);
            // The count comes from DownLoadLogicCtrl.download's downloading list, not from this
            // adapter's data.
            viewHolder.mCountTv.setText("" + DownLoadLogicCtrl.download.getDownloadingInfoList().size());
            int progress = TContext.calcListDownloadingProcess(info.mDownloadSize, info.getmTotalSize(), info);
            Log.i(TAG, "progress:" + progress);
            // A zero progress skips setProgress, leaving the bar at whatever value it already
            // holds.
            if (progress != 0) {
                viewHolder.mProgress.setProgress(progress);
            }
            return convertView;
        }
        // "hd" and "shd" map to their own labels, and any other value, null included, falls back
        // to the sd label.
        String quality = info.getQuality();
        String qualityStr;
        if ("hd".equals(quality)) {
            qualityStr = mContext.getResources().getString(R.string.download_quality_hd);
        } else if ("shd".equals(quality)) {
            qualityStr = mContext.getResources().getString(R.string.download_quality_shd);
        } else {
            qualityStr = mContext.getResources().getString(R.string.download_quality_sd);
        }

        if(mStatusMap.containsKey("video_status_" + info.getmVideoId())){
            ThemeUtil.setTextColor(R.attr.t_3,viewHolder.mVideoNameTv);
        }else {
            ThemeUtil.setTextColor(R.attr.t_1,viewHolder.mVideoNameTv);
        }
        viewHolder.mFolderRl.setVisibility(View.GONE);
        viewHolder.mVideoRl.setVisibility(View.VISIBLE);
        viewHolder.mVideoNameTv.setText(info.mName);
        int flag = info.mFlag;
        String total = Tools.BaseTool.byteToString(info.getTotalSize());
        // For flag 1 or 2, or when the formatted total is "0B", the size is measured from the
        // directory at info.getPath(), on the thread running getView. Otherwise the stored total
        // is shown.
        if ((1 == flag
                || 2 == flag) || "0B".equals(total)) {
            long  size = FileUtils.getDirectorySize(info.getPath());
            viewHolder.mVideoSizeTv.setText(Tools.BaseTool.byteToString(size));
        }else {
            viewHolder.mVideoSizeTv.setText(total);
        }

        viewHolder.mQualityTv.setText(qualityStr);
        // The cover is fetched by Universal Image Loader into the recycled ImageView with the
        // shared white display options.
        ImageLoader.getInstance().displayImage(info.mImageUrl, viewHolder.mVideoCoverIv, GlobalDefine.gloablImageWhiteOption);

        return convertView;
    }

    /**
     * Takes effect only when rows are bound again.
     */
    public void setEditState(boolean b) {
        this.mIsInEdit = b;
    }

    /**
     * Caches a row's child views for both layouts. url records which download the holder currently
     * shows and is compared against before each handler update.
     */
    static class ViewHolderLoaded {
        RelativeLayout mFolderRl = null;
        RelativeLayout mVideoRl = null;

        TextView mName = null;
        ProgressBar mProgress = null;
        TextView mSpeed = null;
        TextView mCountTv = null;
        TextView mFileSize = null;

        TextView mVideoNameTv = null;
        TextView mVideoSizeTv = null;
        CheckBox mSelectedCb = null;
        ImageView mVideoCoverIv = null;
        TextView mQualityTv = null;
        View mVideoItem = null;
        String url = "";

        /**
         * Setting url to null makes later URL comparisons in the update paths fail, so queued
         * messages no longer reach this holder.
         */
        public void destroy() {
            if (mVideoItem != null) {
                mVideoItem.setOnClickListener(null);
                mVideoItem.setTag(null);
            }
            url = null;
        }
    }

    /**
     * Id given to each row's mVideoItem in getView, replacing its layout id.
     */
    private static final int VIEW_ID_DOWNLOADING_BTN = 10;

}
