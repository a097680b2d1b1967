package com.evvenix.corelib.bean;

/**
 * The user agreement the server holds: its version, title and text.
 */
public class AgreementBean {
    /**
     * Kept as a string. Nothing here compares versions, so ordering them is up to the caller.
     */
    private String version;
    private String title;
    private String content;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
