/*
 * Lays out one equal-width tab per key of a LinkedHashMap of MenuData, in the map's order, and
 * opens a drop-down CommonPopupWindow under the whole row when a tab is tapped. Tapping the
 * selected tab deselects it and dismisses all popups; tapping another resets the rest and shows
 * the popup for its key. Popups are built on first use per key, by one style for all tabs or by a
 * per-key style map, and cached in mPopupWindowMap for later taps. Dismissing a popup or picking
 * an item returns the tab to its normal look.
 */
package com.evvenix.ui.widget.labelview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.baseTools.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 图签组件 请根据使用地方自行设置样式
 */

public class CommonLabelView extends LinearLayout {
	private Context mContext;
	private LayoutInflater mInflater;
	private LinkedHashMap<String, MenuData> mLabelMap;

	private int mLabelStyle;
	private CommonPopupWindow mPopupWindow;
	private LinkedHashMap<String,CommonPopupWindow> mPopupWindowMap ;
	/**
	 * Child index of the tab whose popup is open, or -1 when none; the dismiss listener reads it
	 * to restore that tab.
	 */
	private int mLabelSelectedIndex = -1;

	private Drawable mArrowDown;
	private Drawable mArrowUp;
	
	private LinkedHashMap<String,Integer> mLabelStyleMap;
	
	/**
	 * Style codes for setLabelList; showMenuByStyle builds popups for 0 to 3 only and shows
	 * nothing for any other value.
	 */
	public static int STYLE_SIGLE_GRID = 0;
	public static int STYLE_MULTI_GRID = 1;
	public static int STYLE_SIGLE_LIST = 2;
	public static int STYLE_DOUBLE_LIST = 3;
	public static int STYLE_TWO_LEVEL = 4;

