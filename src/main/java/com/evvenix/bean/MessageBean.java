package com.evvenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One message or notification group of the message centre.
 */
public class MessageBean extends BaseBean {
    private String type;
    private String title;
    private String text;
    private String content;
    /**
     * unread is text; parse it before comparing it as a count.
     */
    private String unread;
    private String create_time;
    /**
     * max_id is text, not a number.
     */
    private String max_id;
    private LinkBean link;
    private MessageContentBean msg_content;
    /**
     * No initial value, so data is null for messages that carry no pictures.
     */
    private ArrayList<MessageDataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The text of the group's last message.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMax_id() {
        return max_id;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    public MessageContentBean getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(MessageContentBean msg_content) {
        this.msg_content = msg_content;
    }

    public ArrayList<MessageDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<MessageDataBean> data) {
        this.data = data;
    }
}
