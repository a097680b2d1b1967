/*
 * A horizontal scroll view that keeps an activity and a content view handed in through either
 * setParam overload; both overloads store only these two and ignore the other arguments. After
 * each scroll change it runs shade_ShowOrHide. That method returns early until both values are set
 * and the activity is not finishing, then re-measures the view. Any Throwable there is printed and
 * swallowed, so scrolling goes on.
 */
package com.evvenix.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private Activity activity;
    private View ll_content;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 
     * 方法名称:setParam 传入参数
     * 
     * @param mActivity
     * @param ll_Content
     * @param fragmentsContainer
     */
    public void setParam(Activity mActivity, View ll_Content,
            View fragmentsContainer) {
        this.activity = mActivity;
        this.ll_content = ll_Content;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after super, so the new scroll offset is already applied when the check happens.
        shade_ShowOrHide();
    }

    /**
     * 
     * 方法名称:shade_ShowOrHide
     * 
     */
    public void shade_ShowOrHide() {

        try {
            if (this.activity == null || this.activity.isFinishing()) {
                return;
            }

            if (this.ll_content == null) {
                return;
            }

            // Both specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so the view measures
            // its content without any size limit.
            measure(0, 0);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * 方法名称:setParam 设置参数
     * 
     * @param mActivity
     * @param fragmentsWidthSize
     * @param ll_Content
     * @param fragmentsContainer
     */
    public void setParam(Activity mActivity, int fragmentsWidthSize,
            View ll_Content, View fragmentsContainer) {
        this.activity = mActivity;
        this.ll_content = ll_Content;
    }

}
