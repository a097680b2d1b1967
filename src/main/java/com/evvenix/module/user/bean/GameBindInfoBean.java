package com.evvenix.module.user.bean;

import com.alibaba.fastjson.JSONArray;
import com.evvenix.bean.BaseBean;

/**
 * Reply of user.getgamebindinfo: the bound game roles as raw JSON objects.
 */
public class GameBindInfoBean extends BaseBean {

    /**
     * A raw fastjson array, null when the reply has none. Read each element by key.
     */
    private JSONArray data;

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }
}
