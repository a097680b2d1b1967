package com.evvenix.viewtemplet.ui.fragment;

/**
 * The album item list of AListViewThree. It is the list of AListViewThreeWithSearchFragment,
 * header, paging and search entry included.
 */
public class AListViewThreeFragment extends AListViewThreeWithSearchFragment {
}
