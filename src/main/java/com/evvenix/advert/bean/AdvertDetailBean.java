/*
 * Describes one advert as carried in an AdvertListBean: its placement, ids and provider, the
 * materials to show, the landing target, download and beacon data, and reporting flags.
 * AdvertDao.saveDataLocal reads only the first entry of that list and stamps its advertStartTime.
 * It then serializes the whole list bean to JSON for the cache, so the fields reachable through
 * getters here are what the stored string holds. All state is plain fields with no validation, so
 * any value may be null or zero until the parser or a caller sets it.
 */
package com.evvenix.advert.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class AdvertDetailBean extends BaseBean {

    /**
     * 广告位唯一标识
     */
    private String ad_position;

    /**
     * Kept as a raw string; nothing here turns it into ExInfoDetailBean, which has no fields.
     */
    private String ex_info;

    /**
     * 有效期
     */
    private List<ExpiryDataDetailBean> expiry_date;

    /**
     * 广告id
     */
    private String int_id;

    /**
     * 物料
     */
    private List<MaterialsDetailBean> materials;

    /**
     * adm ID
     */
    private String out_id;

    /**
     * adv_source
     */
    private String provider;

    /**
     * 广告落地页
     */
    private String target_content;

    /**
     * 目标类型
     */
    private String target_type;

    /**
     * 下载信息
     */
    private List<DownLoadDetailBean> download;

    /**
     * A bare long with no unit fixed in this class; AdvertDao never writes it, so only the parser
     * or other callers set it.
     */
    private long valid_period;

    /**
     * 开始缓存的时间
     */
    private long advertStartTime;

    /**
     * 展现url监测status
     */
    private String reportShowStatus;

    /**
     * 广告展示title
     */
    private String tag_desc;


    /**
     * 点击上报status
     */
    private String reportClickStatus;

    /**
     * advert_dared_report
     */
    private boolean is_duplicate_report;

    /**
     * advert_rigorous_validation
     */
    private boolean is_rigorous_report;

    /**
     * 直接跳转传递参数
     */
    private String deepLink;

    public String getAd_position() {
        return ad_position;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public BeaconsDetailBean getBeacons() {
        return beacons;
    }

    public void setBeacons(BeaconsDetailBean beacons) {
        this.beacons = beacons;
    }

    /**
     * Declared between its accessors; where a field sits in the source has no effect on how it is
     * read or written.
     */
    private BeaconsDetailBean beacons;

    public String getEx_info() {
        return ex_info;
    }

    public void setEx_info(String ex_info) {
        this.ex_info = ex_info;
    }

    public List<ExpiryDataDetailBean> getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(List<ExpiryDataDetailBean> expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getInt_id() {
        return int_id;
    }

    public void setInt_id(String int_id) {
        this.int_id = int_id;
    }

    /**
     * saveDataLocal reads only index 0 and calls get(0) without a size check, so an empty list
     * throws there and the caller's catch drops the whole save.
     */
    public List<MaterialsDetailBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialsDetailBean> materials) {
        this.materials = materials;
    }

    public String getOut_id() {
        return out_id;
    }

    public void setOut_id(String out_id) {
        this.out_id = out_id;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getTarget_content() {
        return target_content;
    }

    public void setTarget_content(String target_content) {
        this.target_content = target_content;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public List<DownLoadDetailBean> getDownload() {
        return download;
    }

    public void setDownload(List<DownLoadDetailBean> download) {
        this.download = download;
    }

    /**
     * Zero when the response leaves it out, since a long field defaults to 0.
     */
    public long getValid_period() {
        return valid_period;
    }

    public void setValid_period(long valid_period) {
        this.valid_period = valid_period;
    }

    public long getAdvertStartTime() {
        return advertStartTime;
    }

    /**
     * saveDataLocal passes System.currentTimeMillis() / 1000, so the value is whole seconds:
     * 1700000000123 ms is stored as 1700000000.
     */
    public void setAdvertStartTime(long advertStartTime) {
        this.advertStartTime = advertStartTime;
    }

    public String getReportShowStatus() {
        return reportShowStatus;
    }

    public void setReportShowStatus(String reportShowStatus) {
        this.reportShowStatus = reportShowStatus;
    }

    public String getTag_desc() {
        return tag_desc;
    }

    public void setTag_desc(String tag_desc) {
        this.tag_desc = tag_desc;
    }

    public String getReportClickStatus() {
        return reportClickStatus;
    }

    public void setReportClickStatus(String reportClickStatus) {
        this.reportClickStatus = reportClickStatus;
    }

    public boolean isIs_duplicate_report() {
        return is_duplicate_report;
    }

    public void setIs_duplicate_report(boolean is_duplicate_report) {
        this.is_duplicate_report = is_duplicate_report;
    }

    public boolean isIs_rigorous_report() {
        return is_rigorous_report;
    }

    public void setIs_rigorous_report(boolean is_rigorous_report) {
        this.is_rigorous_report = is_rigorous_report;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}
