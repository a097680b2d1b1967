package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of a grid template: a flat list of entries, each with an id, a name and an icon, and no
 * catalogue.
 */
public class AGridViewSevenBean extends BaseBean {

    /**
     * Null when absent; getData returns the list itself.
     */
    private ArrayList<AGridViewSevenMasterBean> data;

    public ArrayList<AGridViewSevenMasterBean> getData() {
        return data;
    }

    public void setData(ArrayList<AGridViewSevenMasterBean> data) {
        this.data = data;
    }

    public static class AGridViewSevenMasterBean {

        private String id;
        private String name;
        private String icon;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
