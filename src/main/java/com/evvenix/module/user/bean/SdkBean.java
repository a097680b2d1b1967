/*
 * Response wrapper whose data object carries an sdk_crypt string, the only key in the sample
 * payload, next to two coin-amount fields shaped like CoinsBean's.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description:sdk的实体类
 */

public class SdkBean extends BaseBean {
    /**
     * data : {"sdk_crypt":"<SDK_CRYPT>"}
     * pub_uid : null
     * pub_secret_id : null
     * pub_body : null
     * code : 200
     * msg : 获取成功
     * hash : null
     * sql : null
     * error : null
     * version : 21
     */


    private CoinsMasterBean data;

    public CoinsMasterBean getData() {
        return data;
    }

    public void setData(CoinsMasterBean data) {
        this.data = data;
    }

    /**
     * A separate type from CoinsBean.CoinsMasterBean despite the same name; instances of one
     * cannot be assigned to the other.
     */
    public static class CoinsMasterBean {
        /**
         * a_coins : 0
         * b_coins : 0
         */

        private String a_coins;
        private String b_coins;

        public String getA_coins() {
            return a_coins;
        }

        public void setA_coins(String a_coins) {
            this.a_coins = a_coins;
        }

        public String getB_coins() {
            return b_coins;
        }

        public void setB_coins(String b_coins) {
            this.b_coins = b_coins;
        }

        /**
         * Stored and returned as an opaque string; nothing here decodes it.
         */
        private String sdk_crypt;

        public String getSdk_crypt() {
            return sdk_crypt;
        }

        public void setSdk_crypt(String sdk_crypt) {
            this.sdk_crypt = sdk_crypt;
        }
    }
}
