package com.evvenix.bean;

import java.util.ArrayList;

/**
 * Reply of the face package list call: every package the shop offers and whether the user has it.
 */
public class FacePackageListBean extends BaseBean {

    /**
     * Starts empty, so a reply without data iterates as no packages.
     */
    private ArrayList<FacePackageItemBean> data = new ArrayList<FacePackageItemBean>();

    public ArrayList<FacePackageItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<FacePackageItemBean> data) {
        this.data = data;
    }

    /**
     * One face package. pkg_md5 names its downloaded file; the built-in package has is_default
     * set. downloading, downloadSize, pkgTotleSize and cur_page are client state only.
     */
    public static class FacePackageItemBean {
        private String id;
        private String pkg_name;
        private String pkg_md5;
        /**
         * A primitive int, so an absent pkg_type reads as 0.
         */
        private int pkg_type;
        private String cover_url;
        private String icon_url;
        private String file_url;
        /**
         * score is the price; score_name_type names what it is paid in.
         */
        private int score;
        private String score_name_type;
        /**
         * An int, not a boolean; an absent value reads as 0.
         */
        private int user_have;
        private boolean free;
        /**
         * The accessors name this property default, not is_default, so mapping by fields and
         * mapping by accessors see different names.
         */
        private boolean is_default;
        /**
         * downloading, downloadSize, pkgTotleSize and cur_page start at false or 0, so a fresh
         * item reads as not downloading, 0 of 0.
         */
        private boolean downloading;
        private int downloadSize;
        /**
         * downloadSize and pkgTotleSize must use the same unit for their ratio to mean progress.
         */
        private int pkgTotleSize;
        private int cur_page;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public String getPkg_md5() {
            return pkg_md5;
        }

        public void setPkg_md5(String pkg_md5) {
            this.pkg_md5 = pkg_md5;
        }

        public int getPkg_type() {
            return pkg_type;
        }

        public void setPkg_type(int pkg_type) {
            this.pkg_type = pkg_type;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getScore_name_type() {
            return score_name_type;
        }

        public void setScore_name_type(String score_name_type) {
            this.score_name_type = score_name_type;
        }

        public int getUser_have() {
            return user_have;
        }

        public void setUser_have(int user_have) {
            this.user_have = user_have;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public boolean isDefault() {
            return is_default;
        }

        public void setDefault(boolean isDefault) {
            this.is_default = isDefault;
        }

        public boolean isDownloading() {
            return downloading;
        }

        public void setDownloading(boolean downloading) {
            this.downloading = downloading;
        }

        public int getDownloadSize() {
            return downloadSize;
        }

        public void setDownloadSize(int downloadSize) {
            this.downloadSize = downloadSize;
        }

        public int getPkgTotleSize() {
            return pkgTotleSize;
        }

        public void setPkgTotleSize(int pkgTotleSize) {
            this.pkgTotleSize = pkgTotleSize;
        }

        public int getCur_page() {
            return cur_page;
        }

        public void setCur_page(int cur_page) {
            this.cur_page = cur_page;
        }
    }
}
