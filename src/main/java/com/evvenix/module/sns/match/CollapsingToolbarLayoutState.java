package com.evvenix.module.sns.match;

/**
 * Header scroll state; INTERNEDIATE covers every position between fully collapsed and fully
 * expanded.
 */
public enum CollapsingToolbarLayoutState {
	/**
	 * Collapsed status for a {@link android.support.design.widget.AppBarLayout} child.
	 */
	COLLAPSED,

	/**
	 * Intermediate status for a {@link android.support.design.widget.AppBarLayout} child.
	 */
	INTERNEDIATE,
	/**
	 * Expanded status for a {@link android.support.design.widget.AppBarLayout} child.
	 */
	EXPANDED;
}
