package com.evvenix.module.sns.topic.bean;

import java.util.List;

/** Extra news tabs from the online config: each has a name, a web url and the index to insert at. */
public class TabBean {
    /**
     * Not a BaseBean, so it carries no reply code or message.
     */
    private List<TabDetailBean> data;

    public List<TabDetailBean> getData() {
        return data;
    }

    public void setData(List<TabDetailBean> data) {
        this.data = data;
    }

    public static class TabDetailBean {
        private String name;
        private String url;
        /**
         * The index arrives as text. Parse it before inserting a tab, and expect a non-numeric or
         * out-of-range value.
         */
        private String index;
        /**
         * Also kept as a string.
         */
        private String showMore;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getShowMore() {
            return showMore;
        }

        public void setShowMore(String showMore) {
            this.showMore = showMore;
        }
    }
}
