package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of the VIP-trial purchase: the order to pay.
 */
public class VipExperienceBuyBean extends BaseBean {

    /**
     * data may be null when the reply carries no order. Check before reading.
     */
    private VipBuyDetailBean data;

    public VipBuyDetailBean getData() {
        return data;
    }

    public void setData(VipBuyDetailBean data) {
        this.data = data;
    }

    /**
     * Kept static because a non-static inner class needs an enclosing instance, and a JSON parser
     * building it on its own has none.
     */
    public static class VipBuyDetailBean {
        private String type;
        private String order_id;
        /**
         * pay_info and signature come from one order and belong together, as in PayInfoEntity.
         */
        private String pay_info;
        private String signature;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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
