/*
 * Checks a server endpoint for a newer package of the app and shows an update popup. It then
 * either hands the channel package URL to the notification downloader, or downloads the forced
 * package in-app and launches the system installer. checkUpdate posts the request and stores the
 * parsed response in mUpdateInfoBean. That shared bean drives showUpdateDialog, updateDlgContent,
 * updateDialogStatus, isApkExist, installApk and startDownloadApk, which also share the view
 * fields filled when the popup is inflated. The confirm button's tag holds the current dialog
 * state and decides what a click does. One preference file remembers a single version the user
 * chose to ignore.
 */
package com.evvenix.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.BaseApplication;
import com.evvenix.permission.PermissionManager;
import com.evvenix.report.bean.AppUpgradeApkBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.SdCardUtil;
import com.evvenix.support.component.util.SecurityUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.meituan.android.walle.WalleChannelReader;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton: the view fields, mUpdateInfoBean and the popup are replaced on every
 * showUpdateDialog, so only one popup's state is held at a time.
 */
public class AppUpgradeManager {

    /**
     * Created once, lazily, by getInstance.
     */
    private static AppUpgradeManager sInstance;

    /**
     * Application context, used where no Activity is at hand: permission requests, toasts from the
     * download task and starting the installer.
     */
    private Context mApp;

    /**
     * These view references are filled each time showUpdateDialog inflates the layout;
     * updateDialogStatus and updateDlgContent dereference them, so neither may run before that
     * inflation.
     */
    private ImageView img_update_ignore;
    private RelativeLayout layout_update_ignore;
    private TextView text_update_content;
    private TextView text_update_size;
    private TextView text_update_NewVersion;
    private TextView text_update_version;
    private View updateSrollView;
    private TextView text_update_Titlecontent;
    private TextView text_update_title;
    /**
     * Popup holding the inflated layout; set to null after every dismiss, and the confirm handler
     * ignores clicks while it is null or hidden.
     */
    private PopupWindow mUpdateWindow;
    private TextView mQuitButton;
    private TextView mConfirmButton;
    private View mDividerView;
    private ProgressBar mProgressBar;
    /**
     * Target directory for downloaded packages; isReadyForCheck requires it to pass
     * SdCardUtil.checkPath, and DownloadTask compares its free space against the file size.
     */
    private String mDownloadPath;
    /**
     * Latest started download; replaced on every startDownloadApk and cancelled through
     * cancleDownloadApk.
     */
    private DownloadTask mDownloadTask;
    /**
     * Parsed response of the last check; null when parsing fails, and read by every dialog and
     * download method afterwards.
     */
    private AppUpgradeApkBean mUpdateInfoBean;
    /**
     * Translucent host window for the popup; the quit, confirm and cancel paths set it back to
     * null.
     */
    private Dialog dialog;


    /**
     * 是否满足强制升级的条件
     */
    private boolean isForce = false;

    /**
     * 是否设置忽略更新，选中忽略后，本次升级消息将不再主动显示
     */
    private boolean isIgnore = false;

    /**
     * 忽略更新保存值
     */
    private String spFileName = "ignore";

    /**
     * dialog 状态标示
     */
    private static final int DIALOG_STATUS_CONFIRM = 1;
    /**
     * Along with DIALOG_STATUS_CONFIRM these values are stored as the confirm button's tag: 1
     * shows the details with the update button, 2 the progress bar with a cancel button, 3 the
     * progress bar with a retry button.
     */
    private static final int DIALOG_STATUS_CANCEL = 2;
    private static final int DIALOG_STATUS_RETRY = 3;

    /**
     * Only stored and returned by the setter and getter below; nothing in this class calls
     * baiduCheckUpdate.
     */
    private IBaiduMarketManager mBaiduManager;

    /**
     * Reads the application context and GlobalDefine.APP_PATH once, on the first getInstance call.
     */
    private AppUpgradeManager() {
        super();
        mApp = AppEngine.getInstance().getApp();
        mDownloadPath = GlobalDefine.APP_PATH;
    }

