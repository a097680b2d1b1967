package com.evvenix.module.sns.topic.bean;

/** A chat session kept on the device (LocalSessionInfoHelper stores a JSON array of these). */
public class LocalSessionBean {
    /**
     * Sessions are kept by these field names, so renaming one loses that value in sessions already
     * stored.
     */
    private String imId;
    private String userId;
    private String username;
    private String avatar;
    /**
     * A string, so sorting sessions by it compares text, not time.
     */
    private String time;
    private String lastMsg;

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }
}
