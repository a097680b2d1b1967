/*
 * Response wrapper whose data is a list of GameBindData records. Each record describes one binding
 * entry, as in the sample: a display name, an input type, the field the input binds to, source
 * tables and key fields for choices, a show order and whether input is required. Every attribute
 * is kept as a string, including numbers and flags, so callers convert values themselves.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/**
 * Description: 游戏绑定接口实体类
 */

public class GameBindBean extends BaseBean {
    /**
     * Concrete ArrayList rather than List, so the getter and setter expose and accept only that
     * type.
     */
    private ArrayList<GameBindData> data;

    public ArrayList<GameBindData> getData() {
        return data;
    }

    public void setData(ArrayList<GameBindData> data) {
        this.data = data;
    }

    /**
     * Plain string-valued record with a getter and setter per field and no validation or
     * conversion of its own; the sample payload below lists three entries sharing gamealias "hs".
     */
    public static class GameBindData {
        //{"bindlist":[{"id":"1","gamealias":"hs","name":"战网绑定","alias":"plat","inputtype":"inputtextwithedit","bindinputfield":"openid","simpledata":"2","datasourcetable":"gameplat","subdatasourcetable":"gamelevel","apiname":"","sourcekeyfield":"platid","showorder":"20","inputrequired":"true","gototemplate":"","showfield":"openid","inputdefaulttext":""},{"id":"2","gamealias":"hs","name":"所在地区","alias":"serverlist","inputtype":"inputedittext","bindinputfield":"serverid","simpledata":"","datasourcetable":"gameserver","subdatasourcetable":"","apiname":"","sourcekeyfield":"","showorder":"21","inputrequired":"true","gototemplate":"","showfield":"title","inputdefaulttext":""},{"id":"3","gamealias":"hs","name":"当前段位","alias":"dynamicdata","inputtype":"inputedittext","bindinputfield":"gamelevelid","simpledata":"","datasourcetable":"gamelevel","subdatasourcetable":"","apiname":"","sourcekeyfield":"","showorder":"22","inputrequired":"true","gototemplate":"","showfield":"title","inputdefaulttext":""}]}
        private String alias;
        /**
         * Empty in all three sample entries.
         */
        private String apiname;
        private String bindinputfield;
        private String datasourcetable;
        private String gamealias;
        private String gototemplate;
        private String id;
        private String inputdefaulttext;
        /**
         * inputlen, inputregex, inputtips, maxchoosenum and valuesplit do not appear in the sample
         * entries, so they stay null unless the source sets them; check before use.
         */
        private String inputlen;
        private String inputregex;
        /**
         * Text flag, "true" in every sample entry; callers must compare strings, because this
         * class never converts it to a boolean.
         */
        private String inputrequired;
        private String inputtips;
        /**
         * Sample values are "inputtextwithedit" and "inputedittext"; the class accepts any text
         * and does not restrict it to a known set.
         */
        private String inputtype;
        private String maxchoosenum;
        private String name;
        /**
         * Holds "openid" in the first sample entry, matching its bindinputfield, and "title" in
         * the other two.
         */
        private String showfield;
        /**
         * Numeric text such as "20", "21", "22"; to order entries, parse it to an int, since
         * string order would put "100" before "20".
         */
        private String showorder;
        /**
         * Set to "2" in the first sample entry and empty in the others; stored as text without
         * checking.
         */
        private String simpledata;
        /**
         * Only the first sample entry fills this ("platid") together with subdatasourcetable
         * "gamelevel"; the other two leave both empty.
         */
        private String sourcekeyfield;
        private String subdatasourcetable;
        private String valuesplit;

        public String getInputregex() {
            return inputregex;
        }

        public void setInputregex(String inputregex) {
            this.inputregex = inputregex;
        }

        public String getInputlen() {
            return inputlen;
        }

        public void setInputlen(String inputlen) {
            this.inputlen = inputlen;
        }

        public String getInputtips() {
            return inputtips;
        }

        public void setInputtips(String inputtips) {
            this.inputtips = inputtips;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGamealias() {
            return gamealias;
        }

        public void setGamealias(String gamealias) {
            this.gamealias = gamealias;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getInputtype() {
            return inputtype;
        }

        public void setInputtype(String inputtype) {
            this.inputtype = inputtype;
        }

        public String getBindinputfield() {
            return bindinputfield;
        }

        public void setBindinputfield(String bindinputfield) {
            this.bindinputfield = bindinputfield;
        }

        public String getSimpledata() {
            return simpledata;
        }

        public void setSimpledata(String simpledata) {
            this.simpledata = simpledata;
        }

        public String getDatasourcetable() {
            return datasourcetable;
        }

        public void setDatasourcetable(String datasourcetable) {
            this.datasourcetable = datasourcetable;
        }

        public String getSubdatasourcetable() {
            return subdatasourcetable;
        }

        public void setSubdatasourcetable(String subdatasourcetable) {
            this.subdatasourcetable = subdatasourcetable;
        }

        public String getApiname() {
            return apiname;
        }

        public void setApiname(String apiname) {
            this.apiname = apiname;
        }

        public String getSourcekeyfield() {
            return sourcekeyfield;
        }

        public void setSourcekeyfield(String sourcekeyfield) {
            this.sourcekeyfield = sourcekeyfield;
        }

        public String getShoworder() {
            return showorder;
        }

        public void setShoworder(String showorder) {
            this.showorder = showorder;
        }

        public String getInputrequired() {
            return inputrequired;
        }

        public void setInputrequired(String inputrequired) {
            this.inputrequired = inputrequired;
        }

        public String getGototemplate() {
            return gototemplate;
        }

        public void setGototemplate(String gototemplate) {
            this.gototemplate = gototemplate;
        }

        public String getShowfield() {
            return showfield;
        }

        public void setShowfield(String showfield) {
            this.showfield = showfield;
        }

        public String getInputdefaulttext() {
            return inputdefaulttext;
        }

        public void setInputdefaulttext(String inputdefaulttext) {
            this.inputdefaulttext = inputdefaulttext;
        }

        public String getMaxchoosenum() {
            return maxchoosenum;
        }

        public void setMaxchoosenum(String maxchoosenum) {
            this.maxchoosenum = maxchoosenum;
        }

        public String getValuesplit() {
            return valuesplit;
        }

        public void setValuesplit(String valuesplit) {
            this.valuesplit = valuesplit;
        }
    }
}
