package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * Reply of bet.betcolumns: the columns of the guess list.
 */
public class GuessTabListBean extends BaseBean {

    private List<TabBean> data;

    public List<TabBean> getData() {
        return data;
    }

    public void setData(List<TabBean> data) {
        this.data = data;
    }

    /**
     * One column of the guess list: its id and name, both kept as text.
     */
    public static class TabBean {
        private String column_id;
        private String name;

        public String getColumn_id() {
            return column_id;
        }

        public void setColumn_id(String column_id) {
            this.column_id = column_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
