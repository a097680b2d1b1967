/*
 * Shows AListViewOneItemBean entries as rows, each with a title and an image loaded by URL from
 * the item's exinfo. setmList swaps in a whole new list and triggers a redraw. Rows are recycled
 * through convertView, and child views are looked up with the shared ViewHolder.get helper. Theme
 * colours for the divider, image background and title are applied again on every bind.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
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
import com.evvenix.base.ThemeUtil;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Album_Adapter01 extends BaseAdapter {
    private Context mContext;
    private List<AListViewOneBean.AListViewOneItemBean> mList;


    /**
     * The raw List must hold AListViewOneItemBean objects; other element types fail with
     * ClassCastException when a row is bound. The list is kept by reference, not copied.
     */
    public Album_Adapter01(Context pContxt, List pList) {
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
     * Replaces the list reference and notifies observers, so the list view asks for rows again
     * from the new list.
     */
    public void setmList(List<AListViewOneBean.AListViewOneItemBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.g1_adapter_one_item_view, null);
        }
        AListViewOneBean.AListViewOneItemBean bean = mList.get(position);
        TextView mTitle = ViewHolder.get(convertView, R.id.title);
        ImageView mImg = ViewHolder.get(convertView, R.id.img);

        // No image load starts when exinfo or its pic is missing; the ImageView is then left as it
        // was.
        if (bean.getExinfo() != null && !TextUtils.isEmpty(bean.getExinfo().getPic())) {
            ImageLoader.getInstance().displayImage(bean.getExinfo().getPic(), mImg, GlobalDefine.emptyOption);
        }
        mTitle.setText(bean.getName());

        // Colours are set on every bind, so recycled rows pick up the current theme's l_2, b_1,
        // b_2 and t_3 values.
        ThemeUtil.setBackGroundColor(R.attr.l_2, convertView.findViewById(R.id.line));
        ThemeUtil.setBackGroundColor(R.attr.b_1, convertView.findViewById(R.id.img_bg));
        ThemeUtil.setBackGroundColor(R.attr.b_2, mTitle);
        ThemeUtil.setTextColor(R.attr.t_3, mTitle);

        return convertView;
    }
}
