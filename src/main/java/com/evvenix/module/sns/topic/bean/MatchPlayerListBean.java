/*
 * Response wrapper holding a list of players. Each item keeps four strings, player_name, pid,
 * nickname and real_name, returned exactly as set.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class MatchPlayerListBean extends BaseBean {
    /**
     * Null until setData is called. getData does not create an empty list, so callers must check
     * before iterating.
     */
    private ArrayList<MatchPlayerListItemBean> data;

    public ArrayList<MatchPlayerListItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<MatchPlayerListItemBean> data) {
        this.data = data;
    }

    /**
     * Keeps player_name as well as separate nickname and real_name values; this class does not
     * pick one for display or fall back from one to another.
     */
    public static class MatchPlayerListItemBean {

        private String player_name;
        private String pid;
        private String nickname;
        private String real_name;

        public String getPlayer_name() {
            return player_name;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public String getPid() {
            return pid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }
    }
}
