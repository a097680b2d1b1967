package com.evvenix.feedback.dao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvenix.base.URLHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.feedback.bean.BooleanBean;
import com.evvenix.feedback.bean.FeedBackChatListBean;
import com.evvenix.feedback.bean.FeedBackContentBean;
import com.evvenix.feedback.bean.FeedBackListContentBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the feedback screens: the user's feedback list, one feedback's conversation, the
 * question types, sending a message and uploading its picture. Each reply is handed to the
 * listener under the caller's request code; an empty or unreadable reply is an error.
 */
public class FeedBackDao extends BaseDao {

    private static final String API_LIST = "feedback.list";
    private static final String API_CHAT_LIST = "feedback.replylist";
    private static final String API_QUESTION_TYPES = "feedback.questiontype";
    private static final String API_SEND = "feedback.add";
    private static final String API_UPLOAD = "file.uploadwithattachment";

    /** The extra of a new conversation's screen that names the chosen question type; its messages send it as fq_id. */
    public static final String QUESTION_TYPE_ID = "question_type_id";

    /**
     * Only an Activity context lets postFeedbackMsg read the question type from its intent. With
     * any other context, messages are sent without fq_id.
     */
    private final Context mContext;

    public FeedBackDao(Context context) {
        mContext = context;
    }

    /**
     * The api key is written into the caller's map. A map that is reused keeps that key.
     */
    public void getFeedBackListContent(HashMap<String, String> params, String tag, int requestCode, boolean canCache) {
        params.put("api", API_LIST);
        post(params, tag, FeedBackListContentBean.class, requestCode, canCache);
    }

    public void getFeedBackChatList(HashMap<String, String> params, String tag, int requestCode, boolean canCache) {
        params.put("api", API_CHAT_LIST);
        post(params, tag, FeedBackChatListBean.class, requestCode, canCache);
    }

    public void getFeedBackContent(HashMap<String, String> params, String tag, int requestCode, boolean canCache) {
        params.put("api", API_QUESTION_TYPES);
        post(params, tag, FeedBackContentBean.class, requestCode, canCache);
    }

    public void postFeedbackMsg(HashMap<String, String> params, String tag, int requestCode) {
        params.put("api", API_SEND);
        // The extra is read at send time. A non-Activity context, or a missing or empty extra,
        // leaves fq_id out of the request.
        String type = mContext instanceof Activity ? ((Activity) mContext).getIntent().getStringExtra(QUESTION_TYPE_ID) : null;
        if (!TextUtils.isEmpty(type)) {
            params.put("params[fq_id]", type);
        }
        // Sends are never cached. The read requests leave caching to their caller.
        post(params, tag, BooleanBean.class, requestCode, false);
    }

    /** Uploads the picture of a message to the upload server; the reply names its attachment. */
    public void upLoadImageNew(final int requestCode, File file, Map<String, String> params, String tag) {
        // Sent to URLHelper.UPLOAD_API_URL through postFileWithTagAndUrl instead of going through
        // post.
        params.put("api", API_UPLOAD);
        GameApiClient.postFileWithTagAndUrl(listener(UpLoadPicBean.class, requestCode),
                errorListener(requestCode), file, params, tag, URLHelper.UPLOAD_API_URL);
    }

    /**
     * The shared path of the plain requests; beanClass decides how the reply is parsed.
     */
    private void post(HashMap<String, String> params, String tag, Class<? extends BaseBean> beanClass,
                      int requestCode, boolean canCache) {
        GameApiClient.post(params, tag, listener(beanClass, requestCode), errorListener(requestCode), canCache);
    }

    /**
     * mIRequestStatusListener is read when each callback fires, not when the request is made. A
     * listener set or cleared after the request still applies.
     */
    private Response.Listener<String> listener(final Class<? extends BaseBean> beanClass, final int requestCode) {
        return new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }

            @Override
            public void onResponse(String response) {
                // Without a listener the reply is dropped and never parsed.
                if (mIRequestStatusListener == null) {
                    return;
                }
                // An empty body, or one parseJsonObject can't turn into beanClass, reaches onError
                // with a null error. Listeners must accept a null error.
                BaseBean bean = TextUtils.isEmpty(response) ? null : parseJsonObject(response, beanClass);
                if (bean != null) {
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onError(null, requestCode);
                }
            }
        };
    }

    /**
     * Passes the network error through under the same request code.
     */
    private Response.ErrorListener errorListener(final int requestCode) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, requestCode);
                }
            }
        };
    }
}
