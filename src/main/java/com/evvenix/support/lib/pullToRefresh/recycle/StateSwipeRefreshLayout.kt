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

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun empty() {
        setRefreshing(false)
    }

    /**
     * Like noNetwork, this shows a toast and then stops the spinner. empty and success stop it
     * without a message.
     */
    override fun error() {
        ToastUtil.showToast(context, "加载失败")
        setRefreshing(false)
    }

    override fun loading() {
        // Posted so setRefreshing(true) runs after pending layout on the UI thread. Called on a
        // layout that has not been measured yet, the spinner may not appear.
        post {
            setRefreshing(true)

        }
    }

    override fun noNetwork() {

        ToastUtil.showToast(context, "无网络连接")
        setRefreshing(false)
    }

    override fun success() {

        setRefreshing(false)
    }
}
