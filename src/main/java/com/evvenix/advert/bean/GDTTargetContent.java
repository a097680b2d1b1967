package com.evvenix.advert.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of a download advert's target address: the real download link and the click id; ret 0 is success.
 */
public class GDTTargetContent extends BaseBean {

    /**
     * ret is its own field, apart from anything BaseBean holds; test ret == 0 before reading data.
     */
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both fields can be null even when ret is 0; nothing here checks them.
     */
    public static class DataBean {

        private String dstlink;
        private String clickid;

        public String getDstlink() {
            return dstlink;
        }

        public void setDstlink(String dstlink) {
            this.dstlink = dstlink;
        }

        public String getClickid() {
            return clickid;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }
    }
}
