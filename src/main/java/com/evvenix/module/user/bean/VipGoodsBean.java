package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * Reply of vip.productlist: the VIP products on sale.
 */
public class VipGoodsBean extends BaseBean {

    private List<VipGoodsDetailBean> data;

    public List<VipGoodsDetailBean> getData() {
        return data;
    }

    public void setData(List<VipGoodsDetailBean> data) {
        this.data = data;
    }

    /**
     * One product on sale. Every field is text, including rmb, duration and bonus_num, so parse
     * them before any sum or comparison. A field the reply leaves out is null.
     */
    public static class VipGoodsDetailBean {
        private String product_id;
        private String app_id;
        private String name;
        private String desc;
        /**
         * The price as text, e.g. "30". Compare parsed numbers, not strings: as strings "9" sorts
         * after "30".
         */
        private String rmb;
        private String duration;
        private String bonus_num;
        private String bonus_type;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getRmb() {
            return rmb;
        }

        public void setRmb(String rmb) {
            this.rmb = rmb;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getBonus_num() {
            return bonus_num;
        }

        public void setBonus_num(String bonus_num) {
            this.bonus_num = bonus_num;
        }

        public String getBonus_type() {
            return bonus_type;
        }

        public void setBonus_type(String bonus_type) {
            this.bonus_type = bonus_type;
        }
    }
}
