/*
 * Base for DAO classes: holds the status listener that subclasses report to, plus a static
 * fastjson helper that parses JSON into a bean.
 */
package com.evvenix.support.component.volley.dao;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;

public class BaseDao {
    protected IRequestStatusListener mIRequestStatusListener;

    /**
     * 解析json对象数据
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseJsonObject(String jsonContent, Class<T> clazz) {
        T result = null;
        try {
            // A class that is not a BaseBean makes the cast throw ClassCastException; that, like a
            // parse failure, is caught and yields null.
            result = (T) (BaseBean) JSON.parseObject(jsonContent, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setListener(
            IRequestStatusListener pIRequestStatusListener) {
        mIRequestStatusListener = pIRequestStatusListener;
    }

}
