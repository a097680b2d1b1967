package com.evvenix.report.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of the upgrade check: the channel package offered and, when set, the forced package.
 */
public class AppUpgradeApkBean extends BaseBean {

    /**
     * Null when the reply has no data object, so check it before reading either package.
     */
    private UpgradeData data;

    public UpgradeData getData() {
        return data;
    }

    public void setData(UpgradeData data) {
        this.data = data;
    }

    public static class UpgradeData {

        /**
         * Either package may be null; the forced one is only set when the reply offers it.
         */
        private ChannelPkg channelPkg;
        private ForcePkg forcePkg;

        public ChannelPkg getChannelPkg() {
            return channelPkg;
        }

        public void setChannelPkg(ChannelPkg channelPkg) {
            this.channelPkg = channelPkg;
        }

        public ForcePkg getForcePkg() {
            return forcePkg;
        }

        public void setForcePkg(ForcePkg forcePkg) {
            this.forcePkg = forcePkg;
        }
    }

    public static class ChannelPkg {

        /**
         * Gson's default naming reads each field from the JSON key of the same spelling, so
         * renaming any field here (vsersion_name too) stops it from being filled.
         */
        private String apk_name;
        private String apk_url;
        private String vsersion_name;
        private String update_description;
        /**
         * Reads 0 when the reply has no size value.
         */
        private long size;

        public String getApk_name() {
            return apk_name;
        }

        public void setApk_name(String apk_name) {
            this.apk_name = apk_name;
        }

        public String getApk_url() {
            return apk_url;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }

        public String getVsersion_name() {
            return vsersion_name;
        }

        public void setVsersion_name(String vsersion_name) {
            this.vsersion_name = vsersion_name;
        }

        public String getUpdate_description() {
            return update_description;
        }

        public void setUpdate_description(String update_description) {
            this.update_description = update_description;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }

    public static class ForcePkg {

        /**
         * Reads false when the key is missing, so a forced package without this value does not
         * force.
         */
        private boolean force;
        private PackageInfo package_info;

        public boolean getForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        public PackageInfo getPackage_info() {
            return package_info;
        }

        public void setPackage_info(PackageInfo package_info) {
            this.package_info = package_info;
        }
    }

    public static class PackageInfo {

        /**
         * Field names are the JSON keys under Gson's default naming, as in ChannelPkg.
         */
        private String version_name;
        private String update_point;
        private String download_address;

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getUpdate_point() {
            return update_point;
        }

        public void setUpdate_point(String update_point) {
            this.update_point = update_point;
        }

        public String getDownload_address() {
            return download_address;
        }

        public void setDownload_address(String download_address) {
            this.download_address = download_address;
        }
    }
}
