package com.evvenix.advert.bean;

import java.util.Map;

/**
 * One report request to send for an advert event.
 */
public class ReportInfoBean {

    private String reportType;
    private String reportMethod;
    private String url;
    /**
     * params and header are raw Maps with no key or value types, so entries have to be cast on
     * reading.
     */
    private Map params;
    private Map header;
    /**
     * The advert this report was made for; it can be null.
     */
    private AdvertDetailBean advertDetailBean;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportMethod() {
        return reportMethod;
    }

    public void setReportMethod(String reportMethod) {
        this.reportMethod = reportMethod;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public Map getHeader() {
        return header;
    }

    public void setHeader(Map header) {
        this.header = header;
    }

    public AdvertDetailBean getAdvertDetailBean() {
        return advertDetailBean;
    }

    public void setAdvertDetailBean(AdvertDetailBean advertDetailBean) {
        this.advertDetailBean = advertDetailBean;
    }
}
