package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of the user-item calls: the item (e.g. a nickname card) and how many the user holds.
 */
public class UserPropBean extends BaseBean {

    private UserPropDetailBean data;

    public UserPropDetailBean getData() {
        return data;
    }

    public void setData(UserPropDetailBean data) {
        this.data = data;
    }

    public static class UserPropDetailBean {
        /**
         * item_id is text, so compare it as a string and not as a number.
         */
        private String item_id;
        private String name;
        /**
         * How many of the item the user holds. A reply without num also reads 0, so holding none
         * and a missing field look the same.
         */
        private int num;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
