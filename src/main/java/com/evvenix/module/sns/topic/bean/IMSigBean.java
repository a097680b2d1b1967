/*
 * Response wrapper whose data field holds one IMSigDataBean with three string values, im_id, sig
 * and id; nothing here checks or transforms them.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class IMSigBean extends BaseBean {
    private IMSigDataBean data;

    public IMSigDataBean getData() {
        return data;
    }

    public void setData(IMSigDataBean data) {
        this.data = data;
    }

    /**
     * Its getters return null for any value that was never set, so callers must check before use.
     */
    public static class IMSigDataBean {

        private String im_id;
        private String sig;
        private String id;

        public String getIm_id() {
            return im_id;
        }

        public void setIm_id(String im_id) {
            this.im_id = im_id;
        }

        public String getSig() {
            return sig;
        }

        public void setSig(String sig) {
            this.sig = sig;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
