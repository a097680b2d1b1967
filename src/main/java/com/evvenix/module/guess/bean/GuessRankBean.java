/*
 * Holds one user's ranking record as sixteen strings: identity, bet and win or lose counts,
 * streaks, score totals, the last bet and option ids, a bet score, a real_win value and a currency
 * type. Unlike the other BaseBean subclasses here, it keeps its values directly on the class
 * instead of under a data field. It only stores and returns them.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

public class GuessRankBean extends BaseBean {

    private String user_id;
    private String user_nickname;
    private String user_avatar;
    /**
     * Counts are strings, so adding or comparing them needs parsing; as text, "9" compares greater
     * than "10".
     */
    private String bet_count;
    private String win_count;
    private String lose_count;
    /**
     * No rule here keeps max_continue_win_count at or above continue_win_count, or stops both
     * streak counts being non-zero at once, so callers must not assume either.
     */
    private String continue_win_count;
    private String max_continue_win_count;
    private String continue_lose_count;
    /**
     * Score totals are strings too, so subtracting bet_score_total from win_score_total needs both
     * parsed first, and parsing throws on null.
     */
    private String bet_score_total;
    private String win_score_total;
    private String last_bet_info_id;
    private String bet_option_id;
    private String bet_score;
    private String real_win;
    /**
     * currency_type is a string here, as in BetInfoMasterBean and both bet list beans, so values
     * can be compared directly with equals.
     */
    private String currency_type;

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getBet_count() {
        return bet_count;
    }

    public void setBet_count(String bet_count) {
        this.bet_count = bet_count;
    }

    public String getWin_count() {
        return win_count;
    }

    public void setWin_count(String win_count) {
        this.win_count = win_count;
    }

    public String getLose_count() {
        return lose_count;
    }

    public void setLose_count(String lose_count) {
        this.lose_count = lose_count;
    }

    public String getContinue_win_count() {
        return continue_win_count;
    }

    public void setContinue_win_count(String continue_win_count) {
        this.continue_win_count = continue_win_count;
    }

    public String getMax_continue_win_count() {
        return max_continue_win_count;
    }

    public void setMax_continue_win_count(String max_continue_win_count) {
        this.max_continue_win_count = max_continue_win_count;
    }

    public String getContinue_lose_count() {
        return continue_lose_count;
    }

    public void setContinue_lose_count(String continue_lose_count) {
        this.continue_lose_count = continue_lose_count;
    }

    public String getBet_score_total() {
        return bet_score_total;
    }

    public void setBet_score_total(String bet_score_total) {
        this.bet_score_total = bet_score_total;
    }

    public String getWin_score_total() {
        return win_score_total;
    }

    public void setWin_score_total(String win_score_total) {
        this.win_score_total = win_score_total;
    }

    public String getLast_bet_info_id() {
        return last_bet_info_id;
    }

    public void setLast_bet_info_id(String last_bet_info_id) {
        this.last_bet_info_id = last_bet_info_id;
    }

    public String getBet_option_id() {
        return bet_option_id;
    }

    public void setBet_option_id(String bet_option_id) {
        this.bet_option_id = bet_option_id;
    }

    public String getBet_score() {
        return bet_score;
    }

    public void setBet_score(String bet_score) {
        this.bet_score = bet_score;
    }

    public String getReal_win() {
        return real_win;
    }

    public void setReal_win(String real_win) {
        this.real_win = real_win;
    }
}
