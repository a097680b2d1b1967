/*
 * Sends one feedback chat message to the server and reports the result through
 * SendStatusListenner. The constructor starts the work at once. A message without a picture path
 * goes straight to sendMsg. One with a path is compressed on a background thread, then posted
 * through handler to queueUploadImage and uploaded, and the message is posted only after the
 * upload reply returns an attachment id. The task registers itself as its FeedBackDao's listener,
 * and onSuccess uses request codes 101 and 102 to tell the upload reply from the message reply.
 */
package com.evvenix.feedback.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.feedback.bean.BooleanBean;
import com.evvenix.feedback.bean.FeedBackChatBean;
import com.evvenix.feedback.dao.FeedBackDao;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.io.File;
import java.util.HashMap;

public class SendMsgTask implements IRequestStatusListener {

    private static final String TAG = SendMsgTask.class.getSimpleName();

    private Context mContext;
    /**
     * The message being sent; it receives the attachment id after upload and is the object passed
     * to every listener callback.
     */
    private FeedBackChatBean sendingBean;
    private String path;
    /**
     * Attachment id from a successful upload; sendMsg adds the attachment parameter only when this
     * is non-empty, so for a text-only message it stays null.
     */
    private String picId;
    /**
     * Compressed image written by the worker thread and read by queueUploadImage after the handler
     * message arrives.
     */
    private File upLoadFile;
    private Handler handler;
    private SendStatusListenner listenner;
    /**
     * Request code that marks the image-upload reply in onSuccess.
     */
    protected static final int REQUEST_CODE_TWO = 101;
    /**
     * Request code that marks the message-post reply in onSuccess.
     */
    protected static final int REQUEST_CODE_THREE = 102;
    public static final String ATTACHMENT_TYPE_FEEDBACK_COMMENT_IMAGE = "11";

    public FeedBackDao feedBackDao;

    public SendMsgTask(Context context, final FeedBackChatBean feedBackChatBean, SendStatusListenner send) {
        mContext = context;
        sendingBean = feedBackChatBean;
        listenner = send;
        // The task becomes its own DAO's listener before any request is made, so the first reply
        // already reaches onSuccess or onError.
        feedBackDao = new FeedBackDao(context);
        feedBackDao.setListener(this);
        // A null bean starts no request and produces no callback.
        if (feedBackChatBean != null) {
            path = feedBackChatBean.getPic_path();
            if (!TextUtils.isEmpty(path)) {
                comPressImage(path);
            } else {
                sendMsg();
            }
        }
        // Built with the no-argument constructor, so it is bound to the Looper of the thread
        // running the constructor, and queueUploadImage runs there rather than on the compression
        // thread.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                queueUploadImage();
            };
        };
    }

    public interface SendStatusListenner {
        void sendSuccess(FeedBackChatBean bean);

        void sendFailed(FeedBackChatBean bean);
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {

        switch (requestCode) {
            case REQUEST_CODE_TWO://上传照片
                try {
                    // If the upload result has no data, the listener is told the send failed.
                    if (result != null && ((UpLoadPicBean) result).getData() != null) {
                        picId = ((UpLoadPicBean) result).getData().getAttachment_id();
                        // Storing the id on the bean lets sendMsg read it back as the attachment
                        // parameter.
                        sendingBean.setAttachment_id(picId);
                        sendMsg();
                    } else {
                        listenner.sendFailed(sendingBean);
                    }
                } catch (Exception e) {

                }
                break;
            case REQUEST_CODE_THREE://发送反馈
                try {
                    BooleanBean isSuccess = (BooleanBean) result;
                    // Only a non-null BooleanBean whose data flag is true counts as sent; anything
                    // else reports failure.
                    if (isSuccess != null && isSuccess.isData()) {
                        listenner.sendSuccess(sendingBean);
                    } else {
                        listenner.sendFailed(sendingBean);
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Every failed request, upload or post, is reported the same way, with the bean unchanged.
        if (listenner != null) {
            listenner.sendFailed(sendingBean);
        }
    }

    public void comPressImage(String newPath) {
        // Checks the field path, which the constructor set to the same value it passes in as
        // newPath.
        if (!TextUtils.isEmpty(path)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Compression and file writing happen off the calling thread, and the result
                    // is handed over through the upLoadFile field.
                    upLoadFile = getImageFile(newPath);
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }

    public File getImageFile(String filePath) {
        String path = BitmapUtils.compressImage(mContext, filePath, 560, 2400);
        File imagefile = new File(path);

        if (imagefile != null && imagefile.exists()) {

            return imagefile;
        }
        // Returns null when the compressed file is missing. queueUploadImage then reports a failed
        // send without uploading.
        return null;

    }

    //组装参数
    private void sendMsg() {
        // Builds the post body from the bean; each key is optional and left out when its value is
        // empty, so the map can be empty.
        HashMap<String, String> parameters = new HashMap<>();
        String attach_id = sendingBean.getAttachment_id();
        String content = sendingBean.getContent();
        // The check is on picId but the value comes from the bean; onSuccess sets both together,
        // so they agree.
        if (!TextUtils.isEmpty(picId)) {
            parameters.put("params[attachment_id]", attach_id);
        }
        if (!TextUtils.isEmpty(content)) {
            parameters.put("params[content]", content);
        }
        String previousQuestionId = sendingBean.getFeedback_id();
        if (!TextUtils.isEmpty(previousQuestionId)) {
            parameters.put("params[feedback_id]", previousQuestionId);
        }
        // The reply arrives in onSuccess or onError under REQUEST_CODE_THREE.
        feedBackDao.postFeedbackMsg(parameters, TAG, REQUEST_CODE_THREE);
    }

    public void queueUploadImage() {
        try {
            // Reached when compression produced no file; the send is reported as failed and no
            // request is made.
            if (upLoadFile == null || !upLoadFile.exists()) {
                if (listenner != null) {
                    listenner.sendFailed(sendingBean);
                }
                return;
            }
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("params[attachment_type]", ATTACHMENT_TYPE_FEEDBACK_COMMENT_IMAGE);
            // The reply comes back under REQUEST_CODE_TWO, where the attachment id is read and the
            // message post follows.
            feedBackDao.upLoadImageNew(REQUEST_CODE_TWO, upLoadFile, parameters, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
