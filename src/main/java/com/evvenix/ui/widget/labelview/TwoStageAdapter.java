/*
 * Backs one list column of a two-level menu popup and tracks which single entry in it is checked.
 * It keeps its own copy of the given MenuMasterData list and renders each entry's name in a row
 * from listview_cata_menu_item. setCheckedMenu flags the matching entry and refreshes the list.
 * getView then colors checked rows with the theme's t_7 color and other rows with t_3. A checked
 * row shows the chosen icon only when needShowArrow is true.
 */
package com.evvenix.ui.widget.labelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.baseTools.R;
import com.evvenix.ui.widget.labelview.MenuData.MenuMasterData;

import java.util.ArrayList;
import java.util.List;

public class TwoStageAdapter extends BaseAdapter {
	private List<MenuData.MenuMasterData> mDataList;
	private LayoutInflater mInflater;
	/**
	 * Entry last marked checked by setCheckedMenu; clearLastMenuCheckStatus unchecks it without
	 * notifying the list.
	 */
	private MenuData.MenuMasterData mLastCheckMenu;
	private Context mContext;
	/**
	 * When false, checked rows get only the checked text color and never the icon; the
	 * single-argument constructor leaves it true.
	 */
	private boolean needShowArrow = true;

	private int mCheckedTextColor;
	private int mNormalTextColor;

	public TwoStageAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mDataList = new ArrayList<MenuData.MenuMasterData>();

		// Both colors are resolved once here, so later theme changes do not alter them for this
		// adapter.
		mCheckedTextColor = ThemeUtil.getTextColor(context,
				R.attr.t_7);// 选中颜色t_7

		mNormalTextColor = ThemeUtil.getTextColor(context,
				R.attr.t_3);// 通用字颜色t_3
	}

	public TwoStageAdapter(Context context, boolean needShowArrow) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mDataList = new ArrayList<MenuData.MenuMasterData>();
		this.needShowArrow = needShowArrow;

		mCheckedTextColor = ThemeUtil.getTextColor(context,
				R.attr.t_7);// 选中字颜色t_7

		mNormalTextColor = ThemeUtil.getTextColor(context,
				R.attr.t_3);// 通用字颜色t_3
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list do not
	 * show up; a null list is ignored and the current rows stay.
	 */
	public void setMenuData(List<MenuData.MenuMasterData> data) {
		if (data != null) {
			mDataList.clear();
			mDataList.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<MenuData.MenuMasterData> getMenuData() {
		return mDataList;
	}

	public void clearMenuData() {
		mDataList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Matches by menu id, so checkedMenu may be a different object from the stored entry, and
	 * every other entry is unchecked. If no id matches, all entries end up unchecked and
	 * mLastCheckMenu keeps its old value.
	 */
	public void setCheckedMenu(MenuMasterData checkedMenu) {
		if (checkedMenu == null) {
			return;
		}

		for (MenuMasterData menu : mDataList) {
			if (menu.getMenuId() == checkedMenu.getMenuId()) {
				clearLastMenuCheckStatus();
				menu.setChecked(true);
				mLastCheckMenu = menu;
			} else {
				menu.setChecked(false);
			}
		}

		notifyDataSetChanged();
	}

	public void clearLastMenuCheckStatus() {
		if (mLastCheckMenu != null) {
			mLastCheckMenu.setChecked(false);
		}
	}

	@Override
	public int getCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public MenuMasterData getItem(int position) {
		return mDataList != null ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and cached in a ViewHolder only for new rows; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_cata_menu_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.chosenIcon = (ImageView) convertView.findViewById(R.id.chosen);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MenuData.MenuMasterData data = getItem(position);
		bindDataToView(data, viewHolder);
		return convertView;
	}

	private void bindDataToView(MenuMasterData data, ViewHolder viewHolder) {
		if (data == null) {
			return;
		}

		viewHolder.nameView.setText(data.getMenuName());
		// Both branches set icon visibility and text color, so a recycled row never keeps a
		// previous row's checked look.
		if (data.isChecked()) {
			if (needShowArrow) {
				viewHolder.chosenIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.chosenIcon.setVisibility(View.GONE);
			}

			viewHolder.nameView.setTextColor(mCheckedTextColor);
		} else {
			viewHolder.chosenIcon.setVisibility(View.GONE);
			viewHolder.nameView.setTextColor(mNormalTextColor);
		}
	}

	static class ViewHolder {
		TextView nameView;
		ImageView chosenIcon;
	}
}
