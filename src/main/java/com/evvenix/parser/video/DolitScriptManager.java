/*
 * Keeps the video parsing script current from a remotely configured version and URL. checkUpdate
 * first initialises the parser with the bundled script. If the UCM switch equals "1", it reads the
 * version and URL from the video parser config and compares them on a background thread with the
 * locally saved version. When the remote version is higher, it clears old files, downloads a zip
 * into the temp folder, unzips it, and hands the extracted script.spp to the parser module once no
 * parse is running.
 */
package com.evvenix.parser.video;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.DataVersionManager;
import com.evvenix.base.VersionEnum;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.XZip;
import com.evvenix.support.lib.ucm.UcmManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DolitScriptManager {
    /**
     * UCM config key whose JSON holds a dolit_script object with version and url fields.
     */
    public final static String UCM_VIDEO_KEY = "f_config_video_parser";

    public final static String UCM_DOLIT_SWITCH = "f_switch_dolit_script";

    public final static String UCM_DOLIT_SWITCH_ON = "1";



    private static DolitScriptManager dolitScriptManager;


    /**
     * Evaluated at class load from BaseApplication.mContext. Downloaded and unzipped files live in
     * a temp folder under the files directory, apart from the working script.spp that
     * DolitParserManager uses.
     */
    public  static String DOLIT_SCRIPT_DIRECT = BaseApplication.mContext.getFilesDir() + "/temp";
    public static String DOLIT_SCRIPT_PATH = DOLIT_SCRIPT_DIRECT + "/script.zip";
    /**
     * Both fields are filled by getUcmVersion; the background check, download and handScript use
     * the values from its last successful call.
     */
    private int ucmVersion;
    private String downloadUrl;

    public static DolitScriptManager getInstance() {
        if (dolitScriptManager == null) {
            synchronized (DolitParserManager.class) {
                dolitScriptManager = new DolitScriptManager();
            }
        }
        return dolitScriptManager;
    }


    public void checkUpdate() {
        LogTool.e("开始检测脚本更新 checkUpdate");
        // Runs before the switch check, so the bundled script is initialised even when updates are
        // switched off.
        DolitParserManager.getInstance().initParseModule();
        if(!UCM_DOLIT_SWITCH_ON.equals(UcmManager.getInstance().getConfig(UCM_DOLIT_SWITCH))){
            return;
        }
        // Read on the calling thread; it also stores downloadUrl, which the background thread
        // checks below. On a missing or malformed config, the previous values stay, initially 0
        // and null.
        final int ucmVer =  getUcmVersion();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localVersion = DataVersionManager.getInstance().getVersionValue(VersionEnum.DOLIT_SCRIPT_VERSION);
                int localVer = 0;
                try {
                    // A missing or non-numeric saved version counts as 0, so any positive remote
                    // version triggers an update. For example, saved "3" and remote 4 proceeds,
                    // while saved "4" stops.
                    localVer = Integer.valueOf(localVersion);
                }catch (Exception e){

                }
                if(localVer>=ucmVer){
                    return;
                }
                // Without a URL nothing can be downloaded, even if the version is newer.
                if(TextUtils.isEmpty(downloadUrl)){
                    return;
                }
                String realFilePath = DOLIT_SCRIPT_DIRECT + "/script.spp";

                // The stale script and zip are removed so that handScript's existence check and
                // the unzip only see files from this download.
                File realFile = new File(realFilePath);
                if (realFile.exists()) {
                    realFile.delete();
                }
                String zipFilePath = DOLIT_SCRIPT_DIRECT + "/script.zip";
                File zipFile = new File(zipFilePath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                // Creates the temp folder so the downloader can write the zip into it.
                File dir=new File(DOLIT_SCRIPT_DIRECT);
                if(dir!=null){
                    dir.mkdirs();
                }
                download();
            }
        }).start();
    }



    /**
     * Does nothing when no extracted script.spp exists. Otherwise it releases the module and
     * re-initialises it from the new file. On any non-zero code or exception, it falls back to
     * initParseModule() so parsing continues with the working script, and the saved version stays
     * unchanged so a later checkUpdate retries.
     */
    private void handScript() {
        try {
            String realFilePath = DOLIT_SCRIPT_DIRECT + "/script.spp";
            File realFile = new File(realFilePath);
            if (realFile == null || !realFile.exists()) {
                return;
            }
            DolitParserManager.getInstance().uninit();
            int nRet = DolitParserManager.getInstance().initParseModule(realFilePath);
            if(nRet==0){
                // The copy and the version save happen only after a successful init, so a script
                // the module rejects never replaces the working one.
                FileUtils.copyFile(realFilePath, BaseApplication.mContext.getFilesDir() + "/script.spp");
                DataVersionManager.getInstance().saveVersion(VersionEnum.DOLIT_SCRIPT_VERSION, ""+ucmVersion);
            }else {
                DolitParserManager.getInstance().initParseModule();
            }
        }catch (Exception e){
            DolitParserManager.getInstance().initParseModule();
            LogTool.e("点量脚本校验更新失败");
        }
    }


    /* * 递归删除文件夹*/
    public void recursionDeleteFile(File file) {
        // Files are deleted directly; directories are emptied depth-first before being deleted
        // themselves. Any exception ends the walk silently.
        try {
            if (file.isFile()) {
                file.delete();
                return;
            }
            if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                if (childFile == null || childFile.length == 0) {
                    file.delete();
                    return;
                }
                for (File f : childFile) {
                    recursionDeleteFile(f);
                }
                file.delete();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Parses the UCM video config on every call. If the config, its dolit_script object or the
     * JSON itself is bad, the exception is swallowed and the earlier ucmVersion and downloadUrl
     * are kept and returned.
     */
    public int getUcmVersion(){
        try {
            String config = UcmManager.getInstance().getConfig(UCM_VIDEO_KEY);
            JSONObject jsonObject = JSON.parseObject(config).getJSONObject("dolit_script");

            ucmVersion = jsonObject.getIntValue("version");
            downloadUrl = jsonObject.getString("url");
        }catch (Exception e){
        }

        return ucmVersion;
    }


    /**
     * Downloads downloadUrl to the zip path and acts only in completed. The other callbacks do
     * nothing, so a failed download leaves the saved version untouched for the next checkUpdate.
     */
    public void download(){
        final BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl);
        task.setPath(DOLIT_SCRIPT_PATH);
        task.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                String filePath = DolitScriptManager.DOLIT_SCRIPT_PATH;
                String targetDirectory = DolitScriptManager.DOLIT_SCRIPT_DIRECT+"/";
                int nResult = -1;
                try {
                    // Extracts into the temp folder, producing the script.spp that handScript
                    // looks for; nResult becomes 0 only if unZip does not throw.
                    XZip.unZip(filePath, targetDirectory);

                    nResult = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (nResult == 0) {
                    // The module is not swapped while VideoParserManager reports parsing. The
                    // script is applied now if parsing is idle, else checked again after 3 seconds
                    // and once more 3 seconds later. If parsing is still running after about 6
                    // seconds, the update waits for a later checkUpdate.
                    boolean isPlaying = VideoParserManager.getInstance().isParsing();
                    if (!isPlaying) {
                        handScript();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boolean isPlaying = VideoParserManager.getInstance().isParsing();
                                if (!isPlaying) {
                                    handScript();
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            boolean isPlaying = VideoParserManager.getInstance().isParsing();
                                            if (!isPlaying) {
                                                handScript();
                                            }
                                        }
                                    }, 3 * 1000);
                                }
                            }
                        }, 3 * 1000);
                    }
                }

                LogTool.e("点量脚本下载完成");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();
    }
}
