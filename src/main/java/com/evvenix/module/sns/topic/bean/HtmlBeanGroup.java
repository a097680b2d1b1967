/*
 * An ArrayList of HtmlBean blocks that also carries a separate list of UrlsBean links, which
 * starts empty.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.UrlsBean;

import java.util.ArrayList;

public class HtmlBeanGroup extends ArrayList<HtmlBean> {

    /**
     * 可能存在的链接
     */
    public ArrayList<UrlsBean> urls = new ArrayList<UrlsBean>();

}
