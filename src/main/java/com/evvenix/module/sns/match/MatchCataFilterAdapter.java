/*
 * Adapts a list of menu entries to single text rows, colouring each row by its checked flag
 * through theme attributes. setMenuData adopts the caller's list itself and refreshes, ignoring
 * null, while clearMenuData empties whichever list is currently held in place. getView reuses
 * recycled rows through a ViewHolder stored as the view tag.
 */
package com.evvenix.module.sns.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.ui.widget.labelview.MenuData;

import java.util.ArrayList;
import java.util.List;

public class MatchCataFilterAdapter extends BaseAdapter {

    /**
     * Caches the name TextView so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView nameView;
    }

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MenuData.MenuMasterData> mDataList;

    public MatchCataFilterAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
    }

    public void setMenuData(List<MenuData.MenuMasterData> dataList) {
        if (dataList != null) {
            // Keeps the reference rather than copying, so later changes to the caller's list show
            // after the next notify, and clearMenuData will empty that same list.
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void clearMenuData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public MenuData.MenuMasterData getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_match_cata_menu, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            // 为view设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }

        bindDataToView(getItem(position), holder);

        return convertView;
    }

    private void bindDataToView(MenuData.MenuMasterData menuData, ViewHolder holder) {
        if (menuData == null) {
            return;
        }
        mContext.obtainStyledAttributes(null, R.styleable.EvvenixTheme).recycle();
        holder.nameView.setText(menuData.getMenuName());
        // Checked entries take text colour attribute t_7, others t_1; every row is set either way
        // so a recycled view never keeps a stale colour.
        if (menuData.isChecked()) {
            ThemeUtil.setTextColor(R.attr.t_7, holder.nameView);
        } else {
            ThemeUtil.setTextColor(R.attr.t_1, holder.nameView);
        }

    }
}
