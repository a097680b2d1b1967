package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of topics (id, title, author, counts) of the list template with search.
 */
public class AListViewThreeBean extends ListBean<AListViewThreeBean.AListViewThreeItemBean, AListViewThreeBean> {

    /**
     * The list starts empty so the add methods have a list to add to before any setData call.
     */
    private ArrayList<AListViewThreeItemBean> data = new ArrayList<AListViewThreeItemBean>();

    public ArrayList<AListViewThreeItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<AListViewThreeItemBean> data) {
        this.data = data;
    }


    @Override
    public int getSize() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /** Puts a newer page in front of the items held. */
    @Override
    public void addNewData(AListViewThreeBean newData) {
        if (newData != null && newData.getData() != null) {
            // Index 0 keeps the new page's own order in front: held [c, d] plus new [a, b] gives
            // [a, b, c, d].
            data.addAll(0, newData.getData());
        }
    }

    /** Appends an older page after the items held. */
    @Override
    public void addOldData(AListViewThreeBean oldData) {
        if (oldData != null && oldData.getData() != null) {
            // Appends in the page's order: held [a, b] plus old [c, d] gives [a, b, c, d].
            data.addAll(oldData.getData());
        }
    }

    @Override
    public AListViewThreeItemBean getItem(int position) {
        // A negative or past-the-end position gives null instead of throwing, so callers must
        // check for null.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public List<AListViewThreeItemBean> getItemList() {
        // This is the held list itself, so changes made through it change this bean's items.
        return data;
    }

    public static class AListViewThreeItemBean extends BaseBean {

        private String title;
        private String user_name;
        private String publish_time;
        /**
         * The counts and has_video are strings. Parse them before doing arithmetic or tests, and
         * allow for null.
         */
        private String comment_count;
        private String has_video;
        private String image_count;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getHas_video() {
            return has_video;
        }

        public void setHas_video(String has_video) {
            this.has_video = has_video;
        }

        public String getImage_count() {
            return image_count;
        }

        public void setImage_count(String image_count) {
            this.image_count = image_count;
        }
    }
}
