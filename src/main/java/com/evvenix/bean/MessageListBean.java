package com.evvenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the message list call.
 */
public class MessageListBean extends BaseBean {
    private ArrayList<MessageBean> data;

    public ArrayList<MessageBean> getData() {
        return data;
    }

    public void setData(ArrayList<MessageBean> data) {
        this.data = data;
    }
}
