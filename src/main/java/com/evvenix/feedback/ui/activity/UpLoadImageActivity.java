/*
 * Activity base that holds the steps for picking one photo, compressing it and uploading it as a
 * feedback attachment. selectPhoto asks for storage permission and opens the photo chooser with a
 * one-picture limit. Either comPressImage overload compresses a path on a worker thread, stores
 * the result in upLoadFile and posts an empty message to handler. queueUploadImage then sends
 * upLoadFile through feedBackDao. This class never assigns handler or feedBackDao, so any user of
 * it must set both before these steps run.
 */
package com.evvenix.feedback.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MenuItem;

import com.evvenix.feedback.dao.FeedBackDao;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UpLoadImageActivity extends BaseActivity {

    public static final String TAG = "UpLoadImageActivity";

    public static final int FOR_SELECT_PHOTO = 1;
    public static final String TYPE = "type";
    /**
     * 相册最多选择的图片数
     */
    public static final int MAXPIC_NUM = 1;
    public static final String SELECT_PHOTO = "com.evvenix.module.sns.topic.activity.PhotoChooseActivity";
    public static final int RESULT_CODE_PHOTO = 1;
    public static final String EXTRA_MAX_PIC = "max_pic";
    public static final String ATTACHMENT_TYPE_FEEDBACK_COMMENT_IMAGE = "11";

    public String path;
    public String picId;
    /**
     * Sent to the chooser as its type extra.
     */
    public String selectType = "complete";

    public FeedBackDao feedBackDao;
    public File upLoadFile;

    public Handler handler;


    @Override
    public void onCreate(final Bundle icicle, final PersistableBundle persistentState) {
        super.onCreate(icicle, persistentState);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        // The toolbar home button goes back instead of using the superclass handling, and
        // returning true marks the event as consumed.
        if (id == android.R.id.home) {
            // back to act
            ActivityUtils.goBack(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the path field, which is read when the worker thread runs, not when this method is
     * called.
     */
    public void comPressImage() {
        if (!TextUtils.isEmpty(path)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    upLoadFile = getImageFile(path);
                    if (handler != null) handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    /**
     * Works like the no-argument form but compresses the given path; the path field is left
     * unchanged.
     */
    public void comPressImage(String newPath) {
        if (!TextUtils.isEmpty(newPath)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    upLoadFile = getImageFile(newPath);
                    if (handler != null) handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }


    public void queueUploadImage() {
        try {
            // With no compressed file there is no upload and no message to the user.
            if (upLoadFile == null || !upLoadFile.exists()) {
                return;
            }
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("params[attachment_type]", ATTACHMENT_TYPE_FEEDBACK_COMMENT_IMAGE);
            // Uses request code 101 and the attachment type constant; the reply goes to whatever
            // listener feedBackDao holds.
            feedBackDao.upLoadImageNew(101, upLoadFile, parameters, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFileName() {
        String fileName = null;
        Date currentTime;
        SimpleDateFormat sdf;
        String sTime;
        currentTime = new Date(System.currentTimeMillis());
        // Builds a timestamp suffix that starts with an underscore from the current time;
        // Locale.US keeps the digits ASCII whatever the device locale.
        sdf = new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.US);
        sTime = sdf.format(currentTime);
        fileName = sTime;
        return fileName;
    }

    /**
     * 从相册选择图片
     */
    public void selectPhoto() {
        // The chooser starts only after storage permission is granted; a denial shows a toast and
        // starts nothing.
        PermissionManager.Storage(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                Bundle b = new Bundle();
                b.putString(TYPE, selectType);
                b.putInt(EXTRA_MAX_PIC, MAXPIC_NUM);
                // FOR_SELECT_PHOTO is passed as the request code for the chooser's result.
                ActivityUtils.next(getCurrentActivity(), SELECT_PHOTO, b, FOR_SELECT_PHOTO);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                ToastUtil.showToast(getCurrentActivity(), "未授权存储权限，无法查看相册");
            }
        });

    }

    public File getImageFile(String filePath) {
        String path = BitmapUtils.compressImage(this, filePath, 560, 2400);
        File imagefile = new File(path);

        // imagefile is never null after new File, so only the exists check decides the result; a
        // missing file gives null, which queueUploadImage treats as nothing to upload.
        if (imagefile != null && imagefile.exists()) {

            return imagefile;
        }
        return null;

    }
}
