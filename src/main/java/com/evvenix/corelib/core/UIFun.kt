/*
 * Adds Context helpers that read system bar heights from platform dimension resources and show a
 * toast through ToastUtil.
 */
package com.evvenix.corelib.core

import android.content.Context

import com.evvenix.support.component.util.ToastUtil

fun Context.getStatusBarHeight(): Int {
    // Stays -1 when getIdentifier finds no status_bar_height and returns 0.
    var result = -1
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}

fun Context.getNavigationBarHeight(): Int = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"))

fun Context.showToast(string: String) = ToastUtil.showToast(this, string)
