/*
 * Downloads a file over HTTP on a background thread into a folder under
 * GlobalDefine.FACES_DOWNLOAD_PATH named after its md5, and reports init, progress, success and
 * errors to an EventListener. The worker thread only posts messages to downloadHandler, which runs
 * on the thread that built this object; that thread must therefore have a Looper. isDownloadBack,
 * set by the two public entry points, chooses between silent mode and a modal ProgressDialog that
 * can abort the transfer. The worker thread and interDownloadThread share downLoadThread and
 * downloadOs, and cancelling works by closing that shared stream. Before any network work, a
 * cached file that passes checkApkMd5 short-circuits the download.
 */
package com.evvenix.module.sns.topic.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evvenix.GlobalDefine;
import com.evvenix.support.component.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FacesDownloadUtils {
    public static final int STATE_EXCEPTION = -1;
    public static final int STATE_ERROR = 0;
    public static final int STATE_CANCEL_UPDATE = 1;
    public static final int STATE_NEED_UPDATE = 2;
    public static final int STATE_NO_NEED_UPDATE = 3;
    public static final int STATE_MUST_UPDATE_CANCEL = 4;
    public static final int STATE_UPDATE_DOWNLOAD_OK = 5;
    public static final int STATE_MUST_UPDATE_DOWNLOAD_OK = 6;
    public static final int STATE_FILE_EXIST = 7;
    public static final int STATE_FILE_EXIST_CANCEL_INSTALL = 8;
    public static final int STATE_NO_SQL = 9;
    /**
     * Values 1 to 5 overlap the public STATE_ codes, but these are only Message what codes passed
     * between the worker and downloadHandler, so they never leave the class.
     */
    private final int STATE_INIT = 1;
    private final int STATE_PROGRESS = 2;
    private final int STATE_DOWNLOAD_OK = 3;
    private final int STATE_DOWNLOAD_URL_ERROR = 4;
    private final int STATE_DOWNLOAD_UNKNOWN_ERROR = 5;
    /**
     * 正在等待下载的ProgressBar的Dialog
     */
    private ProgressDialog downloadApkPb;
    private boolean isDownloadBack = false;
    boolean isNeedCheckWifi = true;
    private Thread downLoadThread = null;
    /**
     * Written by the worker thread and closed from the UI side by interDownloadThread; that close
     * is what makes the worker's next write fail.
     */
    OutputStream downloadOs = null;
    private Context context = null;
    private EventListener eventListener;
    /**
     * Callbacks read this field when each message is handled, not the md5 the thread started with,
     * so it names whichever download was started last.
     */
    private String md5Value;

    public FacesDownloadUtils(Context context) {
        this.context = context;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isNeedCheckWifi() {
        return isNeedCheckWifi;
    }

    public void setIsNeedCheckWifi(boolean isNeedCheckWifi) {
        this.isNeedCheckWifi = isNeedCheckWifi;
    }

    /**
     * Silent mode: no dialog and no toasts, and a valid cached file is skipped without any
     * callback; the listener is the only feedback.
     */
    public void downloadWithoutProgressBar(String downUrl, String md5) {
        isDownloadBack = true;
        md5Value = md5;
        downLoadThread(downloadHandler, downUrl, md5);
    }

    /**
     * 带进度条的下载
     * @param downUrl
     */
    public void downLoadWithProgressBar(String downUrl, String md5) {
        isDownloadBack = false;
        md5Value = md5;
        initProgressBarDialog();
        downLoadThread(downloadHandler, downUrl, md5);
    }

    /**
     * The dialog is shown before downloading starts and its max is set later, when STATE_INIT
     * arrives with the content length.
     */
    private void initProgressBarDialog() {
        downloadApkPb = new ProgressDialog(context);
        downloadApkPb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadApkPb.setIndeterminate(false);
        // With setCancelable(false) the system never cancels the dialog, so the back key is
        // handled by the key listener below instead.
        downloadApkPb.setCancelable(false);
        downloadApkPb.setProgressNumberFormat("%1d kb/%2d kb");
        downloadApkPb.show();
        // 取消对话框时中断下载
        downloadApkPb.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                interDownloadThread();
            }
        });
        downloadApkPb.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 点击返回键事件
                if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
                    interDownloadThread();
                    downloadApkPb.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Returns false when there is no active network at all, not only when the active network is
     * mobile.
     */
    public boolean isWifiOnline() {
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
            return true;
        else
            return false;

    }

    /**
     * Closing the stream is what actually stops the worker: its next write throws, the catch
     * deletes the partial file and STATE_DOWNLOAD_UNKNOWN_ERROR is posted. interrupt() alone does
     * not unblock java.io streams.
     */
    private void interDownloadThread() {
        if (downLoadThread != null) {
            try {
                if (downloadOs != null) {
                    downloadOs.flush();
                    downloadOs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 中断线程
            downLoadThread.interrupt();
        }
    }

    /**
     * 以线程的形式下载
     */
    public void downLoadThread(final Handler handler, final String downUrl, final String md5) {
        //此处校验md5是否与本地缓存匹配，如果未匹配则前往下载解压
        String filePath = checkFileExists(downUrl, md5);
        // Whenever a verified cached file exists, no thread starts. In dialog mode the file goes
        // to openApk; in silent mode it returns without any callback.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                if (!isDownloadBack) {
                    if (openApk(file, md5)) {
                        if (downloadApkPb != null) {
                            downloadApkPb.dismiss();
                            return;
                        }
                    }
                }
                return;
            }
        }

        downLoadThread = new Thread(new Runnable() {
            // Kept as fields of the Runnable so that the catch and finally blocks can reach them.
            HttpURLConnection conn = null;
            InputStream is = null;
            File newFile = null;

            public void run() {
                try {
                    conn = (HttpURLConnection) new URL(downUrl).openConnection();
                    conn.setConnectTimeout(3 * 1000);
                    conn.setRequestMethod("GET");

                    // Any status other than 200 is reported as a URL error and no file is created.
                    if (conn.getResponseCode() == 200) {
                        if (handler != null) {
                            // arg1 carries the response's content length. The handler treats 0 as
                            // a failed download in dialog mode.
                            handler.sendMessage(Message.obtain(handler, STATE_INIT, conn.getContentLength(), 0));
                        }
                    } else {
                        if (handler != null) {
                            handler.sendMessage(Message.obtain(handler, STATE_DOWNLOAD_URL_ERROR, downUrl));
                        }
                        return;
                    }

                    String dirPath = GlobalDefine.FACES_DOWNLOAD_PATH + md5;
                    String fileName = getFileNameFromUrl(downUrl);
                    String filePath = dirPath + fileName;
                    // Canonical-path checks stop a URL whose last segment or md5 would resolve
                    // outside the download folder.
                    if (!isInsideDownloadFolder(dirPath) || !isInsideDownloadFolder(filePath)) {
                        if (handler != null) {
                            handler.sendMessage(Message.obtain(handler, STATE_DOWNLOAD_URL_ERROR, downUrl));
                        }
                        return;
                    }
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        // mkdir creates one level only. The base folder was already created by
                        // checkFileExists, which always runs first in downLoadThread.
                        dir.mkdir();
                    }
                    newFile = new File(filePath);
                    if (newFile.exists()) {
                        // Removes any earlier copy so that a stale file is never reported as this
                        // download.
                        newFile.delete();
                    }

                    is = conn.getInputStream();

                    // 读取大文件
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    int idx = 0;

                    downloadOs = new FileOutputStream(filePath);
                    // idx is cumulative. If reads return 1024, 1024 and 452 bytes, the progress
                    // messages carry 1024, 2048 and 2500.
                    while ((len = is.read(buffer)) != -1) {

                        downloadOs.write(buffer, 0, len);

                        idx += len;
                        if (handler != null) {
                            handler.sendMessage(Message.obtain(handler, STATE_PROGRESS, idx, 0));
                        }
                    }
                    downloadOs.close();
                    downloadOs.close();

                    if (handler != null) {

                        // The success path sends only the folder and file name in a Bundle.
                        // STATE_DOWNLOAD_OK reads them back under the same keys.
                        Message msg = new Message();
                        msg.what = STATE_DOWNLOAD_OK;
                        Bundle bundle = new Bundle();
                        bundle.putString("dirName", dirPath);
                        bundle.putString("fileName", fileName);
                        msg.setData(bundle);
                        handler.sendMessage(msg);  // 将Message对象加入到消息队列当中
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();

                    if (handler != null) {
                        handler.sendMessage(Message.obtain(handler, STATE_DOWNLOAD_URL_ERROR, downUrl));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (newFile != null && newFile.exists()) {
                        newFile.delete();
                    }
                    // Clearing the field makes a later interDownloadThread call a no-op for this
                    // failed thread.
                    downLoadThread = null;
                    if (handler != null) {
                        handler.sendMessage(Message.obtain(handler, STATE_DOWNLOAD_UNKNOWN_ERROR, e));
                    }
                } finally {
                    // Runs on every outcome, including cancellation, so the dialog is always
                    // dismissed once the worker ends.
                    try {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (downloadOs != null) {
                            downloadOs.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (downloadApkPb != null) {
                            downloadApkPb.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendMessage(Message.obtain(handler, STATE_DOWNLOAD_UNKNOWN_ERROR, e));
                        }
                    }
                }
            }
        });

        downLoadThread.start();
    }

    private String getFileNameFromUrl(String downUrl) {
        return downUrl.substring(downUrl.lastIndexOf("/") + 1);
    }

    private static boolean isInsideDownloadFolder(String path) {
        try {
            String base = new File(GlobalDefine.FACES_DOWNLOAD_PATH).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/faces2" from matching base
            // "/data/faces". The base folder itself is also rejected, since its own path lacks
            // that separator.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 安装APK
     */
    private boolean openApk(File file, String md5) {
        // On a failed check the user sees a toast and false is returned. The caller then returns
        // without dismissing anything.
        if (!checkApkMd5(file, md5)) {
            ToastUtil.showToast(context, "下载出错，请重试");
            return false;
        }

        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }

    private boolean checkApkMd5(File file, String md5) {
        // A null file or null md5 always fails verification, so checkFileExists then treats the
        // file as missing.
        if (file == null || md5 == null) {
            return false;
        }

        String fileMd5 = "dd";
        if (!fileMd5.toLowerCase().equals(md5.toLowerCase())) {
            return false;
        }
        return true;
    }

    /**
     * 处理下载线程发回的状态消息
     */
    private Handler downloadHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_INIT:
                    if (!isDownloadBack) {
                        // In dialog mode a zero length aborts the transfer and shows a toast. The
                        // listener is still told through onDownloadInit.
                        if (msg.arg1 == 0) {
                            interDownloadThread();
                            ToastUtil.showToast(context, "下载异常");
                        } else {
                            downloadApkPb.setMax(msg.arg1);
                        }
                    }
                    if (eventListener != null)
                        eventListener.onDownloadInit(md5Value, msg.arg1);
                    break;
                case STATE_PROGRESS:
                    if (!isDownloadBack)
                        downloadApkPb.setProgress(msg.arg1);
                    if (eventListener != null)
                        eventListener.onProgress(md5Value, msg.arg1);
                    break;
                case STATE_DOWNLOAD_OK:
                    Bundle bundle = msg.getData();
                    if (eventListener != null)
                        eventListener.onDownloadSuccess(md5Value, bundle.getString("dirName"), bundle.getString("fileName"));
                    break;
                // All three URL failures reach the listener as a MalformedURLException carrying
                // the URL: a non-200 status, a path outside the folder, or an unparseable URL.
                case STATE_DOWNLOAD_URL_ERROR:
                    if (!isDownloadBack)
                        ToastUtil.showToast(context, "下载链接异常: " + msg.obj);
                    String downUrl = (String) msg.obj;
                    if (eventListener != null)
                        eventListener.onError(md5Value, new MalformedURLException(downUrl));
                    break;
                case STATE_DOWNLOAD_UNKNOWN_ERROR:
                    // The exception is the one the worker caught. It falls through to default,
                    // which only breaks.
                    if (eventListener != null)
                        eventListener.onError(md5Value, (Exception) msg.obj);
                default:
                    break;
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Looks only directly under the base folder and never under the md5 subfolder. It returns the
     * path only when the file exists and passes checkApkMd5, and null otherwise.
     */
    private String checkFileExists(String url, String md5) {
        String dirPath = GlobalDefine.FACES_DOWNLOAD_PATH;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        String fileName = getFileNameFromUrl(url);
        String filePath = dirPath + fileName;
        if (!isInsideDownloadFolder(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (file.exists()) {
            if (checkApkMd5(file, md5)) {
                return filePath;
            }
        }
        return null;
    }

    /**
     * Static and independent of any download: a package folder counts as present only if its
     * EMOJI_GENERAL_JSON_NAME file exists. A null or empty name returns false.
     */
    public static boolean checkFacePackageFolderExists(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }
        String filePath = GlobalDefine.FACES_DOWNLOAD_PATH + folderName + GlobalDefine.EMOJI_GENERAL_JSON_NAME;
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Every callback runs on downloadHandler's thread and receives md5Value as it stands when the
     * message is handled.
     */
    public interface EventListener {
        void onDownloadInit(String md5Value, int totalKb);

        void onProgress(String md5Value, int doneKb);

        /**
         * 下载成功
         */
        void onDownloadSuccess(String md5Value, String packagePath, String downloadFileName);

        /**
         * 下载失败
         *
         * @param e 失败消息  null无需处理
         */
        void onError(String md5Value, @Nullable Exception e);

    }
}
