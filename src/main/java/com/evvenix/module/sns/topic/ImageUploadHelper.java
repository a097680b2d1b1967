/*
 * Compresses a list of picked image paths on a worker thread, keeps a map from each original path
 * to its compressed file, and tracks which image should be uploaded next plus the ids returned by
 * finished uploads. updateImageList stores the list and starts buildUploadList, which shows a
 * non-cancelable progress dialog and runs doBuildUploadList off the UI thread. Back on the UI
 * thread it hides the dialog and tells the listener which originals have a compressed copy and
 * whether all of them did. The ToolBarLayout.MORE_SIGN entry is never compressed and is skipped
 * when moving mUploadPos, and clearImageList resets all of this state.
 */
package com.evvenix.module.sns.topic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.widget.ToolBarLayout;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 帖子图片上传辅助类
 */
public class ImageUploadHelper {
    /**
     * Used as the context for compression, the dialog and its text, and to post the result back to
     * the UI thread.
     */
    private Activity mActivity;
    //图片上传状态监听
    private ImageUploadListener mImageUploadListener = null;
    //进度对话框辅助类
    private LoadingProgressUtil mLoadingProgressUtil = null;
    //是否正在压缩
    private boolean mIsCompressing = false;

    private String tag = "ImageUploadHelper";

    //压缩图片文件集合
    private List<String> mImageList = new ArrayList<>();
    //上传的图片的压缩地址和原来地址的映射关系
    private LinkedHashMap<String, String> mUploadUrlMap = new LinkedHashMap<>();
    //上传id的集合
    private List<String> mUploadIds = new ArrayList<>();
    //当前正在上传
    private int mUploadPos = 0;

    /**
     * Called once per buildUploadList, on the UI thread, after the dialog is hidden; isComplete is
     * true when every non-MORE_SIGN entry got a compressed file.
     */
    public interface ImageUploadListener {
        /**
         * 压缩完成后的回调方法
         */
        void onCompressingFinished(List<String> compressedfileNames, boolean isComplete);
    }

    public ImageUploadHelper(Activity activity, ImageUploadListener imageUploadListener) {
        this.mActivity = activity;
        this.mImageUploadListener = imageUploadListener;
    }

    public boolean isCompressing() {
        return mIsCompressing;
    }

    /**
     * Reads -1 once getNextValidUrl finds no image left to upload.
     */
    public int getCurrPos() {
        return mUploadPos;
    }

    public int getUploadIdSize() {
        return mUploadIds.size();
    }

    /**
     * Gives an empty string rather than failing when index is at or past the number of ids
     * collected.
     */
    public String getUploadId(int index) {
        if (mUploadIds.size() > index) {
            return mUploadIds.get(index);
        }
        return "";
    }

    /**
     * Returns the original paths that have a compressed copy, not the compressed paths, in the
     * order they were first put into the LinkedHashMap.
     */
    public List<String> getCompressedImages() {
        List<String> images = new ArrayList<>();
        for (String fileName : mUploadUrlMap.keySet()) {
            images.add(fileName);
        }
        return images;
    }

