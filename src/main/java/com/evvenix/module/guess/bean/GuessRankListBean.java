package com.evvenix.module.guess.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the guess ranking, with the currency ("a" or "b") the ranking counts in.
 */
public class GuessRankListBean extends ListBean<GuessRankBean, GuessRankListBean> {

    /**
     * Starts empty, so the add methods can append before any setData.
     */
    private ArrayList<GuessRankBean> data = new ArrayList<GuessRankBean>();
    private String currency_type;

    public ArrayList<GuessRankBean> getData() {
        return data;
    }

    public void setData(ArrayList<GuessRankBean> data) {
        this.data = data;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    @Override
    public int getSize() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void addNewData(GuessRankListBean newData) {
        if (newData != null && newData.getData() != null) {
            // A newer page goes in front, keeping its own order.
            data.addAll(0, newData.getData());
        }
    }

    @Override
    public void addOldData(GuessRankListBean newData) {
        if (newData != null && newData.getData() != null) {
            // An older page is appended at the end.
            data.addAll(newData.getData());
        }
    }

    @Override
    public GuessRankBean getItem(int position) {
        // A position out of range gives null instead of throwing.
        if (data != null && position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public List<GuessRankBean> getItemList() {
        // The list itself, not a copy.
        return data;
    }
}
