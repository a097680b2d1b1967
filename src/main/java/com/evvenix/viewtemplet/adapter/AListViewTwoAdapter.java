package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.ViewHolder;
import com.evvenix.viewtemplet.bean.AListViewTwoBean;

import java.util.List;

/**
 * Rows of one tab of the tabbed list template: the item's name.
 */
public class AListViewTwoAdapter extends BaseAdapter {

    private final List<AListViewTwoBean.AListViewTwoItemBean> mList;
    private final LayoutInflater mInflater;

    public AListViewTwoAdapter(Context context, List<AListViewTwoBean.AListViewTwoItemBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Guards against a null list; getView does not, and relies on positions below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AListViewTwoBean.AListViewTwoItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item if the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when nothing is recycled; the name is set again on every call.
            convertView = mInflater.inflate(R.layout.vt_list_text_item, null);
        }
        TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
        name.setText(mList.get(position).getName());
        return convertView;
    }
}
