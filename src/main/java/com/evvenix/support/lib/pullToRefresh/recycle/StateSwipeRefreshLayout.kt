/*
 * Ties the StatusEnable load states to the refresh spinner. loading() queues the spinner start on
 * the view's message queue. Each of the other four states cancels that pending start and stops the
 * spinner; error() and noNetwork() also show a toast first.
 */
package com.evvenix.support.lib.pullToRefresh.recycle

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet

import com.evvenix.base.view.statusenableview.StatusEnable
import com.evvenix.support.component.util.ToastUtil

/**
 * 带状态的SwipeRefreshLayout
 */
class StateSwipeRefreshLayout : SwipeRefreshLayout, StatusEnable {

    // Posted by loading(); the other states take it back, so a load that ends before it runs
    // leaves the spinner stopped.
    private val startRefreshing = Runnable { setRefreshing(true) }

    constructor(context: Context) : super(context) {
    }

    /**
     * Needed for inflation from a layout XML file, which calls the (Context, AttributeSet)
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun empty() {
        removeCallbacks(startRefreshing)
        setRefreshing(false)
    }

    override fun error() {
        ToastUtil.showToast(context, "加载失败")
        removeCallbacks(startRefreshing)
        setRefreshing(false)
    }

    override fun loading() {
        // Calling loading() twice queues the runnable twice, and a single removeCallbacks in a
        // later state removes every queued copy.
        post(startRefreshing)
    }

    override fun noNetwork() {

        ToastUtil.showToast(context, "无网络连接")
        removeCallbacks(startRefreshing)
        setRefreshing(false)
    }

    override fun success() {

        removeCallbacks(startRefreshing)
        setRefreshing(false)
    }
}
