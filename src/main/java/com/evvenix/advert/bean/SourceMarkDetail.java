package com.evvenix.advert.bean;

/**
 * The advert's source mark: a picture url (type img) or a text (type txt).
 */
public class SourceMarkDetail {

    private String type;
    /**
     * Read content according to type: an address to load for img, the text to show for txt.
     */
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
