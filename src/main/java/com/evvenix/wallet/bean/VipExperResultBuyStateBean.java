/*
 * Carries a VipExperResult as data on top of BaseBean; VipExperResult pairs a status flag with a
 * VipExperienceInfoBean.DetailBean.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class VipExperResultBuyStateBean extends BaseBean {
    private VipExperResult data;

    public VipExperResult getData() {
        return data;
    }

    public void setData(VipExperResult data) {
        this.data = data;
    }

    /**
     * status is a primitive boolean, so it reads false when never set, while vipInfo stays null
     * until set.
     */
    public static class VipExperResult {

        private VipExperienceInfoBean.DetailBean vipInfo;
        private boolean status;

        public VipExperienceInfoBean.DetailBean getVipInfo() {
            return vipInfo;
        }

        public void setVipInfo(VipExperienceInfoBean.DetailBean vipInfo) {
            this.vipInfo = vipInfo;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
