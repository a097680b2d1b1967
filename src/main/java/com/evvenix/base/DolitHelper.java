/*
 * Abstract hook that turns a script response string into a DolitVideoBean; AppEngine holds one
 * through setDolitHelper.
 */
package com.evvenix.base;

import com.evvenix.bean.DolitVideoBean;

public abstract class DolitHelper {
    /**
     * 解析脚本文件
     * @param response
     * @return
     */
    public abstract DolitVideoBean parser(String response);
}
