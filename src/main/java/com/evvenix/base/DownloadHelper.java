/*
 * Bridges to download screens and controllers that are looked up by class name at runtime, so none
 * of them is referenced at compile time. The constructor fills a map from each page-type constant
 * to a fully qualified class name. gotoPage and invokeMethod resolve that name with Class.forName,
 * then either open it as a screen or call a named method on a fresh no-argument instance.
 * offlineVideo builds a download-info object by writing its private fields through reflection,
 * then, on the UI thread, hands it to a new controller's startDownloadTaskWithCheck. Reflection
 * failures are caught and printed or ignored, so a missing class or member makes a call do nothing
 * rather than throw.
 */
package com.evvenix.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvenix.bean.VideoBean;
import com.evvenix.support.component.util.ActivityUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {
    /**
     * Page-type keys for mExternalClasses; callers pass one of these four values as pageType, and
     * any other value maps to nothing.
     */
    public static final int EXTERNAL_PAGE_DOWNLOAD_LIST = 0;
    public static final int EXTERNAL_PAGE_DOWNLOAD_CTRL = 1;
    public static final int EXTERNAL_PAGE_DOWNLOAD_INFO_DATA_MANAGE = 2;
    public static final int EXTERNAL_PAGE_DOWNLOAD_INFO = 3;
    /**
     * Matched as a substring of the URL in offlineVideo to pick flag 2, and checked only after the
     * m3u8 and mp4 tests.
     */
    public static final String MUTIL_VIDEO_INDEX_FILE_NAME = "index.concat";

    public static final String EXTERNAL_PAGE_DOWNLOAD_LIST_CLASS = "com.evvenix.component.ui.activity.VideoDownloadManagerFolderActivity";
    public static final String EXTERNAL_PAGE_DOWNLOAD_CTRL_CLASS = "com.evvenix.component.controler.DownLoadLogicCtrl";
    public static final String EXTERNAL_PAGE_DOWNLOAD_INFO_DATA_MANAGE_CLASS = "com.evvenix.component.controler.VideoDownloadInfoDataManager";
    public static final String EXTERNAL_PAGE_DOWNLOAD_INFO_CLASS = "com.evvenix.component.data.VideoDownloadInfo";

    /**
     * Maps each page-type constant to the class name resolved on demand; it is filled once in the
     * constructor and only read afterwards.
     */
    private HashMap<Integer, String> mExternalClasses = new HashMap<>();

    public DownloadHelper() {
        try {
            mExternalClasses.put(EXTERNAL_PAGE_DOWNLOAD_LIST, EXTERNAL_PAGE_DOWNLOAD_LIST_CLASS);
            mExternalClasses.put(EXTERNAL_PAGE_DOWNLOAD_CTRL, EXTERNAL_PAGE_DOWNLOAD_CTRL_CLASS);
            mExternalClasses.put(EXTERNAL_PAGE_DOWNLOAD_INFO_DATA_MANAGE, EXTERNAL_PAGE_DOWNLOAD_INFO_DATA_MANAGE_CLASS);
            mExternalClasses.put(EXTERNAL_PAGE_DOWNLOAD_INFO, EXTERNAL_PAGE_DOWNLOAD_INFO_CLASS);
        } catch (Exception e) {

        }
    }

    /**
     * Resolves the class for pageType and opens it through ActivityUtils.next with the given
     * bundle. An unknown pageType (null entry) or a class that cannot be loaded makes this a
     * silent no-op.
     */
    public void gotoPage(Activity activity, int pageType, Bundle bundle) {
        String classPath = mExternalClasses.get(pageType);
        if (!TextUtils.isEmpty(classPath)) {
            Class cls = null;
            try {
                cls = Class.forName(classPath);
            } catch (Exception e) {
            }
            if (cls != null) {
                ActivityUtils.next(activity, cls, bundle);
            }
        }
    }

    /**
     * Creates a new instance of the class for pageType through its public no-argument constructor.
     * It then invokes methodName, matched by the exact parameter types in classes, passing
     * parameters; setAccessible makes private methods reachable. Returns the method's result, null
     * for a void method, or the empty string when the page type is unknown or any step throws.
     */
    public Object invokeMethod(String methodName, int pageType, Object[] parameters, Class[] classes) {
        // Default returned whenever no method actually runs.
        Object result = "";

        String classPath = mExternalClasses.get(pageType);
        if (!TextUtils.isEmpty(classPath)) {
            Class cls = null;
            try {
                cls = Class.forName(classPath);
            } catch (Exception e) {
            }

            Object clsCtrl = null;
            try {
                // A new instance is built on every call, so no state carries over between
                // invocations.
                clsCtrl = cls.getConstructor().newInstance(new Object[]{});
                if (cls != null && clsCtrl != null) {
                    Method dispatch = cls.getDeclaredMethod(methodName, classes);
                    dispatch.setAccessible(true);
                    result = dispatch.invoke(clsCtrl, parameters);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Fills a new download-info object from the URL, the bean and the given strings, then queues
     * it for download on the UI thread. Field names must match the download-info class's declared
     * fields exactly; the first missing one throws inside the outer try, the remaining fields are
     * skipped, and no task is started.
     */
    public void offlineVideo(final Activity activity, final String url, String flag, String size, String quality, String title, VideoBean videoBean, Map<String, String> header) {
        try {
            final Class infoCls = Class.forName(EXTERNAL_PAGE_DOWNLOAD_INFO_CLASS);
            final Object mVideoDownloadInfo = infoCls.getConstructor().newInstance(new Object[]{});

            Field mName = infoCls.getDeclaredField("mName");
            mName.setAccessible(true);
            mName.set(mVideoDownloadInfo, title);

            Field mVideoId = infoCls.getDeclaredField("mVideoId");
            mVideoId.setAccessible(true);
            mVideoId.set(mVideoDownloadInfo, videoBean.getId());

            Field mQuality = infoCls.getDeclaredField("mQuality");
            mQuality.setAccessible(true);
            mQuality.set(mVideoDownloadInfo, quality);

            Field mHeader = infoCls.getDeclaredField("mHeader");
            mHeader.setAccessible(true);
            mHeader.set(mVideoDownloadInfo, header);

            Field mFlag = infoCls.getDeclaredField("mFlag");
            mFlag.setAccessible(true);
            // Order decides the flag: a URL containing m3u8 gets 1 even if it also contains mp4,
            // so .../a.mp4/index.m3u8 yields 1. An index.concat URL without either earlier token
            // yields 2, and anything else falls back to 0.
            if (url.contains("m3u8")) {
                mFlag.set(mVideoDownloadInfo, 1);
            } else if (url.contains("mp4")) {
                mFlag.set(mVideoDownloadInfo, 0);
            } else if (url.contains(MUTIL_VIDEO_INDEX_FILE_NAME)) {
                mFlag.set(mVideoDownloadInfo, 2);
            } else {
                mFlag.set(mVideoDownloadInfo, 0);
            }

            // Parse failures, such as "12MB" or a value above Integer.MAX_VALUE, leave videoSize
            // at 0, and with 0 mTotalSize is not written, keeping its constructed value. For
            // example, "1048576" sets mTotalSize to 1048576.
            int videoSize = 0;
            try {
                if (!TextUtils.isEmpty(size)) {
                    videoSize = Integer.parseInt(size);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (videoSize != 0) {
                Field mTotalSize = infoCls.getDeclaredField("mTotalSize");
                mTotalSize.setAccessible(true);
                mTotalSize.set(mVideoDownloadInfo, videoSize);
            }

            Field mVideoUrl = infoCls.getDeclaredField("mVideoUrl");
            mVideoUrl.setAccessible(true);
            mVideoUrl.set(mVideoDownloadInfo, url);

            Field mImageUrl = infoCls.getDeclaredField("mImageUrl");
            mImageUrl.setAccessible(true);
            mImageUrl.set(mVideoDownloadInfo, videoBean.getImage_url());

            Field mSourceUrl = infoCls.getDeclaredField("mSourceUrl");
            mSourceUrl.setAccessible(true);
            mSourceUrl.set(mVideoDownloadInfo, videoBean.getSource_url());

            Field mParseType = infoCls.getDeclaredField("mParseType");
            mParseType.setAccessible(true);
            mParseType.set(mVideoDownloadInfo, videoBean.getSource_url());

            // A null or empty parse type from the bean is stored as "0".
            if (TextUtils.isEmpty(videoBean.getParse_type())) {
                mParseType.set(mVideoDownloadInfo, "0");
            } else {
                mParseType.set(mVideoDownloadInfo, videoBean.getParse_type());
            }

            Field mState = infoCls.getDeclaredField("mState");
            mState.setAccessible(true);
            mState.set(mVideoDownloadInfo, 0);

            // The controller is created and called on the main thread, and its exceptions are only
            // printed, after offlineVideo has already returned. infoCls and mVideoDownloadInfo are
            // final so the Runnable can capture them.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class cls = Class.forName(EXTERNAL_PAGE_DOWNLOAD_CTRL_CLASS);
                        Object logicCtrl = cls.getConstructor().newInstance(new Object[]{});

                        // Looked up by exact parameter type, so the controller method must declare
                        // the download-info class itself as its single parameter.
                        Method dispatch = cls.getDeclaredMethod("startDownloadTaskWithCheck", new Class[]{infoCls});
                        dispatch.setAccessible(true);
                        dispatch.invoke(logicCtrl, mVideoDownloadInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
