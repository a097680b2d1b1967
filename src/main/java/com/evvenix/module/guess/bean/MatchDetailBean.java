package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;

/**
 * The "data" object of competition.match: the match and its teams.
 */
public class MatchDetailBean extends BaseBean {

    /**
     * Status, date and time are text as sent. Date and time come separately, not as one timestamp.
     */
    private String status;
    private String date;
    private String time;
    /**
     * Teams in the order the server lists them.
     */
    private ArrayList<TeamBean> teams;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<TeamBean> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<TeamBean> teams) {
        this.teams = teams;
    }

    public static class TeamBean {
        private String id;
        private String name;
        private String logo;
        /**
         * A String, so a missing score stays null rather than reading as 0.
         */
        private String score;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
