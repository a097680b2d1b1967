package com.evvenix.wallet.bean;

/**
 * The order a recharge or purchase created: its id, the pay SDK's order info and the server's signature.
 */
public class PayInfoEntity {

    /**
     * The three values come from one reply and belong together. Keep them from the same order and
     * never pair one order's signature with another's pay_info.
     */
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
