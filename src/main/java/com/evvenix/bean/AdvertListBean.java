package com.evvenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner adverts of one advert reply.
 */
public class AdvertListBean extends BaseBean {
    /**
     * Unlike the other list beans this list has no initial value, so it may be null.
     */
    private ArrayList<AdvertBean> list;

    public ArrayList<AdvertBean> getList() {
        return list;
    }

    public void setList(ArrayList<AdvertBean> list) {
        this.list = list;
    }
}