    /**
     * Goes from index to the original path in mImageList, then to its compressed path; null when
     * that image has no compressed copy or its output file has been deleted.
     */
    public File getImageFile(int index) {
        String path = mUploadUrlMap.get(mImageList.get(index));
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (file != null && file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * A null or empty list is ignored, keeping the old list and map; otherwise the list object
     * itself is kept, so clearImageList later empties the caller's list too.
     */
    public void updateImageList(List<String> imageList) {
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        this.mImageList = imageList;
        buildUploadList();
    }

    /**
     * Records an id and steps to the next uploadable image; with ["a","b",MORE_SIGN] at position
     * 0, one id moves to 1, and a second skips MORE_SIGN and ends at -1. Empty ids change nothing.
     */
    public void addUploadId(String id) {
        if (!TextUtils.isEmpty(id)) {
            this.mUploadIds.add(id);
            mUploadPos++;
            mUploadPos = getNextValidUrl(mUploadPos);
        }
    }

    /**
     * Leaves mUploadPos and the map as they are, unlike clearImageList.
     */
    public void clearUploadIds() {
        mUploadIds.clear();
    }

    public void clearImageList() {
        mUploadPos = 0;
        mUploadIds.clear();
        mUploadUrlMap.clear();
        mImageList.clear();
    }

    /**
     * 获取下一个有效的URL位置
     *
     * @param index 当前下标
     * @return 返回下一个待上传的图片下标
     */
    public int getNextValidUrl(int index) {
        if (mImageList == null) {
            return -1;
        }
        int size = mImageList.size();
        int nextIndex = -1;
        // Scans from index inclusive, skipping null and MORE_SIGN entries, and also stores the
        // result in mUploadPos, so calling it moves the upload position.
        for (int i = index; i < size; i++) {
            String url = mImageList.get(i);
            if (url != null && !url.equals(ToolBarLayout.MORE_SIGN)) {
                nextIndex = i;
                break;
            }
        }
        this.mUploadPos = nextIndex;
        return nextIndex;
    }

    //压缩图片并生成对应的上传列表
    private void buildUploadList() {
        // Compression runs on this thread; the dialog and listener are touched only inside
        // runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doBuildUploadList();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (null != mImageUploadListener) {
                            mImageUploadListener.onCompressingFinished(getCompressedImages(), isFullCompressed());
                        }
                    }
                });
            }
        });
        // The dialog is shown on the calling thread before the worker starts, so it stays up for
        // the whole compression.
        showLoading();
        thread.start();
    }

    /**
     * With ["a","b",MORE_SIGN] and both compressed, 2 equals 3 minus 1, so true; a failed
     * compression leaves its key out and makes it false.
     */
    private boolean isFullCompressed() {
        int compressSize = getCompressedImages().size();
        int orignSize = mImageList.size();
        if (mImageList.contains(ToolBarLayout.MORE_SIGN)) {
            orignSize -= 1;
        }
        return compressSize == orignSize;
    }

    //CHECKSTYLE IGNORE THIS LINE
    private void doBuildUploadList() {
        mIsCompressing = true;
        try {
            // Drops map entries whose original is no longer in the list; removal goes through the
            // iterator so the key set can change while it is walked.
            Iterator<String> it = mUploadUrlMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                //如果该图片已经不在要压缩的图片列表里了 删除之
                if (!mImageList.contains(key)) {
                    it.remove();
                }
            }
            for (String fileName : mImageList) {
                boolean needCompress = true;
                if (fileName.equals(ToolBarLayout.MORE_SIGN)) {
                    continue;
                }
                //已经压缩无需再压缩了
                String compressed = mUploadUrlMap.get(fileName);
                if (compressed != null) {
                    File file = new File(compressed);
                    if (file != null && file.exists()) {
                        needCompress = false;
                    }
                }
                if (needCompress) {
                    compressed = BitmapUtils.compressImage(mActivity, fileName, 1200, 2400);
                    Log.i(tag, "fileName:" + compressed);
                    // An empty result from compressImage adds no entry, so that image is left out
                    // of the listener's list.
                    if (!TextUtils.isEmpty(compressed)) {
                        mUploadUrlMap.put(fileName, compressed);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mIsCompressing = false;
    }

    /**
     * The dialog helper is created on first use and reused on later calls.
     */
    private void showLoading() {
        if (mLoadingProgressUtil == null) {
            mLoadingProgressUtil = new LoadingProgressUtil(mActivity);
        }
        mLoadingProgressUtil.show(mActivity.getString(R.string.image_compressing));
        mLoadingProgressUtil.setCancelAble(false);
    }

    private void hideLoading() {
        if (mLoadingProgressUtil != null) {
            mLoadingProgressUtil.hide();
        }
    }
}
