/*
 * Checks a server API for new data-package and plugin versions, downloads them one after another
 * with FileDownloader, and extracts the data package into the app's data folder. A check resets
 * state, posts the current data version and stores the parsed DataUpdateBean. downloadDataAndPlugs
 * then builds an ordered URL list, records plugin versions and, once storage permission is
 * granted, starts a sequential queue. The queue listener tracks progress against a byte count
 * persisted on disk, copies finished files to their final names and, after the last URL, may call
 * installDownloadDataAndPlugs. The push way sent by the server ("1" or "2") decides whether the UI
 * or the manager drives downloading and installing, and a connectivity receiver plus a timeout
 * Handler restart or watch that flow; init must run before a check.
 */
package com.evvenix.plug.lib;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.DataObserverManager;
import com.evvenix.base.DataVersionManager;
import com.evvenix.base.VersionEnum;
import com.evvenix.permission.PermissionManager;
import com.evvenix.plug.lib.bean.DataUpdateBean;
import com.evvenix.plug.lib.bean.ErrorPlugBean;
import com.evvenix.plug.lib.utils.ZipUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.SdCardUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.evvenix.advert.activity.OkHttpClientCustomMaker;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件和数据包更新机制
 */
public class WoquPlugsManager {
    /**
     * Created lazily by getInstance without locking; the thread that first calls it also gives
     * mCheckHandler its looper, because that field's default Handler constructor binds to the
     * current thread.
     */
    private static WoquPlugsManager mInstance;
    private final String TAG = "WoquPlugsManager";


    public final String FOLDER_NAME = "plugs" + "/";


    public final String VERSION_NAME = "version.json";

    public final String DATA_FILENAME = "data.zip";

    public final String PLUG_SUFFIX = ".pkg";

    public final String PLUG_DOWNLOAD_SIEZE = "download.txt";

    public final String PLUG_IS_UPDATED = "PLUG_IS_INSTALL";

    private final String PLUG_IS_UPDATED_TRUE = "true";

    /**
     * Null until init runs; file access, toasts, network checks and the activity lookup below all
     * depend on it.
     */
    private Context mContext;

    private ErrorPlugBean mErrorPlugBean;

    /**
     * 下载超时
     */
    private final int DOWNLOAD_TIMEOUT = 10 * 60 * 1000;

    /**
     * 安装超时
     */
    private final int INSTALL_TIMEOUT = 1 * 60 * 1000;


    /**
     * Message code on mCheckHandler, posted DOWNLOAD_TIMEOUT (10 * 60 * 1000 = 600000 ms) after a
     * queue starts.
     */
    private final int MSG_DOWNLOAD_TIMEOUT = 100;

    private final int MSG_INSTALL_TIMEOUT = 101;

    private PlugStatusListener mPlugStatusListener;

    /**
     * Data-package part of the response, refreshed in downloadDataAndPlugs and
     * installDownloadDataAndPlugs; its OSS URL is how a finished task is recognised as the data
     * package.
     */
    private DataUpdateBean.DataUpdate mDataUpdate;

    /**
     * Parsed server answer; null before the first successful response and after
     * resetPlugManageStatus, and while it is null downloadDataAndPlugs does nothing.
     */
    private DataUpdateBean mDataUpdateBean;

    /**
     * 总共更新包的大小\单位B
     */
    private int mTotalPlugsSize;

    /**
     * 已下载的大小\单位B
     */
    private int mDownloadSize;


    /**
     * Maps each plugin download URL to its bean, so a completed task can be turned back into a
     * plugin name and declared size; cleared on every new check.
     */
    private HashMap<String, DataUpdateBean.PlugDataBean> mPlugSizeCache = new HashMap<>();


    /**
     * Push way from the server: "2" makes the manager download on any connection and install by
     * itself, while "1" leaves downloading to the UI or Wi-Fi auto-download and enables progress
     * and timeout callbacks. Reset to "1" on each check.
     */
    private String mUpdateWay = "1";

    /**
     * Current step of the flow, typed as a raw Enum but set here only to PlugStatus values; read
     * by plugIsUpdate and the timeout handler.
     */
    private Enum plugStatus = PlugStatus.IDEL;


    /**
     * Listener of the newest queue; callbacks compare task.getListener() against it so tasks from
     * an earlier, paused queue are ignored.
     */
    private FileDownloadListener downloadListener;

