package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

/**
 * Answer of the hot-search word: data is the word shown in the search box.
 */
public class VideoHotSearchBean extends BaseBean {
    /**
     * Null until set. Check it before putting it into the search box.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
