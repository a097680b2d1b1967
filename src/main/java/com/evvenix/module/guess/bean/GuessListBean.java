/*
 * Models a list of guess groups three levels deep: data holds GuessDetailBean groups, each group
 * holds a bet_list of BetListBean bets, and each bet holds OptionsBean choices and score option
 * strings. Code walks data, then bet_list, then options, and any of these lists is null when never
 * set. OptionsBean here is also the option type for GuessGroupInfoBean's bets, so edits to it
 * affect both. All methods are plain accessors that return the stored references.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class GuessListBean extends BaseBean {

    /**
     * Null until setData runs; a null list and an empty list are different states, and callers
     * must handle both before iterating.
     */
    private List<GuessDetailBean> data;

    public List<GuessDetailBean> getData() {
        return data;
    }

    public void setData(List<GuessDetailBean> data) {
        this.data = data;
    }

    /**
     * One group: its id, type, logo, name, sort, status, end time and its bets.
     */
    public static class GuessDetailBean {
        private int bet_group_id;
        private int related_type;
        /**
         * logo_url is kept as given text, and nothing checks that it is a valid URL.
         */
        private String logo_url;
        private String name;
        /**
         * sort is an int, so ordering groups by it compares numerically, putting 2 before 10. This
         * differs from the string sort_order in BetInfoBean.
         */
        private int sort;
        private int status;
        private int end_time;


        /**
         * Null or empty for a group with no bets. getBet_list returns the same list object, so
         * removing entries through it changes this group.
         */
        private List<BetListBean> bet_list;

        public int getBet_group_id() {
            return bet_group_id;
        }

        public void setBet_group_id(int bet_group_id) {
            this.bet_group_id = bet_group_id;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }



        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<BetListBean> getBet_list() {
            return bet_list;
        }

        public void setBet_list(List<BetListBean> bet_list) {
            this.bet_list = bet_list;
        }

        public int getRelated_type() {
            return related_type;
        }

        public void setRelated_type(int related_type) {
            this.related_type = related_type;
        }

        /**
         * One bet within a group. It has the same fields as GuessGroupInfoBean's BetListBean
         * except bet_declare_id, which only that class has.
         */
        public static class BetListBean {

            private String title;
            /**
             * int ids default to 0 when never set, so an id of 0 cannot be told apart from an
             * unset one.
             */
            private int bet_info_id;
            private int rate_type;
            private int top_user_name;
            /**
             * bet_left_time and bet_end_time are independent ints. Nothing here recalculates the
             * left time, so it stays at the value that was set.
             */
            private int bet_left_time;
            private int bet_end_time;
            private int status;
            /**
             * bet_score_default is an int and bet_score_options holds strings, so testing whether
             * the default is one of the choices needs a conversion, for example 50 against "50".
             */
            private int bet_score_default;
            private String declare;
            private String currency_type;
            private int bet_user_count;
            private String declare_name;
            private List<OptionsBean> options;
            private List<String> bet_score_options;

            public int getBet_end_time() {
                return bet_end_time;
            }

            public int getBet_left_time() {
                return bet_left_time;
            }

            public void setBet_left_time(int bet_left_time) {
                this.bet_left_time = bet_left_time;
            }

            public void setBet_end_time(int bet_end_time) {
                this.bet_end_time = bet_end_time;
            }

            public int getBet_info_id() {
                return bet_info_id;
            }

            public void setBet_info_id(int bet_info_id) {
                this.bet_info_id = bet_info_id;
            }

            public int getBet_score_default() {
                return bet_score_default;
            }

            public void setBet_score_default(int bet_score_default) {
                this.bet_score_default = bet_score_default;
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

            public int getBet_user_count() {
                return bet_user_count;
            }

            public void setBet_user_count(int bet_user_count) {
                this.bet_user_count = bet_user_count;
            }

            public String getCurrency_type() {
                return currency_type;
            }

            public void setCurrency_type(String currency_type) {
                this.currency_type = currency_type;
            }


            public int getRate_type() {
                return rate_type;
            }

            public void setRate_type(int rate_type) {
                this.rate_type = rate_type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getTop_user_name() {
                return top_user_name;
            }

            public void setTop_user_name(int top_user_name) {
                this.top_user_name = top_user_name;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            public List<String> getBet_score_options() {
                return bet_score_options;
            }

            public void setBet_score_options(List<String> bet_score_options) {
                this.bet_score_options = bet_score_options;
            }

            /**
             * One choice of a bet. It is shared with GuessGroupInfoBean, so adding or retyping a
             * field here changes both beans.
             */
            public static class OptionsBean {

                private int bet_option_id;
                private String name;
                /**
                 * rate is text and must be parsed before arithmetic. A value like "1.8" needs
                 * Double.parseDouble, which throws on null or non-numeric text.
                 */
                private String rate;
                /**
                 * sort_order is an int here, so ordering compares numerically, while BetInfoBean's
                 * BetOptionBean keeps its sort_order as a string.
                 */
                private int sort_order;
                /**
                 * is_win is an int that defaults to 0 when never set, so an unset flag reads the
                 * same as an explicit 0.
                 */
                private int is_win;

                public int getIs_win() {
                    return is_win;
                }

                public void setIs_win(int is_win) {
                    this.is_win = is_win;
                }

                public int getBet_option_id() {
                    return bet_option_id;
                }

                public void setBet_option_id(int bet_option_id) {
                    this.bet_option_id = bet_option_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getRate() {
                    return rate;
                }

                public void setRate(String rate) {
                    this.rate = rate;
                }

                public int getSort_order() {
                    return sort_order;
                }

                public void setSort_order(int sort_order) {
                    this.sort_order = sort_order;
                }
            }
        }
    }
}