    /**
     * Double-checked locking so concurrent first calls still create only one instance.
     */
    public static AppUpgradeManager getInstance() {
        if (sInstance == null) {
            synchronized (AppUpgradeManager.class) {
                if (sInstance == null) {
                    sInstance = new AppUpgradeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 确定是否满足升级条件
     */
    private boolean isReadyForCheck() {
        // All three gates must pass for a true result. The result becomes isForce, so
        // forced-upgrade handling only applies when the device is online, the flag below is set,
        // and the download path is usable.
        if (!NetworkUtils.isConnect(mApp)) {
            // 无网络
            return false;
        }

        // The remote config value must be exactly "1"; a missing value or any other string also
        // returns false.
        if (!"1".equals(UcmManager.getInstance().getConfig("f_config_upgradeApp"))) {
            //服务器开关关闭
            return false;
        }

        if (!SdCardUtil.checkPath(mDownloadPath)) {
            // 下载路径不可用
            return false;
        }

        return  true;
    }

    /**
     * 检查更新
     *
     * @param listener 回调接口
     */
    public void checkUpdate(final Activity activity, final AppUdateListener listener, final boolean isClickCheck, String... data) {
        // First vararg if given, otherwise "v1"; passed unchanged as the last argument of
        // GameApiClient.post.
        final String usage_type = data.length > 0 ? data[0] : "v1";
        // Recomputed before each request, so the forced decision reflects conditions at check
        // time, not at response time.
        isForce = isReadyForCheck();
        Map<String, String> map = new HashMap<>();
        map.put("api", "pkgupgrade.getallpkginfo");
        // The server receives the installed version code and the channel read by
        // WalleChannelReader.
        map.put("params[version_code]", String.valueOf(AndroidApiUtils.getVersionCode(activity)));
        map.put("params[channel]", WalleChannelReader.getChannel(activity));
        // "appUpdate" is the request tag that the quit, confirm and cancel handlers later pass to
        // cancelPost.
        GameApiClient.post(map, "appUpdate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the activity has finished; then nothing is
                        // shown and the listener is not called.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // Null when the response can't be parsed; the checks below cover that
                        // case.
                        mUpdateInfoBean = GameApiClient.parseJsonObject(response, AppUpgradeApkBean.class);

                        // Only for a manual check: without a channel package URL the user gets the
                        // no-update toast and the method stops here, even if a forced package is
                        // present, and the listener is not called.
                        if (isClickCheck && (mUpdateInfoBean == null || mUpdateInfoBean.getData() == null
                                || mUpdateInfoBean.getData().getChannelPkg() == null
                                || mUpdateInfoBean.getData().getChannelPkg().getApk_url() == null )) {
                            ToastUtil.showToast(activity, "未检测到更新的版本！");
                            return;
                        }

                        // With no package of either kind there is nothing to offer, so the caller
                        // is told no dialog is showing.
                        if (mUpdateInfoBean == null || mUpdateInfoBean.getData() == null
                                || (mUpdateInfoBean.getData().getChannelPkg() == null && mUpdateInfoBean.getData().getForcePkg() == null)) {

                            if(listener != null) {
                                listener.isUpdating(false);
                            }
                            return;
                        }
                        // May still return without showing anything, for example when the version
                        // was ignored or the required names are missing.
                        showUpdateDialog(activity, isClickCheck);

                        // The listener gets false after the dialog attempt unless a forced package
                        // exists and isForce holds. With forcePkg present but isForce false,
                        // isUpdating(false) is called; with both true, no callback is made on this
                        // path.
                        if((mUpdateInfoBean.getData().getForcePkg() == null || !isForce) && listener != null){//其他情况下，listener都必须回调
                            listener.isUpdating(false);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same finished-activity guard as the success path; the listener is
                        // skipped as well.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // Only a manual check reports the failure to the user; an automatic one
                        // fails silently.
                        if (isClickCheck) {
                            ToastUtil.showToast(activity, "网络环境差，请稍候重试！");
                        }
                        if(listener != null) {
                            listener.isUpdating(false);
                        }
                    }
                },
                new String[]{usage_type}
        );
    }

    /**
     * Validates the bean, inflates the layout, wires the three click handlers, and shows the popup
     * on top of a dimmed, non-cancelable Dialog. The forced path is active only when
     * forcePkg.getForce() is true and isForce holds.
     */
    private void showUpdateDialog(final Context context, boolean isClickCheck) {
        //1.查询忽略与否
        //2.其实如果是，直接返回
        //忽略判断逻辑，用户主动点击检查更新，则无需进行此项判断
        if (!isClickCheck && !((mUpdateInfoBean.getData().getForcePkg() != null && mUpdateInfoBean.getData().getForcePkg().getForce() && isForce))
                && (mUpdateInfoBean.getData() != null && mUpdateInfoBean.getData().getChannelPkg() != null && getIgnoreData(context, mUpdateInfoBean.getData().getChannelPkg().getVsersion_name()))) {

            // Skipped only for an automatic check outside the forced path, when getIgnoreData
            // reports the channel package's Vsersion_name as ignored. A null version name also
            // counts as ignored there.
            return;
        }

        // In the forced path either a forced download address or a channel apk name is enough.
        // Otherwise a channel apk name is required, so a response that has only a forced package
        // shows nothing when isForce is false.
        if (isForce) {
            if ((mUpdateInfoBean.getData().getForcePkg() == null || mUpdateInfoBean.getData().getForcePkg().getPackage_info() == null
                    || mUpdateInfoBean.getData().getForcePkg().getPackage_info().getDownload_address() == null) &&
                    (mUpdateInfoBean.getData().getChannelPkg() == null || mUpdateInfoBean.getData().getChannelPkg().getApk_name() == null)) {
                return;
            }
        } else {
            if (mUpdateInfoBean.getData().getChannelPkg() == null || mUpdateInfoBean.getData().getChannelPkg().getApk_name() == null) {
                return;
            }
        }

        try {
            // Inflated without a parent; the view becomes the popup's content below.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_new, null);
            layout_update_ignore = (RelativeLayout) view.findViewById(R.id.layout_update_ignore);

            text_update_content = (TextView) view.findViewById(R.id.text_update_content);
            text_update_size = (TextView) view.findViewById(R.id.text_update_size);
            text_update_NewVersion = (TextView) view.findViewById(R.id.text_update_NewVersion);
            text_update_version = (TextView) view.findViewById(R.id.text_update_version);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
            mQuitButton = (TextView) view.findViewById(R.id.btn_quit);
            mConfirmButton = (TextView) view.findViewById(R.id.btn_confirm);
            mDividerView = view.findViewById(R.id.divider);
            text_update_Titlecontent = (TextView) view.findViewById(R.id.text_update_Titlecontent);
            img_update_ignore = (ImageView) view.findViewById(R.id.img_update_ignore);
            updateSrollView = view.findViewById(R.id.updateSrollView);
            text_update_title = (TextView) view.findViewById(R.id.text_update_title);

            // The state must be set before the content. updateDialogStatus(CONFIRM) makes the size
            // text visible, and updateDlgContent then hides it in the forced case. In the reverse
            // order the size line would reappear.
            updateDialogStatus(DIALOG_STATUS_CONFIRM);
            updateDlgContent(context);

            // Quit either ends the process in the forced path, or closes the popup and host
            // dialog, saving the ignore choice if it is ticked.
            mQuitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击退出
                    if (mUpdateWindow != null && mUpdateWindow.isShowing()) {
                        mUpdateWindow.dismiss();
                        mUpdateWindow = null;
                    }
                    // Forced upgrade: closing the dialog kills the process, so the app can't be
                    // used without updating.
                    if (mUpdateInfoBean.getData().getForcePkg() != null && mUpdateInfoBean.getData().getForcePkg().getForce() && isForce) {
                        //强制升级，点击关闭则退出应用
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } else {

                        // The ignore choice is persisted only here, on quit; it overwrites any
                        // version stored earlier, since one key pair holds a single version.
                        if (isIgnore) {
                            //不再提示更新，存于缓存
                            if (mUpdateInfoBean.getData() != null && mUpdateInfoBean.getData().getChannelPkg() != null) {
                                String vsersion_name = mUpdateInfoBean.getData().getChannelPkg().getVsersion_name();
                                setIgnoreData(context, vsersion_name, "1");
                            }
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // 用户当前选择退出，终止网络
                        GameApiClient.cancelPost("appUpdate");
                    }
                }
            });

            // Confirm's behaviour depends on the tag that updateDialogStatus last stored.
            mConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks after the popup is gone do nothing.
                    if (mUpdateWindow == null || !mUpdateWindow.isShowing()) {
                        return;
                    }
                    // The tag is always an Integer here because showUpdateDialog calls
                    // updateDialogStatus before wiring this handler.
                    switch ((Integer) mConfirmButton.getTag()) {
                        case DIALOG_STATUS_CONFIRM:
                            // Forced path: an already-downloaded package for the same address is
                            // installed directly; otherwise storage permission is requested and
                            // the in-app download begins.
                            if (mUpdateInfoBean.getData().getForcePkg() != null && isForce && mUpdateInfoBean.getData().getForcePkg().getForce()) {
                                // 点击立即更新
                                if (isApkExist()) {
                                    installApk();
                                } else {
                                    // The UI switches to the downloading state only after
                                    // permission is granted, then the task starts; a denial leaves
                                    // the dialog in its confirm state with a toast.
                                    PermissionManager.Storage(mApp, new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                                            updateDialogStatus(DIALOG_STATUS_CANCEL);
                                            startDownloadApk();
                                        }

                                        @Override
                                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                                            ToastUtil.showToast(mApp, "未授权存储权限，无法创建下载任务");
                                        }
                                    });
                                }
                            } else {
                                //静默自动更新处理
                                String downloadUrl = mUpdateInfoBean.getData().getChannelPkg().getApk_url();
                                // Non-forced path: the channel package URL goes to the
                                // notification downloader, then the popup, the host dialog and the
                                // pending request are all closed.
                                String version = mUpdateInfoBean.getData().getChannelPkg().getVsersion_name();
                                if (!TextUtils.isEmpty(downloadUrl)) {
                                    downloadAPK(mUpdateInfoBean.getData().getChannelPkg().getApk_url(), context, version);
                                }
                                if (mUpdateWindow != null && mUpdateWindow.isShowing()) {
                                    mUpdateWindow.dismiss();
                                    mUpdateWindow = null;
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                // 网络请求终止
                                GameApiClient.cancelPost("appUpdate");
                            }
                            break;
                        // Cancel returns the dialog to the confirm state. The cancelled task's
                        // onPostExecute returns early, so it doesn't overwrite that state.
                        case DIALOG_STATUS_CANCEL:
                            // 点击取消更新
                            updateDialogStatus(DIALOG_STATUS_CONFIRM);
                            cancleDownloadApk();
                            break;
                        // Retry builds a fresh DownloadTask through startDownloadApk, since an
                        // AsyncTask instance can be executed only once.
                        case DIALOG_STATUS_RETRY:
                            // 点击重试更新
                            updateDialogStatus(DIALOG_STATUS_CANCEL);
                            startDownloadApk();
                            break;
                        default:
                            break;
                    }
                }
            });

            // Toggles the ignore flag and swaps the checkbox image to match the new value; the
            // flag is saved only when quit is pressed.
            layout_update_ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isIgnore) {
                        img_update_ignore.setBackgroundResource(R.drawable.selection_box);
                    } else {
                        img_update_ignore.setBackgroundResource(R.drawable.selected);
                    }
                    isIgnore = !isIgnore;
                }
            });

            // Width is the screen width minus 30dp. The cast requires an Activity context; any
            // other context throws, the catch below takes it, and no popup appears.
            mUpdateWindow = new PopupWindow();
            mUpdateWindow.setContentView(view);
            mUpdateWindow.setWidth(UiUtils.getScreenWidth((Activity)context) - UiUtils.dip2px(context, 30.0f));
            mUpdateWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Not focusable and not dismissed by outside touches, so only the buttons close it.
            mUpdateWindow.setFocusable(false);
            mUpdateWindow.setOutsideTouchable(false);


            //如果当前popwindow是正常情况下弹出的，则可以直接获取当前根view,如果是app打开的更新消息，是无法直接获取window的，所以需要创建一个Dialog，来承载popwindow
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            // Empty content view of the host dialog; it serves as the anchor whose window the
            // popup attaches to.
            final View emptyView = LayoutInflater.from(context).inflate(R.layout.empty, null);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Dims what lies behind the host dialog to 70 percent once FLAG_DIM_BEHIND is added.
            lp.dimAmount = 0.7f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(emptyView);

            // Back key and outside touches do not cancel the host dialog, so the cancel listener
            // below runs only if cancel() is called on it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The popup is shown only once the dialog is on screen, because showAtLocation needs
            // the anchor's window token, which exists only after the dialog's window is attached.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if(mUpdateWindow != null){
                        mUpdateWindow.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
                    }
                }
            });


            dialog.show();

            // On cancel the popup is closed and the pending "appUpdate" request is dropped,
            // mirroring the quit path.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (mUpdateWindow != null && mUpdateWindow.isShowing()) {
                        mUpdateWindow.dismiss();
                        mUpdateWindow = null;
                    }
                    if (dialog != null) {
                        dialog = null;
                    }
                    GameApiClient.cancelPost("appUpdate");
                }
            });


        } catch (Exception e) {
            // Any failure here, such as a non-Activity context, is printed and no popup is shown;
            // view fields may already hold the new layout.
            e.printStackTrace();
        }
    }

    // update dialog data
    private void updateDlgContent(Context context) {
        // Forced path: shows the forced package's notes and version, hides the size text and the
        // ignore row, and relabels quit. Otherwise it shows the channel package. If neither branch
        // applies, the texts keep their layout defaults.
        if (mUpdateInfoBean.getData().getForcePkg() != null && mUpdateInfoBean.getData().getForcePkg().getPackage_info() != null
                && mUpdateInfoBean.getData().getForcePkg().getForce() && isForce) {
            AppUpgradeApkBean.ForcePkg forcePkg = mUpdateInfoBean.getData().getForcePkg();
            text_update_content.setText(forcePkg.getPackage_info().getUpdate_point());
            text_update_size.setVisibility(View.GONE);
            text_update_NewVersion.setText("最新版本: " + forcePkg.getPackage_info().getVersion_name());
            text_update_version.setText("当前版本: " + AndroidApiUtils.getVersionName(context));
            layout_update_ignore.setVisibility(View.GONE);
            mQuitButton.setText("关闭");
        } else if (mUpdateInfoBean.getData().getChannelPkg() != null) {
            AppUpgradeApkBean.ChannelPkg channelPkg = mUpdateInfoBean.getData().getChannelPkg();

            text_update_content.setText(channelPkg.getUpdate_description());
            // Bytes to megabytes: the size is divided by 1,048,576, so 5,242,880 bytes is
            // displayed as 5.0M.
            double size = channelPkg.getSize() / (1024 * 1024);
            text_update_size.setText("新版本大小: " + String.valueOf(size) + "M");
            text_update_NewVersion.setText("最新版本: " + channelPkg.getVsersion_name());
            text_update_version.setText("当前版本: " + AndroidApiUtils.getVersionName(context));
        }

    }

    // update dialog ui
    private void updateDialogStatus(int status) {
        // Sets visibility for one of the three dialog states; the tag is stored after the switch
        // for any value, unknown ones included.
        switch (status) {
            case DIALOG_STATUS_CONFIRM: //初始化
                text_update_content.setVisibility(View.VISIBLE);
                text_update_size.setVisibility(View.VISIBLE);
                text_update_NewVersion.setVisibility(View.VISIBLE);
                text_update_version.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mQuitButton.setVisibility(View.VISIBLE);
                mDividerView.setVisibility(View.VISIBLE);
                // The ignore row is hidden in the forced path, where ignoring isn't offered.
                if (mUpdateInfoBean.getData().getForcePkg() != null && mUpdateInfoBean.getData().getForcePkg().getPackage_info() != null
                        && mUpdateInfoBean.getData().getForcePkg().getForce() && isForce) {
                    layout_update_ignore.setVisibility(View.GONE);
                } else {
                    layout_update_ignore.setVisibility(View.VISIBLE);
                }

                updateSrollView.setVisibility(View.VISIBLE);
                text_update_title.setVisibility(View.GONE);
                mConfirmButton.setText("立即更新");
                break;
            // Downloading: details hidden, progress bar reset to 0 and shown, quit removed,
            // confirm becomes cancel.
            case DIALOG_STATUS_CANCEL: //下载中
                text_update_content.setVisibility(View.GONE);
                layout_update_ignore.setVisibility(View.GONE);
                text_update_size.setVisibility(View.GONE);
                text_update_NewVersion.setVisibility(View.GONE);
                text_update_version.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mQuitButton.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mProgressBar.setProgress(0);
                text_update_title.setText("正在升级");
                text_update_title.setVisibility(View.VISIBLE);
                updateSrollView.setVisibility(View.GONE);
                mConfirmButton.setText("取消");
                break;
            // Failed download: the same layout as downloading; only the button text differs, and
            // the tag makes a click start a new download.
            case DIALOG_STATUS_RETRY: //下载失败
                text_update_content.setVisibility(View.GONE);
                layout_update_ignore.setVisibility(View.GONE);
                text_update_size.setVisibility(View.GONE);
                text_update_NewVersion.setVisibility(View.GONE);
                text_update_version.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mQuitButton.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mProgressBar.setProgress(0);
                text_update_title.setText("正在升级");
                text_update_title.setVisibility(View.VISIBLE);
                updateSrollView.setVisibility(View.GONE);
                mConfirmButton.setText("重试");
                break;
            default:
                break;
        }
        // Read back by the confirm handler to pick its action.
        mConfirmButton.setTag(status);
    }

    // check is apk exist
    private boolean isApkExist() {
        // The expected file is mDownloadPath plus SecurityUtil.encrypt of the forced download
        // address plus ".apk", the same name DownloadTask gives a finished download. Any exception
        // counts as absent.
        if (mUpdateInfoBean != null && mUpdateInfoBean.getData() != null && mUpdateInfoBean.getData().getForcePkg() != null
                && mUpdateInfoBean.getData().getForcePkg().getPackage_info() != null
                && mUpdateInfoBean.getData().getForcePkg().getPackage_info().getDownload_address() != null) {

            File file;
            try {
                String apkName = SecurityUtil.encrypt(mUpdateInfoBean.getData().getForcePkg().getPackage_info().getDownload_address());
                file = new File(mDownloadPath, apkName + ".apk");
                if (file != null) {
                    return file.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return false;
        } else {
            return false;
        }
    }

    // install apk
    private void installApk() {
        // Builds the same file name as isApkExist and opens it with the package installer;
        // failures are only printed.
        if (mUpdateInfoBean != null && mUpdateInfoBean.getData() != null && mUpdateInfoBean.getData().getForcePkg() != null
                && mUpdateInfoBean.getData().getForcePkg().getPackage_info() != null
                && mUpdateInfoBean.getData().getForcePkg().getPackage_info().getDownload_address() != null) {
            File file;
            try {
                String apkName = SecurityUtil.encrypt(mUpdateInfoBean.getData().getForcePkg().getPackage_info().getDownload_address());
                file = new File(mDownloadPath, apkName + ".apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                //判断是否是AndroidN以及更高的版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(BaseApplication.mContext, BaseApplication.mContext.getPackageName() + ".fileprovider", file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    // NEW_TASK is required because the activity is started from the application
                    // context, not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                mApp.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // start download
    private void startDownloadApk() {
        // The URL is taken only from the forced package's download address; without a forced
        // package it stays empty.
        String url = "";
        if (TextUtils.isEmpty(url)) {
            if (mUpdateInfoBean.getData().getForcePkg() != null) {
                if (mUpdateInfoBean.getData().getForcePkg() != null) {
                    url = mUpdateInfoBean.getData().getForcePkg().getPackage_info().getDownload_address();
                }
            }
        }
        // Only http or https URLs start a download; anything else, including the empty string,
        // returns without starting a task.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        // A new task per call, since an AsyncTask instance runs once.
        mDownloadTask = new DownloadTask(url);

        mDownloadTask.execute();
    }

    // cancel download
    private void cancleDownloadApk() {
        // cancel(true) interrupts the worker thread; the read loop also checks isCancelled after
        // every chunk.
        if (mDownloadTask != null && !mDownloadTask.isCancelled()) {
            mDownloadTask.cancel(true);
        }
    }

    /**
     * Downloads to a temp file, then renames it to the name isApkExist expects. It returns 0 on
     * success, -1 on HTTP or I/O errors or any other exception, and -2 when free space is
     * insufficient.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Integer> {
        private String mUrl;

        public DownloadTask(String mUrl) {
            this.mUrl = mUrl;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            InputStream input = null;
            FileOutputStream output = null;
            File file = null;
            HttpURLConnection urlCon = null;
            int progress = 0;
            try {
                URL url = new URL(mUrl);
                urlCon = (HttpURLConnection) url.openConnection();
                // 30-second connect timeout.
                urlCon.setConnectTimeout(30 * 1000);
                urlCon.setRequestMethod("GET");
                // Any status other than 200 is reported as -1.
                if (urlCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    long fileSize = urlCon.getContentLength();

                    long availableSize = SdCardUtil.getAvailableSize(mDownloadPath);
                    // Free space must be strictly larger than the reported length: a 100 MB
                    // package needs more than 100 MB available.
                    if (availableSize <= fileSize) {
                        return -2;
                    }

                    input = urlCon.getInputStream();
                    if (input != null) {
                        // A leftover temp file from an earlier attempt is deleted before writing.
                        String path = mDownloadPath + "update_tmp.apk";
                        file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                        output = new FileOutputStream(file);
                        long total = 0;
                        byte[] data = new byte[1024];
                        int count = 0;
                        // Copies 1 KiB at a time and stops early once cancelled.
                        while ((count = input.read(data, 0, data.length)) != -1 && !isCancelled()) {
                            output.write(data, 0, count);
                            total += count;
                            // Percentage of the reported length; 512,000 of 2,048,000 bytes gives
                            // 25.
                            progress = (int) (total * 100 / fileSize);
                            publishProgress(progress);
                        }

                        // Only a complete, uncancelled download gets the final name; a cancelled
                        // one removes the temp file.
                        if (!isCancelled()) {
                            output.flush();
                            if (file != null) {
                                file.renameTo(new File(mDownloadPath + SecurityUtil.encrypt(mUrl) + ".apk"));
                            }
                        } else {
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } else {
                    return -1;
                }
            } catch (IOException e) {
                return -1;
            } catch (Exception e) {
                return -1;
            } finally {
                // Closes the connection and both streams whatever the outcome; errors while
                // closing are ignored.
                try {
                    if (urlCon != null){
                        urlCon.disconnect();
                    }
                    if (output != null){
                        output.close();
                    }
                    if (input != null){
                        input.close();
                    }
                } catch (Exception ex) {
                }
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread with the percentage from publishProgress.
            mProgressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A cancelled task leaves the dialog in the state set by the cancel click.
            if (isCancelled()) {
                return;
            }
            if (result == 0) {
                // Launches the installer, then returns the dialog to its confirm state so it can
                // be pressed again.
                installApk();
                updateDialogStatus(DIALOG_STATUS_CONFIRM);
            } else {
                String toast = "下载失败，请稍后尝试";
                // A -1 result shows the disconnected message only if the device is offline now;
                // otherwise the generic failure text stays.
                if (result == -1) {
                    // network
                    if (!NetworkUtils.isConnect(mApp)) {
                        toast = "网络已断开，请连接后重试";
                    }
                } else if (result == -2) {
                    // SD Card
                    toast = "存储空间不足，请清理后重试";
                }
                ToastUtil.showToast(mApp, toast);
                // The retry state lets the next confirm click start a new download.
                updateDialogStatus(DIALOG_STATUS_RETRY);
            }

            super.onPostExecute(result);
        }

    }

    /**
     * 手动触发检查更新接口的回调接口
     */
    public interface AppUdateListener {
        /**
         * Only false is passed from this class.
         */
        void isUpdating(boolean isShowDialog);
    }

    /*
       存储检验是否有 不再提示的设置
    */
    private void setIgnoreData(Context context, String version_code, String isIgnore) {
        // Stores one version and flag pair, written synchronously with commit; a newer ignore
        // replaces the older version.
        SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putString("version_code", version_code);
        editor.putString("isIgnore", isIgnore);
        editor.commit();
    }

    /*
        获取忽略配置的是否要忽略
     */
    private boolean getIgnoreData(Context context, String version_code) {
        // A null version counts as ignored. Otherwise it is ignored only when the flag is "1" and
        // the stored version matches: with "2.3.0" stored, checking "2.4.0" returns false and the
        // dialog appears.
        if(version_code == null){
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        String temp = sp.getString("version_code", "");
        String flag = sp.getString("isIgnore", "");
        return "1".equals(flag) && version_code.equals(temp) ? true : false;
    }

    private void downloadAPK(final String url, final Context context,final String version) {
        // The notification title is the app name, two spaces, then the version; "moblie_mode" is
        // passed through as it stands.
        String title = GlobalDefine.APP_NAME+"  "+version;
        AppEngine.getInstance().getNotificationDownloadHelper().download(context, url, title, "moblie_mode");
    }

    /**
     *  百度市场渠道包的检测更新
     */
    public interface IBaiduMarketManager {
        /**
         * Nothing in this class calls this method; an implementation is only held through the
         * setter and getter below.
         */
        void baiduCheckUpdate();
    }

    /**
     * Replaces any earlier manager; null clears it.
     */
    public void setBaiduManager(IBaiduMarketManager baiduManager) {
        this.mBaiduManager = baiduManager;
    }

    public IBaiduMarketManager getBaiduManager(){
        return  mBaiduManager;
    }

}
