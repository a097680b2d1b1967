package com.evvenix.bean;

import java.util.List;

/**
 * A page of items of type T from a list reply; K is the concrete list bean, so that a newer or an
 * older page of the same kind can be merged in.
 */
public abstract class ListBean<T extends BaseBean, K> extends BaseBean {

    public abstract int getSize();

    public abstract void addNewData(K newData);

    /**
     * The parameter holds older items, despite its name.
     */
    public abstract void addOldData(K newData);

    public abstract T getItem(int position);

    /**
     * K is the concrete list bean, so only a page of the same kind can be merged.
     */
    public abstract List<T> getItemList();
}
