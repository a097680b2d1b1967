package com.evvenix.wallet.bean;

import java.io.Serializable;

/**
 * One key/value line of a won card (e.g. a card number); paste marks a value that can be copied.
 */
public class MyLuckyRecordCardInfo implements Serializable {

    /**
     * This class is carried along with the serialized record, so it must stay Serializable.
     */
    private String key;
    private String value;
    /**
     * paste stays false until set, so a line without the flag is not offered for copying.
     */
    private boolean paste;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isPaste() {
        return paste;
    }

    public void setPaste(boolean paste) {
        this.paste = paste;
    }
}
