package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * The VIP row's text and icon.
 */
public class UserVipTitleBean extends BaseBean {

    private UserVipTitleDetailBean data;

    public UserVipTitleDetailBean getData() {
        return data;
    }

    public void setData(UserVipTitleDetailBean data) {
        this.data = data;
    }

    /**
     * content is the row's text and icon its picture. Either is null when the reply leaves it out,
     * so guard both before use.
     */
    public static class UserVipTitleDetailBean {
        private String content;
        private String icon;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
