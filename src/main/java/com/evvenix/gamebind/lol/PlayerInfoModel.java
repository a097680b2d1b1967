/*
 * Response bean for a player profile: data holds ten string fields, and their snake_case accessors
 * mirror keys such as win_point and power_value. Every value is kept as a string, so numeric
 * fields like tier, queue and level need parsing before use.
 */
package com.evvenix.gamebind.lol;

import com.evvenix.bean.BaseBean;

public class PlayerInfoModel extends BaseBean {
    private PlayerInfo data;

    public PlayerInfo getData() {
        return data;
    }

    public void setData(PlayerInfo data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so a hand-made instance needs an enclosing PlayerInfoModel.
     */
    public class PlayerInfo {
        private String icon_url;
        private String queue;
        private String area;
        /**
         * Appended after a slash in the showTier label; for example tier "3", queue "0" and win
         * point "30" give tierList[3] + queueList[0] + "/30", that is 黄金I/30.
         */
        private String win_point;
        private String level;
        /**
         * In showTier a tier and queue of "255" each select the unranked label, while -1 or a
         * non-numeric value in either leaves the label unchanged.
         */
        private String tier;
        private String identity;
        private String power_value;
        private String icon;
        private String name;

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getQueue() {
            return queue;
        }

        public void setQueue(String queue) {
            this.queue = queue;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getWin_point() {
            return win_point;
        }

        public void setWin_point(String win_point) {
            this.win_point = win_point;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTier() {
            return tier;
        }

        public void setTier(String tier) {
            this.tier = tier;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getPower_value() {
            return power_value;
        }

        public void setPower_value(String power_value) {
            this.power_value = power_value;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
