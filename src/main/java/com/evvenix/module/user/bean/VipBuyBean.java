package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of vip.buy: the order to pay.
 */
public class VipBuyBean extends BaseBean {

    private VipOrderBean data;

    public VipOrderBean getData() {
        return data;
    }

    public void setData(VipOrderBean data) {
        this.data = data;
    }

    /**
     * The order opened by vip.buy. order_id names it; pay_info and signature are text and are
     * stored as sent, with no parsing here.
     */
    public static class VipOrderBean {
        private String order_id;
        private String pay_info;
        private String signature;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPay_info() {
            return pay_info;
        }

        public void setPay_info(String pay_info) {
            this.pay_info = pay_info;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
