/*
 * Lists menu items as text rows where at most one item is highlighted at a time. setMenuData and
 * clearMenuData replace or empty the adapter's own list and redraw. setCheckedMenu marks the item
 * whose id matches and clears every other, editing the shared MenuItem objects. getView reuses row
 * holders and hands each item to bindDataToView, which sets the name and the text color. The
 * chosen icon in each row is hidden every time.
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

public class StageOneAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<MenuItem> mDataList;

    private int uncheckedTextColor;
    private int checkedTextColor;

    public StageOneAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<MenuItem>();

        uncheckedTextColor = ThemeUtil.getTextColor(context, R.attr.t_1);
        checkedTextColor = ThemeUtil.getTextColor(context, R.attr.t_7);
    }

    /**
     * A null argument keeps the current rows and skips the redraw; clearMenuData is the way to
     * empty the list.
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
     * Calling this again with the same item keeps it checked; it doesn't toggle the way the grid
     * adapters do. If no id matches, every item ends up unchecked. A null argument returns before
     * any change or redraw.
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
     * A null item returns at once and leaves the recycled row's old text and color in place.
     */
    private void bindDataToView(MenuItem menu, ViewHolder holder) {
        if (menu == null) {
            return;
        }
        holder.nameView.setText(menu.getMenuName());
        // Hidden on every bind, so at this level selection shows only through the t_7 text color.
        holder.chosenIcon.setVisibility(View.GONE);
        if (menu.isChecked()) {
            holder.nameView.setTextColor(checkedTextColor);
        } else {
            holder.nameView.setTextColor(uncheckedTextColor);
        }
    }

    /**
     * Cached child views of one row, stored in the row's tag so recycling skips findViewById.
     */
    static class ViewHolder {
        TextView nameView;
        ImageView chosenIcon;
    }
}
