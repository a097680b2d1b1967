package com.evvenix.module.sns.match;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/**
 * One page of the match schedule: days (title, is_home for today) with their matches. direction
 * tells whether the page is older or newer than what is shown.
 */
public class MatchListBean extends BaseBean {
    private MatchListData data;

    public MatchListData getData() {
        return data;
    }

    public void setData(MatchListData data) {
        this.data = data;
    }

    public static class MatchListData {
        private String direction;
        private ArrayList<MatchScheduleListItemBean> list;

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public ArrayList<MatchScheduleListItemBean> getList() {
            return list;
        }

        public void setList(ArrayList<MatchScheduleListItemBean> list) {
            this.list = list;
        }
    }

    public static class MatchScheduleListItemBean {
        private String title;
        private boolean is_home;
        private ArrayList<Matchbean> match;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean is_home() {
            return is_home;
        }

        public void setIs_home(boolean is_home) {
            this.is_home = is_home;
        }

        public ArrayList<Matchbean> getMatch() {
            return match;
        }

        public void setMatch(ArrayList<Matchbean> match) {
            this.match = match;
        }

        public static class Matchbean {
            private String match_id;
            private int status;
            private String time;
            private String timestamp;
            private String short_desc;
            private Competition competitions;
            private ArrayList<TeamBean> teams;

            public String getMatch_id() {
                return match_id;
            }

            public void setMatch_id(String match_id) {
                this.match_id = match_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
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

            public String getShort_desc() {
                return short_desc;
            }

            public void setShort_desc(String short_desc) {
                this.short_desc = short_desc;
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
            private String phase;
            private String bo;
            private String user_id;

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

            public String getPhase() {
                return phase;
            }

            public void setPhase(String phase) {
                this.phase = phase;
            }

            public String getBo() {
                return bo;
            }

            public void setBo(String bo) {
                this.bo = bo;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }

        public static class TeamBean {
            private String name;
            private String logo;
            private int score;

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

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
