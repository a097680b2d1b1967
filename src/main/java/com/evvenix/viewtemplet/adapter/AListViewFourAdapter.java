package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.ViewHolder;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.AListViewFourBean;

import java.util.List;

/**
 * Row adapter where each row holds a name and a nested GridView of cells. A cell click reports
 * both the row index and the cell index.
 */
public class AListViewFourAdapter extends BaseAdapter{

    private final List<AListViewFourBean.AListViewFourItemBean> mList;
    private final LayoutInflater mInflater;
    private Context mContext;
    private onAListViewFourExpandItemClick mOnAListViewFourExpandItemClick;

    public onAListViewFourExpandItemClick getmOnAListViewFourExpandItemClick() {
        return mOnAListViewFourExpandItemClick;
    }

    public void setmOnAListViewFourExpandItemClick(onAListViewFourExpandItemClick mOnAListViewFourExpandItemClick) {
        this.mOnAListViewFourExpandItemClick = mOnAListViewFourExpandItemClick;
    }

    /**
     * The raw list must hold AListViewFourItemBean elements, or getView fails on the cast.
     */
    public AListViewFourAdapter(Context context, List list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AListViewFourBean.AListViewFourItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.vt_alistviewfour_fragment_item,parent,false);
        }

        AListViewFourBean.AListViewFourItemBean bean = mList.get(position);
        TextView name = ViewHolder.get(convertView, R.id.name);
        name.setText(bean.getName());
        GridView gridView = ViewHolder.get(convertView,R.id.gridview);
        if(bean.getGridData() != null && bean.getGridData().size() > 0) {
            // A new cell adapter and listener are built on every bind with grid data, and cleared
            // otherwise, so a recycled row always gets the grid of its current item.
            AListViewFourExpandAdapter adapter = new AListViewFourExpandAdapter(mContext, bean.getGridData());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                    // The listener captures this row's position. positions is the cell index
                    // within the row's grid data. Without a registered callback, clicks are
                    // ignored.
                    if(null != mOnAListViewFourExpandItemClick) {
                        mOnAListViewFourExpandItemClick.onItemClick(position, positions);
                    }
                }
            });
        } else {
            gridView.setAdapter(null);
            gridView.setOnItemClickListener(null);
        }
        return convertView;
    }

    /**
     * Cell adapter for one row's grid. It only shows each cell's expand name.
     */
    private class AListViewFourExpandAdapter extends BaseAdapter {

        private final List<AListViewFourBean.AListViewFourCellBean> mList;
        private final LayoutInflater mInflater;
        private Context mContext;

        public AListViewFourExpandAdapter(Context context, List list) {
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public AListViewFourBean.AListViewFourCellBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.vt_alistviewfour_fragment_cell,parent,false);
            }

            AListViewFourBean.AListViewFourCellBean bean = mList.get(position);
            TextView name = ViewHolder.get(convertView, R.id.name);
            name.setText(bean.getExpand_name());
            return convertView;
        }
    }

    /**
     * position is the row index. cellPosition indexes that row's grid data.
     */
    public interface onAListViewFourExpandItemClick {
        public void onItemClick(int position,int cellPosition);
    }
}
