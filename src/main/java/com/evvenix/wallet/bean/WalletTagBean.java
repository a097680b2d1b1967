/*
 * Carries a WalletTagDetailBean as data on top of BaseBean; that bean holds two text fields, icon
 * and declare.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class WalletTagBean extends BaseBean {
    private WalletTagDetailBean data;

    public WalletTagDetailBean getData() {
        return data;
    }

    public void setData(WalletTagDetailBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer WalletTagBean; both fields are null
     * until set.
     */
    public static class WalletTagDetailBean {
        private String  icon;
        private String  declare;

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
