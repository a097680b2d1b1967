/*
 * A list view that wraps whatever adapter it is given. For every row the wrapped adapter builds,
 * the views matching the registered IDs get click listeners that pass the row view, the clicked
 * view and the row position to one OnActionClickListener. The listener and IDs are read when a row
 * is built and when it is clicked. So rows built before setItemActionListener get no click
 * handling until they are rebuilt.
 */
package com.evvenix.custom.widget.slideexpandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class ActionSlideExpandableListView extends SlideExpandableListView {

    public interface OnActionClickListener {

        /**
         *
         * 方法名称:onClick 点击事件
         * @param itemView 展开的布局
         * @param clickView 被点击的控件
         * @param position  列表位置
         */
        public void onClick(View itemView, View clickView, int position);
    }

    private OnActionClickListener listener;
    private int[] buttonIds = null;


    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    /**
     * 
     * 方法名称:setItemActionListener 
     *
     * @param listener
     * @param buttonIds
     */
    public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
        this.listener = listener;
        this.buttonIds = buttonIds;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // The anonymous subclass delegates row creation to the original adapter through wrapped
        // and only decorates the returned view.
        super.setAdapter(new WrapperListAdapterImpl(adapter) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                final View listView = wrapped.getView(position, convertView, parent);

                if (buttonIds != null) {
                    if (listView != null) {
                        // An ID missing from a row is skipped, so one ID list can serve rows with
                        // different layouts.
                        for (int buttonId : buttonIds) {
                            View childView = listView.findViewById(buttonId);
                            if (childView != null) {
                                // findViewById matches the view itself when its own ID matches, so
                                // this lookup returns the same child.
                                childView = childView.findViewById(buttonId);
                                // A fresh listener is set on every getView, replacing the one on a
                                // recycled view, so clicks always report this row's position.
                                childView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The listener is read at click time, so changing or
                                        // clearing it takes effect without rebuilding the rows.
                                        if (listener != null) {
                                            listener.onClick(listView, v, position);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                return listView;
            }
        });
    }
}
