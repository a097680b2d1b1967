/*
 * Single-method contract for components that can refresh tabbed content on request.
 */
package com.evvenix.ui;

/**
 * 刷新当前页签
 */
public interface TabRefreshable {

    void refreshCurrentTab();

}
