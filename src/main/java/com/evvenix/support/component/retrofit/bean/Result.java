package com.evvenix.support.component.retrofit.bean;

/**
 * The envelope of every reply of the app's back end: a result code (200 on success), a message
 * and the data of type T.
 */
public class Result<T> {
    /**
     * Fields the reply leaves out keep Java defaults: code 0, message and data null. So 0 means no
     * code was sent, not success.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
