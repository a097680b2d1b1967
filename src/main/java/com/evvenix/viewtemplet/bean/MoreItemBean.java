/*
 * Describes one list entry: an int icon value, a label, a new flag, a target Class and optional
 * Bundle extras. The three constructors set different subsets of these. Any field a constructor
 * leaves out keeps its Java default (0, null or false) until a setter runs.
 */
package com.evvenix.viewtemplet.bean;

import android.os.Bundle;

public class MoreItemBean {
    private int     icon;
    private String  name;
    private boolean isNew;
    /**
     * A raw Class type: any class can be stored here, and nothing checks what it is.
     */
    private Class   targetActivity;
    private Bundle  bundle;

    /**
     * Leaves bundle null, so code that reads getBundle must handle its absence.
     */
    public MoreItemBean(int icon, String name, boolean isNew, Class targetActivity){
        this.icon = icon;
        this.name = name;
        this.isNew = isNew;
        this.targetActivity = targetActivity;
    }

    public MoreItemBean(int icon, String name, boolean isNew, Class targetActivity, Bundle bundle) {
        this.icon = icon;
        this.name = name;
        this.isNew = isNew;
        this.targetActivity = targetActivity;
        this.bundle = bundle;
    }
    
    /**
     * Leaves icon at 0, isNew false, and name, targetActivity and bundle null.
     */
    public MoreItemBean() {
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public Class getTargetActivity() {
        return targetActivity;
    }

    public void setTargetActivity(Class targetActivity) {
        this.targetActivity = targetActivity;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

}
