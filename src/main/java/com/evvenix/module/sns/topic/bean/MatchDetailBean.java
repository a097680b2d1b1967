/*
 * Describes one match for a detail view. An outer response wrapper holds a MatchDetailDataBean,
 * which keeps the match's identifiers, titles, timing, status and cover fields, the competing
 * teams, a list of video sources and share data. The nested TeamBean, VideoUrlBean and ShareBean
 * model those three parts. Most values are stored and returned as raw strings with no parsing or
 * range checks. The list and object getters return null when never set, unlike the feed beans,
 * whose lists create themselves on read. Only VideoUrlBean adds defaults: show_status starts at
 * "1", and its topic and video id getters turn null into an empty string.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class MatchDetailBean extends BaseBean {

    /**
     * Null until setData is called; getData does not create it.
     */
    private MatchDetailDataBean data;

    public MatchDetailDataBean getData() {
        return data;
    }

    public void setData(MatchDetailDataBean data) {
        this.data = data;
    }

    public static class MatchDetailDataBean {

        /**
         * bet_group_id 竞猜主题id
         */
        private String bet_group_id;
        /**
         * Held as an int, while the neighbouring bet_group_id and match_id are strings.
         */
        private int third_guess_id;

        /**
         * 比赛的一场
         */
        private String match_id;
        /**
         * 简称
         */
        private String short_name;
        /**
         * 标题
         */
        private String title;
        /**
         * 赛制
         */
        private String phase;
        /**
         * 日期
         */
        private String date;
        /**
         * 比赛时间
         */
        private String time;
        /**
         * 比赛时间戳
         */
        private String timestamp;
        /**
         * 视频类型
         */
        private String video_type;
        /**
         * 视频状态
         */
        private String status;

        private String item_id;
        private String webview;
        /**
         * The ding state is a boolean, while is_fav next to it stays a string and is not converted
         * to a boolean anywhere here.
         */
        private boolean has_ding;
        private String is_fav;
        /**
         * 封面图
         */
        private String cover_pic;

        private String text_live_avatar_url;
        /**
         * 直播账号昵称
         */
        private String text_live_nickname;

        /**
         * An int kept apart from each TeamBean's own ding string; this class does not relate the
         * two.
         */
        private int ding_team;
        /**
         * 队伍数据
         */
        private ArrayList<TeamBean> teams;
        /**
         * 视频地址
         */
        private ArrayList<VideoUrlBean> video_url;

        private ShareBean share;
        /**
         * Its getter is named isIs_current because the boolean accessor prefix is added to a field
         * name that already starts with is.
         */
        private boolean is_current;

        public String getBet_group_id() {
            return bet_group_id;
        }

        public void setBet_group_id(String bet_group_id) {
            this.bet_group_id = bet_group_id;
        }

        public int getThird_guess_id() {
            return third_guess_id;
        }

        public void setThird_guess_id(int third_guess_id) {
            this.third_guess_id = third_guess_id;
        }

        public String getMatch_id() {
            return match_id;
        }

        public String getShort_name() {
            return short_name;
        }

        public String getTitle() {
            return title;
        }

        public String getPhase() {
            return phase;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getVideo_type() {
            return video_type;
        }

        public String getStatus() {
            return status;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getWebview() {
            return webview;
        }

        public String getText_live_avatar_url() {
            return text_live_avatar_url;
        }

        public void setText_live_avatar_url(String text_live_avatar_url) {
            this.text_live_avatar_url = text_live_avatar_url;
        }

        public String getText_live_nickname() {
            return text_live_nickname;
        }

        public void setText_live_nickname(String text_live_nickname) {
            this.text_live_nickname = text_live_nickname;
        }

        /**
         * Same naming pattern as isIs_current: the is prefix sits in front of the has_ding field
         * name.
         */
        public boolean isHas_ding() {
            return has_ding;
        }

        public int getDing_team() {
            return ding_team;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        /**
         * Returns null when no team list was set. Nothing here creates an empty list, so callers
         * that index into it must check first.
         */
        public ArrayList<TeamBean> getTeams() {
            return teams;
        }

        /**
         * Same as getTeams: there is no lazy creation, so a missing video list comes back as null.
         */
        public ArrayList<VideoUrlBean> getVideo_url() {
            return video_url;
        }

        /**
         * Null when no share data was set.
         */
        public ShareBean getShare() {
            return share;
        }

        /**
         * Each setter here simply overwrites the stored value; none of them rejects null or empty
         * input.
         */
        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public boolean isIs_current() {
            return is_current;
        }

        public void setIs_current(boolean is_current) {
            this.is_current = is_current;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public void setWebview(String webview) {
            this.webview = webview;
        }

        public void setHas_ding(boolean has_ding) {
            this.has_ding = has_ding;
        }

        public void setDing_team(int ding_team) {
            this.ding_team = ding_team;
        }

        public void setTeams(ArrayList<TeamBean> teams) {
            this.teams = teams;
        }

        public void setVideo_url(ArrayList<VideoUrlBean> video_url) {
            this.video_url = video_url;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        /**
         * One competing team. Score and ding are strings, so any numeric display or comparison has
         * to parse them outside this class.
         */
        public static class TeamBean {
            private String id;
            private String name;
            private String logo;
            private String score;
            private String ding;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getScore() {
                return score;
            }

            public String getDing() {
                return ding;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setDing(String ding) {
                this.ding = ding;
            }
        }

        /**
         * One video source for the match. Besides the url and the hd, fhd and sd strings, it keeps
         * three int flags and a source url. All values are returned exactly as set, except the two
         * ids and the status default noted below.
         */
        public static class VideoUrlBean {
            private String tab_name;
            private String url;
            private String hd;
            private String fhd;
            private String sd;
            /**
             * These three int flags are 0 until set, and their values are not interpreted in this
             * class.
             */
            private int is_outer_live;
            private int video_type;
            private int use_backend_url;
            private String topic_id;
            private String video_id;
            private String source_url;
            /**
             * Defaults to "1", so an entry whose status was never set reads as "1" rather than
             * null; explicitly setting null does make the getter return null.
             */
            private String show_status = "1";


            public int getIs_outer_live() {
                return is_outer_live;
            }

            public void setIs_outer_live(int is_outer_live) {
                this.is_outer_live = is_outer_live;
            }

            public int getUse_backend_url() {
                return use_backend_url;
            }

            public void setUse_backend_url(int use_backend_url) {
                this.use_backend_url = use_backend_url;
            }

            public String getHd() {
                return hd;
            }

            public String getTab_name() {
                return tab_name;
            }

            public String getUrl() {
                return url;
            }

            public int getVideo_type() {
                return video_type;
            }

            public String getSd() {
                return sd;
            }

            public void setVideo_type(int video_type) {
                this.video_type = video_type;
            }

            public String getSource_url() {
                return source_url;
            }

            public void setSource_url(String source_url) {
                this.source_url = source_url;
            }

            public void setSd(String sd) {
                this.sd = sd;
            }

            public String getTopic_id() {
                // A null id is replaced by an empty string and stored, so callers can compare or
                // concatenate the result without a null check. For example, setTopic_id(null)
                // followed by getTopic_id() returns "" and leaves the field as "".
                if(topic_id == null) {
                    topic_id = "";
                }
                return topic_id;
            }

            public void setTopic_id(String topic_id) {
                this.topic_id = topic_id;
            }

            public String getVideo_id() {
                // Same rule as getTopic_id: null becomes a stored empty string, while any other
                // value, including whitespace, is returned unchanged.
                if(video_id == null) {
                    video_id = "";
                }
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public void setTab_name(String tab_name) {
                this.tab_name = tab_name;
            }


            public void setUrl(String url) {
                this.url = url;
            }

            public String getFhd() {
                return fhd;
            }

            public void setHd(String hd) {
                this.hd = hd;
            }

            public void setFhd(String fhd) {
                this.fhd = fhd;
            }

            public String getShow_status() {
                // No null handling here, unlike the id getters above.
                return show_status;
            }

            public void setShow_status(String show_status) {
                this.show_status = show_status;
            }
        }

        /**
         * Title, description, picture and url used to share the match, all plain strings returned
         * as set.
         */
        public static class ShareBean {
            private String title;
            private String desc;
            private String pic;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
