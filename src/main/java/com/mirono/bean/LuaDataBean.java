package com.mirono.bean;

import com.evvenix.bean.BaseBean;

/**
 * Answer of a Lua-backed request: order "0" use the data as is, "1" run method of the script with the
 * server_params; data is the server's own result.
 */
public class LuaDataBean extends BaseBean {
    /**
     * order is text, so "0" and "1" are compared as strings.
     */
    private String order;
    private String data;
    private String method;
    /**
     * Passed on as text; it is not parsed here.
     */
    private String server_params;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getServer_params() {
        return server_params;
    }

    public void setServer_params(String server_params) {
        this.server_params = server_params;
    }
}
