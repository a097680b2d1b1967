/*
 * Popup with a single list of menu items, backed by a TwoStageAdapter. setMenuData fills the list
 * when there are items and installs a click handler. The handler marks the picked item in the
 * adapter, writes its name or its category into the caller's title view, passes its menu id to the
 * listener and closes the window. A tinted overlay view is always present, so onThemeChanged can
 * retint it together with the list's divider and background.
 */
package com.evvenix.ui.widget.labelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.baseTools.R;

/**
 * 功能：自定义的下拉菜单窗口（适用于只有一级菜单项的情况）
 */
public class OneStagePopupWindow extends CommonPopupWindow {
    private ListView mStageOne;
    private TwoStageAdapter mStageOneAdapter;
    /**
     * Kept as a field, so its colour can later switch between the night tint and transparent.
     */
    private View mNightV;   //主题背景色

    public OneStagePopupWindow(Context context) {
        super(context);
        initView();
    }

    public OneStagePopupWindow(Context context, int height) {
        super(context, height);
        initView();
    }

    protected void initView() {
        // 加载弹出泡泡窗口布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.one_stage_popup_window,
                null);
        setContentView(view);

        // 设置窗口宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置窗口高度
        if (hight <= 0) {
            // A non-positive hight makes the window fill the parent; otherwise hight is used as
            // the height in pixels.
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setHeight(hight);
        }

        mNightV = new View(mContext);
        if (ThemeUtil.isNight()) {
            mNightV.setBackgroundColor(0x7f000000);
        } else {
            mNightV.setBackgroundColor(Color.TRANSPARENT);
        }
        ((ViewGroup) view).addView(mNightV);
        // 设置窗口背景色
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b2000000")));
        // 设置窗口获取焦点
        setFocusable(true);

        mStageOne = (ListView) view.findViewById(R.id.stageOne);

        mStageOneAdapter = new TwoStageAdapter(mContext);
        mStageOne.setAdapter(mStageOneAdapter);

        // 设置在触摸窗口之外时让窗口消失
        view.setFocusableInTouchMode(true);
        // Any ACTION_DOWN that reaches the root view closes the window; returning true consumes
        // the gesture.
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
                // While the window shows, the menu key is consumed and closes it on key down;
                // other keys pass through.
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

        // A tap on the space_view region closes the window directly.
        View space = view.findViewById(R.id.space_view);
        space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setMenuData(MenuData menuData, AdapterView.OnItemClickListener listener, TextView title) {
        super.setMenuData(menuData, listener, title);
        // 显示一级菜单下的分梯子菜单的数据
        if (menuData != null && menuData.getMenuDataList() != null && !menuData.getMenuDataList().isEmpty()) {
            fillStageOne(menuData, listener);
        }
    }

    /**
     * 设置分梯子一级菜单数据
     *
     * @param menuData 分梯子一级菜单数据
     */
    private void fillStageOne(final MenuData menuData, final AdapterView.OnItemClickListener listener) {
        if (menuData == null || menuData.getMenuDataList() == null) {
            return;
        }
        mStageOneAdapter.setMenuData(menuData.getMenuDataList());
        mStageOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                MenuData.MenuMasterData data = mStageOneAdapter
                        .getItem(position);
                // A null item from the adapter ends the click without touching the title or the
                // listener.
                if (data == null)
                    return;
                mStageOneAdapter.setCheckedMenu(data);
                // showIfCheck chooses what the title shows: the item's menu name when true, its
                // category name when false.
                if (data.isShowIfCheck()) {
                    mTitle.setText(data.getMenuName());
                } else {
                    mTitle.setText(data.getmCategoryName());
                }

                if (listener != null) {
                    // The row id is replaced by the item's menu id, so the listener receives the
                    // row position together with that id.
                    listener.onItemClick(parent, view, position, data.getMenuId());
                }
                if (isShowing())
                    dismiss();
            }

        });
    }


    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Divider, background and overlay follow the new theme, and notifyDataSetChanged makes the
        // rows rebind with it.
        mStageOne.setDivider(new ColorDrawable(mContext.getResources().getColor(ThemeUtil.isNight() ? R.color.l_1_night : R.color.l_1)));
        ThemeUtil.setBackGroundColor(R.attr.b_12, mStageOne);
        mStageOneAdapter.notifyDataSetChanged();
        if (ThemeUtil.isNight()) {
            mNightV.setBackgroundColor(0x7f000000);
        } else {
            mNightV.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