    /**
     * Ordered download list: the data package first when it has a URL, then each plugin. The queue
     * runs sequentially, so completion of the last entry marks the whole batch as done.
     */
    private List<String> urls = new ArrayList<>();

    /**
     * When true, a finished batch is installed automatically if the main screen is on top, and is
     * reported to the UI as ready to install.
     */
    private boolean mDownloadFinishInstall = false;


    /**
     * Copied from the check's isAutoDownload; when true, download timeout and error callbacks to
     * the UI are suppressed.
     */
    private boolean mIsAutoDownload = false;


    /**
     * Stores the context, starts listening for connectivity changes and configures FileDownloader
     * with an OkHttp client that has a 15 s connect timeout and bypasses any system proxy.
     */
    public void init(Context context) {
        mContext = context;
        registerNetworkListener();
        FileDownloader.init(context, new DownloadMgrInitialParams.InitCustomMaker().connectionCreator(new OkHttpClientCustomMaker() {
            @Override
            public OkHttpClient customMake() {
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(15_000, TimeUnit.MILLISECONDS);
                builder.proxy(Proxy.NO_PROXY);
                return builder.build();
            }
        }));


    }

    /**
     * 网络变化监听
     */
    private void registerNetworkListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Stays registered until onDestory unregisters it.
        mContext.registerReceiver(mNetReceiver, filter);
    }

    public static WoquPlugsManager getInstance() {
        if (mInstance == null) {
            mInstance = new WoquPlugsManager();
        }
        return mInstance;
    }

    public void setmPlugStatusListener(PlugStatusListener mPlugStatusListener) {
        this.mPlugStatusListener = mPlugStatusListener;
    }

    /**
     * Starts a fresh check. isUpdateUi gates the listener callbacks from the response,
     * isAutoDownload lets push way "1" download on Wi-Fi without the user and silences the
     * low-space toast, and isShowToast is passed through to plugUpdateSuccess.
     */
    public void checkPlugsUpdate(final boolean isUpdateUi, final boolean isAutoDownload, final boolean isShowToast) {
        //每次先暂停一下搂
        getInstance().pauseAllCancelALL();

        LogTool.e(TAG, "检测更新");
        //一开始检查空间
        if (!checkSpace(isAutoDownload)) {
            // A check refused for low space reports plugUpdateFail even when isUpdateUi is false.
            if (mPlugStatusListener != null) {
                mPlugStatusListener.plugUpdateFail();
            }
            return;
        }
        // The reset runs only after the space check passes, so a refused check leaves the previous
        // state and response in place.
        resetPlugManageStatus();
        mIsAutoDownload = isAutoDownload;
        resetTimeoutListener();
        mErrorPlugBean = new ErrorPlugBean();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("api", "plug.updateplug");
        String dataVersion = DataVersionManager.getInstance().getVersionValue(VersionEnum.DATA_VERSION);
        map.put("params[databagVersion]", dataVersion);
        final String plugVersion = "";
        if (!TextUtils.isEmpty(plugVersion)) {
            map.put("params[plug]", plugVersion);
        }
        plugStatus = PlugStatus.STARUPDATE;
        GameApiClient.post(map, TAG, new Response.Listener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
                // The parse result is stored before it is validated, so an unusable body leaves
                // mDataUpdateBean null and later download calls do nothing.
                mDataUpdateBean = GameApiClient.parseJsonObject(response, DataUpdateBean.class);
                plugStatus = PlugStatus.ENDUPDATED;
                //检测是否更新完毕
                if (mDataUpdateBean == null || mDataUpdateBean.getData() == null) {
                    plugStatus = PlugStatus.UPDATEFAIL;
                    if (mPlugStatusListener != null && isUpdateUi) {
                        mPlugStatusListener.plugUpdateFail();
                    }
                    return;
                }
                mUpdateWay = mDataUpdateBean.getData().getPlugPushWay();
                if (mPlugStatusListener != null && isUpdateUi) {
                    mPlugStatusListener.plugUpdateSuccess(isShowToast);
                    // With a UI listener and push way "1" the check stops here: no total size is
                    // computed and plugStatus stays ENDUPDATED, so plugIsUpdate answers false
                    // until the UI calls downloadDataAndPlugs.
                    if ("1".equals(mUpdateWay)) {
                        return;
                    }
                }
                DataUpdateBean.DataAndPlugUpdate dataAndPlugUpdate = mDataUpdateBean.getData();
                initPlugsTotalSize(dataAndPlugUpdate);

                // Push way "2" forces install-after-download and starts at once, whatever the
                // network type.
                if ("2".equals(dataAndPlugUpdate.getPlugPushWay())) {
                    mDownloadFinishInstall = true;
                    downloadDataAndPlugs();
                } else if ("1".equals(dataAndPlugUpdate.getPlugPushWay())) {
                    //没有更新
                    if ("0".equals(mDataUpdateBean.getData().getDatapkgData().getNeedUpdate()) &&
                            mDataUpdateBean.getData().getPlug().size() == 0) {
                        plugStatus = PlugStatus.NOUPDATED;
                    } else {
                        plugStatus = PlugStatus.UPDATED;
                    }
                    // Automatic download in way "1" requires Wi-Fi; otherwise the connectivity
                    // receiver may start it later when Wi-Fi connects.
                    if (NetworkUtils.isWifiConnect(mContext) && isAutoDownload) {
                        downloadDataAndPlugs();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogTool.e(TAG, "检测更新 失败" + error.getMessage());
                plugStatus = PlugStatus.UPDATEFAIL;
                if (mPlugStatusListener != null && isUpdateUi) {
                    mPlugStatusListener.plugUpdateFail();
                }
            }
        }, false);
    }

    /**
     * Drops both pending timeout messages so a new check or teardown is not reported as a timeout
     * of the previous run.
     */
    private void resetTimeoutListener() {
        if (mCheckHandler != null) {
            LogTool.e("重置监听");
            mCheckHandler.removeMessages(MSG_DOWNLOAD_TIMEOUT);
            mCheckHandler.removeMessages(MSG_INSTALL_TIMEOUT);
        }
    }

    /**
     * 计算总共下载文件的大小
     *
     * @param dataAndPlugUpdate
     */
    public long initPlugsTotalSize(DataUpdateBean.DataAndPlugUpdate dataAndPlugUpdate) {
        if (dataAndPlugUpdate != null) {
            List<DataUpdateBean.PlugDataBean> plugDataBeans = dataAndPlugUpdate.getPlug();
            if (plugDataBeans.size() > 0) {
                try {
                    // Sums the declared byte sizes of the plugins only; the data package is not
                    // included. Example: sizes "100" and "250" give 350. A non-numeric size aborts
                    // the loop and keeps the partial sum, and an empty list keeps the previous
                    // total.
                    mTotalPlugsSize = 0;
                    for (int i = 0; i < plugDataBeans.size(); i++) {
                        mTotalPlugsSize += Integer.parseInt(plugDataBeans.get(i).getSize());
                    }
                } catch (Exception ex) {
                }
            }
        }

        return mTotalPlugsSize;
    }

    /**
     * 下载数据包和插件
     */
    public void downloadDataAndPlugs() {
        // Each call rebuilds urls from scratch, while mPlugSizeCache is only added to here.
        if (mDataUpdateBean != null) {
            urls.clear();
            DataUpdateBean.DataAndPlugUpdate dataAndPlugUpdate = mDataUpdateBean.getData();
            DataUpdateBean.DataBean dataBean = dataAndPlugUpdate.getDatapkgData().getDataPkg();
            mDataUpdate = dataAndPlugUpdate.getDatapkgData();
            // The data package is queued only when it has both a version and a download URL, and
            // it always goes first so installDownloadDataAndPlugs can find it at index 0.
            if (dataBean != null && !TextUtils.isEmpty(dataBean.getVersion())) {
                if (mDataUpdate != null && mDataUpdate.getDataPkg() != null &&
                        !TextUtils.isEmpty(dataBean.getOssUrl())) {
                    urls.add(dataBean.getOssUrl());
                    LogTool.e(TAG, "数据有更新");
                }
            }
            List<DataUpdateBean.PlugDataBean> plugDataBeans = dataAndPlugUpdate.getPlug();
            // Backup map of plugin name to version; if the text is not valid JSON the empty object
            // is kept and filled only with the versions from this response.
            String plugBakVersionJson = FileUtils.getStringFormSdcard(mContext, GlobalDefine.PLUG_BAK_INDEX_DIR + "/" + VERSION_NAME, "plugs/version.json");
            JSONObject plugBakJson = new JSONObject();
            try {
                plugBakJson = new JSONObject(plugBakVersionJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (plugDataBeans != null && plugDataBeans.size() > 0) {
                for (int i = 0; i < plugDataBeans.size(); i++) {
                    urls.add(plugDataBeans.get(i).getPlugUrl());
                    mPlugSizeCache.put(plugDataBeans.get(i).getPlugUrl(), plugDataBeans.get(i));
                    if (plugBakJson != null) {
                        try {
                            // Versions from the response overwrite same-named entries, so the
                            // saved map is the backup entries merged with this response.
                            plugBakJson.put(plugDataBeans.get(i).getPlugName(), plugDataBeans.get(i).getPlugVersion());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    LogTool.e(TAG, "插件有更新 URL：" + plugDataBeans.get(i).getPlugUrl());
                }
            }
            // Order matters: checkPlugVersion compares against the version.json still on disk, and
            // only afterwards does savePlugsVersion overwrite it; swapped, the comparison would
            // always match and stale plugins would never be cleared.
            checkPlugVersion();
            savePlugsVersion(plugBakJson.toString());
            // Restores the byte count of files finished in an earlier run, so progress continues
            // from it.
            initDownloadSize();

            LogTool.e(TAG, "开始下载数据包和插件：");
            //需要更新
            if (urls.size() > 0) {
                PermissionManager.Storage(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        downloadPlugs();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.showToast(mContext, "未授权存储权限，无法更新数据包");
                    }
                });

            }

        }
    }

    private void initDownloadSize() {
        try {
            // A missing file or non-numeric text counts as 0 finished bytes.
            String downloadSize = FileUtils.getStringFromSd(GlobalDefine.PLAY_INDEX_DIR + PLUG_DOWNLOAD_SIEZE);
            mDownloadSize = Integer.parseInt(downloadSize);
        } catch (Exception ex) {
            mDownloadSize = 0;
        }
    }

    /**
     * 判断是否在主界面
     *
     * @return
     */
    private boolean isMainActivity() {
        // Looks at the top activity of the most recent task; a class name containing the main
        // activity's full name counts as the main screen.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains("com.evvenix.corelib.ui.MainActivity")) {    //说明它已经启动了
            return true;
        }
        return false;
    }

    private void checkPlugVersion() {
        try {
            FileUtils.getStringFromSd(GlobalDefine.PLUG_BAK_INDEX_DIR + "/" + VERSION_NAME);
            String versionJson = FileUtils.getStringFromSd(GlobalDefine.PLUG_INDEX_DIR + "/" + VERSION_NAME);
            List<DataUpdateBean.PlugDataBean> beanList = mDataUpdateBean.getData().getPlug();
            // Clears all downloaded plugin files when any plugin named in the stored version.json
            // has a different version in the response; names missing on either side are ignored.
            // Example: stored a at 1.0 and response a at 1.1 clears the folder, while a response
            // holding only b does not. Any exception, such as invalid JSON, skips clearing.
            if (!TextUtils.isEmpty(versionJson) && beanList != null) {
                boolean isNeedClearPlug = false;
                Map<String, Object> map = com.alibaba.fastjson.JSONObject.parseObject(versionJson);
                //版本不一样直接请空
                if (map != null && map.size() > 0) {
                    Iterator iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        Object key = iterator.next();
                        for (int i = 0; i < beanList.size(); i++) {
                            String name = beanList.get(i).getPlugName();
                            String version = beanList.get(i).getPlugVersion();
                            if (key.equals(name)) {
                                Object value = map.get(key);
                                if (!version.equals(value)) {
                                    isNeedClearPlug = true;
                                }
                            }
                        }
                    }

                    if (isNeedClearPlug) {
                        // This also deletes version.json, which downloadDataAndPlugs writes again
                        // right after this call.
                        clearDownloadPlugs();
                    }

                }
            }
        } catch (Exception ex) {
        }
    }

    private void savePlugsVersion(String json) {
        // An empty string is not written, so the previous version.json stays.
        if (!TextUtils.isEmpty(json)) {
            FileUtils.saveStringToFile(json, GlobalDefine.PLUG_INDEX_DIR, VERSION_NAME);
        }
    }

    /**
     * @param isAutoDownload 是否自动下载
     */
    public boolean checkSpace(boolean isAutoDownload) {
        // Creates the app folder if needed, then measures its free space; below 20 * 1024 * 1024 =
        // 20971520 bytes the download is refused, with a toast only for user-started checks.
        String path = GlobalDefine.APP_PATH;
        boolean isCanDown = true;
        File apkDir = new File(path);
        if (apkDir != null && !apkDir.exists()) {
            apkDir.mkdirs();
        }
        long availSize = SdCardUtil.getAvailableSize(path);
        if (availSize < 20 * 1024 * 1024L) { // 小于20M报警
            isCanDown = false;
            if (!isAutoDownload) {
                ToastUtil.showToastLong(mContext, "设备内部存储空间不足，请清理后重试！");
            }
        }
        return isCanDown;
    }


    //插件和数据包是否更新
    public boolean plugIsUpdate() {
        // Only push way "1" with a stored response can answer true, and only while the status is
        // UPDATED, DOWNLODING or DOWNLOADFINISH; way "2" and a missing response always answer
        // false.
        if (mDataUpdateBean != null) {
            if ("2".equals(mUpdateWay)) {
                return false;
            } else if ("1".equals(mUpdateWay)) {
                if (plugStatus == PlugStatus.DOWNLODING || plugStatus == PlugStatus.UPDATED ||
                        plugStatus == PlugStatus.DOWNLOADFINISH) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public Enum getPlugStatus() {
        return plugStatus;
    }

    public String getUpdateWay() {
        return mUpdateWay;
    }

    private void downloadPlugs() {
        // Arms the 10-minute download timeout, replacing any earlier one, before the queue starts.
        if (mCheckHandler != null) {
            LogTool.e("开启超时监听");
            mCheckHandler.removeMessages(MSG_DOWNLOAD_TIMEOUT);
            mCheckHandler.sendMessageDelayed(Message.obtain(mCheckHandler, MSG_DOWNLOAD_TIMEOUT), DOWNLOAD_TIMEOUT);
        }

        try {
            // FileDownloader saves tasks under the plugin folder, where completed() later copies
            // them to their final names.
            FileDownloadUtils.setDefaultSaveRootPath(GlobalDefine.PLUG_INDEX_DIR);

            // A fresh listener per queue: callbacks from older tasks fail the identity check
            // against downloadListener and are ignored.
            downloadListener = createLis();
            FileDownloadQueueSet fileDownloadQueueSet = new FileDownloadQueueSet(downloadListener);

            List<BaseDownloadTask> baseDownloadTasks = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                // Tags are 1-based positions in urls.
                BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(urls.get(i)).setTag(i + 1);
                baseDownloadTasks.add(baseDownloadTask);
            }
            // Sequential download with one automatic retry per task keeps urls order, which
            // completed() relies on to detect the last file.
            fileDownloadQueueSet.setAutoRetryTimes(1);
            fileDownloadQueueSet.downloadSequentially(baseDownloadTasks);
            fileDownloadQueueSet.start();
        } catch (Exception ex) {
        }
        // Status becomes DOWNLODING even if setting up the queue threw, since the exception is
        // swallowed.
        plugStatus = PlugStatus.DOWNLODING;
    }


    /**
     * activity destroy时清理使用
     */

    public void onDestory() {
        // Pauses downloads, cancels the pending check request, unregisters the receiver and drops
        // the timeouts. Exceptions are swallowed, so unregistering twice does not crash, but any
        // step after a throwing one is skipped.
        try {
            pauseAllCancelALL();
            mContext.unregisterReceiver(mNetReceiver);//注销监听
            resetTimeoutListener();
        } catch (Exception ex) {
        }

    }

    /**
     * Delivers the two timeout messages on the looper of the thread that created the singleton.
     */
    private Handler mCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case MSG_DOWNLOAD_TIMEOUT:
                        // A download timeout reaches the UI only for push way "1", only while
                        // still downloading and only for user-started downloads.
                        if (mUpdateWay.equals("1")) {
                            if (plugStatus == PlugStatus.DOWNLODING) {
                                if (!mIsAutoDownload) {
                                    if (mPlugStatusListener != null) {
                                        LogTool.e("下载超时");
                                        mPlugStatusListener.downloadTimeOut(true);
                                    }
                                }
                            }
                        }
                        break;
                    case MSG_INSTALL_TIMEOUT:
                        if (mUpdateWay.equals("1")) {
                            // For push way "1" with a listener, marks the flow ROLLBACKINSTALL and
                            // reports installTimeOut.
                            if (PlugStatus.INSTALLFINISH != plugStatus || PlugStatus.INSTALLFIAL != plugStatus) {
                                if (mPlugStatusListener != null) {
                                    plugStatus = PlugStatus.ROLLBACKINSTALL;
                                    mPlugStatusListener.installTimeOut(true);
                                }
                            }
                        }

                        break;
                }
            } catch (Exception ex) {
            }
        }
    };


    /**
     * 网络变化监听
     */
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On a change that leaves a connection up, way "2" resumes downloading on any network
            // and installs afterwards; otherwise downloading restarts only on Wi-Fi. Both calls do
            // nothing before a response is stored.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {//监听手机网络是否有连接


                try {
                    if (NetworkUtils.isConnect(mContext)) {
                        if (mUpdateWay.equals("2")) {
                            mDownloadFinishInstall = true;
                            WoquPlugsManager.getInstance().downloadDataAndPlugs();
                            return;
                        }

                        if (NetworkUtils.isWifiConnect(mContext)) {
                            WoquPlugsManager.getInstance().downloadDataAndPlugs();
                        }

                    }
                } catch (Exception ex) {
                }

            }
        }
    };

    /**
     * 暂停，并取消
     */
    public void pauseAllCancelALL() {
        // Pauses every FileDownloader task and cancels API requests tagged with TAG, such as a
        // pending update check.
        LogTool.e("暂停，取消网络");
        onPauseAll();
        GameApiClient.cancelPost(TAG);
    }

    /**
     * 清除插件下载
     */
    public void clearDownloadPlugs() {
        LogTool.e("清除插件");
        // Deletes the direct entries of the plugin folder, including version.json, data.zip and
        // the .pkg copies; File.delete does not remove a non-empty subfolder, so such folders
        // remain.
        File plugsFile = new File(GlobalDefine.PLUG_INDEX_DIR);
        if (plugsFile.exists() && plugsFile.isDirectory()) {
            File[] files = plugsFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private FileDownloadListener createLis() {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }


            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if (task.getListener() != downloadListener) {
                    return;
                }
                LogTool.e("FileDownloadListener  connected");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                // In way "1" overall progress is the bytes of finished files plus the current
                // task's bytes. Example: 300 bytes finished and 50 of the current file gives
                // progress(350, total). If no plugin sizes were known, the total falls back to the
                // current task's size.
                if (mUpdateWay.equals("1")) {
                    if (mPlugStatusListener != null) {
                        if (mTotalPlugsSize == 0) {
                            mTotalPlugsSize = totalBytes;
                        }
                        mPlugStatusListener.progress(mDownloadSize + soFarBytes, mTotalPlugsSize);
                    }
                }
                LogTool.e(TAG, "totalBytes=" + totalBytes + ",soFarBytes" + soFarBytes + "mDownloadSize = " + mDownloadSize);

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
                if (task.getListener() != downloadListener) {
                    return;
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                try {
                    // Because tasks run in urls order, the last URL finishing means the batch is
                    // done; earlier tasks take the else branch.
                    if (urls.size() > 0 && task.getUrl().equals(urls.get(urls.size() - 1))) {
                        LogTool.e(TAG, "下载完成数据包和插件");
                        plugStatus = PlugStatus.DOWNLOADFINISH;
                        if (mPlugStatusListener != null) {
                            // The flag given to downloadCompleted is false when only the data
                            // package was downloaded, when the main screen is not on top, or for
                            // way "2"; otherwise it is mDownloadFinishInstall.
                            if (mDataUpdate != null && mDataUpdate.getDataPkg() != null
                                    && urls.get(0).equals(mDataUpdate.getDataPkg().getOssUrl()) && urls.size() == 1) {
                                mPlugStatusListener.downloadCompleted(false);
                            } else if (!isMainActivity()) {
                                mPlugStatusListener.downloadCompleted(false);
                            } else if ("2".equals(mUpdateWay)) {
                                mPlugStatusListener.downloadCompleted(false);
                            } else {
                                mPlugStatusListener.downloadCompleted(mDownloadFinishInstall);
                            }

                        }
                        // The last task skips updateSaveDownlodPlugSize, so its plugin copy is
                        // made here, and only when no .pkg file of that name exists yet.
                        if (mPlugSizeCache.size() > 0) {
                            DataUpdateBean.PlugDataBean plugDataBean = mPlugSizeCache.get(task.getUrl());
                            if (plugDataBean != null) {
                                String plugPath = GlobalDefine.PLUG_INDEX_DIR + plugDataBean.getPlugName() + PLUG_SUFFIX;
                                File plugFile = new File(plugPath);
                                if (!plugFile.exists()) {
                                    FileUtils.copyFile(task.getPath(), plugPath);
                                }
                            }
                        }
                        // If the last task is the data package, it is copied to data.zip and its
                        // bytes are counted.
                        renameDataPackageName(task);
                        if ("2".equals(mUpdateWay) || mDownloadFinishInstall) {
                            // Installs right away only on the main screen; elsewhere the install
                            // waits for a caller of installDownloadDataAndPlugs.
                            if (isMainActivity()) {
                                resetDownloadTimoutListener();
                                installDownloadDataAndPlugs();
                            }
                        }
                    } else {
                        // Intermediate files have their declared size counted and are copied to
                        // their final names.
                        updateSaveDownlodPlugSize(task);
                        LogTool.e(TAG, "下载完成一个 URL：" + task.getUrl());
                    }

                } catch (Exception ex) {
                }

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }


            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Failures reach the UI only in way "1" for user-started downloads, and they also
                // cancel the pending timeout so the same run is not reported again.
                if (mPlugStatusListener != null && mUpdateWay.equals("1") && !mIsAutoDownload) {
                    resetDownloadTimoutListener();
                    mPlugStatusListener.downloadFail(true);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
            }
        };
    }

    /**
     * 重置下载超时监听
     */
    private void resetDownloadTimoutListener() {
        // Removes only the download timeout; a pending install timeout stays.
        if (mCheckHandler != null) {
            LogTool.e("重置监听");
            mCheckHandler.removeMessages(MSG_DOWNLOAD_TIMEOUT);
        }
    }

    //安装数据包和插件
    public void installDownloadDataAndPlugs() {
        // Resets the persisted finished-byte count so a later batch starts counting from zero.
        FileUtils.saveStringToFile(String.valueOf(0), GlobalDefine.PLAY_INDEX_DIR, PLUG_DOWNLOAD_SIEZE);
        mDataUpdate = mDataUpdateBean.getData().getDatapkgData();
        if (mDataUpdate != null) {
            DataUpdateBean.DataBean dataBean = mDataUpdate.getDataPkg();
            if (dataBean != null) {
                final String dataUrl = dataBean.getOssUrl();
                // Only the data package is extracted here, and only when it heads urls;
                // plugin-only batches leave the status unchanged. urls must hold at least one
                // entry.
                if (urls.get(0).equals(dataUrl)) {
                    LogTool.e(TAG, "解压数据包");
                    plugStatus = PlugStatus.INSTALLING;
                    File zipFile = new File(GlobalDefine.PLUG_INDEX_DIR + "/" + DATA_FILENAME);
                    File dataFolder = new File(GlobalDefine.DATA_DIR_ROM + "/" + DATA_FILENAME);
                    // The zip is copied into the ROM data folder before ZipUtils extracts it by
                    // file name.
                    FileUtils.copyFiles(zipFile, dataFolder);
                    boolean isInstalled = ZipUtils.extractDataFile(DATA_FILENAME);
                    if (isInstalled) {
                        //更新本地数据包版本
                        updateLocalDataVersion(dataBean);
                        plugStatus = PlugStatus.INSTALLFINISH;
                        if (mPlugStatusListener != null) {
                            // The downloaded files are cleared only when a listener is set.
                            clearDownloadPlugs();
                            mPlugStatusListener.installSuccess();
                        }
                        // In way "1" the running app reloads its templates and notifies data
                        // observers with the push way string.
                        if ("1".equals(mUpdateWay)) {
                            AppEngine.getInstance().getTemplateHelper().onResetAll();
                            DataObserverManager.getInstance().notifyObserver(mUpdateWay);
                        }

                    } else {
                        plugStatus = PlugStatus.INSTALLFIAL;
                        if (mPlugStatusListener != null) {
                            mPlugStatusListener.installFail();
                        }
                    }
                }

            }
        }
    }

    private void updateLocalDataVersion(DataUpdateBean.DataBean dataBean) {
        // Stores the new data version only after a successful extraction, so the next check sends
        // it to the server.
        if (dataBean != null) {
            String version = dataBean.getVersion();
            if (!TextUtils.isEmpty(version)) {
                DataVersionManager.getInstance().saveVersion(VersionEnum.DATA_VERSION, version);
            }
        }
    }

    private void updateSaveDownlodPlugSize(BaseDownloadTask task) {
        try {
            // Runs for each non-final task: a plugin task adds its declared size and is copied to
            // its name plus .pkg, then renameDataPackageName handles the data package. Nothing
            // happens when the batch has no plugins, since the cache is then empty; exceptions are
            // swallowed.
            if (mPlugSizeCache.size() > 0) {
                DataUpdateBean.PlugDataBean plugDataBean = mPlugSizeCache.get(task.getUrl());
                if (plugDataBean != null) {
                    updateDownloadSize(plugDataBean.getSize());
                    String plugPath = GlobalDefine.PLUG_INDEX_DIR + plugDataBean.getPlugName() + PLUG_SUFFIX;
                    FileUtils.copyFile(task.getPath(), plugPath);
                }
                renameDataPackageName(task);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 更新下载的数据大小
     *
     * @param size
     */
    private void updateDownloadSize(String size) {
        // Adds a file's size to the counter in download.txt and in memory. Empty text or "0"
        // stores the size as it is; otherwise newlines are stripped and the sizes added, e.g.
        // "300\n" plus "200" stores 500. A non-numeric value throws NumberFormatException to the
        // caller.
        String downloadSize = FileUtils.getStringFromSd(GlobalDefine.PLAY_INDEX_DIR + PLUG_DOWNLOAD_SIEZE);
        if (TextUtils.isEmpty(downloadSize) || "0".equals(downloadSize)) {
            FileUtils.saveStringToFile(size, GlobalDefine.PLAY_INDEX_DIR, PLUG_DOWNLOAD_SIEZE);
            mDownloadSize = Integer.parseInt(size);
        } else {
            int totalSize = Integer.parseInt(downloadSize.replace("\n", "")) + Integer.parseInt(size);
            FileUtils.saveStringToFile(String.valueOf(totalSize), GlobalDefine.PLAY_INDEX_DIR, PLUG_DOWNLOAD_SIEZE);
            mDownloadSize = totalSize;
        }
    }

    /**
     * 修改数据包名称
     *
     * @param task
     */
    private void renameDataPackageName(BaseDownloadTask task) {
        // Only the data package task is handled: its file is copied to data.zip in the plugin
        // folder and its actual byte total from getSmallFileTotalBytes is counted.
        if (urls.size() > 0) {
            if (mDataUpdate != null && mDataUpdate.getDataPkg() != null) {
                String dataUrl = mDataUpdate.getDataPkg().getOssUrl();
                if (task.getUrl().equals(dataUrl)) {
                    String path = GlobalDefine.PLUG_INDEX_DIR + DATA_FILENAME;
                    FileUtils.copyFile(task.getPath(), path);
                    updateDownloadSize(String.valueOf(task.getSmallFileTotalBytes()));

                }
            }
        }
    }

    /**
     * 重置插件数据包管理的参数
     */
    private void resetPlugManageStatus() {
        // Puts every field back to its default and persists "0" as the finished-byte count, so
        // each check starts progress from zero; mDataUpdateBean stays null until the new response
        // arrives.
        plugStatus = PlugStatus.IDEL;
        mUpdateWay = "1";
        mDownloadSize = 0;
        mTotalPlugsSize = 0;
        mDownloadFinishInstall = false;
        mDataUpdateBean = null;
        FileUtils.saveStringToFile("0", GlobalDefine.PLAY_INDEX_DIR, PLUG_DOWNLOAD_SIEZE);
        mPlugSizeCache.clear();
    }


    public void onPauseAll() {
        FileDownloader.getImpl().pauseAll();
    }

    public void setDownloadFinishInstall(boolean downloadFinishInstall) {
        // Lets the UI request install-after-download for way "1"; completed() reads the flag when
        // the batch ends.
        mDownloadFinishInstall = downloadFinishInstall;
    }

    public DataUpdateBean getDataUpdateBean() {
        return mDataUpdateBean;
    }

    public boolean ismDownloadFinishInstall() {
        return mDownloadFinishInstall;
    }
}
