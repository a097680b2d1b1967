/*
 * Carries a user's content data inside a BaseBean-derived response: UserUgcBean wraps one
 * UserUgcDataBean, which holds five String fields and a nested UserFavGroup of three int fields.
 * Every class here only stores and returns values through getters and setters, with no checks or
 * conversions.
 */
package com.evvenix.bean;

public class UserUgcBean extends BaseBean {

    /**
     * Null until setData is called.
     */
    private UserUgcDataBean data;

    public UserUgcDataBean getData() {
        return data;
    }

    public void setData(UserUgcDataBean data) {
        this.data = data;
    }

    /**
     * Every field starts as null; no defaults are set.
     */
    public static class UserUgcDataBean {
        private String        user_topic;
        private String        user_reply;
        private String        user_fav;
        private String        gameinfo;
        private String        gamecard;
        /**
         * Null unless set, which is not the same as a group whose three ints are all 0; readers
         * must check for null before reading its fields.
         */
        private UserFavGroup user_fav_group;

        public String getUser_topic() {
            return user_topic;
        }

        public String getUser_reply() {
            return user_reply;
        }

        public String getGameinfo() {
            return gameinfo;
        }

        public String getGamecard() {
            return gamecard;
        }

        public void setUser_topic(String user_topic) {
            this.user_topic = user_topic;
        }

        public void setUser_reply(String user_reply) {
            this.user_reply = user_reply;
        }

        public String getUser_fav() {
            return user_fav;
        }

        public void setUser_fav(String user_fav) {
            this.user_fav = user_fav;
        }

        /**
         * The parameter is spelled gameInfo but writes the gameinfo field that getGameinfo reads.
         */
        public void setGameinfo(String gameInfo) {
            this.gameinfo = gameInfo;
        }

        public void setGamecard(String gamecard) {
            this.gamecard = gamecard;
        }

        public UserFavGroup getUser_fav_group() {
            return user_fav_group;
        }

        public void setUser_fav_group(UserFavGroup user_fav_group) {
            this.user_fav_group = user_fav_group;
        }
    }

    /**
     * Its three fields are public, so they can be changed directly as well as through the setters;
     * each starts at 0.
     */
    public static class UserFavGroup {
        public int user_fav_dynamic;
        public int user_fav_item;
        public int user_fav_match;

        public int getUser_fav_dynamic() {
            return user_fav_dynamic;
        }

        public void setUser_fav_dynamic(int user_fav_dynamic) {
            this.user_fav_dynamic = user_fav_dynamic;
        }

        public int getUser_fav_item() {
            return user_fav_item;
        }

        public void setUser_fav_item(int user_fav_item) {
            this.user_fav_item = user_fav_item;
        }

        public int getUser_fav_match() {
            return user_fav_match;
        }

        public void setUser_fav_match(int user_fav_match) {
            this.user_fav_match = user_fav_match;
        }
    }
}
