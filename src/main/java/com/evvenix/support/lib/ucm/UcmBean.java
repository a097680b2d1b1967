package com.evvenix.support.lib.ucm;

import com.evvenix.bean.BaseBean;

import java.util.HashMap;

/**
 * Reply of the remote configuration call: a version number and the key/value settings.
 */
public class UcmBean extends BaseBean {

    private UcmDataBean data;

    public UcmDataBean getData() {
        return data;
    }

    public void setData(UcmDataBean data) {
        this.data = data;
    }

    /**
     * version is text. config maps each setting name to its text value, and stays null until set.
     */
    public static class UcmDataBean {
        private String version;
        private HashMap<String, String> config;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public HashMap<String, String> getConfig() {
            return config;
        }

        public void setConfig(HashMap<String, String> config) {
            this.config = config;
        }
    }
}
