/*
 * Response wrapper holding a flat list of TwoStageItemBean nodes linked by parentid, with
 * getListByParentId returning the direct children of one node by scanning that list.
 */
package com.evvenix.module.user.bean;

import android.text.TextUtils;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/**
 * Description: 二级列表模板实体对象
 */

public class TwoStageListTempletBean extends BaseBean {
    private ArrayList<TwoStageItemBean> data;

    public ArrayList<TwoStageItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<TwoStageItemBean> data) {
        this.data = data;
    }

    /**
     * 根据父级ID查找子级列表
     */
    public ArrayList<TwoStageItemBean> getListByParentId(String parentId) {
        // A new list is built on each call, so callers can add or remove entries without changing
        // data; the items inside are shared.
        ArrayList<TwoStageItemBean> list = new ArrayList<>();
        // A null or empty parentId returns the empty list without scanning.
        if (TextUtils.isEmpty(parentId)) {
            return list;
        }
        for (TwoStageItemBean bean : data) {
            // Calling equals on parentId means items whose parentid is null simply fail to match.
            // With sample roots carrying parentid "0", getListByParentId("0") returns the top
            // level, and getListByParentId("4") returns the items under id "4".
            if (parentId.equals(bean.getParentid())) {
                list.add(bean);
            }
        }
        return list;
    }

    public static class TwoStageItemBean {
        /* "id": "4", "name": "区域", "remarks": "", "parentname": "", "parentid": "0"*/
        private String id;
        private String name;
        /**
         * Not read by getListByParentId, which uses only parentid on the flat list.
         */
        private ArrayList<TwoStageItemBean> children;
        private String parentid;
        private String remarks;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<TwoStageItemBean> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<TwoStageItemBean> children) {
            this.children = children;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
