package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/** Game modules with their icons, matched by name. */
public class GameMouldBean extends BaseBean {
    private List<GameMouldData> data;

    public List<GameMouldData> getData() {
        return data;
    }

    public void setData(List<GameMouldData> data) {
        this.data = data;
    }

    public static class GameMouldData {
        private String name;
        private String icon_ossdata;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }
    }
}
