/*
 * Shows menu items in a grid, each cell with a remote icon loaded through ImageLoader, a name and
 * a check-mark overlay. setMenuData fills the adapter's own list with the caller's MenuItem
 * objects. setCheckedMenu flips the checked flag on those shared objects, matching by menu id
 * rather than object identity, and then asks the grid to redraw. getView reads each item's flag to
 * pick the text color and whether the overlay shows. Several items can be checked at the same
 * time.
 */
package com.evvenix.module.user.templet.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.module.user.R;
import com.evvenix.module.user.templet.data.MenuGroup.MenuItem;
import com.evvenix.support.component.util.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<MenuItem> mDataList;

    private int mCellSize;         //小窗口的尺寸，屏幕宽度减去左右边距建除以5

    private int uncheckedTextColor;
    private int checkedTextColor;
    private int highlightTextColor;

    public ImageGridAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mDataList = new ArrayList<MenuItem>();

        uncheckedTextColor = ThemeUtil.getTextColor(activity, R.attr.t_1);
        checkedTextColor = ThemeUtil.getTextColor(activity, R.attr.t_7);
        highlightTextColor = ThemeUtil.getTextColor(activity, R.attr.t_4);

        int width = UiUtils.getScreenWidth(mActivity);
        int padding = UiUtils.dip2px(mActivity, 12);
        // Six 12dp gaps leave room for five cells. For example, on a 1080px-wide screen where 12dp
        // is 36px, this gives (1080 - 216) / 5 = 172px.
        mCellSize = (width - padding * 6) / 5;
    }

    /**
     * The list is filled in place, so the adapter keeps its own list while the MenuItem objects
     * stay shared with the caller. A null argument leaves the current items alone and triggers no
     * redraw.
     */
    public void setMenuData(List<MenuItem> data) {
        if (data != null) {
            mDataList.clear();
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles every item whose id equals checkedMenu's id and returns the new state of the last
     * one toggled. Other items keep their state. For example, an unchecked matching item becomes
     * checked and true is returned; a second call unchecks it and returns false. A null argument
     * returns false with no redraw, while an id with no match returns false but still redraws.
     */
    public Boolean setCheckedMenu(MenuItem checkedMenu) {
        if (checkedMenu == null) {
            return false;
        }
        Boolean selected = false;
        for (MenuItem menu : mDataList) {
            if (TextUtils.equals(menu.getMenuId(), checkedMenu.getMenuId())) {
                if (menu.isChecked()) {
                    selected = false;
                    menu.setChecked(false);
                } else {
                    selected = true;
                    menu.setChecked(true);
                }
            }
        }


        notifyDataSetChanged();
        return selected;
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
        // A recycled row carries its ViewHolder in its tag, so findViewById runs only once per
        // inflated row.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.templet_image_grid_item, parent, false);

            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.iconChoosed = (ImageView) convertView.findViewById(R.id.icon_choosed);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a null item, makes this row a blank View instead of
        // the recycled one.
        try {
            MenuItem menu = getItem(position);

            ImageLoader.getInstance().displayImage(menu.getMenuIcon(), holder.icon, GlobalDefine.emptyOption);
            holder.name.setText(menu.getMenuName());

            // Both branches set the color and overlay visibility, because a recycled row still
            // shows whatever state it last had.
            if (menu.isChecked()) {
                holder.name.setTextColor(checkedTextColor);
                holder.iconChoosed.setVisibility(View.VISIBLE);
            } else {
                holder.name.setTextColor(uncheckedTextColor);
                holder.iconChoosed.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            return new View(mActivity);
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row and is stored as that row's tag.
     */
    static class ViewHolder {
        TextView name;
        ImageView icon;
        ImageView iconChoosed;
    }
}
