/*
 * Holds a list of grid entries built entirely from plain string fields, on top of whatever
 * BaseBean declares. The outer object only wraps the list. Each nested entry carries display data
 * (name, icon), routing values (nextTemplet, nativeView, webUrl), plug-in details and two page
 * parameters. No accessor converts, checks or defaults anything, so every field stays null until a
 * setter or deserializer fills it, and callers must null-check before use.
 */
package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/**
 * A数据实体
 */
public class AGridViewTwoBean extends BaseBean {
    /**
     * Null until setData is called. The getter returns this same list rather than a copy, so
     * changes made through it are seen by every holder of the bean.
     */
    private ArrayList<AGridViewTwoMasterBean> data;


    public ArrayList<AGridViewTwoMasterBean> getData() {
        return data;
    }


    public void setData(ArrayList<AGridViewTwoMasterBean> data) {
        this.data = data;
    }

    /**
     * Declared static, so entries can be created without an enclosing AGridViewTwoBean instance.
     */
    public static class AGridViewTwoMasterBean {

        private String id;
        private String name;
        private String icon;
        private String nextTemplet;
        /**
         * The 0/1 flags here are strings, so tests must compare text, e.g. "1".equals(getIsNew()).
         * A null, "", or any value other than "0" and "1" matches neither case.
         */
        private String isNew; // 是否是new标识 (0-不是new,1-是new)
        private String nativeView; // 传递view标识
        private String isPlug; // 是否是插件(0--不是插件,1--是插件)
        /**
         * plugId, plugType and plugName are only stored. Nothing here ties them to isPlug, so they
         * may hold values whatever isPlug says.
         */
        private String plugId; // 插件ID
        private String plugType; // 插件类型
        private String plugName; // 插件名称
         private String flag; // 标识
         private String webUrl;
         /**
          * paramId and paramTitle are held as given; no accessor trims or validates them.
          */
         private String paramId; // 参数ID,传给页面使用的参数
         private String paramTitle; // 标题参数，传给页面使用的参数
        
         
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


        public String getPlugId() {
            return plugId;
        }


        public void setPlugId(String plugId) {
            this.plugId = plugId;
        }


        public void setIsPlug(String isPlug) {
            this.isPlug = isPlug;
        }


        public String getIsPlug() {
            return isPlug;
        }

        
        public String getId() {
            return id;
        }


        public void setId(String id) {
            this.id = id;
        }


        public String getName() {
            return name;
        }


        public void setName(String name) {
            this.name = name;
        }


        public String getIcon() {
            return icon;
        }


        public void setIcon(String icon) {
            this.icon = icon;
        }


        public String getNextTemplet() {
            return nextTemplet;
        }


        public void setNextTemplet(String nextTemplet) {
            this.nextTemplet = nextTemplet;
        }


        public String getIsNew() {
            return isNew;
        }


        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }


        public String getNativeView() {
            return nativeView;
        }


        public void setNativeView(String nativeView) {
            this.nativeView = nativeView;
        }


        public String getFlag() {
            return flag;
        }


        public void setFlag(String flag) {
            this.flag = flag;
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


    }

}
