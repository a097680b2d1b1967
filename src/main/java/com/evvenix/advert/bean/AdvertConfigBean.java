/*
 * Holds the parsed advert-config response. It carries the BaseBean fields plus a data payload with
 * a version string and a string-to-string map. AdvertDao.getAdvertConfig fills it from JSON.
 */
package com.evvenix.advert.bean;

import com.evvenix.bean.BaseBean;

import java.util.Map;

public class AdvertConfigBean extends BaseBean {

    private AdvertConfigInfo data;

    public AdvertConfigInfo getData() {
        return data;
    }

    public void setData(AdvertConfigInfo data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing AdvertConfigBean.
     */
    public class AdvertConfigInfo {

        private String version;
        private Map<String, String> adv_info;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public Map<String, String> getAdv_info() {
            return adv_info;
        }

        public void setAdv_info(Map<String, String> adv_info) {
            this.adv_info = adv_info;
        }
    }

}
