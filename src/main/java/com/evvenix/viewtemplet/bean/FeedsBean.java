/*
 * Carries one feed post: author identity and gender, area name, publish time, text, counts and a
 * list of images, on top of BaseBean. Every value, including counts and flags, is a String, so
 * callers parse numbers themselves. Two flags are read through boolean helpers that treat only the
 * exact text "1" as true. The image list is created on first read, so getImages never returns
 * null.
 */
package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class FeedsBean extends BaseBean{
    private String id;
    private String user_id;
    private String gender;
    private String user_name;
    private String avatar_url;
    private String service_area_name;
    private String publish_time;
    private String is_up;
    private String sticky_type;
    private String sort;
    private String content;
    /**
     * Counts are kept as text. For example, a good_count of "12" must be parsed by the caller, and
     * Integer.parseInt throws on a null or non-numeric value.
     */
    private String good_count;
    private String comment_count;
    private String image_count;
    private ArrayList<FeedsImageBean> images;
    /**
     * Overrides BaseBean's getter, so code that holds this object as a BaseBean reads this class's
     * own id field.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getPublish_time() {
        return publish_time;
    }
    /**
     * True only for the exact string "1"; null, "0", "true" and " 1" all give false. Calling
     * equals on the literal keeps a null is_up from throwing.
     */
    public boolean isUp() {
        if ("1".equals(is_up)) {
            return true;
        }
        return false;
    }
    /**
     * Applies the same rule as isUp to sticky_type. There is no getter for the raw value, so this
     * is its only read.
     */
    public boolean isSticky() {
        if ("1".equals(sticky_type)) {
            return true;
        }
        return false;
    }


    public void setSticky_type(String sticky_type) {
        this.sticky_type = sticky_type;
    }

    public String getSort() {
        return sort;
    }

    public String getContent() {
        return content;
    }

    public String getGood_count() {
        return good_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getImage_count() {
        return image_count;
    }

    /**
     * When no list was set, creates an empty one and stores it. The stored list itself is
     * returned, so items a caller adds to it are still there on later calls.
     */
    public ArrayList<FeedsImageBean> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getService_area_name() {
        return service_area_name;
    }

    public void setService_area_name(String service_area_name) {
        this.service_area_name = service_area_name;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setIs_up(String is_up) {
        this.is_up = is_up;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setImage_count(String image_count) {
        this.image_count = image_count;
    }

    /**
     * Null is accepted here; the next getImages call replaces it with a fresh empty list.
     */
    public void setImages(ArrayList<FeedsImageBean> images) {
        this.images = images;
    }

    public static class FeedsImageBean {
        /*
            服务端接口返回数据格式:{"id":"","width":"","height":"",
            "url":"","small_url":""}
             */
        private String id;
        /**
         * Width and height stay strings, as in the format above. A caller that needs numbers must
         * parse them and handle empty or null values.
         */
        private String width;
        private String height;
        private String url;
        private String small_url;

        public String getId() {
            return id;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public String getSmall_url() {
            return small_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSmall_url(String small_url) {
            this.small_url = small_url;
        }
    }

}
