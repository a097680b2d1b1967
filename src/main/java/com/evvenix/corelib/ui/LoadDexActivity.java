/*
 * Runs MultiDex.install for the application on a background AsyncTask while this activity is on
 * screen, then reports completion through LaunchHelper.installFinish. Whether or not the install
 * throws, onPostExecute waits three seconds on the main-thread handler, then finishes the activity
 * and ends the whole process with System.exit.
 */
package com.evvenix.corelib.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.evvenix.corelib.LaunchHelper;
import com.evvenix.support.component.util.LogTool;

/**
 * 安装多Dex-繁忙-提示界面
 * 
 * @description 安装多Dex-繁忙-提示界面
 */
public class LoadDexActivity extends Activity {

    /**
     * Created during construction on the main thread, so the delayed runnable runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTool.e("launch" , "LoadDexActivity onCreate start");

        new LoadDexTask().execute();
    }

    /**
     * 安装dex的 asyncTask
     */
    class LoadDexTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                LogTool.e("launch" , "LoadDexActivity 安装Dex 开始");
                MultiDex.install(getApplication());
                LogTool.e("launch" , "LoadDexActivity 安装Dex 完成");
                LaunchHelper.installFinish(getApplication());
            } catch (Exception e) {
            	LogTool.e("launch" , e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	LogTool.e("launch" , "LoadDexActivity 销毁");
                    finish();
                    System.exit(0);
                }
            } , 3000);
        }
    }
}
