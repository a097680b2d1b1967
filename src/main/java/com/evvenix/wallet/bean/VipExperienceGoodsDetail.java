package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply describing the VIP-trial goods.
 */
public class VipExperienceGoodsDetail extends BaseBean {

    /**
     * data may be null when the reply lacks it. Check before reading.
     */
    private GoodsDetailBean data;

    public GoodsDetailBean getData() {
        return data;
    }

    public void setData(GoodsDetailBean data) {
        this.data = data;
    }

    /**
     * Kept static because a parser cannot build a non-static inner class without an enclosing
     * instance.
     */
    public static class GoodsDetailBean {
        private String id;
        private String image;
        /**
         * rmb and duration are text. Parse them before arithmetic or comparison.
         */
        private String rmb;
        private String duration;
        private String bonus_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public String getBonus_type() {
            return bonus_type;
        }

        public void setBonus_type(String bonus_type) {
            this.bonus_type = bonus_type;
        }
    }
}
