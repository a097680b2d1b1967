/*
 * Carries one user's profile inside a BaseBean-derived response: UserBean holds a single
 * UserMasterBean in data, and UserMasterBean is a mutable record of plain fields with one getter
 * and one setter each. No accessor validates or converts its input, so values pass through as
 * given, including null. A few fields start with fixed defaults; the rest start as null, 0 or
 * false. clone() gives a field-by-field copy, so strings and the CoinLevel object are shared with
 * the original rather than duplicated.
 */
package com.evvenix.bean;

/**
 * Extends BaseBean and adds only the data payload; anything else the response carries comes from
 * BaseBean.
 */
public class UserBean extends BaseBean {

    /**
     * Null until setData is called, so readers of getData must handle a missing payload.
     */
    private UserMasterBean data;

    public UserMasterBean getData() {
        return data;
    }

    public void setData(UserMasterBean data) {
        this.data = data;
    }

    /**
     * Implements Cloneable so that the clone() override below can call Object.clone without it
     * throwing CloneNotSupportedException.
     */
    public static class UserMasterBean implements Cloneable {
        /**
         * user_id, token and nickname start as empty strings, so on a fresh instance their getters
         * return "" instead of null; a later setter call with null replaces that default.
         */
        private String              user_id      = "";
        private String              token        = "";
        private String              nickname     = "";
        /**
         * Fields from here without an initializer start as null for Strings, 0 for ints and false
         * for booleans until a setter fills them.
         */
        private String              smax;
        private String              email;
        private String              qq;
        private String              birth;
        private String              city;
        private String              signature;
        private String              gps;
        /**
         * Plain int with no range check in setSex; an instance that was never set reads as 0.
         */
        private int                 sex;
        private int                 gender_change_left;
        private String              avatar;
        private String              userLogoFrameId;
        private String              avatar_small;
        private String              publishes;
        private String              attentions;
        private String              fans;
        private String              photos;
        private String              created;
        /**
         * privilege starts as the string "0", not null.
         */
        private String              privilege = "0";
        private String              thirdPlatformUser;
        private String              user_fav;
        private String              attented_me;
        private String              attented_user;
        private String              user_reply;
        private int                 certification_title;              // 认证标题
        private String              certification_describes;          // 认证描述
        private String              is_vip;
        private int                 experience_time;
        private String              phone;
        /**
         * reject_stranger_msg starts as "1" and notify_type as "0"; both are Strings, so
         * comparisons against them must use text values, not numbers.
         */
        private String              reject_stranger_msg = "1";
        private String              notify_type         = "0";
        /**
         * Public as well as having accessors, so code can read or write it directly; both routes
         * touch the same field, which starts false.
         */
        public boolean              third_part_user     = false;
        private boolean is_black;
        private String user_ver;
        private String emoji;
        /**
         * The only field whose type is neither String nor a primitive; clone() copies the
         * reference, so the copy and the original point at the same CoinLevel.
         */
        private CoinLevel coin_level;

        private String              appOpenID;
        private String              appOpenToken;

        public String getAppOpenID() {
            return appOpenID;
        }

        public void setAppOpenID(String appOpenID) {
            this.appOpenID = appOpenID;
        }

        public String getAppOpenToken() {
            return appOpenToken;
        }

        public void setAppOpenToken(String appOpenToken) {
            this.appOpenToken = appOpenToken;
        }

        public int getExperience_time() {
            return experience_time;
        }

        public void setExperience_time(int experience_time) {
            this.experience_time = experience_time;
        }

        /**
         * Named is_black() rather than getIs_black() or isIs_black(), so it does not fit the
         * JavaBeans getter pattern that would pair it with setIs_black.
         */
        public boolean is_black() {
            return is_black;
        }

