package com.mirono.bean;

import com.evvenix.bean.BaseBean;

/**
 * Answer of api=luaupdate: whether a newer script is there, the script itself and its version.
 */
public class CheckUpdateLuaBean extends BaseBean {
    /**
     * The nested answer object; it is null until set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * update is kept as text, so callers test it by string comparison, not as a boolean.
         */
        private String update;
        private String data;
        private String version;

        public String getUpdate() {
            return update;
        }

        public void setUpdate(String update) {
            this.update = update;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
