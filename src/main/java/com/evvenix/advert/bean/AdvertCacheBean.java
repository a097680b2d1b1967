package com.evvenix.advert.bean;

/**
 * One cached advert reply: the raw JSON of an AdvertListBean and the SHA-1 it was saved under.
 */
public class AdvertCacheBean {

    /**
     * The SHA-1 names this cached entry.
     */
    private String sha1;
    /**
     * Kept as raw text, so it has to be parsed into an AdvertListBean before use.
     */
    private String dataJson;

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
