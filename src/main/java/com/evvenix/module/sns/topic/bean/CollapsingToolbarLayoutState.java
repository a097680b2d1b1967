/*
 * Holds three constants, COLLAPSED, INTERNEDIATE and EXPANDED, for a collapsing layout.
 */
package com.evvenix.module.sns.topic.bean;

/**
 * 折叠布局状态，用于toolbar中解析状态
 */
public enum CollapsingToolbarLayoutState {
    COLLAPSED,
    INTERNEDIATE,
    EXPANDED
}
