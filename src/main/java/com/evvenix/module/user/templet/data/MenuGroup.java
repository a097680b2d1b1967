package com.evvenix.module.user.templet.data;

import java.util.List;

/**
 * The choices one templet offers. An item of a two-stage list holds its second stage as a group.
 */
public class MenuGroup {

    /**
     * Null until set. Check it before showing the group.
     */
    private List<MenuItem> menuDataList;

    public List<MenuItem> getMenuDataList() {
        return menuDataList;
    }

    public void setMenuDataList(List<MenuItem> menuDataList) {
        this.menuDataList = menuDataList;
    }

    public static class MenuItem {
        private String menuId;
        private String menuName;
        private String menuIcon;
        /**
         * Marks the chosen item. Nothing here keeps a group down to one checked item, so whoever
         * sets it clears the others.
         */
        private boolean checked;
        /**
         * Null for an item with no second stage, so check it before opening one.
         */
        private MenuGroup stageTwoMenu;

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getMenuIcon() {
            return menuIcon;
        }

        public void setMenuIcon(String menuIcon) {
            this.menuIcon = menuIcon;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public MenuGroup getStageTwoMenu() {
            return stageTwoMenu;
        }

        public void setStageTwoMenu(MenuGroup stageTwoMenu) {
            this.stageTwoMenu = stageTwoMenu;
        }
    }
}
