package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;

/**
 * Reply of tag.list: the tags over a ring or image wall. The data list is null until set.
 */
public class RingAndImageWallTagDataBean extends BaseBean {

    private ArrayList<RingAndImageWallTagBean> data;

    public ArrayList<RingAndImageWallTagBean> getData() {
        return data;
    }

    public void setData(ArrayList<RingAndImageWallTagBean> data) {
        this.data = data;
    }
}
