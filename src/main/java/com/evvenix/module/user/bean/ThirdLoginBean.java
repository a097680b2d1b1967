/*
 * Response wrapper whose data object carries a single int, nickEnable.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description: 第三方登陆实体类
 */

public class ThirdLoginBean extends BaseBean {

    /**
     * data : {"nickEnable":0}
     */


    private ThirdLoginMasterBean data;

    public ThirdLoginMasterBean getData() {
        return data;
    }

    public void setData(ThirdLoginMasterBean data) {
        this.data = data;
    }

    /**
     * Holds nickEnable as an int, 0 in the sample; this code gives no meaning to other values and
     * does not convert it to a boolean.
     */
    public static class ThirdLoginMasterBean {
        /**
         * nickEnable : 0
         */

        private int nickEnable;

        public int getNickEnable() {
            return nickEnable;
        }

        public void setNickEnable(int nickEnable) {
            this.nickEnable = nickEnable;
        }
    }
}
