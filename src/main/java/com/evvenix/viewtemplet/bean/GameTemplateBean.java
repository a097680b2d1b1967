package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * The template of the home and discover pages (assets guide/guideListData.json): the tool modules, the page entrances and the relations that place each module in an entrance.
 */
public class GameTemplateBean extends BaseBean {

    /**
     * These are the template modules. The copies placed by relations are clones of them.
     */
    private List<ModuleDetailBean> data;
    private ModuleEntranceBean moduleEntrance;
    /**
     * Each placing relation yields its own clone, so one module may show in several entrances.
     */
    private List<ModuleEntranceRelationsBean> moduleEntranceRelations;

    public List<ModuleDetailBean> getData() {
        return data;
    }

    public void setData(List<ModuleDetailBean> data) {
        this.data = data;
    }

    public ModuleEntranceBean getModuleEntrance() {
        return moduleEntrance;
    }

    public void setModuleEntrance(ModuleEntranceBean moduleEntrance) {
        this.moduleEntrance = moduleEntrance;
    }

    public List<ModuleEntranceRelationsBean> getModuleEntranceRelations() {
        return moduleEntranceRelations;
    }

    public void setModuleEntranceRelations(List<ModuleEntranceRelationsBean> moduleEntranceRelations) {
        this.moduleEntranceRelations = moduleEntranceRelations;
    }

    /**
     * One tool module. Each module a relation places is a clone that takes the relation's
     * fields, so the shared template stays unchanged.
     */
    public static class ModuleDetailBean implements Cloneable {

        /**
         * Object.clone copies field references. Every field is a String, which cannot change, so
         * setting a field on the clone leaves the template module as it was. A mutable field added
         * later would be shared between the two.
         */
        @Override
        public ModuleDetailBean clone() {
            try {
                return (ModuleDetailBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // This class implements Cloneable, so super.clone cannot throw here. The
                // AssertionError marks that path and keeps the checked exception away from
                // callers.
                throw new AssertionError(e);
            }
        }

        /**
         * Every field is a String and null until set.
         */
        private String id;
        private String toolId;
        private String icon;
        private String entranceId;
        private String name;
        private String describe;
        private String hotText;
        /**
         * The weight is a String. Compared as text, "10" sorts before "9", so parse it before
         * ordering modules by it.
         */
        private String weight;
        private String flag;
        private String nextTemplet;
        private String nativeView;
        private String webUrl;
        private String paramId;
        private String paramTitle;
        private String plugId;
        private String plugName;
        private String plugType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToolId() {
            return toolId;
        }

        public void setToolId(String toolId) {
            this.toolId = toolId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getEntranceId() {
            return entranceId;
        }

        public void setEntranceId(String entranceId) {
            this.entranceId = entranceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getHotText() {
            return hotText;
        }

        public void setHotText(String hotText) {
            this.hotText = hotText;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getNextTemplet() {
            return nextTemplet;
        }

        public void setNextTemplet(String nextTemplet) {
            this.nextTemplet = nextTemplet;
        }

        public String getNativeView() {
            return nativeView;
        }

        public void setNativeView(String nativeView) {
            this.nativeView = nativeView;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getParamId() {
            return paramId;
        }

        public void setParamId(String paramId) {
            this.paramId = paramId;
        }

        public String getParamTitle() {
            return paramTitle;
        }

        public void setParamTitle(String paramTitle) {
            this.paramTitle = paramTitle;
        }

        public String getPlugId() {
            return plugId;
        }

        public void setPlugId(String plugId) {
            this.plugId = plugId;
        }

        public String getPlugName() {
            return plugName;
        }

        public void setPlugName(String plugName) {
            this.plugName = plugName;
        }

        public String getPlugType() {
            return plugType;
        }

        public void setPlugType(String plugType) {
            this.plugType = plugType;
        }
    }

    /**
     * Each page's entrance list is null unless set, so check both before iterating.
     */
    public static class ModuleEntranceBean {

        private List<EntranceDetailBean> homePage;
        private List<EntranceDetailBean> discover;

        public List<EntranceDetailBean> getHomePage() {
            return homePage;
        }

        public void setHomePage(List<EntranceDetailBean> homePage) {
            this.homePage = homePage;
        }

        public List<EntranceDetailBean> getDiscover() {
            return discover;
        }

        public void setDiscover(List<EntranceDetailBean> discover) {
            this.discover = discover;
        }

        public static class EntranceDetailBean {

            private String moduleEntranceId;
            private String title;
            private String showTitle;
            /**
             * The display type is text. Compare it as a string.
             */
            private String displayType;

            public String getModuleEntranceId() {
                return moduleEntranceId;
            }

            public void setModuleEntranceId(String moduleEntranceId) {
                this.moduleEntranceId = moduleEntranceId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShowTitle() {
                return showTitle;
            }

            public void setShowTitle(String showTitle) {
                this.showTitle = showTitle;
            }

            public String getDisplayType() {
                return displayType;
            }

            public void setDisplayType(String displayType) {
                this.displayType = displayType;
            }
        }
    }

    /**
     * The fields entranceId, icon, name, describe, hotText and weight share their names with
     * ModuleDetailBean fields, which a placed clone takes from the relation.
     */
    public static class ModuleEntranceRelationsBean {

        private String id;
        private String guideId;
        private String entranceId;
        private String icon;
        private String name;
        private String describe;
        private String hotText;
        /**
         * The weight is a String, so sort it numerically only after parsing.
         */
        private String weight;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGuideId() {
            return guideId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public String getEntranceId() {
            return entranceId;
        }

        public void setEntranceId(String entranceId) {
            this.entranceId = entranceId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getHotText() {
            return hotText;
        }

        public void setHotText(String hotText) {
            this.hotText = hotText;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
