package com.evvenix.advert.bean;

import java.util.List;

/**
 * Report requests to send when an advert is loaded, shown or clicked.
 */
public class BeaconsDetailBean {

    /**
     * Each entry is one request to send for that event; any of the three lists can be null, as
     * none has a default.
     */
    private List<RequestDetailObject> load;
    private List<RequestDetailObject> show;
    private List<RequestDetailObject> click;

    public List<RequestDetailObject> getLoad() {
        return load;
    }

    public void setLoad(List<RequestDetailObject> load) {
        this.load = load;
    }

    public List<RequestDetailObject> getShow() {
        return show;
    }

    public void setShow(List<RequestDetailObject> show) {
        this.show = show;
    }

    public List<RequestDetailObject> getClick() {
        return click;
    }

    public void setClick(List<RequestDetailObject> click) {
        this.click = click;
    }
}
