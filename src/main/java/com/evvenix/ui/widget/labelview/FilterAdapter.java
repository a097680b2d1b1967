/*
 * Feeds a list of MenuMasterData into an AdapterView, with one inflated cell per item showing its
 * menu name. setMenuData swaps in the caller's list and refreshes. getView recycles cells through
 * a ViewHolder tag and passes each item to bindDataToView, which colours the text by the item's
 * checked flag using two theme colours. The checked flags are set by whoever owns the list; this
 * adapter only reads them when cells are redrawn.
 */
package com.evvenix.ui.widget.labelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.baseTools.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<MenuData.MenuMasterData> mDataList;   //菜单模块数据

    public FilterAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = new ArrayList<MenuData.MenuMasterData>();
    }

    /**
     * 设置菜单模块数据
     *
     * @param dataList 菜单模块数据
     */
    public void setMenuData(List<MenuData.MenuMasterData> dataList) {
        // A null list is ignored, so the previous data stays shown. A non-null list is stored by
        // reference, not copied, so later changes to its items show up on the next redraw.
        if (dataList != null) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * 清空该显示项目数据
     */
    public void clearMenuData() {
        // setMenuData keeps the caller's list itself, so clearing here also empties that list for
        // its owner.
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Never null through the shown methods, since the constructor and setMenuData only ever
        // assign a non-null list.
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public MenuData.MenuMasterData getItem(int position) {
        if (mDataList != null) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Each cell is built once and reused: the holder is stored as the view's tag, so
            // recycled views skip the findViewById lookup.
            convertView = mInflater.inflate(R.layout.gridview_cata_menu_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindDataToView(getItem(position), holder);
        return convertView;
    }

    static class ViewHolder {
        public TextView nameView;
    }

    /**
     * 设置数据
     *
     * @param data   菜单项数据
     * @param holder 视图
     */
    private void bindDataToView(MenuData.MenuMasterData data, ViewHolder holder) {
        // A null item leaves the recycled cell showing whatever it showed before.
        if (data == null)
            return;
        // Both colours are read from the current theme on every bind, so a theme switch shows up
        // at the next redraw. White is the fallback when an attribute is missing, and the array
        // must be recycled once both values are read.
        TypedArray typedArray = mContext.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        int checkedColor = typedArray.getColor(R.styleable.EvvenixTheme_t_7, Color.WHITE);
        int defaultColor = typedArray.getColor(R.styleable.EvvenixTheme_t_1, Color.WHITE);
        typedArray.recycle();
        holder.nameView.setText(data.getMenuName());
        if (data.isChecked()) {
            holder.nameView.setTextColor(checkedColor);
        } else {
            holder.nameView.setTextColor(defaultColor);
        }
    }
}
