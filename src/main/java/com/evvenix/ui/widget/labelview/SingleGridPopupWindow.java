/*
 * Popup with one four-column grid of menu items. setMenuData creates the FilterAdapter on first
 * use, loads the list and installs a click handler. The handler checks only the tapped item, sets
 * the caller's title and closes the window. setMenuData then calls refreshHeight, which waits for
 * the grid's next layout, sizes the grid to fit its rows up to two thirds of the window height,
 * and stops listening.
 */
package com.evvenix.ui.widget.labelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.baseTools.R;
import com.evvenix.support.component.util.UiUtils;

/**
 * 功能：自定义的下拉菜单窗口（适用于只有一级菜单项的情况）
 */
public class SingleGridPopupWindow extends CommonPopupWindow {
    protected GridView mGridView;
    protected FilterAdapter mFilterAdapter;

    public SingleGridPopupWindow(Context context) {
        super(context);
        initView();
    }

    public SingleGridPopupWindow(Context context, int height) {
        super(context, height);
        initView();
    }

    protected void initView() {
        // 加载弹出泡泡窗口布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_popup_window, null);
        setContentView(view);
        if (ThemeUtil.isNight()) {
            View nightV = new View(mContext);
            nightV.setBackgroundColor(0x7f000000);
            ((ViewGroup) view).addView(nightV);
        }
        // 设置窗口宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置窗口高度
        if (hight <= 0){
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            setHeight(hight);
        }
        // 设置窗口背景色
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b2000000")));
        // 设置窗口获取焦点
        setFocusable(true);
        mGridView = (GridView) view.findViewById(R.id.popup_gridview);

        // 设置在触摸窗口之外时让窗口消失
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // 按下菜单键时关闭此窗口
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (isShowing())) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * The listener runs on the first layout after this call, when the children are measured, and
     * then removes itself. The height is therefore set once per setMenuData call, and each call
     * adds a fresh listener.
     */
    private void refreshHeight() {
        mGridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int rows;
                // rows = ceil(count / columns): 9 items in 4 columns give 9/4+1 = 3 rows, and 8
                // items give 2.
                if (mGridView.getCount() % mGridView.getNumColumns() == 0) {
                    rows = mGridView.getCount() / mGridView.getNumColumns();
                } else {
                    rows = mGridView.getCount() / mGridView.getNumColumns() + 1;
                }
                // Rows times item height, plus an 8dp gap between adjacent rows, plus the grid's
                // padding. Example: 3 rows of 100px, with 8dp being 24px, give 300+48 plus
                // padding.
                int height = rows * getItemHeightSpace() + (rows - 1) * UiUtils.dip2px(mContext, 8) + mGridView.getPaddingTop() + mGridView.getPaddingBottom();
                // The cast requires mContext to be an Activity. The height is capped at two thirds
                // of the window height.
                int maxHeight = UiUtils.getWindowsHeight((Activity) mContext) * 2 / 3;
                if (height > maxHeight) {
                    height = maxHeight;
                }
                ViewGroup.LayoutParams lp = mGridView.getLayoutParams();
                lp.height = height;
                mGridView.setLayoutParams(lp);
                mGridView.removeOnLayoutChangeListener(this);
            }
        });
    }

    private int getItemHeightSpace() {
        // Returns the tallest measured child including its padding. Only children currently laid
        // out count, and -1 comes back when the grid has none.
        int space = -1;
        for (int i = 0; i < mGridView.getChildCount(); i++) {
            View item = mGridView.getChildAt(i);
            space = Math.max(space, item.getMeasuredHeight() + item.getPaddingTop() + item.getPaddingBottom());
        }
        return space;
    }

    @Override
    public void setMenuData(final MenuData menuData, final AdapterView.OnItemClickListener listener, TextView title) {
        super.setMenuData(menuData, listener, title);
        // The adapter and column count are set once; later calls reuse them and only swap the
        // data.
        if (mFilterAdapter == null) {
            mFilterAdapter = new FilterAdapter(mContext);
            mGridView.setAdapter(mFilterAdapter);
            mGridView.setNumColumns(4);
        }
        if (menuData != null) {
            // The adapter now holds the same list as menuData, so the checked flags set in the
            // handler are what its cells read.
            mFilterAdapter.setMenuData(menuData.getMenuDataList());
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final MenuData.MenuMasterData data = mFilterAdapter.getItem(position);
                    if (data == null)
                        return;
                    // Matched by identity. Every other item is unchecked, so exactly one item
                    // stays checked.
                    for (MenuData.MenuMasterData item : menuData.getMenuDataList()) {
                        if (item.equals(mFilterAdapter.getItem(position))) {
                            item.setChecked(true);
                        } else {
                            item.setChecked(false);
                        }
                    }
                    if (data.isShowIfCheck()) {
                        // showName is used when set; a null showName falls back to menuName.
                        String menuName = data.getShowName();
                        if (menuName == null) {
                            menuName = data.getMenuName();
                        }
                        if (mTitle != null) {
                            mTitle.setText(menuName);
                        }
                    }
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }
                    // Redraws the cells so the newly checked item takes the checked text colour.
                    mFilterAdapter.notifyDataSetChanged();
                    if (isShowing())
                        dismiss();

                }
            });
        }
        refreshHeight();
    }
}
