package com.evvenix.module.sns.tim.utils;

import android.content.Context;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.MessageBean;
import com.evvenix.bean.MessageListBean;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

/**
 * Counts the user's unread messages for the badge of the main screen: it asks for the message
 * groups, as the message list does, and adds up their unread counts.
 */
public enum MessageHelper implements IRequestStatusListener {
    INSTANCE;

    private static final int REQUEST_UNREAD = 200;

    private Context mContext;
    private OnMessageCountGet mOnMessageCountGet;
    private String mMaxReadId = "0";
    private MessageDao mMessageDao;

    public void Init(Context context) {
        mContext = context.getApplicationContext();
        mMessageDao = new MessageDao();
        mMessageDao.setListener(this);
    }

    public void setOnMessageCountGet(OnMessageCountGet onMessageCountGet) {
        mOnMessageCountGet = onMessageCountGet;
    }

    /**
     * The id of the newest announcement the user has read; older ones are not counted as unread.
     */
    public void setMaxReadId(String maxReadId) {
        mMaxReadId = maxReadId;
    }

    public void getAllUnreadMessage() {
        if (mMessageDao == null) {
            return;
        }
        HashMap<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("params[max_unread_notification_id]", "");
        keyValues.put("params[max_read_announcement_id]", mMaxReadId == null ? "0" : mMaxReadId);
        mMessageDao.getMessageList(keyValues, REQUEST_UNREAD, false);
    }

    /**
     * Adds up the unread counts of the groups; a count that is not a number counts as none.
     */
    public static int countUnread(MessageListBean listBean) {
        int count = 0;
        if (listBean == null || listBean.getData() == null) {
            return count;
        }
        for (MessageBean m : listBean.getData()) {
            try {
                count += Integer.parseInt(m.getUnread());
            } catch (NumberFormatException e) {
                // no number, nothing unread
            }
        }
        return count;
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        if (requestCode == REQUEST_UNREAD && bean instanceof MessageListBean && mOnMessageCountGet != null) {
            mOnMessageCountGet.onGet(countUnread((MessageListBean) bean));
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
    }
}
