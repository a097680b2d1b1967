/*
 * Abstract base for the drop-downs CommonLabelView opens: it keeps the Context and a height given
 * by the creator, while setMenuData only stores the title TextView and onThemeChanged does
 * nothing.
 */
package com.evvenix.ui.widget.labelview;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

public abstract class CommonPopupWindow extends PopupWindow {
	protected TextView mTitle;
	protected Context mContext;
	/**
	 * Height in pixels from the creator; CommonLabelView passes the space below its bar, and the
	 * one-argument constructor leaves it 0.
	 */
	public int hight; 

	public CommonPopupWindow(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public CommonPopupWindow(Context context, int hight) {
		super(context);
		this.hight = hight;
		this.mContext = context;
	}
	
	public static final int getWindowsHeight(Context context) {
	    return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 设置二级菜单数据
	 * @param menuData
	 */
	public void setMenuData(MenuData menuData, AdapterView.OnItemClickListener listener, TextView title){
		mTitle = title;
	}

	public void onThemeChanged() {
	}
}
