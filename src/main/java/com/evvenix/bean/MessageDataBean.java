package com.evvenix.bean;

/**
 * One picture entry of an image message.
 */
public class MessageDataBean {
    private String title;
    private String image;
    /**
     * link is null unless the entry carries one; check it before reading its type.
     */
    private LinkBean link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }
}
