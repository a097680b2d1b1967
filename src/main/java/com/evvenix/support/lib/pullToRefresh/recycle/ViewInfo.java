/*
 * Pairs a view with a type tag, either header or footer.
 */
package com.evvenix.support.lib.pullToRefresh.recycle;

import android.view.View;

public class ViewInfo {
    public static final int TYPE_HEADER = 11;
    public static final int TYPE_FOOTER = 22;
    public View view;
    public int type;
}
