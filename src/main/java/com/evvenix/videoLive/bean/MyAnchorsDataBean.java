/*
 * Keeps MyAnchorsDetailBean records in two separate lists, offline and online, each with its own
 * getter and setter, and is the data object of MyAnchorsBaseBean. Unlike the wrappers around it,
 * it does not extend BaseBean. Nothing links the two lists, so a record may sit in both and either
 * list may be null.
 */
package com.evvenix.videoLive.bean;

import java.util.List;

public class MyAnchorsDataBean {

    private List<MyAnchorsDetailBean> offline;

    private List<MyAnchorsDetailBean> online;

    public List<MyAnchorsDetailBean> getOffline() {
        return offline;
    }

    public void setOffline(List<MyAnchorsDetailBean> offline) {
        this.offline = offline;
    }

    public List<MyAnchorsDetailBean> getOnline() {
        return online;
    }

    public void setOnline(List<MyAnchorsDetailBean> online) {
        this.online = online;
    }
}
