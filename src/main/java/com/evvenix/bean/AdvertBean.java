package com.evvenix.bean;

/**
 * One banner advert: its picture and where a tap leads (redirect_type names the target kind, redirect_data its id or URL).
 */
public class AdvertBean extends BaseBean {
    private String image_url;
    /**
     * redirect_type decides how redirect_data is read, so the two only make sense as a pair.
     */
    private String redirect_type;
    private String redirect_data;
    /**
     * title is not used to build the picture or the target.
     */
    private String title;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }

    public String getRedirect_data() {
        return redirect_data;
    }

    public void setRedirect_data(String redirect_data) {
        this.redirect_data = redirect_data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
