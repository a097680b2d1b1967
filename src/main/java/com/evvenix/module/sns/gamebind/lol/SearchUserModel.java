/*
 * Holds a parsed search reply: the fields inherited from BaseBean, among them the code the view
 * checks, plus a list of matched accounts. Each entry carries uid, name, area, tier, queue, level,
 * win point, identity and two icon fields, all as strings. The view reads only the first entry and
 * skips display when the list is null or empty.
 */
package com.evvenix.module.sns.gamebind.lol;

import com.evvenix.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class SearchUserModel extends BaseBean {

    /**
     * Starts as an empty list, though setData can replace it with null, which is why the view
     * checks for both.
     */
    private ArrayList<SearchUser> data = new ArrayList<SearchUser>();

    public ArrayList<SearchUser> getData() {
        return data;
    }

    public void setData(ArrayList<SearchUser> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance carries a hidden reference to its enclosing
     * SearchUserModel.
     */
    @SuppressWarnings("serial")
    public class SearchUser implements Serializable {
        private String win_point;
        private String uid;
        private String name;
        /**
         * icon and icon_url are separate fields; the view loads only icon_url, which is also the
         * one public field.
         */
        private String icon;
        public String icon_url;

        public String getWin_point() {
            return win_point;
        }

        public void setWin_point(String win_point) {
            this.win_point = win_point;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        /**
         * Tier, queue and level are kept as raw strings too; the search path passes tier and queue
         * to LolTierUtil unparsed and shows level as text.
         */
        private String identity;
        private String tier;
        private String queue;
        private String level;
        private String area;

        public void setQueue(String queue) {
            this.queue = queue;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTier(String tier) {
            this.tier = tier;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setArea(String area) {
            this.area = area;
        }


        public String getQueue() {
            return queue;
        }


        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getTier() {
            return tier;
        }

        public String getLevel() {
            return level;
        }

        public String getIcon() {
            return icon;
        }

        public String getArea() {
            return area;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }
    }
}
