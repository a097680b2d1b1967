package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/** Match schedule grouped by day, in the shape MatchSectionedAdapter reads (status and scores as strings). */
public class MatchScheduleListBean extends BaseBean {
    /**
     * One entry per day, in the order the reply lists them. It is null if the reply carries no
     * data.
     */
    private ArrayList<MatchScheduleListItemBean> data;

    public ArrayList<MatchScheduleListItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<MatchScheduleListItemBean> data) {
        this.data = data;
    }

    /**
     * A day heading and the matches under it. This two-level shape gives one section header per
     * day and one row per match.
     */
    public static class MatchScheduleListItemBean {
        private String title;
        private ArrayList<Matchbean> match;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<Matchbean> getMatch() {
            return match;
        }

        public void setMatch(ArrayList<Matchbean> match) {
            this.match = match;
        }

        /**
         * One match. Status, time and timestamp stay strings as received, so parse them where
         * needed and expect parsing to fail on empty or missing values.
         */
        public static class Matchbean {
            private String match_id;
            private String status;
            private String time;
            private String timestamp;
            private String comments;
            /**
             * Holds a single Competition despite the plural name.
             */
            private Competition competitions;
            /**
             * Nothing here fixes how many teams there are or in what order, so check the size
             * before indexing.
             */
            private ArrayList<TeamBean> teams;

            public String getMatch_id() {
                return match_id;
            }

            public void setMatch_id(String match_id) {
                this.match_id = match_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getComments() {
                return comments;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public Competition getCompetitions() {
                return competitions;
            }

            public void setCompetitions(Competition competitions) {
                this.competitions = competitions;
            }

            public ArrayList<TeamBean> getTeams() {
                return teams;
            }

            public void setTeams(ArrayList<TeamBean> teams) {
                this.teams = teams;
            }
        }

        public static class Competition {
            private String comp_id;
            private String name;

            public String getComp_id() {
                return comp_id;
            }

            public void setComp_id(String comp_id) {
                this.comp_id = comp_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class TeamBean {
            private String name;
            private String logo;
            /**
             * Kept as a string, so compare scores numerically only after parsing them.
             */
            private String score;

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
}
