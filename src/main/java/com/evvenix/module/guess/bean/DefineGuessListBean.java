package com.evvenix.module.guess.bean;

/**
 * One row of the flattened guess list: a group header (viewType 1) or one bet of the group (viewType 2).
 */
public class DefineGuessListBean {

    /**
     * 1 marks a group header and 2 a bet row of that group.
     */
    private int viewType;
    private int bet_group_id;
    private int end_time;
    private String name;
    private int related_type;
    private int sort;
    /**
     * The bet shown by a row of viewType 2.
     */
    private GuessListBean.GuessDetailBean.BetListBean betListBean;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRelated_type() {
        return related_type;
    }

    public void setRelated_type(int related_type) {
        this.related_type = related_type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public GuessListBean.GuessDetailBean.BetListBean getBetListBean() {
        return betListBean;
    }

    public void setBetListBean(GuessListBean.GuessDetailBean.BetListBean betListBean) {
        this.betListBean = betListBean;
    }
}
