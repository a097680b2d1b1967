/*
 * Describes one bet group. The outer bean holds a DataBean with the group's id, type, name,
 * status, sort and end time, plus a list of BetListBean entries. Each entry carries a bet's title,
 * times, rate type, declaration texts, currency type, default score, score choices and option
 * list. Options are not defined here; they reuse
 * GuessListBean.GuessDetailBean.BetListBean.OptionsBean, so changing that class changes what this
 * bean holds. All access is plain get and set with no computation.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class GuessGroupInfoBean extends BaseBean {


    /**
     * Null until set, so callers must check it before reading any group field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int bet_group_id;
        private int related_type;
        private String name;
        private List<BetListBean> bet_list;
        private int status;
        /**
         * end_time is an int, so it can hold at most 2147483647; anything larger cannot be stored
         * in this field.
         */
        private int end_time;
        /**
         * int fields such as status and sort default to 0 when never set, which cannot be told
         * apart from an explicit 0.
         */
        private int sort;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }



        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public int getBet_group_id() {
            return bet_group_id;
        }

        public void setBet_group_id(int bet_group_id) {
            this.bet_group_id = bet_group_id;
        }

        public int getRelated_type() {
            return related_type;
        }

        public void setRelated_type(int related_type) {
            this.related_type = related_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<BetListBean> getBet_list() {
            return bet_list;
        }

        public void setBet_list(List<BetListBean> bet_list) {
            this.bet_list = bet_list;
        }


        /**
         * Mirrors GuessListBean's BetListBean field for field and adds bet_declare_id. The two are
         * separate types, so one cannot be assigned to the other without copying each field.
         */
        public static class BetListBean {

            private String title;
            /**
             * bet_left_time and bet_end_time are both ints with no rule linking them here. Nothing
             * updates the left time as the clock moves, so it stays at whatever was set.
             */
            private int bet_left_time;
            private int rate_type;
            private int bet_info_id;
            private int bet_end_time;
            private String declare;
            private String declare_name;
            private String currency_type;
            private int status;
            /**
             * bet_score_default is an int while bet_score_options holds strings. To check whether
             * the default is among the choices, 100 must be compared with "100" after a
             * conversion.
             */
            private int bet_score_default;
            private List<String> bet_score_options;
            /**
             * Options use the OptionsBean nested in GuessListBean, so this class depends on that
             * path; moving or renaming it there breaks this field and its accessors.
             */
            private List<GuessListBean.GuessDetailBean.BetListBean.OptionsBean> options;
            private int top_user_name;
            private int bet_user_count;

            public int getBet_user_count() {
                return bet_user_count;
            }

            public void setBet_user_count(int bet_user_count) {
                this.bet_user_count = bet_user_count;
            }

            public int getTop_user_name() {
                return top_user_name;
            }

            public void setTop_user_name(int top_user_name) {
                this.top_user_name = top_user_name;
            }



            public int getBet_score_default() {
                return bet_score_default;
            }

            public void setBet_score_default(int bet_score_default) {
                this.bet_score_default = bet_score_default;
            }

            public String getCurrency_type() {
                return currency_type;
            }

            public void setCurrency_type(String currency_type) {
                this.currency_type = currency_type;
            }

            public String getDeclare() {
                return declare;
            }

            public void setDeclare(String declare) {
                this.declare = declare;
            }

            public String getDeclare_name() {
                return declare_name;
            }

            public void setDeclare_name(String declare_name) {
                this.declare_name = declare_name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getBet_left_time() {
                return bet_left_time;
            }

            public void setBet_left_time(int bet_left_time) {
                this.bet_left_time = bet_left_time;
            }

            public int getRate_type() {
                return rate_type;
            }

            public void setRate_type(int rate_type) {
                this.rate_type = rate_type;
            }

            public int getBet_info_id() {
                return bet_info_id;
            }

            public void setBet_info_id(int bet_info_id) {
                this.bet_info_id = bet_info_id;
            }

            public int getBet_declare_id() {
                return bet_declare_id;
            }

            public void setBet_declare_id(int bet_declare_id) {
                this.bet_declare_id = bet_declare_id;
            }

            /**
             * Declared after its accessors, which Java allows. This is the one field not also
             * present in GuessListBean's BetListBean.
             */
            private int bet_declare_id;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getBet_end_time() {
                return bet_end_time;
            }

            public void setBet_end_time(int bet_end_time) {
                this.bet_end_time = bet_end_time;
            }

            public List<GuessListBean.GuessDetailBean.BetListBean.OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<GuessListBean.GuessDetailBean.BetListBean.OptionsBean> options) {
                this.options = options;
            }

            /**
             * Returns the stored list itself, so edits made through it change this entry.
             */
            public List<String> getBet_score_options() {
                return bet_score_options;
            }

            public void setBet_score_options(List<String> bet_score_options) {
                this.bet_score_options = bet_score_options;
            }


        }
    }
}
