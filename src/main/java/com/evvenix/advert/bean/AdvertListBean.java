package com.evvenix.advert.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * Reply of the ad service: the adverts of one placement.
 */
public class AdvertListBean extends BaseBean {

    /**
     * No default list is set, so this stays null unless set.
     */
    private List<AdvertDetailBean> data;

    public List<AdvertDetailBean> getData() {
        return data;
    }

    public void setData(List<AdvertDetailBean> data) {
        this.data = data;
    }
}
