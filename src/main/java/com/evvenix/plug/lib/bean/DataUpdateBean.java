/*
 * Holds a parsed update response as plain mutable beans. The top-level bean wraps one
 * DataAndPlugUpdate, which pairs a data-package record (DataUpdate wrapping DataBean) with a list
 * of plugin records (PlugDataBean). Every value is kept as a string, so callers must compare or
 * parse it themselves. Nested objects and the plugin list start non-null, so chained getters such
 * as getData().getDatapkgData().getDataPkg() do not hit null unless a setter was given null.
 */
package com.evvenix.plug.lib.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class DataUpdateBean extends BaseBean {

    /**
     * Starts as an empty instance, so getData returns non-null until setData(null) is called.
     */
    private DataAndPlugUpdate data = new DataAndPlugUpdate();

    public DataAndPlugUpdate getData() {
        return data;
    }

    public void setData(DataAndPlugUpdate data) {
        this.data = data;
    }

    /**
     * Pairs one data-package update with any number of plugin entries.
     */
    public static class DataAndPlugUpdate {
        /**
         * Starts empty rather than null, so reading its fields is possible even when the response
         * had no data-package part.
         */
        private DataUpdate datapkgData = new DataUpdate();
        private String plugPushWay;
        private String plugUpdateContent;
        /**
         * Starts empty rather than null, so a response with no plugins can be looped over
         * directly; getPlug returns this same list, so adding to it changes the bean.
         */
        private List<PlugDataBean> plug = new ArrayList<>();

        public DataUpdate getDatapkgData() {
            return datapkgData;
        }

        public void setDatapkgData(DataUpdate datapkgData) {
            this.datapkgData = datapkgData;
        }

        public String getPlugPushWay() {
            return plugPushWay;
        }

        public void setPlugPushWay(String plugPushWay) {
            this.plugPushWay = plugPushWay;
        }

        public String getPlugUpdateContent() {
            return plugUpdateContent;
        }

        public void setPlugUpdateContent(String plugUpdateContent) {
            this.plugUpdateContent = plugUpdateContent;
        }

        public List<PlugDataBean> getPlug() {
            return plug;
        }

        /**
         * Replaces the list reference; passing null drops the empty-list default, and getPlug then
         * returns null.
         */
        public void setPlug(List<PlugDataBean> plug) {
            this.plug = plug;
        }
    }

    /**
     * Wraps one data package with its update flags; needUpdate and allStatus are raw strings and
     * are not checked here.
     */
    public static class DataUpdate {
        private DataBean dataPkg = new DataBean();
        private String needUpdate;
        private String allStatus;

        public DataBean getDataPkg() {
            return dataPkg;
        }

        public void setDataPkg(DataBean dataPkg) {
            this.dataPkg = dataPkg;
        }

        public String getAllStatus() {
            return allStatus;
        }

        public void setAllStatus(String allStatus) {
            this.allStatus = allStatus;
        }

        public String getNeedUpdate() {
            return needUpdate;
        }

        public void setNeedUpdate(String needUpdate) {
            this.needUpdate = needUpdate;
        }
    }

    /**
     * Describes one data package; every field, including version and updateTime, is a string that
     * starts null and is never parsed or validated here.
     */
    public static class DataBean {
        private String id;
        private String version;
        private String pushWay;
        private String pushStatus;
        private String ossUrl;
        private String apiName;
        private String pkgName;
        private String intro;
        private String updateTime;
        private String forceUpdate;
        private String isUpdateApp;
        private String isUpdateAppMinVersion;

        public String getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getIsUpdateApp() {
            return isUpdateApp;
        }

        public void setIsUpdateApp(String isUpdateApp) {
            this.isUpdateApp = isUpdateApp;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPushWay() {
            return pushWay;
        }

        public void setPushWay(String pushWay) {
            this.pushWay = pushWay;
        }

        public String getPushStatus() {
            return pushStatus;
        }

        public void setPushStatus(String pushStatus) {
            this.pushStatus = pushStatus;
        }

        public String getOssUrl() {
            return ossUrl;
        }

        public void setOssUrl(String ossUrl) {
            this.ossUrl = ossUrl;
        }

        public String getApiName() {
            return apiName;
        }

        public void setApiName(String apiName) {
            this.apiName = apiName;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * One plugin entry; its fields start null, so code reading needUpdate or size must handle a
     * missing value, and size must be parsed before any arithmetic, for example with
     * BaseTool.parseLong.
     */
    public static class PlugDataBean {
        private String plugId;
        private String needUpdate;//是否需要更新
        private String plugUrl;//插件的下载链接
        private String plugVersion;//插件版本
        private String plugName;//插件名字
        private String size;//大小
        private String updateWay;//更新方式

        public String getPlugId() {
            return plugId;
        }

        public void setPlugId(String plugId) {
            this.plugId = plugId;
        }

        public String getNeedUpdate() {
            return needUpdate;
        }

        public void setNeedUpdate(String needUpdate) {
            this.needUpdate = needUpdate;
        }

        public String getPlugUrl() {
            return plugUrl;
        }

        public void setPlugUrl(String plugUrl) {
            this.plugUrl = plugUrl;
        }

        public String getPlugVersion() {
            return plugVersion;
        }

        public void setPlugVersion(String plugVersion) {
            this.plugVersion = plugVersion;
        }

        public String getPlugName() {
            return plugName;
        }

        public void setPlugName(String plugName) {
            this.plugName = plugName;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getUpdateWay() {
            return updateWay;
        }

        public void setUpdateWay(String updateWay) {
            this.updateWay = updateWay;
        }
    }
}
