package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the list template: albums, tabs or entries (id, name, title) with their extra info.
 */
public class AListViewOneBean extends ListBean<AListViewOneBean.AListViewOneItemBean, AListViewOneBean> {

    /**
     * The list starts empty so the add methods have a list to add to before any setData call.
     */
    private ArrayList<AListViewOneItemBean> data = new ArrayList<AListViewOneItemBean>();

    public ArrayList<AListViewOneItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<AListViewOneItemBean> data) {
        this.data = data;
    }


    @Override
    public int getSize() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /** Puts a newer page in front of the items held. */
    @Override
    public void addNewData(AListViewOneBean newData) {
        if (newData != null && newData.getData() != null) {
            // Index 0 keeps the new page's own order in front: held [c, d] plus new [a, b] gives
            // [a, b, c, d].
            data.addAll(0, newData.getData());
        }
    }

    /** Appends an older page after the items held. */
    @Override
    public void addOldData(AListViewOneBean oldData) {
        if (oldData != null && oldData.getData() != null) {
            // Appends in the page's order: held [a, b] plus old [c, d] gives [a, b, c, d].
            data.addAll(oldData.getData());
        }
    }

    @Override
    public AListViewOneItemBean getItem(int position) {
        // A negative or past-the-end position gives null instead of throwing, so callers must
        // check for null.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public List<AListViewOneItemBean> getItemList() {
        // This is the held list itself, so changes made through it change this bean's items.
        return data;
    }

    public static class AListViewOneItemBean extends BaseBean {

        private String name;
        private String title;
        private ExinfoBean exinfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ExinfoBean getExinfo() {
            return exinfo;
        }

        public void setExinfo(ExinfoBean exinfo) {
            this.exinfo = exinfo;
        }
    }

    public static class ExinfoBean {

        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
