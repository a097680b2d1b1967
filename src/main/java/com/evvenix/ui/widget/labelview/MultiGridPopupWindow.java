/*
 * Popup that splits menu items by category into up to three grids, with a title above the second
 * and third. setMenuData hides every section, groups the items with parseMenuData into an
 * insertion-ordered map, then fills one grid per group through bindDataToGridView. Each grid's
 * click handler works on mAllDataList, the full ungrouped list. A pick checks that item across all
 * sections and unchecks the rest, updates the caller's title view, reports the item's index in the
 * full list and closes the window.
 */
package com.evvenix.ui.widget.labelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：自定义的下拉菜单窗口(侧重界面的表现形式)
 */
public class MultiGridPopupWindow extends CommonPopupWindow {
    protected GridView mGridView;
    protected GridView mGridView2;
    protected GridView mGridView3;
    protected TextView mTitleView2;
    protected TextView mTitleView3;
    protected FilterAdapter mFilterAdapter;
    protected FilterAdapter mFilterAdapter2;
    protected FilterAdapter mFilterAdapter3;

    /**
     * The ungrouped list as given to setMenuData. Click handlers walk it to reset checked flags
     * and to compute the position they report.
     */
    private List<MenuData.MenuMasterData> mAllDataList;
    /**
     * Maps a category name to its items, keyed in the order each category first appears in the
     * list.
     */
    private LinkedHashMap<String, List<MenuData.MenuMasterData>> mDataListMap;

    public MultiGridPopupWindow(Context context) {
        super(context);
        initView();
    }

    public MultiGridPopupWindow(Context context, int height) {
        super(context, height);
        initView();
    }

    protected void initView() {
        // 加载弹出泡泡窗口布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_popup_window2, null);
        setContentView(view);
        // In night mode a tinted view is laid over the content. It is created only here, so a
        // later theme change neither adds nor removes it.
        if (ThemeUtil.isNight()) {
            View nightV = new View(mContext);
            nightV.setBackgroundColor(0x7f000000);
            ((ViewGroup) view).addView(nightV);
        }
        // 设置窗口宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置窗口高度
        if (hight <= 0){
            // A non-positive hight makes the window fill the parent; otherwise hight is used as
            // the height in pixels.
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            setHeight(hight);
        }
        // 设置窗口背景色
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b2000000")));
        // 设置窗口获取焦点
        setFocusable(true);
        mGridView = (GridView) view.findViewById(R.id.popup_gridview);
        mTitleView2 = (TextView) view.findViewById(R.id.title_tv2);
        mGridView2 = (GridView) view.findViewById(R.id.popup_gridview2);
        mTitleView3 = (TextView) view.findViewById(R.id.title_tv3);
        mGridView3 = (GridView) view.findViewById(R.id.popup_gridview3);

        // 设置在触摸窗口之外时让窗口消失
        view.setFocusableInTouchMode(true);
        // Any ACTION_DOWN that reaches the root view closes the window, and returning true
        // consumes the whole gesture.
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
    }

    @Override
    public void setMenuData(MenuData menuData, AdapterView.OnItemClickListener listener, TextView title) {
        super.setMenuData(menuData, listener, title);
        // Hiding everything first makes sections left over from an earlier call disappear when the
        // new data has fewer categories.
        mGridView.setVisibility(View.GONE);
        mTitleView2.setVisibility(View.GONE);
        mGridView2.setVisibility(View.GONE);
        mTitleView3.setVisibility(View.GONE);
        mGridView3.setVisibility(View.GONE);

        if (menuData != null) {
            mAllDataList = menuData.getMenuDataList();
        }
        parseMenuData(menuData);
        int index = 0;
        // Only the first three categories get a grid, and later ones are skipped; the first group
        // gets no title. Example: categories appearing as "", "size", "color", "brand" fill grid
        // one with "all", titled grids two and three with "size" and "color", and "brand" is not
        // shown.
        for (String key : mDataListMap.keySet()) {
            List<MenuData.MenuMasterData> dataList = mDataListMap.get(key);
            if (index == 0) {
                mGridView.setVisibility(View.VISIBLE);
                bindDataToGridView(dataList, mGridView, mFilterAdapter, listener);
            } else if (index == 1) {
                mTitleView2.setVisibility(View.VISIBLE);
                mGridView2.setVisibility(View.VISIBLE);
                mTitleView2.setText(key);
                bindDataToGridView(dataList, mGridView2, mFilterAdapter2, listener);
            } else if (index == 2) {
                mTitleView3.setVisibility(View.VISIBLE);
                mGridView3.setVisibility(View.VISIBLE);
                mTitleView3.setText(key);
                bindDataToGridView(dataList, mGridView3, mFilterAdapter3, listener);
            }
            index++;
        }
    }

    private void parseMenuData(MenuData menuData) {
        mDataListMap = new LinkedHashMap<String, List<MenuData.MenuMasterData>>();
        if (menuData == null || menuData.getMenuDataList() == null) {
            return;
        }
        List<MenuData.MenuMasterData> dataList = menuData.getMenuDataList();
        for (MenuData.MenuMasterData data : dataList) {
            String key = data.getmCategoryName();
            // Items with a null or empty category all share the key "all".
            if (TextUtils.isEmpty(key)) {
                key = "all";
            }
            List<MenuData.MenuMasterData> value = mDataListMap.get(key);
            if (value == null) {
                value = new ArrayList<MenuData.MenuMasterData>();
                mDataListMap.put(key, value);
            }
            value.add(data);
        }
    }

    private void bindDataToGridView(final List<MenuData.MenuMasterData> dataList, GridView gridView, FilterAdapter filterAdapter, final AdapterView.OnItemClickListener listener) {
        // When no adapter is passed, a new FilterAdapter is created and attached with four
        // columns.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(mContext);
            gridView.setAdapter(filterAdapter);
            gridView.setNumColumns(4);
        }
        if (dataList != null) {
            filterAdapter.setMenuData(dataList);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // MenuMasterData does not override equals, so the match below is by identity.
                    // Example: the full list [A(all), C(size), B(all)] groups into all:[A,B] and
                    // size:[C]. Tapping B at grid position 1 checks B, unchecks A and C, and
                    // reports position 2.
                    final MenuData.MenuMasterData data = dataList.get(position);
                    int length = mAllDataList.size();
                    int resultPosition = 0;
                    for (int i = 0; i < length; i++) {
                        if (data.equals(mAllDataList.get(i))) {
                            mAllDataList.get(i).setChecked(true);
                            resultPosition = i;
                        } else {
                            mAllDataList.get(i).setChecked(false);
                        }
                    }
                    // With showIfCheck false the title text is left unchanged.
                    if (data.isShowIfCheck() && mTitle != null) {
                        mTitle.setText(data.getMenuName());
                    }
                    if (listener != null) {
                        listener.onItemClick(parent, view, resultPosition, id);
                    }
                    if (isShowing())
                        dismiss();
                }
            });
        }
    }

}
