package com.evvenix.corelib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.bean.ServerBean.ServerListBean.ServerMasterBean;
import com.evvenix.corelib.R;

import java.util.List;

/**
 * One row per game server, showing its name; rows follow the list's order.
 */
public class ServerListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ServerMasterBean> mList;

    public ServerListAdapter(Context context, List<ServerMasterBean> list) {
        mInflater = LayoutInflater.from(context);
        // The list is kept, not copied. Changes made to it show after notifyDataSetChanged.
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ServerMasterBean getItem(int position) {
        // Unlike getCount, this expects a non-null list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its name is set again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.server_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.server_name)).setText(getItem(position).getTitle());
        return convertView;
    }
}
