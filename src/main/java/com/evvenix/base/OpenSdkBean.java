/*
 * Holds a response payload for an open-platform login: the outer bean extends BaseBean and wraps
 * an OpenApiBean carrying a login token, an open id and a list of allowed property names, all as
 * plain get/set fields with no validation.
 */
package com.evvenix.base;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class OpenSdkBean extends BaseBean {

    /**
     * Starts as an empty OpenApiBean, so getData returns non-null unless setData was given null.
     */
    private OpenApiBean data = new OpenApiBean();

    public static class OpenApiBean {

        private String appOpenToken; // 登录appOpenToken
        private String appOpenId;  // 登录appOpenId
        /**
         * Starts as an empty list rather than null; setAllowProperties stores the given list
         * reference as is.
         */
        private ArrayList<String> allowProperties = new ArrayList<>();

        public String getAppOpenToken() {
            return appOpenToken;
        }

        public void setAppOpenToken(String appOpenToken) {
            this.appOpenToken = appOpenToken;
        }

        public String getAppOpenId() {
            return appOpenId;
        }

        public void setAppOpenId(String appOpenId) {
            this.appOpenId = appOpenId;
        }

        public ArrayList<String> getAllowProperties() {
            return allowProperties;
        }

        public void setAllowProperties(ArrayList<String> allowProperties) {
            this.allowProperties = allowProperties;
        }
    }

    public OpenApiBean getData() {
        return data;
    }

    public void setData(OpenApiBean data) {
        this.data = data;
    }

}
