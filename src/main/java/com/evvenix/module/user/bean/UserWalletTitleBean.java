/*
 * Response wrapper whose data object holds two strings, declare and icon.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description:我的钱包
 */

public class UserWalletTitleBean extends BaseBean {

    /**
     * data : {"declare":"区块链说明"}
     */


    private WalletTitleBean data;

    public WalletTitleBean getData() {
        return data;
    }

    public void setData(WalletTitleBean data) {
        this.data = data;
    }

    public static class WalletTitleBean {
        /**
         * declare : 区块链说明
         */

        private String declare;
        /**
         * Absent from the sample payload, which sends only declare, so it stays null unless the
         * source provides it.
         */
        private String icon;

        public String getDeclare() {
            return declare;
        }

        public void setDeclare(String declare) {
            this.declare = declare;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
