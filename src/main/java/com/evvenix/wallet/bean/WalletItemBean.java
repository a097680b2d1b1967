/*
 * Describes one wallet entry as plain fields with getters and setters: an int iconId, a name, a
 * target Class with an optional Bundle, a red-dot flag, an event string, an id and a tag_desc.
 * Unlike the beans around it, it is neither Serializable nor Parcelable, so it exists only in
 * memory.
 */
package com.evvenix.wallet.bean;

import android.os.Bundle;

public class WalletItemBean {
    private int iconId;
    private String name;
    /**
     * Declared as a raw Class, so any class can be stored here; nothing checks what it is or that
     * it is set.
     */
    private Class page_activity;
    private Bundle bundle;
    private boolean showRedDot;
    private String umengEvent;
    private int id;//唯一标识
    private String tag_desc;// 标签

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getPage_activity() {
        return page_activity;
    }

    public void setPage_activity(Class page_activity) {
        this.page_activity = page_activity;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public String getUmengEvent() {
        return umengEvent;
    }

    public void setUmengEvent(String umengEvent) {
        this.umengEvent = umengEvent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag_desc() {
        return tag_desc;
    }

    public void setTag_desc(String tag_desc) {
        this.tag_desc = tag_desc;
    }
}
