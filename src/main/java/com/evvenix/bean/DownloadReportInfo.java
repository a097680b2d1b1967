package com.evvenix.bean;

/**
 * What an advert download reports back: the package URL, the game and the click id.
 */
public class DownloadReportInfo implements java.io.Serializable {
    /**
     * Every field is a String, so instances serialize as they are.
     */
    private String url;
    private String gameId;
    /**
     * clickid is kept as the reply gives it, not derived from url or gameId.
     */
    private String clickid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }
}
