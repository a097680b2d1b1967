/*
 * Response wrapper whose data holds a VIP status detail with a VIP flag, a start time and a
 * privilege URL, all kept as Strings. The detail type is declared inside the wrapper, and data is
 * null until it is set.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class MiguVipBean extends BaseBean {
    private MiguVipDetailBean data;

    public MiguVipDetailBean getData() {
        return data;
    }

    public void setData(MiguVipDetailBean data) {
        this.data = data;
    }
    /**
     * A non-static inner class, so each instance is tied to an enclosing wrapper instance and
     * cannot be created without one.
     */
    public class MiguVipDetailBean{
        /**
         * A String flag; the values that mean VIP are decided by callers.
         */
        private String is_vip;
        /**
         * Kept as a String, so callers must parse it before any date arithmetic.
         */
        private String start_time;
        private String privilege_url;

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getPrivilege_url() {
            return privilege_url;
        }

        public void setPrivilege_url(String privilege_url) {
            this.privilege_url = privilege_url;
        }
    }
}
