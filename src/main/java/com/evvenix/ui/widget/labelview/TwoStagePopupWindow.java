/*
 * Shows a two-column menu in a popup: the left list holds first-level entries, and the right list
 * shows the second-level entries of the chosen first-level one. setMenuData fills the left column
 * and fills the right column from the first entry's sub-menu. A click in either list marks that
 * entry checked and may copy its name into the base class's title view. When the pick is final,
 * the click is forwarded to the caller's listener and the popup closes. Touches on the content
 * view itself, the space view and the menu key also close it, and onThemeChanged reapplies day or
 * night colors.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.baseTools.R;
import com.evvenix.ui.widget.labelview.MenuData.MenuMasterData;

public class TwoStagePopupWindow extends CommonPopupWindow {

    private ListView mStageOne;
    private ListView mStageTwo;
    private TwoStageAdapter mStageOneAdapter;
    private TwoStageAdapter mStageTwoAdapter;
    private View contentView;
    private View mNightV;
    private View top;
    private View div;

    public TwoStagePopupWindow(Context context) {
        super(context);
        initView();
    }

    /**
     * A height of zero or less makes initView use MATCH_PARENT instead.
     */
    public TwoStagePopupWindow(Context context, int hight) {
        super(context, hight);
        initView();
    }

    /**
     * Runs from both constructors after the superclass has set mContext and hight.
     */
    protected void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.two_stage_popup_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (this.hight <= 0)
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        else
            setHeight(this.hight);
        // Overlay added as an extra child of the content view; it is tinted in night theme and
        // transparent otherwise, and onThemeChanged updates it.
        mNightV = new View(mContext);
        if (ThemeUtil.isNight()) {
            mNightV.setBackgroundColor(0x7f000000);
        } else {
            mNightV.setBackgroundColor(Color.TRANSPARENT);
        }
        ((ViewGroup)contentView).addView(mNightV);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b2000000")));
        setFocusable(true);

        top = contentView.findViewById(R.id.top);
        div = contentView.findViewById(R.id.div);
        mStageOne = (ListView) contentView.findViewById(R.id.stageOne);
        mStageTwo = (ListView) contentView.findViewById(R.id.stageTwo);
        // The left column never shows the chosen icon; the right column uses the default, which
        // shows it on the checked row.
        mStageOneAdapter = new TwoStageAdapter(mContext, false);
        mStageOne.setAdapter(mStageOneAdapter);
        mStageTwoAdapter = new TwoStageAdapter(mContext);
        mStageTwo.setAdapter(mStageTwoAdapter);

        contentView.setFocusableInTouchMode(true);
        // Any press that reaches the content view itself, rather than being handled by a child,
        // closes the popup; returning true consumes every event.
        contentView.setOnTouchListener(new View.OnTouchListener() {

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
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Both press and release of the menu key are consumed so neither reaches other
                // handlers, but only the press dismisses.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && isShowing()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                    }

                    return true;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.space_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setMenuData(MenuData menuData, OnItemClickListener itemClickListener,
                            TextView title) {
        super.setMenuData(menuData, itemClickListener, title);
        // The superclass call runs first, even when there are no entries to show.
        if (menuData == null || menuData.getMenuDataList() == null || menuData.getMenuDataList().isEmpty()) {
            return;
        }

        fillStageOne(menuData, itemClickListener);

        // Pre-fills the right column with the first entry's sub-menu without checking that entry
        // in the left column; if it has no sub-menu, fillStageTwo returns and the right column
        // keeps its previous rows.
        int index = 0;
        fillStageTwo(index, menuData.getMenuDataList().get(index).getStageTwoMenu(), itemClickListener);
    }

    private void fillStageOne(MenuData menuData,
                              final OnItemClickListener itemClickListener) {
        if (menuData == null || menuData.getMenuDataList() == null) {
            return;
        }

        mStageOneAdapter.setMenuData(menuData.getMenuDataList());
        // The click listener is replaced on each call, so it always captures the latest caller
        // listener.
        mStageOne.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                MenuData.MenuMasterData menu = mStageOneAdapter
                        .getItem(position);
                if (menu == null) {
                    return;
                }
                mStageOneAdapter.setCheckedMenu(menu);

                if(menu.isShowIfCheck()){
                    mTitle.setText(menu.getMenuName());
                }
                // A leaf entry empties the right column, clears its check, reports the pick with
                // id equal to position and closes the popup. An entry with a sub-menu only refills
                // the right column and leaves the popup open.
                if (menu.getStageTwoMenu() == null) {
                    mStageTwoAdapter.clearMenuData();
                    if (menu.isShowIfCheck()) {
                        mTitle.setText(menu.getMenuName());
                    }
                    mStageTwoAdapter.clearLastMenuCheckStatus();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, position);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                } else {
                    fillStageTwo(position, menu.getStageTwoMenu(), itemClickListener);
                }
            }
        });
    }

    /**
     * onePos is the left-column index whose sub-menu is shown, and it is passed as the id argument
     * to the caller's listener. For example, a pick at right row 2 under left row 1 reaches the
     * listener as position 2 and id 1.
     */
    private void fillStageTwo(final int onePos, MenuData menuData, final OnItemClickListener itemClickListener) {
        if (menuData == null || menuData.getMenuDataList() == null) {
            return;
        }

        mStageTwoAdapter.setMenuData(menuData.getMenuDataList());
        mStageTwo.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                MenuMasterData menu = mStageTwoAdapter.getItem(position);
                if (menu == null) {
                    return;
                }
                mStageTwoAdapter.setCheckedMenu(menu);
                if (menu.isShowIfCheck()) {
                    mTitle.setText(menu.getMenuName());
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position,onePos);
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // The adapters are notified so every visible row rebinds after the theme switch.
        mStageOne.setDivider(new ColorDrawable(mContext.getResources().getColor(ThemeUtil.isNight() ? R.color.l_1_night : R.color.l_1)));
        ThemeUtil.setBackGroundColor(R.attr.b_12,top);
        ThemeUtil.setBackGroundColor(R.attr.l_1,div);
        mStageOneAdapter.notifyDataSetChanged();
        mStageTwoAdapter.notifyDataSetChanged();
        if (ThemeUtil.isNight()) {
            mNightV.setBackgroundColor(0x7f000000);
        } else {
            mNightV.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
