/*
 * Holds the detail of one bet as a tree of plain value objects. The outer bean carries a single
 * BetInfoMasterBean in data. That master keeps the bet's texts, times and statuses as strings,
 * plus a BetUserBean with the user's score figures, a list of BetOptionBean choices, a list of
 * score option strings and a BetResultBean record. No method computes anything: each getter
 * returns the stored reference and each setter replaces it. Callers read the tree top-down and
 * must handle null at every level, since nothing is filled in by default.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class BetInfoBean extends BaseBean {
    public BetInfoMasterBean getData() {
        return data;
    }

    public void setData(BetInfoMasterBean data) {
        this.data = data;
    }

    /**
     * Null until setData is called, and getData does not create a master, so code such as
     * getData().getTitle() needs a null check first.
     */
    private BetInfoMasterBean data;

    /**
     * Static nested, so it can be built without a BetInfoBean instance. Because no constructor is
     * declared, it gets the implicit no-argument one.
     */
    public static class BetInfoMasterBean {
        private String id;
        private String title;
        private String content;
        private String related_type;
        private String related_id;
        /**
         * The start, end and countdown times are kept as raw strings. Any comparison or countdown
         * arithmetic has to parse them first, and a null or non-numeric value fails at that parse,
         * not here.
         */
        private String bet_start_time;
        private String bet_end_time;
        private String bet_countdown_time;
        /**
         * bet_status and status are separate fields with no rule linking them in this class, so
         * setting one leaves the other unchanged.
         */
        private String bet_status;
        private String status;
        private String currency_type;

        private BetUserBean user;

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this bean's state.
         */
        public ArrayList<String> getBet_score_options() {
            return bet_score_options;
        }

        /**
         * Typed as ArrayList rather than List, so setOptions and setBet_score_options accept only
         * ArrayList values.
         */
        private ArrayList<BetOptionBean> options;
        /**
         * Score choices are strings, so an entry such as "100" must be parsed before it can be
         * summed or compared as a number.
         */
        private ArrayList<String> bet_score_options;

        /**
         * Stays null when no record was set, and getBet_record returns that null unchanged.
         */
        private BetResultBean bet_record;

        public BetResultBean getBet_record() {
            return bet_record;
        }

        public void setBet_record(BetResultBean bet_record) {
            this.bet_record = bet_record;
        }

        public BetUserBean getUser() {
            return user;
        }

        public void setUser(BetUserBean user) {
            this.user = user;
        }

        public void setBet_score_options(ArrayList<String> bet_score_options) {
            this.bet_score_options = bet_score_options;
        }

        public void setOptions(ArrayList<BetOptionBean> options) {
            this.options = options;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRelated_type() {
            return related_type;
        }

        public void setRelated_type(String related_type) {
            this.related_type = related_type;
        }

        public String getRelated_id() {
            return related_id;
        }

        public void setRelated_id(String related_id) {
            this.related_id = related_id;
        }

        public String getBet_start_time() {
            return bet_start_time;
        }

        public void setBet_start_time(String bet_start_time) {
            this.bet_start_time = bet_start_time;
        }

        public String getBet_end_time() {
            return bet_end_time;
        }

        public void setBet_end_time(String bet_end_time) {
            this.bet_end_time = bet_end_time;
        }

        public String getBet_countdown_time() {
            return bet_countdown_time;
        }

        public void setBet_countdown_time(String bet_countdown_time) {
            this.bet_countdown_time = bet_countdown_time;
        }

        public String getBet_status() {
            return bet_status;
        }

        public void setBet_status(String bet_status) {
            this.bet_status = bet_status;
        }

        /**
         * Hands back the live list, like getBet_score_options, so sorting it in place reorders the
         * options held in this bean.
         */
        public ArrayList<BetOptionBean> getOptions() {
            return options;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCurrency_type() {
            return currency_type;
        }

        public void setCurrency_type(String currency_type) {
            this.currency_type = currency_type;
        }
    }


    /**
     * One selectable choice of a bet; all seven values are strings, including the totals, the rate
     * and the win flag.
     */
    public static class BetOptionBean {
        private String id;
        private String name;
        private String bet_score_total;
        /**
         * rate and bet_score_total are text, so any arithmetic on them must parse them first;
         * "1.5" has to become 1.5 before use.
         */
        private String rate;
        /**
         * sort_order as a string compares lexically, so "10" sorts before "2"; ordering options
         * correctly needs the value parsed to a number.
         */
        private String sort_order;
        /**
         * is_win is a string here, while GuessListBean's OptionsBean keeps the same name as an
         * int, so code copying between the two must convert.
         */
        private String is_win;
        private String bet_score;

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

        public String getBet_score_total() {
            return bet_score_total;
        }

        public void setBet_score_total(String bet_score_total) {
            this.bet_score_total = bet_score_total;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getSort_order() {
            return sort_order;
        }

        public void setSort_order(String sort_order) {
            this.sort_order = sort_order;
        }

        public String getBet_score() {
            return bet_score;
        }

        public void setBet_score(String bet_score) {
            this.bet_score = bet_score;
        }

        public String getIs_win() {
            return is_win;
        }

        public void setIs_win(String is_win) {
            this.is_win = is_win;
        }
    }

    /**
     * Holds the user's score figures for this bet as strings. my_bet_score is declared after its
     * accessors, which Java allows, so the field's position has no effect.
     */
    public static class BetUserBean {
        private String usable_score;
        /**
         * No check ties max_bet_score to usable_score or my_bet_score. Any limit on an entered
         * amount must be enforced by the caller after parsing these strings.
         */
        private String max_bet_score;

        public String getUsable_score() {
            return usable_score;
        }

        public void setUsable_score(String usable_score) {
            this.usable_score = usable_score;
        }

        public String getMax_bet_score() {
            return max_bet_score;
        }

        public void setMax_bet_score(String max_bet_score) {
            this.max_bet_score = max_bet_score;
        }

        public String getMy_bet_score() {
            return my_bet_score;
        }

        public void setMy_bet_score(String my_bet_score) {
            this.my_bet_score = my_bet_score;
        }

        private String my_bet_score;


    }

    /**
     * Record of a placed bet and its outcome. Like the other nested beans it only stores strings,
     * so ranks and counts such as win_count arrive unparsed.
     */
    public static class BetResultBean {
        private String id;
        private String bet_score;
        private String bet_score_rank;
        private String result_status;
        private String result_text;
        private String result_score;
        private String percent_rank;
        private String win_count;
        private String win_score_rank;
        private String continue_win_count;
        private String continue_lose_count;
        private String sort_order;
        /**
         * share_url is stored as given, with no format check.
         */
        private String share_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBet_score() {
            return bet_score;
        }

        public void setBet_score(String bet_score) {
            this.bet_score = bet_score;
        }

        public String getBet_score_rank() {
            return bet_score_rank;
        }

        public void setBet_score_rank(String bet_score_rank) {
            this.bet_score_rank = bet_score_rank;
        }

        public String getResult_status() {
            return result_status;
        }

        public void setResult_status(String result_status) {
            this.result_status = result_status;
        }

        public String getResult_text() {
            return result_text;
        }

        public void setResult_text(String result_text) {
            this.result_text = result_text;
        }

        public String getResult_score() {
            return result_score;
        }

        public void setResult_score(String result_score) {
            this.result_score = result_score;
        }

        public String getPercent_rank() {
            return percent_rank;
        }

        public void setPercent_rank(String percent_rank) {
            this.percent_rank = percent_rank;
        }

        public String getWin_count() {
            return win_count;
        }

        public void setWin_count(String win_count) {
            this.win_count = win_count;
        }

        public String getWin_score_rank() {
            return win_score_rank;
        }

        public void setWin_score_rank(String win_score_rank) {
            this.win_score_rank = win_score_rank;
        }

        public String getContinue_win_count() {
            return continue_win_count;
        }

        public void setContinue_win_count(String continue_win_count) {
            this.continue_win_count = continue_win_count;
        }

        public String getContinue_lose_count() {
            return continue_lose_count;
        }

        public void setContinue_lose_count(String continue_lose_count) {
            this.continue_lose_count = continue_lose_count;
        }

        public String getSort_order() {
            return sort_order;
        }

        public void setSort_order(String sort_order) {
            this.sort_order = sort_order;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
