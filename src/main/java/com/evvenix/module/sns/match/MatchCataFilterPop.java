/*
 * Shows a full-width popup holding a grid of filter menu entries. setMenuData creates the adapter
 * on its first call and wires item clicks so that a tap marks the tapped entry checked and the
 * rest unchecked, forwards the click to the caller's listener, refreshes the grid and dismisses
 * the popup. A touch-down reaching the content root, or the menu key, also dismisses it. In night
 * theme a translucent dark view is appended to the content, and showAsDropDown resizes the height
 * from the anchor before showing.
 */
package com.evvenix.module.sns.match;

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
import android.widget.PopupWindow;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.widget.labelview.CommonLabelView;
import com.evvenix.ui.widget.labelview.MenuData;

public class MatchCataFilterPop extends PopupWindow {

    private Context mContext;
    private MatchCataFilterAdapter mFilterAdapter;
    private GridView mGridView;

    public MatchCataFilterPop(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    protected void initView() {
        // Inflated without a parent, so the layout root's own layout params are not applied; the
        // inflated view becomes the popup content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_match_cata_filter, null);
        setContentView(view);

        // Casts the root to ViewGroup, so the layout's root must be a ViewGroup for the night
        // overlay to be added.
        if (ThemeUtil.isNight()) {
            View blackView = new View(mContext);
            blackView.setBackgroundColor(0x7f000000);
            ((ViewGroup) view).addView(blackView);
        }

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Semi-transparent black backdrop drawn behind the grid.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b2000000")));
        // Focusable so the popup receives key events such as the menu key handled below.
        setFocusable(true);
        mGridView = (GridView) view.findViewById(R.id.popup_gridview);

        // 设置按钮监听
        view.setFocusableInTouchMode(true);
        // Only touches that reach the root itself, not those consumed by the grid's children,
        // arrive here; ACTION_DOWN dismisses, and returning true consumes the whole gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While showing, the menu key dismisses on key-down but both down and up are
                // consumed; other keys return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (isShowing()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            dismiss();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 设置PopUpWindow的底部剩下底图控件可见.
        int visibleHeight = CommonLabelView.getwindowHight(anchor, mContext);
        // Replaces the MATCH_PARENT height set in initView with the value computed for this
        // anchor, recomputed on every show.
        setHeight(visibleHeight);
        super.showAsDropDown(anchor);
    }


    private void refreshHeight() {
        mGridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                    oldRight, int oldBottom) {
                int countRows = mGridView.getCount() % mGridView.getNumColumns() == 0 ? mGridView.getCount()/mGridView.getNumColumns() : mGridView.getCount()/mGridView
                        .getNumColumns() + 1;
                int maxHeight = getItemHeightSpace() * countRows + (countRows - 1) * UiUtils.dip2px(mContext, 8) +
                        mGridView.getPaddingTop() + mGridView.getPaddingBottom();
                int windowsHeight = UiUtils.getWindowsHeight((Activity) mContext) * 2 / 3;

                ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
                layoutParams.height = maxHeight > windowsHeight ? windowsHeight : maxHeight;
                mGridView.setLayoutParams(layoutParams);

                mGridView.removeOnLayoutChangeListener(this);
            }
        });
    }

    private int getItemHeightSpace() {
        int maxHeight = -1;
        for (int i = 0; i < mGridView.getChildCount(); i++) {
            View child = mGridView.getChildAt(i);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + child.getPaddingTop() + child
                    .getPaddingBottom());
        }
        return maxHeight;
    }

    public void setMenuData(final MenuData menuData, final AdapterView.OnItemClickListener itemClickListener) {
        // The adapter is created once and reused; later calls only replace its data and click
        // listener.
        if (mFilterAdapter == null) {
            mFilterAdapter = new MatchCataFilterAdapter(mContext);
            mGridView.setAdapter(mFilterAdapter);
        }
        // A null menuData leaves the existing data and click listener as they were.
        if (menuData != null) {
            mFilterAdapter.setMenuData(menuData.getMenuDataList());
            // Each call installs a new listener that captures this menuData, so grid positions
            // match only while the grid shows this menuData's list.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MenuData.MenuMasterData selectedData = mFilterAdapter.getItem(position);
                    if (selectedData == null) {
                        return;
                    }
                    // Single choice by equals: tapping position 2 of 4 entries checks entry 2 and
                    // unchecks 0, 1 and 3; any entries equal to the tapped one would all end up
                    // checked.
                    for (MenuData.MenuMasterData data : menuData.getMenuDataList()) {
                        if (data.equals(mFilterAdapter.getItem(position))) {
                            data.setChecked(true);
                        } else {
                            data.setChecked(false);
                        }
                    }
                    if (selectedData.isShowIfCheck() && selectedData.getShowName() == null) {
                        selectedData.getMenuName();
                    }
                    // The caller's listener runs after the checked flags change, so it sees the
                    // new selection, and before the popup closes.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }

                    // Redraws rows so their colours follow the new checked flags.
                    mFilterAdapter.notifyDataSetChanged();

                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }
}
