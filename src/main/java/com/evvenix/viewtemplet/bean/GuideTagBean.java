/*
 * Holds a list of guide tags. Each tag has an id, an image reference, caption text, a tag type, a
 * version string and a click flag that starts false. The two constants define the string codes "1"
 * and "2" for the tag types named beside them.
 */
package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class GuideTagBean extends BaseBean {
    /**
     * To test against these codes safely, call equals on the constant, e.g.
     * TYPE_ONE_TIME.equals(tag.getTagtype()). This gives false rather than throwing when tagtype
     * is null.
     */
    public static final String TYPE_PERPETUAL = "1"; // 常驻
    public static final String TYPE_ONE_TIME  = "2"; // 一次性

    private ArrayList<GuideTag> data;      // 数据列表

    public ArrayList<GuideTag> getData() {
        return data;
    }

    public void setData(ArrayList<GuideTag> data) {
        this.data = data;
    }

    public static class GuideTag {
        private String guide_id;       // guide id
        private String icon_ossdata;   // 蒙板 oss 图
        private String name;           // 蒙板图文案
        private String tagtype;        // 常驻类型
        private String version;        // 版本信息
        /**
         * A boxed Boolean that starts at false. setClick(null) makes getClick return null, and
         * unboxing that in a condition throws NullPointerException.
         */
        private Boolean isClick = false;
        public String getGuide_id() {
            return guide_id;
        }

        public void setGuide_id(String guide_id) {
            this.guide_id = guide_id;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTagtype() {
            return tagtype;
        }

        public void setTagtype(String tagtype) {
            this.tagtype = tagtype;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public Boolean getClick() {
            return isClick;
        }

        public void setClick(Boolean click) {
            isClick = click;
        }
    }


}
