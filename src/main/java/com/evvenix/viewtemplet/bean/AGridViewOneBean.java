package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of the grid template with two filter tabs: the filter catalogues and the full item list.
 */
public class AGridViewOneBean extends BaseBean {

    private AGridViewOneDataBean data;

    public AGridViewOneDataBean getData() {
        return data;
    }

    public void setData(AGridViewOneDataBean data) {
        this.data = data;
    }

    /**
     * catalog and listData are both null when absent and have to be checked each before use.
     */
    public static class AGridViewOneDataBean {

        private AGridViewOneCatalogBean catalog;
        private ArrayList<AGridViewOneListItemBean> listData;

        public AGridViewOneCatalogBean getCatalog() {
            return catalog;
        }

        public void setCatalog(AGridViewOneCatalogBean catalog) {
            this.catalog = catalog;
        }

        public ArrayList<AGridViewOneListItemBean> getListData() {
            return listData;
        }

        public void setListData(ArrayList<AGridViewOneListItemBean> listData) {
            this.listData = listData;
        }
    }

    /**
     * Also used by AGridViewFiveBean, so changing its fields changes both templates' data.
     */
    public static class AGridViewOneCatalogBean {

        /**
         * One catalogue list per filter tab; each getter returns the stored list, not a copy.
         */
        private ArrayList<AGridViewOneCatalogItemBean> type1;
        private ArrayList<AGridViewOneCatalogItemBean> type2;

        public ArrayList<AGridViewOneCatalogItemBean> getType1() {
            return type1;
        }

        public void setType1(ArrayList<AGridViewOneCatalogItemBean> type1) {
            this.type1 = type1;
        }

        public ArrayList<AGridViewOneCatalogItemBean> getType2() {
            return type2;
        }

        public void setType2(ArrayList<AGridViewOneCatalogItemBean> type2) {
            this.type2 = type2;
        }
    }

    /**
     * Two separate strings; neither is filled from the other here.
     */
    public static class AGridViewOneCatalogItemBean {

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
     * One grid entry; type1 and type2 share their names with the catalogue's lists, but nothing
     * here links them.
     */
    public static class AGridViewOneListItemBean {

        /**
         * A string, like the other ids in these templates.
         */
        private String id;
        private String name;
        private String pic;
        private String type1;
        private String type2;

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
    }
}
