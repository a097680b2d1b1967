package com.evvenix.video.bean;

/**
 * Extra info of a video tag: its picture and description.
 */
public class VideoSubTagExinfoBean {
    private String pic;
    private String desc;
    /**
     * Kept as an unparsed string; any date handling and its format are left to the reader.
     */
    private String update_time;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
