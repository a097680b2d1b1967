/*
 * Wraps one Subscribe object whose single int field, sub, is read and written through plain
 * accessors and reads 0 until set.
 */
package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

public class TaskSubscribe extends BaseBean {

    private Subscribe data;

    public Subscribe getData() {
        return data;
    }

    public void setData(Subscribe data) {
        this.data = data;
    }

    public static class Subscribe {
        private int sub;

        public int getSub() {
            return sub;
        }

        public void setSub(int sub) {
            this.sub = sub;
        }
    }

}
