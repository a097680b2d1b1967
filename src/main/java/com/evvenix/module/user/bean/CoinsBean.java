/*
 * Response wrapper whose data field holds a CoinsMasterBean carrying the a_coins and b_coins
 * amounts.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description: coin数量bean实体
 */

public class CoinsBean extends BaseBean {

    /**
     * data : {"a_coins":"0","b_coins":"0"}
     */


    private CoinsMasterBean data;

    public CoinsMasterBean getData() {
        return data;
    }

    public void setData(CoinsMasterBean data) {
        this.data = data;
    }

    /**
     * Amounts are strings, as in the sample where each is "0", so callers must parse them before
     * comparing or adding; as text, "10" sorts before "9".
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
    }
}
