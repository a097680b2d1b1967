package com.evvenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the message list call: the message groups of the message centre.
 */
public class MessageListBean extends ListBean<MessageBean, MessageListBean> {

    private ArrayList<MessageBean> data = new ArrayList<MessageBean>();

    public ArrayList<MessageBean> getData() {
        return data;
    }

    public void setData(ArrayList<MessageBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        // Returns 0 instead of throwing when data was set to null.
        return data == null ? 0 : data.size();
    }

    /**
     * Newer messages go to the front.
     */
    @Override
    public void addNewData(MessageListBean newData) {
        if (newData != null && newData.getData() != null) {
            // Keeps the new page's order ahead of the current items: [c, d] with new [a, b]
            // becomes [a, b, c, d]. Nothing is de-duplicated, so an item in both pages appears
            // twice.
            data.addAll(0, newData.getData());
        }
    }

    /**
     * Older messages go to the end.
     */
    @Override
    public void addOldData(MessageListBean newData) {
        if (newData != null && newData.getData() != null) {
            // [c, d] with older [e, f] becomes [c, d, e, f]; items in both pages appear twice.
            data.addAll(newData.getData());
        }
    }

    @Override
    public MessageBean getItem(int position) {
        // Returns null outside the range: with 3 items, position 3 or -1 gives null.
        return data != null && position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public List<MessageBean> getItemList() {
        // Returns the live list, so changes through it show in this bean.
        return data;
    }
}