        public void setIs_black(boolean is_black) {
            this.is_black = is_black;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserLogoFrameId() {
            return userLogoFrameId;
        }

        public void setUserLogoFrameId(String userLogoFrameId) {
            this.userLogoFrameId = userLogoFrameId;
        }

        public String getAvatar_small() {
            return avatar_small;
        }

        public void setAvatar_small(String avatar_small) {
            this.avatar_small = avatar_small;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getReject_stranger_msg() {
            return reject_stranger_msg;
        }

        public void setReject_stranger_msg(String reject_stranger_msg) {
            this.reject_stranger_msg = reject_stranger_msg;
        }

        public String getNotify_type() {
            return notify_type;
        }

        public void setNotify_type(String notify_type) {
            this.notify_type = notify_type;
        }

        /**
         * Reads the same public field that code can also access directly as third_part_user.
         */
        public boolean isThird_part_user() {
            return third_part_user;
        }

        public void setThird_part_user(boolean third_part_user) {
            this.third_part_user = third_part_user;
        }

        public String getUser_ver() {
            return user_ver;
        }

        public void setUser_ver(String user_ver) {
            this.user_ver = user_ver;
        }

        public String getEmoji() {
            return emoji;
        }

        public void setEmoji(String emoji) {
            this.emoji = emoji;
        }

        @Override
        public Object clone() {
            UserMasterBean o = null;
            try {
                // Object.clone allocates a new instance and copies every field value; shared
                // Strings cannot let one copy change the other's text, while coin_level ends up
                // referring to the same object in both.
                o = (UserMasterBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // Only reached if Object.clone refused the copy; the message is printed to
                // standard output and o stays null, so the method then returns null.
                System.out.println(e.toString());
            }
            return o;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSmax() {
            return smax;
        }

        public void setSmax(String smax) {
            this.smax = smax;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public int getSex() {
            return sex;
        }

        /**
         * Stores any int as given; no value is rejected or mapped.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getGender_change_left() {
            return gender_change_left;
        }

        /**
         * Stores any int, including negative values; nothing in this class decrements or checks
         * it.
         */
        public void setGender_change_left(int gender_change_left) {
            this.gender_change_left = gender_change_left;
        }

        public String getPublishes() {
            return publishes;
        }

        public void setPublishes(String publishes) {
            this.publishes = publishes;
        }

        public String getAttentions() {
            return attentions;
        }

        public void setAttentions(String attentions) {
            this.attentions = attentions;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getPhotos() {
            return photos;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }

        public String getPrivilege() {
            return privilege;
        }

        public void setPrivilege(String privilege) {
            this.privilege = privilege;
        }

        /**
         * thirdPlatformUser is a String kept apart from the boolean third_part_user; no code in
         * this class keeps the two in step.
         */
        public String getThirdPlatformUser() {
            return thirdPlatformUser;
        }

        public void setThirdPlatformUser(String thirdPlatformUser) {
            this.thirdPlatformUser = thirdPlatformUser;
        }

        public String getUser_fav() {
            return user_fav;
        }

        public void setUser_fav(String user_fav) {
            this.user_fav = user_fav;
        }

        public String getAttented_me() {
            return attented_me;
        }

        public void setAttented_me(String attented_me) {
            this.attented_me = attented_me;
        }

        public String getAttented_user() {
            return attented_user;
        }

        public void setAttented_user(String attented_user) {
            this.attented_user = attented_user;
        }

        public String getUser_reply() {
            return user_reply;
        }

        public void setUser_reply(String user_reply) {
            this.user_reply = user_reply;
        }

        public int getCertification_title() {
            return certification_title;
        }

        /**
         * Stores any int; an instance that was never set reads as 0.
         */
        public void setCertification_title(int certification_title) {
            this.certification_title = certification_title;
        }

        public String getCertification_describes() {
            return certification_describes;
        }

        public void setCertification_describes(String certification_describes) {
            this.certification_describes = certification_describes;
        }

        /**
         * Returns null unless setCoin_level has been called with an object.
         */
        public CoinLevel getCoin_level() {
            return coin_level;
        }

        public void setCoin_level(CoinLevel coin_level) {
            this.coin_level = coin_level;
        }

        public String getIs_vip() {
            return is_vip;
        }

        /**
         * is_vip is held as a String, not a boolean, so its meaning depends on the text value that
         * is stored.
         */
        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

    }

}
