package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * Game factions with their icons, read from guide/game_userinfo_bind_tong.
 */
public class GameFactionBean extends BaseBean {

    /**
     * Null when the source carries no data, so check before iterating.
     */
    private List<GameFactionData> data;

    public List<GameFactionData> getData() {
        return data;
    }

    public void setData(List<GameFactionData> data) {
        this.data = data;
    }

    public static class GameFactionData {
        private String name;
        /**
         * Stored as the string received. Nothing here parses it or turns it into an image address.
         */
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
