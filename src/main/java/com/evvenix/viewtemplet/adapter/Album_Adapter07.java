/*
 * Binds AListViewOneItemBean entries to recycled rows from the l1_adapter_one_item_view layout.
 * Each row shows the item's name and an image loaded from its exinfo pic URL. No theme colours are
 * applied here. setmList replaces the list and asks the view to redraw.
 */
package com.evvenix.viewtemplet.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ViewHolder;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Album_Adapter07 extends BaseAdapter {
    private Activity mContext;
    private List<AListViewOneBean.AListViewOneItemBean> mList;


    /**
     * The raw List is kept by reference and must hold AListViewOneItemBean objects, otherwise
     * binding a row throws ClassCastException.
     */
    public Album_Adapter07(Activity pContxt, List pList) {
        mContext = pContxt;
        mList = pList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AListViewOneBean.AListViewOneItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps the list reference and notifies, so the list view re-reads getCount and rebinds its
     * rows.
     */
    public void setmList(List<AListViewOneBean.AListViewOneItemBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // A new row is inflated only when there is no recycled view; later binds reuse the
            // same views through ViewHolder.get.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.l1_adapter_one_item_view, null);
        }
        AListViewOneBean.AListViewOneItemBean bean = mList.get(position);
        TextView mTitle = ViewHolder.get(convertView, R.id.title);
        ImageView mImg = ViewHolder.get(convertView, R.id.img);

        // When the pic URL is missing, no load starts and the image view is not changed.
        if (bean.getExinfo() != null && !TextUtils.isEmpty(bean.getExinfo().getPic())) {
            ImageLoader.getInstance().displayImage(bean.getExinfo().getPic(), mImg, GlobalDefine.emptyOption);
        }
        mTitle.setText(bean.getName());
        return convertView;
    }
}
