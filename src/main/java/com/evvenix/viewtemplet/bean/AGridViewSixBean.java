package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of the grid template with two filters and a sort order.
 */
public class AGridViewSixBean extends BaseBean {

    private AGridViewSixDataBean data;

    public AGridViewSixDataBean getData() {
        return data;
    }

    public void setData(AGridViewSixDataBean data) {
        this.data = data;
    }

    /**
     * Same shape as AGridViewOneBean's data but with its own nested types, so the two can't be
     * passed for one another.
     */
    public static class AGridViewSixDataBean {

        /**
         * Either field may be null when absent; check both before building the filters.
         */
        private AGridViewSixCatalogBean catalog;
        private ArrayList<AGridViewSixListItemBean> listData;

        public AGridViewSixCatalogBean getCatalog() {
            return catalog;
        }

        public void setCatalog(AGridViewSixCatalogBean catalog) {
            this.catalog = catalog;
        }

        public ArrayList<AGridViewSixListItemBean> getListData() {
            return listData;
        }

        public void setListData(ArrayList<AGridViewSixListItemBean> listData) {
            this.listData = listData;
        }
    }

    /**
     * Kept apart from AGridViewOneCatalogBean though the fields match; a change to one does not
     * reach the other.
     */
    public static class AGridViewSixCatalogBean {

        /**
         * Filter lists may be null or empty; the getters return them as stored.
         */
        private ArrayList<AGridViewSixCatalogItemBean> type1;
        private ArrayList<AGridViewSixCatalogItemBean> type2;

        public ArrayList<AGridViewSixCatalogItemBean> getType1() {
            return type1;
        }

        public void setType1(ArrayList<AGridViewSixCatalogItemBean> type1) {
            this.type1 = type1;
        }

        public ArrayList<AGridViewSixCatalogItemBean> getType2() {
            return type2;
        }

        public void setType2(ArrayList<AGridViewSixCatalogItemBean> type2) {
            this.type2 = type2;
        }
    }

    public static class AGridViewSixCatalogItemBean {

        private String name;
        private String tabName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }
    }

    /**
     * Adds gold, publish and two icon fields to the shape of AGridViewOneListItemBean.
     */
    public static class AGridViewSixListItemBean {

        private String id;
        private String name;
        private String pic;
        /**
         * gold and publish are strings; sorting by either needs parsing first, or "100" comes
         * before "20".
         */
        private String gold;
        private String publish;
        private String type1;
        private String type2;
        /**
         * Icons for the item's type1 and type2 values; either may be null when absent.
         */
        private String type1_icon;
        private String type2_icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getPublish() {
            return publish;
        }

        public void setPublish(String publish) {
            this.publish = publish;
        }

        public String getType1() {
            return type1;
        }

        public void setType1(String type1) {
            this.type1 = type1;
        }

        public String getType2() {
            return type2;
        }

        public void setType2(String type2) {
            this.type2 = type2;
        }

        public String getType1_icon() {
            return type1_icon;
        }

        public void setType1_icon(String type1_icon) {
            this.type1_icon = type1_icon;
        }

        public String getType2_icon() {
            return type2_icon;
        }

        public void setType2_icon(String type2_icon) {
            this.type2_icon = type2_icon;
        }
    }
}
