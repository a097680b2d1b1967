package com.evvenix.bean;

/**
 * Reply of the face package exchange call.
 */
public class FacePackageExchangeBean extends BaseBean {
    /**
     * data is plain text, null when the reply carries none.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
