/*
 * Lists menu items as text rows with single selection, where the selected row shows a chosen icon
 * and the t_7 text color. setMenuData copies items in, and clearMenuData empties the list; both
 * redraw. setCheckedMenu checks the item whose menu id matches and unchecks all the others,
 * working on the MenuItem objects shared with the caller. getView inflates or recycles a row, then
 * bindDataToView reads the item's checked flag to set the icon visibility and text color.
 */
package com.evvenix.module.user.templet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.user.R;
import com.evvenix.module.user.templet.data.MenuGroup.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class StageTwoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<MenuItem> mDataList;

    private int checkedTextColor;
    private int uncheckedTextColor;

    public StageTwoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<MenuItem>();

        checkedTextColor = ThemeUtil.getTextColor(context, R.attr.t_7);
        uncheckedTextColor = ThemeUtil.getTextColor(context, R.attr.t_1);
    }

    /**
     * The list is refilled in place; a null argument is ignored and doesn't trigger a redraw.
     */
    public void setMenuData(List<MenuItem> data) {
        if (data != null) {
            mDataList.clear();
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearMenuData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Works like radio buttons: repeating the same item keeps it checked, and an unknown id leaves
     * nothing checked. For example, with items of ids 1, 2 and 3 and item 2 checked, passing an
     * item with id 3 unchecks 2 and checks 3.
     */
    public void setCheckedMenu(MenuItem checkedMenu) {
        if (checkedMenu == null) {
            return;
        }
        for (MenuItem menu : mDataList) {
            if (TextUtils.equals(menu.getMenuId(), checkedMenu.getMenuId())) {
                menu.setChecked(true);
            } else {
                menu.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public MenuItem getItem(int position) {
        if (mDataList != null) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_cata_menu_item, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.chosenIcon = (ImageView) convertView.findViewById(R.id.chosen);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem menu = getItem(position);
        bindDataToView(menu, holder);

        return convertView;
    }

    /**
     * Returns early on a null item, leaving whatever the recycled row last displayed.
     */
    private void bindDataToView(MenuItem menu, ViewHolder holder) {
        if (menu == null) {
            return;
        }
        holder.nameView.setText(menu.getMenuName());
        // The icon and color are set in both branches, because a recycled row may still show the
        // previous item's selection.
        if (menu.isChecked()) {
            holder.chosenIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(checkedTextColor);
        } else {
            holder.chosenIcon.setVisibility(View.GONE);
            holder.nameView.setTextColor(uncheckedTextColor);
        }
    }

    /**
     * Holds the name and chosen-icon views of one row and is kept as that row's tag.
     */
    static class ViewHolder {
        TextView nameView;
        ImageView chosenIcon;
    }
}
