package com.evvenix.ui.widget.labelview;

import android.widget.AdapterView;

import java.util.List;

/**
 * Holds one level of menu items plus an optional click listener.
 */
public class MenuData {
    private AdapterView.OnItemClickListener menuItemClickListener;
    private List<MenuMasterData> menuDataList;

    public MenuData() {

    }

    public List<MenuMasterData> getMenuDataList() {
        return menuDataList;
    }

    public void setMenuDataList(List<MenuMasterData> menuDataList) {
        this.menuDataList = menuDataList;
    }

    public AdapterView.OnItemClickListener getMenuItemClickListener() {
        return menuItemClickListener;
    }

    public void setMenuItemClickListener(AdapterView.OnItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * One menu entry. equals is not overridden, so the popup windows match items by identity.
     */
    public static class MenuMasterData {
        /**
         * OneStagePopupWindow passes this value as the click id.
         */
        private int menuId;
        private MenuData mStageTwoMenu;
        private String menuName;
        private String showName;
        /**
         * Defaults to true, so picking the item rewrites the title view.
         */
        private boolean showIfCheck = true;
        /**
         * MultiGridPopupWindow groups items into sections by this value, with null or empty meaning
         * "all". OneStagePopupWindow shows it as the title when showIfCheck is false.
         */
        private String mCategoryName;
        /**
         * SingleGridPopupWindow and MultiGridPopupWindow uncheck every other item in the list when one
         * is picked.
         */
        private boolean isChecked = false;

        /**
         * Optional display name used for the title in SingleGridPopupWindow. When it is null,
         * menuName is used instead.
         */
        public String getShowName() {
            return showName;
        }

        public MenuMasterData() {
        }

        public MenuData getStageTwoMenu() {
            return mStageTwoMenu;
        }

        public void setStageTwoMenu(MenuData mStageTwoMenu) {
            this.mStageTwoMenu = mStageTwoMenu;
        }

        public int getMenuId() {
            return menuId;
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public boolean isShowIfCheck() {
            return showIfCheck;
        }

        public void setShowIfCheck(boolean showIfCheck) {
            this.showIfCheck = showIfCheck;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getmCategoryName() {
            return mCategoryName;
        }

        public void setmCategoryName(String mCategoryName) {
            this.mCategoryName = mCategoryName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }
    }
}
