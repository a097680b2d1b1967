/*
 * Wraps a single flag string, is_enabled_currency, under data; nothing here interprets its value.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

public class CurrencySwitchBean extends BaseBean {

    private CurrencySwitchInfoBean data;

    public CurrencySwitchInfoBean getData() {
        return data;
    }

    public void setData(CurrencySwitchInfoBean data) {
        this.data = data;
    }

    /**
     * Not static, so each instance keeps a hidden reference to an enclosing CurrencySwitchBean and
     * has to be created as outer.new CurrencySwitchInfoBean().
     */
    public class CurrencySwitchInfoBean {
        private String is_enabled_currency;

        public String getIs_enabled_currency() {
            return is_enabled_currency;
        }

        public void setIs_enabled_currency(String is_enabled_currency) {
            this.is_enabled_currency = is_enabled_currency;
        }
    }
}
