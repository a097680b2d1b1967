/*
 * A BaseAdapter base class for lists of BaseBean items backed by a list the caller passes in.
 * getCount, getItem and getItemId all read the data through getList, so a subclass that overrides
 * getList changes the source for all three. getView returns the recycled view unchanged, so
 * subclasses supply the row views. Item ids come from parsing each bean's string id.
 */
package com.evvenix.support.lib.pullToRefresh.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.lib.pullToRefresh.R;

import java.util.List;

public abstract class AbstractAppListAdapter<T extends BaseBean> extends BaseAdapter {

    /**
     * Held by reference as passed in; changes the caller makes to this list show up in the adapter
     * after notifyDataSetChanged.
     */
    protected List<T> bean;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected Animation animation;

    public AbstractAppListAdapter(Context ctx, List<T> bean) {
        this.bean = bean;
        mInflater = LayoutInflater.from(ctx);
        mContext = ctx;
        // Loaded once per adapter so subclasses can reuse it for row entry effects.
        animation = AnimationUtils.loadAnimation(ctx, R.anim.up_animate);
    }

    public List<T> getList() {
        return bean;
    }

    public void setDataList(List<T> list, String tid) {

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public int getCount() {
        if (getList() != null) {
            return getList().size();
        } else {
            return 0;
        }
    }

    @Override
    public T getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        if (position >= 0 && getList() != null && getList().size() > 0 && position < getList().size()) {
            return getList().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // For example, id "42" gives 42 and a null id gives 0. A non-numeric id such as "abc"
        // throws NumberFormatException, which is caught so the method returns 0.
        try {
            if (getList() != null && getList().size() > 0 && position < getList().size() && getList().get(position) != null) {
                return Long.valueOf(getList().get(position).getId() == null ? "0" : getList().get(position).getId());
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Subclasses that override getItemViewType must keep the result in 0 to 3.
        return 4;
    }
}