	public CommonLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommonLabelView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mArrowDown = mContext.getResources().getDrawable(R.drawable.arrow_down_p);
		mArrowUp = mContext.getResources().getDrawable(R.drawable.arrow_down_d);
		// setCompoundDrawables draws with the drawable's own bounds, so they are fixed once here
		// from the minimum size.
		mArrowDown.setBounds(0,0, mArrowDown.getMinimumWidth(), mArrowDown.getMinimumHeight());
		mArrowUp.setBounds(0,0, mArrowUp.getMinimumWidth(), mArrowUp.getMinimumHeight());

	}

	public void setDownPopupWindow(CommonPopupWindow popupWindow) {
		mPopupWindow = popupWindow;
	}

	/*
	 * 设置label列表 menudata 为二级数据
	 */
	public void setLabelList(LinkedHashMap<String, MenuData> labelMap, int labelstyle) {
		// Every tab uses labelstyle and the popup cache is created on the first tap; a null map is
		// ignored and the old tabs stay.
		if (labelMap != null) {
			mLabelMap = labelMap;
			mLabelStyle = labelstyle;
			initLabelView();
		}
	}
	
	/*
	 * 设置label列表 menudata 为二级数据
	 */
	public void setLabelList(LinkedHashMap<String, MenuData> labelMap, LinkedHashMap<String,Integer> labelstyleMap) {
		// Each key's style comes from labelstyleMap, which needs an entry for every label because
		// the Integer is unboxed into an int on tap; popups cached for an earlier list are
		// dropped.
		if (labelMap != null) {
			mLabelMap = labelMap;
			mLabelStyleMap = labelstyleMap;
			mPopupWindowMap = new LinkedHashMap<String,CommonPopupWindow>();
			initLabelView();
		}
	}

	/*
	 * 更新label列表
	 */
	public void updateLabelList(String labelKey, MenuData menuData) {
		// Changes the entry already in mLabelMap in place, so labelKey must be present; tabs are
		// not rebuilt, and setMenuData hands the entry to its popup again on each open.
		if (menuData != null) {
			MenuData data = mLabelMap.get(labelKey);
			data.setMenuDataList(menuData.getMenuDataList());
			data.setMenuItemClickListener(menuData.getMenuItemClickListener());
		}
	}

	private void initLabelView() {
		// Old tabs are removed first so repeated setLabelList calls do not stack rows.
		this.removeAllViews();
		for (final String title : mLabelMap.keySet()) {
			View view = mInflater.inflate(R.layout.gridview_cata_item, null);
			((TextView) view.findViewById(R.id.name)).setText(title);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("menu_group_name", title);

					int childCount = getChildCount();
					for (int i = 0; i < childCount; i++) {
						View itemView = getChildAt(i);
						if (itemView != v) {
							setNormalStyle(itemView);
						} else {
							// 如果已经选中啦，点击取消选中
							if (itemView.isSelected()) {
								setNormalStyle(itemView);
								mLabelSelectedIndex = -1;
								dismissMenu();
							} else {
								if (i != 0) {
									setSelectedStyle(v, getChildAt(i - 1));
								} else {
									setSelectedStyle(v, null);
								}
								mLabelSelectedIndex = i;
								if(mLabelStyleMap != null){
									showMenuByStyle(mLabelStyleMap.get(title), title, v);
								}else{
									showMenu(title, v);
								}
								
							}
						}
					}
				}
			});
			// Zero width with weight 1 splits the row evenly, so four tabs each get a quarter.
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;
			this.addView(view, lp);
		}
	}

	// 指定该item为正常样式
	private void setNormalStyle(View view) {
		// Casts the tab's root to RelativeLayout and its first child to TextView, so every tab
		// must have that shape.
		view.setSelected(false);
		int textColorId = R.attr.t_3;
		ThemeUtil.setTextColor(textColorId, (TextView) ((RelativeLayout) view).getChildAt(0));
		((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, mArrowUp, null);
		view.findViewById(R.id.divide).setVisibility(View.VISIBLE);
	}

	// 指定该item为选中样式
	private void setSelectedStyle(View selectedView, View pre) {
		selectedView.setSelected(true);
		int selectedColor = ThemeUtil.getTextColor(selectedView.getContext(), R.attr.t_7);
		((TextView) ((RelativeLayout) selectedView).getChildAt(0)).setTextColor(selectedColor);
		((TextView) ((RelativeLayout) selectedView).getChildAt(0)).setCompoundDrawables(null, null, mArrowDown, null);
	}

	/**
	 * Pixels between this view's bottom edge and the screen bottom: screen 1920, top at 300 and
	 * height 100 give 1520; 0 for a null view.
	 */
	public static int getwindowHight(View v, Context context) {

		if (v == null) return 0;
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0];// view和屏幕的左边的距离
		int y = location[1];
		return getWindowsHeight(context) - y - v.getHeight();
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public static final int getWindowsHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private void showMenu(String labelKey, View view) {
		int style = mLabelStyle;
		showMenuByStyle(style,labelKey,view);
	}
	
	private void showMenuByStyle(int style,final String labelKey,final View view){
		CommonPopupWindow popupWindow = null;
		if(mPopupWindowMap != null){
			popupWindow = mPopupWindowMap.get(labelKey);
		}else{
			mPopupWindowMap = new LinkedHashMap<String,CommonPopupWindow>();
		}
		
		// The space below the bar is measured only when a popup is first built and stays with it
		// for later opens.
		if( popupWindow == null){
			if (style == STYLE_SIGLE_GRID) {
				popupWindow = new SingleGridPopupWindow(mContext, getwindowHight(this, mContext));
				mPopupWindowMap.put(labelKey,popupWindow);
			} else if (style == STYLE_MULTI_GRID) {
				popupWindow = new MultiGridPopupWindow(mContext, getwindowHight(this, mContext));
				mPopupWindowMap.put(labelKey,popupWindow);
			} else if (style == STYLE_SIGLE_LIST) {
				popupWindow = new com.evvenix.ui.widget.labelview.OneStagePopupWindow(mContext, getwindowHight(this, mContext));
				mPopupWindowMap.put(labelKey,popupWindow);
			} else if (style == STYLE_DOUBLE_LIST) {
				popupWindow = new TwoStagePopupWindow(mContext, getwindowHight(this, mContext));
				mPopupWindowMap.put(labelKey,popupWindow);
			} else {
				return;
			}
		}

		// Listener and menu data are set on every open, so the current mLabelMap entry is shown.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mLabelSelectedIndex >= 0) {
					View v = getChildAt(mLabelSelectedIndex);
					if (v != null) {
						setNormalStyle(v);
					}
					if (mLabelSelectedIndex >= 1) {
						View temp = getChildAt(mLabelSelectedIndex - 1);
						if (temp != null) {
							temp.findViewById(R.id.divide).setVisibility(View.VISIBLE);
						}
					}

					mLabelSelectedIndex = -1;
				}
			}

		});
		
		final MenuData menuData = mLabelMap.get(labelKey);
		TextView tv = (TextView) ((RelativeLayout) view).getChildAt(0);
		popupWindow.setMenuData(menuData, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Resets the tab's style before passing the click to the MenuData's own listener,
				// if one is set.
				setNormalStyle(view);
				if (menuData.getMenuItemClickListener() != null) {
					menuData.getMenuItemClickListener().onItemClick(parent, v, position, id);
				}
			}

		}, tv);

		// Anchored to the whole row, not the tab, so every popup opens at the same place.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(this);
		}
	}

	/**
	 * Closes each cached popup that is showing; their dismiss listeners then reset the selected
	 * tab.
	 */
	public void dismissMenu() {
		if(mPopupWindowMap != null && mPopupWindowMap.keySet() != null){
			for(String key : mPopupWindowMap.keySet()){
				CommonPopupWindow popupWindow = mPopupWindowMap.get(key);
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		}
	}

	/**
	 * Reapplies theme attributes to each tab's background, text, divider and bottom line, then
	 * tells every cached popup.
	 */
	public void onThemeChanged() {
		final int size = this.getChildCount();
		for (int i = 0; i < size; i++) {
			View child = getChildAt(i);
			ThemeUtil.setBackGroundColor(R.attr.b_15, child);
			ThemeUtil.setTextColor(R.attr.t_3, (TextView) child.findViewById(R.id.name));
			ThemeUtil.setBackGroundColor(R.attr.l_3, child.findViewById(R.id.divide));
			ThemeUtil.setBackGroundColor(R.attr.l_1, child.findViewById(R.id.bottom_line));
		}
		if(mPopupWindowMap != null && mPopupWindowMap.keySet() != null){
			for(String key : mPopupWindowMap.keySet()){
				CommonPopupWindow popupWindow = mPopupWindowMap.get(key);
				if(popupWindow != null ){
					popupWindow.onThemeChanged();
				}
			}
		}
	}
}
