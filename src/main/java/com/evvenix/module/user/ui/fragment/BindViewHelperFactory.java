/*
 * Enum singleton holding one process-wide BindViewHelper; setBindViewHelper replaces it, and
 * getBindViewHelper returns null until one is set.
 */
package com.evvenix.module.user.ui.fragment;

public enum BindViewHelperFactory {
    INSTANCE;

    private BindViewHelper bindViewHelper;
    
    
    public BindViewHelper getBindViewHelper() {
        return bindViewHelper;
    }

    public void setBindViewHelper(BindViewHelper bindViewHelper) {
        this.bindViewHelper = bindViewHelper;
    }
}
