/*
 * Shows a grid of selectable menu entries built from a GridTempletBean and reports picks to an
 * OnMenuSelectListener under a key. setMenuData stores the key and listener, converts the bean
 * into a MenuGroup, gives its items to the adapter with a click handler, then pre-checks entries
 * named in the incoming value string. The key decides whether values are item ids ("id") or names
 * ("name"). With a limit of one choice a click reports at once; otherwise the caller invokes
 * onMenuSelect to report every checked item joined by the separator. Call setValuesplit before
 * setMenuData, because the separator and limit are read while the grid is filled and pre-checked.
 */
package com.evvenix.module.user.templet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.bean.GridTempletBean.GridItemBean;
import com.evvenix.module.user.templet.SelectDialog.OnMenuSelectListener;
import com.evvenix.module.user.templet.adapter.SimpleGridAdapter;
import com.evvenix.module.user.templet.data.MenuGroup;
import com.evvenix.module.user.templet.data.MenuGroup.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SimpleGridTemplet extends FrameLayout implements BaseTemplet {

	private GridView mGridView;
	private SimpleGridAdapter mSimpleGridAdapter;
	private OnMenuSelectListener mMenuSelectListener = null;
	private String mKey;
	/**
	 * Also used as a regular expression by String.split in setCheckedMenu, so characters such as
	 * "|" or "." carry regex meaning there.
	 */
	private String valuesplit = ",";
	private int maxChoosesNum = 1;

	public SimpleGridTemplet(Context context) {
		super(context);
		init();
	}

	public SimpleGridTemplet(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.templet_simple_grid, this);
		mGridView = (GridView) findViewById(R.id.grid);

		mSimpleGridAdapter = new SimpleGridAdapter(getContext());
		mGridView.setAdapter(mSimpleGridAdapter);
	}
	
	/**
	 * The limit reaches the adapter only in fillGrid, and a value of 1 is what makes clicks report
	 * immediately.
	 */
	public void setValuesplit(String valuesplit,int maxChoosesNum) {
		this.valuesplit = valuesplit;
		this.maxChoosesNum = maxChoosesNum;
	}
	
	@Override
	public void setMenuData(String key, String value, BaseBean templetBean,
			OnMenuSelectListener listener) {
		// An empty key or missing listener returns before any state changes, so earlier data stays
		// shown.
		if (TextUtils.isEmpty(key) || listener == null) {
			return;
		}
		mKey = key;
		mMenuSelectListener = listener;
		// A bean of another type throws ClassCastException here, which is caught and printed,
		// leaving the grid as it was.
		try {
			MenuGroup group = buildMenuGroup((GridTempletBean) templetBean);
			fillGrid(group);
			setCheckedMenu(value, group);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any key other than "id" or "name" gives "", so no pre-check can match and listeners receive
	 * "".
	 */
	public String getMenuValue(MenuItem selectedMenu) {
		if ("id".equals(mKey)) {
			return selectedMenu.getMenuId();
		} else if ("name".equals(mKey)) {
			return selectedMenu.getMenuName();
		}else{
			return "";
		}
	}
	

	private void setCheckedMenu(String value, MenuGroup group) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		// Example: value "3,7" with separator "," gives tokens "3" and "7"; each checks the first
		// item whose value equals it. Empty tokens, as from "3,,7", are skipped.
		String[] selectArray = value.split(valuesplit);
		for(int m = 0, length = selectArray.length; m < length; m++){
			for (MenuItem item : group.getMenuDataList()) {
				if (!TextUtils.isEmpty(selectArray[m]) && selectArray[m].equals(getMenuValue(item))) {
					mSimpleGridAdapter.setCheckedMenu(item);
					break;
				}
			}
		}
	}

	private void fillGrid(final MenuGroup group) {
		if (group == null || group.getMenuDataList() == null) {
			return;
		}
		mSimpleGridAdapter.setMenuData(group.getMenuDataList());
		mSimpleGridAdapter.setMaxNum(maxChoosesNum);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MenuItem selectedMenu = mSimpleGridAdapter.getItem(position);
				if (selectedMenu == null) {
					return;
				}

				mSimpleGridAdapter.setCheckedMenu(selectedMenu);
				// In multi-choice mode a click only updates the adapter; reporting waits for
				// onMenuSelect.
				if (mMenuSelectListener != null && maxChoosesNum == 1) {
					mMenuSelectListener.onMenuSelect(mKey,
							getMenuValue(selectedMenu), selectedMenu.getMenuName());
				}
			}
		});
	}
	
	/**
	 * Joins names of checked items, adding the separator only once something is already appended,
	 * e.g. checked "Red" and "Blue" give "Red,Blue".
	 */
	private String getShowName(List<MenuItem> list){
		StringBuffer s = new StringBuffer();
		for(MenuItem tmpMenuItem : list){
			if(tmpMenuItem.isChecked()){
				if (!TextUtils.isEmpty(s.toString())) {
					s.append(valuesplit);
				}
				s.append(tmpMenuItem.getMenuName());
			}
		}
		return s.toString();
	}
	
	/**
	 * Same join as getShowName but with ids or names per key; an unrecognised key appends nothing
	 * and yields "".
	 */
	public String getMenuValueList(List<MenuItem> selectedMenuList){
		StringBuffer s = new StringBuffer("");
		for(MenuItem tmpMenuItem : selectedMenuList){
			if(tmpMenuItem.isChecked()){
				if (!TextUtils.isEmpty(s.toString())) {
					s.append(valuesplit);
				}
				if ("id".equals(mKey)) {
					s.append(tmpMenuItem.getMenuId());
				} else if ("name".equals(mKey)) {
					s.append(tmpMenuItem.getMenuName());
				}
			}
		}
		return s.toString();
	}
	
	/**
	 * Reads the adapter's current list, so every checked state set by clicks or pre-checking is
	 * reported in one call.
	 */
	public void onMenuSelect() {
		List<MenuItem> selectedMenuList = mSimpleGridAdapter.getMenuData();
		if (selectedMenuList == null) {
			return;
		}
		if (mMenuSelectListener != null) {
			mMenuSelectListener.onMenuSelect(mKey,
					getMenuValueList(selectedMenuList),
					getShowName(selectedMenuList));
		}
	}

	/**
	 * Each GridItemBean becomes one MenuItem with its id and name. A null bean or data list
	 * throws, is caught, and null is returned, which fillGrid then ignores.
	 */
	private MenuGroup buildMenuGroup(GridTempletBean bean) {
		try{
			MenuGroup menuGroup = new MenuGroup();
			List<MenuItem> menuList = new ArrayList<MenuItem>();
			menuGroup.setMenuDataList(menuList);
			for (GridItemBean data : bean.getData()) {
				MenuItem item = new MenuItem();
				item.setMenuId(data.getId());
				item.setMenuName(data.getName());
				menuList.add(item);
			}
			return menuGroup;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

}
