package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/** A grid of named icons, read from guide/NAME/total/total.json in the assets. */
public class GridTempletBean extends BaseBean {
    /**
     * The order of this list is the order of the grid.
     */
    private List<GridItemBean> data;

    public List<GridItemBean> getData() {
        return data;
    }

    public void setData(List<GridItemBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a JSON parser can create it without an outer instance.
     */
    public static class GridItemBean {
        private String name;
        private String icon_ossdata;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }
    }
}
