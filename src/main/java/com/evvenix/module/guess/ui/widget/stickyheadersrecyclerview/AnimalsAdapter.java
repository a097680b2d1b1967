package com.evvenix.module.guess.ui.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;

import com.evvenix.module.guess.bean.DefineGuessListBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base adapter that holds the rows of the guess list in order.
 */
public abstract class AnimalsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Protected and handed out by getItems, so changes made through that list need the caller to
     * notify the adapter.
     */
    protected ArrayList<DefineGuessListBean> items = new ArrayList<DefineGuessListBean>();

    public void add(DefineGuessListBean object) {
        items.add(object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends DefineGuessListBean> collection) {
        // A null collection is ignored, with no redraw.
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(DefineGuessListBean object) {
        // Removes the first equal item; the list redraws even when nothing matched.
        items.remove(object);
        notifyDataSetChanged();
    }

    public DefineGuessListBean getItem(int position) {
        return items.get(position);
    }

    public List<DefineGuessListBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
