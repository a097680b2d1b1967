/*
 * Backs a grid of text-only menu cells that supports single or multiple selection. setMenuData
 * copies the items and counts those already checked into selectNum. setCheckedMenu toggles an item
 * by menu id, changes selectNum and enforces maxChoosesNum, which defaults to 1. getMenuData
 * returns the adapter's list so the caller can read the checked flags. getView draws each cell's
 * text color and background from its flag.
 */
package com.evvenix.module.user.templet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.user.R;
import com.evvenix.module.user.templet.data.MenuGroup.MenuItem;
import com.evvenix.support.component.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MenuItem> mDataList;
    /**
     * At 1, choosing an item unchecks every other item, so the grid acts like radio buttons. Above
     * 1, new checks are refused once selectNum reaches this value.
     */
    private int maxChoosesNum = 1;
    /**
     * setCheckedMenu compares this count against maxChoosesNum, so it is rebuilt whenever the
     * items are replaced.
     */
    private int selectNum = 0;

    private int uncheckedTextColor;
    private int checkedTextColor;

    public SimpleGridAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = new ArrayList<MenuItem>();

        uncheckedTextColor = ThemeUtil.getTextColor(context, R.attr.t_3);
        checkedTextColor = ThemeUtil.getTextColor(context, R.attr.t_4);
    }

    public void setMenuData(List<MenuItem> data) {
        if (data != null) {
            mDataList.clear();
            mDataList.addAll(data);
            // Reset before counting so selections from the previous list don't carry over.
            selectNum = 0;
            for (MenuItem menu : mDataList) {
                if (menu.isChecked()) {
                    selectNum++;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, so a caller's edits change what the grid shows after the
     * next redraw.
     */
    public List<MenuItem> getMenuData() {
        return mDataList;
    }

    /**
     * Neither unchecks items already over the new limit nor redraws.
     */
    public void setMaxNum(int num) {
        this.maxChoosesNum = num;
    }

    /**
     * A null argument returns without a redraw.
     */
    public void setCheckedMenu(MenuItem checkedMenu) {
        if (checkedMenu == null) {
            return;
        }
        for (MenuItem menu : mDataList) {
            if (TextUtils.equals(menu.getMenuId(), checkedMenu.getMenuId())) {
                if (menu.isChecked()) {
                    menu.setChecked(false);
                    selectNum--;
                } else {
                    // With a limit of 1 a new choice always passes this check, and the branch at
                    // 225 then clears the others. For example, with a limit of 3 and selectNum at
                    // 3, an unchecked item shows the toast and returns before
                    // notifyDataSetChanged, so no flag changes.
                    if (maxChoosesNum > selectNum || maxChoosesNum == 1) {
                        menu.setChecked(true);
                        selectNum++;
                    } else {
                        ToastUtil.showToast(mContext, "最多选择" + maxChoosesNum + "个");
                        return;
                    }
                }
                // Keeps the counter from ever going below zero.
                if (selectNum < 0) {
                    selectNum = 0;
                }

            } else {
                // Only in single-choice mode are the non-matching items unchecked; in multi-choice
                // mode they keep their state.
                if (maxChoosesNum <= 1) {
                    menu.setChecked(false);
                }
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
        View view = null;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.templet_simple_grid_item, parent, false);
        } else {
            view = convertView;
        }

        try {
            // The inflated layout's root is used directly as the cell. If it isn't a TextView, the
            // cast fails and a blank View is returned.
            TextView textView = (TextView) view;
            MenuItem menu = getItem(position);
            textView.setText(menu.getMenuName());

            // Both the color and the background are set in each branch, because recycled cells
            // keep their previous look.
            if (menu.isChecked()) {
                textView.setTextColor(checkedTextColor);
                textView.setBackgroundResource(R.drawable.vt_agridfour_item_p);
            } else {
                textView.setTextColor(uncheckedTextColor);
                textView.setBackgroundResource(R.drawable.vt_agridviewfour_item_bg);
            }
        } catch (Exception e) {
            return new View(mContext);
        }
        return view;
    }

}
