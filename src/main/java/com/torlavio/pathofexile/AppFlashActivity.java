/*
 * A splash screen built on BaseAdvertActivity. onCreate records this class in
 * BaseApplication.splashClass, and flashActivityInit creates a TopicDao, asks it to refresh the
 * topic labels, then posts a 500 ms delayed jump to MainActivity that also finishes the splash.
 * Resume and pause are reported to UMengAgent. onDestroy clears the handler so the delayed jump
 * cannot fire after the activity is gone.
 */
package com.torlavio.pathofexile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.evvenix.UMengAgent;
import com.evvenix.advert.activity.BaseAdvertActivity;
import com.evvenix.base.BaseApplication;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;

public class AppFlashActivity extends BaseAdvertActivity {

    private Handler mFlashHandler;
    private TopicDao mTopicDao;

    // 仅在 API 23 以下检查；API 23 及以上返回 false
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    public AppFlashActivity() {
        // new Handler() binds to the looper of the constructing thread, which for an activity is
        // the main thread, so the delayed runnable runs on the UI thread.
        this.mFlashHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        BaseApplication.splashClass = AppFlashActivity.class;

    }

    @Override
    public void flashActivityInit() {

        this.mTopicDao = new TopicDao(getApplicationContext());

        updateTopicLabelList();

        // 闪屏时等待500毫秒后跳转到主页面
        mFlashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // finish() removes the splash from the back stack, so pressing Back in
                // MainActivity does not return here.
                ActivityUtils.next(AppFlashActivity.this, MainActivity.class);
                finish();

            }
        }, 500);

    }

    private void updateTopicLabelList() {
        HashMap<String, String> param = new HashMap<String, String>();

        // The label refresh is limited to the topic_category alias.
        param.put("params[alias]", "topic_category");
        mTopicDao.updateLabelsList(param);

    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, including the 500 ms jump, so MainActivity
        // is not started after a back-out.
        mFlashHandler.removeCallbacksAndMessages(null);
    }
}
