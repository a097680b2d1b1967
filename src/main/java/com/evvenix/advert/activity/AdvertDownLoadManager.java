/*
 * Manages advert APK downloads. Each entry point either starts a download at once on Wi-Fi or
 * first shows a confirmation dialog, and creates a FileDownloader task that is kept in the static
 * taskMap under its URL. oprationLoad gates every path: it checks external storage, installs a
 * file already on disk, or resumes or refuses a tracked task. Each task gets its own
 * AdvertDownloadListener, which drives a custom notification with pause and delete receivers,
 * forwards progress to progressListener when the URL matches taskDownloadUrl, and on completion
 * launches the installer and fires report URLs. A connectivity receiver pauses tasks on mobile
 * data and restarts them on Wi-Fi.
 */
package com.evvenix.advert.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.GlobalDefine;
import com.evvenix.advert.R;
import com.evvenix.advert.dao.AdvertDao;
import com.evvenix.advert.dialog.GdtDownloadDialog;
import com.evvenix.advert.receiver.DeleteDownloadReceiver;
import com.evvenix.advert.receiver.PauseDownloadReceiver;
import com.evvenix.advert.utils.AdvertPerference;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.DownloadProgressListener;
import com.evvenix.base.NotificationDownloadHelper;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.DownloadReportInfo;
import com.evvenix.bean.GDTSpecialDownloadInfo;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AdvertDownLoadManager extends NotificationDownloadHelper{
    /**
     * Filled lazily by the first AdvertDownloadListener constructor and then shared by every
     * listener to post and cancel notifications.
     */
    public NotificationManager notificationManager;
    /**
     * Tag put on a task when storage runs out, so that paused() can tell this forced pause from a
     * user pause and leave the already-cancelled notification alone.
     */
    public static final int DELETE = 4;
    /**
     * Message of the most recent error() call, cleared in started(); one field shared by all
     * listeners rather than one per task.
     */
    private String loadError;
    /**
     * Compared with equals against the whole exception message in error(); an exact match shows
     * the task as paused instead of failed.
     */
    public static final String TIMEOUT="recvfrom failed: ETIMEDOUT (Connection timed out)";
    /**
     * Matched with contains against the exception message in error() to detect a storage-full
     * failure.
     */
    public static final String FILE_LARGE="he file is too large to store";
    /**
     * Compared with the string returned by AndroidApiUtils.GetNetworkType to decide whether to
     * skip the dialog.
     */
    public static final String WIFI="WIFI";
    public static final String GOOGLE_NEXUS="Nexus";
    /**
     * Application context used for toasts, receivers, notifications and the installer intent, so
     * none of these depend on the activity passed to the entry points.
     */
    private Context mApp = BaseApplication.mContext;
    /**
     * Set once by registerNetworkReceiver so mReceiver is registered a single time; onDestroy
     * unregisters only when it is true.
     */
    private boolean isRegist;
    /**
     * isValid accepts a URL that contains either string anywhere in it, not only as a prefix.
     */
    private static final String HTTP = "http";
    private static final String HTTPS = "https";

    /**
     * JSON keys read by download(Context, JSONObject); hasReward is compared with HAS_REWARD.
     */
    public static final String TYPE = "hasReward";
    public static final String HAS_NO_REWARD = "0"; //0无奖励
    public static final String HAS_REWARD = "1";//1有奖励

    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String GAME_ID = "gameId";

    /**
     * Static singleton, created lazily by getFileDownloader and shared by all manager instances.
     */
    public static FileDownloader fileDownloader;
    /**
     * All APKs land in this directory under the name returned by getFileName(url).
     */
    public static final String DOWNLOAD_PATH = GlobalDefine.APP_PATH + "advert/apk/";
    /**
     * Tracked tasks keyed by source URL. An entry is added before the task starts and removed on
     * completion or storage-full error; deleteAll clears it. oprationLoad treats any entry as a
     * download already under way.
     */
    public static Map<String, BaseDownloadTask> taskMap = new HashMap<>();

    /**
     * actionid values that AssemblyUrl appends for the start, install and complete reports.
     */
    public static final String REPORT_START = "5";
    public static final String REPORT_INSTALL = "6";
    public static final String REPORT_COMPLETE = "7";

    /**
     * On first use, fetches the FileDownloader instance and caps it at 3 concurrent network
     * threads; later calls return the cached instance.
     */
    public static FileDownloader getFileDownloader() {
        if (fileDownloader == null) {
            fileDownloader = FileDownloader.getImpl();
            fileDownloader.setMaxNetworkThreadCount(3);
        }
        return fileDownloader;
    }

    @Override
    public void init(Context context) {
        // Registers the downloader with a custom connection creator, so every task opens its
        // connections through the OkHttp client built below.
        FileDownloader.init(context, new DownloadMgrInitialParams.InitCustomMaker().connectionCreator(new OkHttpClientCustomMaker() {
            @Override
            public OkHttpClient customMake() {
                // just build your okhttp client with what ever custom config you want.
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                //链接超时时间
                builder.connectTimeout(5, TimeUnit.SECONDS);
                // Download connections ignore any system proxy.
                builder.proxy(Proxy.NO_PROXY);
                OkHttpClient okHttpClient = builder.build();

                return okHttpClient;
            }

        }));
    }

    @Override
    public void download(Context context, JSONObject jsonObject) {
        // When hasReward is "1", the gameId is wrapped in a DownloadReportInfo so that completed()
        // calls getReportedData for that game. Any other value passes null. This path always goes
        // through show(), whose own oprationLoad call is the only gate here.
        String hasReward = jsonObject.getString(TYPE);
        String link = jsonObject.getString(URL);
        if(HAS_REWARD.equals(hasReward)){       //  1有奖励
            String gameId = jsonObject.getString(GAME_ID);
            DownloadReportInfo downloadReportInfo = new DownloadReportInfo();
            downloadReportInfo.setGameId(gameId);

            show(context,link,"",downloadReportInfo,false);
        }else{
            show(context,link,"",null,false);
        }


    }

    @Override
    public void download(final Context context, final String url, final String title){
        // A false result means the request was already handled: no storage, installer opened for
        // an existing file, or the task already tracked.
        if(!oprationLoad(url)){
            return;
        }
        // The dialog is skipped only when the UCM flag is exactly "0" and the device is on Wi-Fi;
        // any other flag value, or mobile data, shows the dialog. This overload reads UcmManager,
        // the others read AdvertPerference.
        if("0".equals(UcmManager.getInstance().getConfig("f_advert_wifi_download_dialog")) && NetworkUtils.isWifi(context)){
            download(url, title, null);
        }else{
            show(context,url,title,null,false);
        }
    }
    @Override
    public void download(final Context context, final String url, GDTSpecialDownloadInfo info){
        // Same gate as the title overload, but it uses the styled GDT dialog and the info must be
        // non-null for specialShow.
        if(!oprationLoad(url)){
            return;
        }
        if("0".equals(AdvertPerference.getAdvertConfig("f_advert_wifi_download_dialog")) && NetworkUtils.isWifi(context)){
            download(url, "", null);
        }else{
            specialShow(context,url,info,null,false);
        }
    }
    @Override
    public void download(final Context context, final String url, DownloadReportInfo downloadReportInfo, GDTSpecialDownloadInfo info,boolean isWebViewEmpty){
        // isWebViewEmpty means the host activity exists only for this download. It is finished
        // when oprationLoad refuses, right after a direct start, or when the dialog is dismissed.
        // A ClassCastException is swallowed when the context is not an Activity.
        if(!oprationLoad(url)){
            if(isWebViewEmpty){
                try {
                    ((Activity)context).finish();
                }catch (Exception e){

                }
            }
            return;
        }
        if("0".equals(AdvertPerference.getAdvertConfig("f_advert_wifi_download_dialog")) && NetworkUtils.isWifi(context)){
            download(url, "", downloadReportInfo);
            if(isWebViewEmpty){
                try {
                    ((Activity)context).finish();
                }catch (Exception e){

                }
            }
        }else{
            specialShow(context,url,info,downloadReportInfo,isWebViewEmpty);
        }
    }
    @Override
    public void download(final Context context, final String url, final String title,boolean isWebViewEmpty){
        // Same flow as the report-info overload, but with the plain confirmation dialog and no
        // report info.
        if(!oprationLoad(url)){
            if(isWebViewEmpty){
                try {
                    ((Activity)context).finish();
                }catch (Exception e){

                }
            }
            return;
        }
        if("0".equals(AdvertPerference.getAdvertConfig("f_advert_wifi_download_dialog")) && NetworkUtils.isWifi(context)){
            download(url, title, null);
            if(isWebViewEmpty){
                try {
                    ((Activity)context).finish();
                }catch (Exception e){

                }
            }
        }else{
            show(context,url,title,null,isWebViewEmpty);
        }
    }

    @Override
    public void dwonload(Context context,String url, String title, String gameId, String type){
        if(!oprationLoad(url)){
            return;
        }
        if (NetworkUtils.isConnect(mApp)) {
            DownloadReportInfo downloadReportInfo = new DownloadReportInfo();
            downloadReportInfo.setGameId(gameId);
            //显示下载
            if ("moblie_mode".equals(type)) {
                String netType = AndroidApiUtils.GetNetworkType(context);
                    if(!WIFI.equals(netType)){//wifi下不弹框
                        show(context, url, title,downloadReportInfo,false);
                    }else{
                        download(url, title,downloadReportInfo);
                    }
            }
        } else {
            NetworkUtils.checkNetWork(mApp);
        }
    }



    @Override
    public void download(final Context context, final String url, final String title, String type) {
        if(!oprationLoad(url)){
            return;
        }
        if (NetworkUtils.isConnect(mApp)) {
            //显示下载
            if ("moblie_mode".equals(type)) {
                String netType = AndroidApiUtils.GetNetworkType(context);
                 if(!WIFI.equals(netType)){//wifi下不弹框
                        show(context,url,title,null,false);
                    }else{
                        download(url, title,null);
                    }

            }
        } else {
            NetworkUtils.checkNetWork(mApp);
        }
    }





    /**
     * Requires a FragmentActivity context, because of the cast, and a non-null
     * gdtSpecialDownloadInfo. The download button starts the task directly, without the
     * connectivity recheck or isValid check that show() performs.
     */
    public void specialShow(final Context mContext, final String url,GDTSpecialDownloadInfo gdtSpecialDownloadInfo,final DownloadReportInfo downloadReportInfo,final boolean isWebViewEmpty) {
        if (!NetworkUtils.isConnect(mContext)) {
            ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
            return;
        }
        GdtDownloadDialog dialog = new GdtDownloadDialog();
        dialog.setBg(gdtSpecialDownloadInfo.getBgUrl());
        dialog.setIcon(gdtSpecialDownloadInfo.getIcon());
        dialog.setNameTv(gdtSpecialDownloadInfo.getName());
        dialog.setdescTv(gdtSpecialDownloadInfo.getDesc());
        dialog.showStyleDialog((FragmentActivity) mContext);
        dialog.setmDownloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty title makes download() fall back to getFileName(url) for the toast and
                // notification text.
                download(url,"",downloadReportInfo);
            }
        });
        dialog.setmDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isWebViewEmpty) {
                    try {
                        ((Activity) mContext).finish();
                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    /**
     * Builds the two-button confirmation dialog. The message wording depends on Wi-Fi versus
     * mobile data. The confirm button rechecks connectivity, validates the URL and then starts the
     * download.
     */
    public void show(final Context mContext, final String downLoadUrl, final String downLoadTitle,final DownloadReportInfo downloadReportInfo,final boolean isWebViewEmpty) {
        if (!NetworkUtils.isConnect(mContext)) {
            ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
            return;
        }
        final AnzoUiDialog1Fragment dialog = AnzoUiDialogManager.initDialog1();
        dialog.setContentMessage(NetworkUtils.isWifi(mContext)?mContext.getResources().getString(R.string.download_wifi_attention): mContext.getResources().getString(R.string.download_not_wifi_attention));
        dialog.setLeftButtonMessage("取消");
        dialog.setRightButtonMessage("确定下载");
        dialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnect(mContext)) {
                    ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
                    return;
                }
                if (isValid(downLoadUrl)) {
                    // Posting defers the download until after this click handler returns, which
                    // means after dismissAllowingStateLoss has run.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            download(downLoadUrl,downLoadTitle,downloadReportInfo);
                        }
                    });

                }
                // Runs even when the URL fails isValid, so the dismiss listener can still finish
                // an empty host activity.
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isWebViewEmpty) {
                    try {
                        ((Activity) mContext).finish();
                    } catch (Exception e) {
                    }
                }
            }
        });
        // The dialog is shown only if oprationLoad still allows a new task. For the JSON and
        // dwonload paths this is the only gate; for the other callers it repeats their check and
        // may resume a paused task instead.
        if(oprationLoad(downLoadUrl)){
            dialog.showStyleDialog((FragmentActivity) mContext);
        }

    }




    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    public boolean avaiableMedia() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 存在
            return true;

        } else {
            // 不存在
            return false;
        }
    }

    /**
     * Returns true only when the caller should create a new task. Cases: no mounted storage gives
     * a toast and false. A file on disk with no tracked task is installed and gives false. No
     * tracked task gives true. A tracked task is restarted if it is in error or paused, and then
     * always gives the "loading" toast and false. Any exception gives true.
     */
    public boolean oprationLoad(String url){
        try{
            boolean sdExist = this.avaiableMedia();
            if(!sdExist) {
                ToastUtil.showToast(mApp,mApp.getResources().getString(R.string.no_sd));
                return false;
            }
            File fileDir = new File(DOWNLOAD_PATH);
            if(fileDir == null || !fileDir.exists()) {
                // Creates the download directory tree on first use; the mkdirs result is not
                // checked.
                fileDir.mkdirs();
            }
            // getFileName may open a connection to the URL to read headers; if that fails, it
            // falls back to the last URL path segment, so the path matches the one used in
            // download().
            String fileName = getFileName(url);
            String finalPath = DOWNLOAD_PATH + fileName;
            File temFile = new File(finalPath);

            BaseDownloadTask baseDownloadTask = taskMap.get(url);
            int status = 1000;
            if(null!= baseDownloadTask){
                try {
                    status = baseDownloadTask.getStatus();
                }catch (Exception e){

                }
            }

            // A file already present with no task in taskMap counts as a finished download and
            // goes straight to the installer.
            if(temFile != null && temFile.exists() && baseDownloadTask == null){
                this.installApk(temFile);
                return false;
            }

            if(baseDownloadTask == null ){
                return true;
            }

            // Only failed or paused tasks are restarted, and reuse() must come before start();
            // pending or running tasks are left as they are.
            if(FileDownloadStatus.error == status ||  FileDownloadStatus.paused ==  status){
                baseDownloadTask.reuse();
                baseDownloadTask.start();
            }
            ToastUtil.showToast(mApp,mApp.getResources().getString(R.string.is_loading));
            return false;
        }catch (Exception e){

        }
        return true;
    }

    /**
     * From API 24, a file URI cannot be handed to another app, so a FileProvider URI with
     * authority packageName + ".fileprovider" and a temporary read grant is used; older versions
     * pass the plain file URI. NEW_TASK is needed because the intent starts from the application
     * context. Returns false only if the file is missing.
     */
    public boolean installApk(File apkFile){
        if(!apkFile.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        int version = android.os.Build.VERSION.SDK_INT;

        if(version >= 24){//判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType (FileProvider.getUriForFile(BaseApplication.mContext,BaseApplication.mContext.getPackageName() + ".fileprovider",apkFile), "application/vnd.android.package-archive");

        }
       else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
        }
        mApp.startActivity(intent);
        return true;
    }

    /**
     * Accepts any non-empty string that contains "http" anywhere, which also covers "https".
     * Otherwise it shows the download_failed toast and returns false.
     */
    public boolean isValid(String url){
        if(TextUtils.isEmpty(url) || (!url.contains(HTTP) && !url.contains(HTTPS))){
            ToastUtil.showToast(mApp,mApp.getResources().getString(R.string.download_failed));
            return false;
        }
        return true;
    }

    /**
     * Opens a URLConnection and scans every response header. Each value is re-decoded from
     * ISO-8859-1 bytes as GBK, so non-Latin names survive. The text after the first "=" that
     * follows "filename" becomes the name. Example: "attachment; filename=game.apk" gives
     * "game.apk". Later values of the same header can overwrite it. Returns "" for an empty url
     * and null when the connection or header data is null.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String filename = "";
        try {
            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            boolean hasFileName = false;
            if(conn==null)
                return null;
            Map<String, List<String>> hf=conn.getHeaderFields();
            if(hf==null)
                return null;
            Set<String> key=hf.keySet();

            if(key==null)
                return null;
            for (String skey : key) {
                List<String> values = hf.get(skey);
                for (String value : values) {
                    String result ;
                    try {
                        // Headers come back as ISO-8859-1 strings; rebuilding the raw bytes and
                        // decoding them as GBK recovers Chinese file names.
                        result = new String(value.getBytes("ISO-8859-1"), "GBK");
                        int location=result.indexOf("filename");
                        if(location>=0){
                            result=result.substring(location+"filename".length());
                            filename = result.substring(result.indexOf("=")+1);
                            hasFileName = true;
                        }
                    } catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                }
                // Stops at the first header key whose values contained "filename".
                if(hasFileName){
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the name is empty after baseName, the last URL segment is used instead; for a path
        // ending ".../a/b.apk" that gives "b.apk".
        filename = baseName(filename);
        if(filename == null || "".equals(filename)){
            filename = baseName(url.substring( url.lastIndexOf("/")  + 1));
        }
        return filename;
    }

    /**
     * Keeps only the text after the last '/' or '\\'. For example, "x\\y/c.apk" gives "c.apk".
     * Returns "" for null, ".", or ".." so callers fall back to the URL.
     */
    private static String baseName(String name) {
        if (name == null) {
            return "";
        }
        String n = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(n.trim()) || "..".equals(n.trim())) {
            return "";
        }
        return n;
    }

    /**
     * The title is used only for display; the file path always comes from getFileName(url). The
     * task is created only after storage permission is granted. It goes into taskMap before
     * start(), so oprationLoad sees it at once. A second call for the same URL replaces the map
     * entry.
     */
    public void download(final String url, final String title,DownloadReportInfo downloadReportInfo){
        String fNametmp;
        if(TextUtils.isEmpty(title)){
            fNametmp = getFileName(url);
        }else{
            fNametmp = title;
        }

        final String fName = fNametmp;
        com.evvenix.permission.PermissionManager.Storage(mApp, new com.yanzhenjie.permission.PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // mReceiver is assigned in its field initializer, so this registers the
                // connectivity receiver on the first granted download; isRegist prevents doing it
                // twice.
                if (mReceiver != null) {
                    registerNetworkReceiver();
                }

                BaseDownloadTask baseDownloadTask = getFileDownloader().create(url);
                taskMap.put(url,baseDownloadTask);
                baseDownloadTask.setPath(DOWNLOAD_PATH + getFileName(url))
                        .setListener(new AdvertDownloadListener(fName,downloadReportInfo))
                        .start();
                ToastUtil.showToast(mApp,fName + mApp.getResources().getString(R.string.started));
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                ToastUtil.showToast(mApp,"未授权存储权限，无法创建下载任务");

            }
        });
    }

    /**
     * One listener per task. It owns that task's notification id, RemoteViews and the two
     * broadcast receivers. The receivers are registered in the constructor and unregistered only
     * in completed().
     */
    public class AdvertDownloadListener extends FileDownloadListener{

        public RemoteViews viewCustom;
        private int notifyId;
        private Notification notification;
        private PauseDownloadReceiver pauseDownloadReceiver;
        private DeleteDownloadReceiver deleteDownloadReceiver;
        /**
         * Allows one automatic restart on Wi-Fi in error(); it is never reset, so a task gets at
         * most one such retry.
         */
        private int retryCount = 0;
        private DownloadReportInfo downloadReportInfo;
        private String gameId;

        public AdvertDownloadListener(String fName,DownloadReportInfo downloadReportInfo) {
            NotificationCompat.Builder builder;
            this.downloadReportInfo = downloadReportInfo;

            // The current time in milliseconds, cast to int, serves as the notification id. It
            // also forms the broadcast actions "delete" + id and id, so each listener's receivers
            // only hear their own intents.
            notifyId = (int) System.currentTimeMillis();
            if(notificationManager == null){
                notificationManager = (NotificationManager) mApp.getSystemService(mApp.NOTIFICATION_SERVICE);
            }

            viewCustom = new RemoteViews(mApp.getPackageName(), R.layout.notification_layout);

            //android 8.0之后，需要设置NotificationChannel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8 and above, channel "2" must exist before notifications are posted
                // to it; creating it again for each task reuses the same id.
                NotificationChannel channel = new NotificationChannel("2", "Channel2", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }
            builder  = new NotificationCompat.Builder(mApp, "2");
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setAutoCancel(true);
            builder.setContent(viewCustom);
            builder.setOnlyAlertOnce(true);

            //用户删除通知时
            IntentFilter deleteFilter = new IntentFilter();
            deleteFilter.addAction("delete"+notifyId);
            Intent deleteIntent = new Intent();
            deleteIntent.setAction("delete"+notifyId);
            deleteDownloadReceiver = new DeleteDownloadReceiver();
            mApp.registerReceiver(deleteDownloadReceiver, deleteFilter);

            // Every PendingIntent uses request code 0, but the per-id actions make the intents
            // distinct, so each notification keeps its own delete broadcast.
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(mApp, 0, deleteIntent,PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setDeleteIntent(deletePendingIntent);

            viewCustom.setTextViewText(R.id.download_name,fName);
            viewCustom.setTextViewText(R.id.download_status,mApp.getResources().getString(R.string.download_waiting));

            // Built once. Later updates change viewCustom and re-post this same Notification under
            // notifyId, so the content view shows the new text.
            notification = builder.build();
            notificationManager.notify(notifyId, notification);


            //点击按钮的暂停下载
            pauseDownloadReceiver = new PauseDownloadReceiver();
            IntentFilter pauseFilter = new IntentFilter();
            pauseFilter.addAction(notifyId+"");
            Intent pauseIntent = new Intent();
            pauseIntent.setAction(notifyId+"");
            mApp.registerReceiver(pauseDownloadReceiver, pauseFilter);
            // The pause button in the notification broadcasts the notifyId action to
            // pauseDownloadReceiver.
            PendingIntent pausePendingIntent = PendingIntent.getBroadcast(mApp, 0, pauseIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            viewCustom.setOnClickPendingIntent(R.id.download_opration, pausePendingIntent);
        }


        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The receivers get the task only here, once it becomes pending; before that they have
            // no task to act on.
            pauseDownloadReceiver.setTask(task);
            deleteDownloadReceiver.setTask(task);
            viewCustom.setTextViewText(R.id.download_opration,mApp.getResources().getString(R.string.download_start));
            viewCustom.setTextViewText(R.id.download_status,mApp.getResources().getString(R.string.download_waiting));
            notificationManager.notify(notifyId, notification);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            // Clears the shared error text, so a restarted task does not keep a stale message.
            loadError = "";
            viewCustom.setTextViewText(R.id.download_opration,mApp.getResources().getString(R.string.download_pause));
            viewCustom.setTextViewText(R.id.download_status,mApp.getResources().getString(R.string.is_loading));
            notificationManager.notify(notifyId, notification);
            // Restores the progress bar and hides the failed view that error() may have shown on
            // an earlier attempt.
            viewCustom.setViewVisibility(R.id.progress_bar,View.VISIBLE);
            viewCustom.setViewVisibility(R.id.bottom_attention,View.VISIBLE);
            viewCustom.setViewVisibility(R.id.failed_view,View.GONE);
            notificationManager.notify(notifyId, notification);
            // Progress is forwarded only to the listener registered for taskDownloadUrl, and only
            // when that URL matches this task's URL.
            if (progressListener != null && !TextUtils.isEmpty(taskDownloadUrl) && taskDownloadUrl.equals(task.getUrl())) {
                progressListener.start();
            }
            // started() runs on every start, including restarts through startTask, so the start
            // report can be sent more than once for one task.
            reportDwonloadStart(downloadReportInfo);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The percentage is truncated by the int cast. Example: 512 of 2048 bytes gives 0.25 ×
            // 100, which is "25%".
            String progressValue = (int) (((float) soFarBytes / totalBytes) * 100) + "%";
            viewCustom.setProgressBar(R.id.progress_bar,totalBytes,soFarBytes,false);
            viewCustom.setTextViewText(R.id.current_value,progressValue);
            notificationManager.notify(notifyId, notification);

            if (progressListener != null && !TextUtils.isEmpty(taskDownloadUrl) && taskDownloadUrl.equals(task.getUrl())) {
                progressListener.progress(soFarBytes,totalBytes);
            }
        }

        /**
         * Runs before completed(); any throwable from the superclass is logged so the notification
         * can still show 100%.
         */
        @Override
        protected void blockComplete(BaseDownloadTask task) {
            try {
                super.blockComplete(task);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            viewCustom.setTextViewText(R.id.download_status,mApp.getResources().getString(R.string.download_complete));
            viewCustom.setTextViewText(R.id.current_value, "100%");
            viewCustom.setProgressBar(R.id.progress_bar,100,100,false);
            notificationManager.notify(notifyId, notification);
        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            super.retry(task, ex, retryingTimes, soFarBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Removing the map entry lets a later oprationLoad find the file and install it
            // directly instead of showing "loading". The first completion time is stored once in
            // the "delete_file" preferences. The receivers are unregistered here. The install
            // report is sent only if the installer was launched.
            String path = task.getPath();
            taskMap.remove(task.getUrl());
            notificationManager.cancel(notifyId);
            long time = System.currentTimeMillis();
            SharedPreferences sharedPreferences = mApp.getSharedPreferences("delete_file", Context.MODE_PRIVATE);
            // 0 is the default when no time has been stored yet, so only the first completion
            // writes one.
            long times = sharedPreferences.getLong("delete_file_TIME", 0);//如果取不到值，默认为0
            if (times == 0) {//第1次走判断
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("delete_file_TIME", time);//将时间，存入SharedPreferences
                editor.apply();//提交给系统存起来
            }
            mApp.unregisterReceiver(pauseDownloadReceiver);
            mApp.unregisterReceiver(deleteDownloadReceiver);

            if(downloadReportInfo!=null){
                gameId = downloadReportInfo.getGameId();
            }
            if(!TextUtils.isEmpty(gameId)){
                getReportedData(gameId);
            }

            reportDwonloadEnd(downloadReportInfo);
            if(installApk(path)){
                reportInstall(downloadReportInfo);
            }
        }

        /**
         * A task tagged DELETE was paused by error() after the storage-full check, so its
         * cancelled notification is not brought back. A null or non-Integer tag throws and is
         * caught, and the paused state is then shown.
         */
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            //用于过滤当达到存储最大值时，系统默认暂停任务，以取消通知
            try {
                int tag = (int) task.getTag();
                if (DELETE == tag) {
                    return;
                }
            } catch (Exception e) {

            }

            viewCustom.setTextViewText(R.id.download_opration,mApp.getResources().getString(R.string.download_start));
            viewCustom.setTextViewText(R.id.download_status,mApp.getResources().getString(R.string.download_paused));
            notificationManager.notify(notifyId, notification);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Order matters. First, a storage-full failure cancels the notification and drops the
            // task. Next, on Wi-Fi the first error restarts the task once. Otherwise the progress
            // listener is cancelled. The second storage-full branch below is reached only if the
            // first block threw.
            try {
                loadError = e.getMessage();
                int status = task.getStatus();
                LogTool.e("error","status:"+status+"  loadError:"+loadError);





                if(!TextUtils.isEmpty(loadError) && loadError.contains(FILE_LARGE)){
                    if (progressListener != null && !TextUtils.isEmpty(taskDownloadUrl) && taskDownloadUrl.equals(task.getUrl())) {
                        progressListener.cancel();
                    }
                    notificationManager.cancel(notifyId);
                    task.setTag(DELETE);
                    ToastUtil.showToast(mApp,mApp.getResources().getString(R.string.storage_small));
                    task.pause();
                    taskMap.remove(task.getUrl());
                    return;
                }


                // During error() the task status is error, so startTask reuses and restarts it.
                if(NetworkUtils.isWifi(mApp)  && retryCount < 1){
                    retryCount++;
                    startTask(task);
                    return;
                }

                if (progressListener != null && !TextUtils.isEmpty(taskDownloadUrl) && taskDownloadUrl.equals(task.getUrl())) {
                    progressListener.cancel();
                }

            } catch (Exception exception) {
            }
            // An exact timeout message shows the task as paused with a start button; other errors
            // show the failed view and a re-download button.
            if(TIMEOUT.equals(loadError)){
                viewCustom.setTextViewText(R.id.download_opration,mApp.getResources().getString(R.string.download_start));
                viewCustom.setTextViewText(R.id.download_status,mApp.getResources().getString(R.string.download_paused));
                notificationManager.notify(notifyId, notification);
            }
            else if(!TextUtils.isEmpty(loadError) && loadError.contains(FILE_LARGE)){
                notificationManager.cancel(notifyId);
                task.setTag(DELETE);
                ToastUtil.showToast(mApp,mApp.getResources().getString(R.string.storage_small));
                task.pause();
                taskMap.remove(task.getUrl());
            }
            else{
                viewCustom.setViewVisibility(R.id.failed_view,View.VISIBLE);
                viewCustom.setViewVisibility(R.id.progress_bar,View.GONE);
                viewCustom.setViewVisibility(R.id.bottom_attention,View.GONE);
                viewCustom.setTextViewText(R.id.download_opration,mApp.getResources().getString(R.string.re_download));
                notificationManager.notify(notifyId, notification);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // Only logged; no notification or map state changes.
            LogTool.e("warn","warn");
        }

    }

    /**
     * Replays the current state to a listener registered late. If the task for taskDownloadUrl is
     * in progress, the listener gets start() and then its current progress, using the int-sized
     * byte counts.
     */
    @Override
    public void setProgressListener(DownloadProgressListener downloadProgressListener) {
        progressListener = downloadProgressListener;
        BaseDownloadTask baseDownloadTask = taskMap.get(taskDownloadUrl);
        if (baseDownloadTask != null) {
            int status = baseDownloadTask.getStatus();
            if (FileDownloadStatus.progress == status) {
                progressListener.start();
                progressListener.progress(baseDownloadTask.getSmallFileSoFarBytes(),baseDownloadTask.getSmallFileTotalBytes());
            }
        }
    }



    /**
     * Same installer launch as installApk(File), starting from a path. completed() uses the
     * boolean result to decide whether to send the install report.
     */
    public boolean installApk(String filePath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(filePath);
        if(!apkFile.exists()) {
            return false;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){//判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType (FileProvider.getUriForFile(BaseApplication.mContext,BaseApplication.mContext.getPackageName() + ".fileprovider",apkFile), "application/vnd.android.package-archive");
        }
        else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
        }


        mApp.startActivity(intent);
        return true;
    }
    /**
     * POSTs the mobile game id with the report-data API method. The response and errors are
     * ignored, so this is fire-and-forget.
     */
    private void getReportedData(final String gameId){
        HashMap<String, String> params = new HashMap();
        params.put("params[mobileGameId]", gameId);
        params.put("api", URLHelper.METHOD_ADVERT_TASK_REPORTEDATA);
        GameApiClient.postReqWithUrl(params, "ReportedData", new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
            }

            @Override
            public void onStart() {
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, false, URLHelper.ADVERT_API_URL);

    }



    @Override
    public void onDestroy() {
        // Pauses and forgets every task, then unregisters the connectivity receiver. Any exception
        // along the way is swallowed.
        try {
            deleteAll();
            if (mReceiver != null) {
                if (isRegist) {
                    mApp.unregisterReceiver(mReceiver);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 删除所有下载任务
     */
    public void deleteAll() {
        if (taskMap == null) {
            return;
        }
        Set<String> urls = taskMap.keySet();
        for (String url : urls) {
            BaseDownloadTask task = taskMap.get(url);
            if (task != null) {
                int status = task.getStatus();
                // Only tasks still active are paused. The map is cleared regardless, so later
                // oprationLoad calls treat those URLs as new or install a finished file found on
                // disk.
                if (FileDownloadStatus.completed != status && FileDownloadStatus.error != status && FileDownloadStatus.paused != status) {
                    task.pause();
                }
            }
        }
        taskMap.clear();
    }

    /**
     * 重新开始所有下载任务
     */
    public void startAll() {
        // Restarts every tracked task that startTask considers eligible; the connectivity receiver
        // calls it when Wi-Fi becomes active.
        if (taskMap == null) {
            return;
        }
        Set<String> urls = taskMap.keySet();
        for (String url : urls) {
            startTask(taskMap.get(url));
        }
    }

    /**
     * 开始一个下载任务
     */
    public void startTask(BaseDownloadTask task) {
        try {
            int status = task.getStatus();
            LogTool.e("startAll","startAll  status:" + status);
            // Only failed, paused or INVALID_STATUS tasks are restarted. reuse() resets the task
            // so that start() is accepted again. Exceptions, including a null task, are swallowed.
            if (FileDownloadStatus.completed != status && (FileDownloadStatus.error == status || FileDownloadStatus.paused == status || FileDownloadStatus.INVALID_STATUS == status)) {
                task.reuse();
                task.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 暂停所有下载任务
     */
    public void pauseAll() {
        // Pauses tasks that are running or pending. The try wraps the whole loop, so an exception
        // stops any remaining tasks from being paused.
        try {
            Set<String> urls = taskMap.keySet();
            for (String url : urls) {
                BaseDownloadTask task = taskMap.get(url);
                int status = task.getStatus();
                if (FileDownloadStatus.progress == status || FileDownloadStatus.pending == status) {
                    task.pause();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * On an available mobile network without a Wi-Fi connection, all running tasks are paused.
     * When Wi-Fi becomes active, eligible tasks restart. Other network types are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (NetworkUtils.isConnect(mApp)) {
                            //是否有网络,但是不是是WIFI
                            if (!NetworkUtils.isWifiConnect(mApp)) {
                                pauseAll();
                            }
                        }
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        startAll();
                    }
                }
            }
        }

    };


    /**
     * Registers on the application context, so the receiver outlives individual activities until
     * onDestroy unregisters it.
     */
    private void registerNetworkReceiver() {
        if (!isRegist) {
            isRegist = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mApp.registerReceiver(mReceiver, filter);
        }
    }



    public void reportDwonloadStart(DownloadReportInfo downloadReportInfo){
       // Skipped when there is no report info or no report URL; for example, the gameId-only info
       // built in download(Context, JSONObject) sends nothing here.
       if(downloadReportInfo == null || TextUtils.isEmpty(downloadReportInfo.getUrl())){
           return;
       }
        String actionUrl = AssemblyUrl(downloadReportInfo, REPORT_START);
       LogTool.e("reportDwonloadStart", actionUrl);
       reportUrl(actionUrl);



    }

    public void reportDwonloadEnd(DownloadReportInfo downloadReportInfo){
        if(downloadReportInfo == null || TextUtils.isEmpty(downloadReportInfo.getUrl())){
            return;
        }
        String actionUrl = AssemblyUrl(downloadReportInfo, REPORT_COMPLETE);
        LogTool.e("reportDwonloadEnd", actionUrl);
        reportUrl(actionUrl);

    }


    public void reportInstall(DownloadReportInfo downloadReportInfo){
        if(downloadReportInfo == null || TextUtils.isEmpty(downloadReportInfo.getUrl())){
            return;
        }
        String actionUrl = AssemblyUrl(downloadReportInfo, REPORT_INSTALL);
        LogTool.e("reportDwonloadStart", actionUrl);
        reportUrl(actionUrl);

    }

    /**
     * Adds actionid with "?" when the base URL has no query yet, and with "&" otherwise, then
     * appends clickid and a fixed targettype=6. Example: base R with clickid C and action "7"
     * gives R?actionid=7&clickid=C&targettype=6; R?a=1 gives
     * R?a=1&actionid=7&clickid=C&targettype=6.
     */
    public String AssemblyUrl(DownloadReportInfo downloadReportInfo,String action){
        StringBuilder builder = new StringBuilder();
        builder.append(downloadReportInfo.getUrl());
        if(builder.toString().contains("?")){
            builder.append("&actionid="+action);
        }else{
            builder.append("?actionid="+action);
        }
        builder.append("&clickid="+ downloadReportInfo.getClickid());
        builder.append("&targettype=6");
        return builder.toString();
    }


    /**
     * Sends a GET to the finished report URL through AdvertDao with request code 100; all
     * callbacks are empty, so failures are not retried or shown.
     */
    public void reportUrl(String actionUrl) {
        AdvertDao advertDao = new AdvertDao(BaseApplication.mContext);
        advertDao.setListener(new IRequestStatusListener() {
            @Override
            public void onError(VolleyError error, int requestCode) {

            }

            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {

            }
        });
        advertDao.sendGetAdvertReport(new HashMap<>(), null, actionUrl, 100);
    }
}
