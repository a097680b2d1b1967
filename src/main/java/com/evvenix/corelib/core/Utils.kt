/*
 * Formats rank numbers as short strings and attaches drawables to one side of a TextView, sizing
 * each drawable to its minimum bounds first.
 */
package com.evvenix.corelib.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.alibaba.fastjson.JSON

/**
 * Any parse exception yields null instead of being thrown.
 */
private inline fun <reified T> String.fromJson(): T? {
    return try {
        JSON.parseObject(this, T::class.java)
    } catch (e: Exception) {
        null
    }
}

/**
 * The number is cut to five characters, not rounded. For example, 123456 becomes 12.3456, then
 * "12.34w"; 9999 stays "9999"; 10000000 and above give "1000w+".
 */
fun Int?.getRealRankStr(): String = if (this == null) "0"//默认为0
else {
    when {
        this < 10000 -> "${this}"
        this >= 10000000 -> "1000w+"
        else -> {
            val temp = "${this / 10000f}"
            if (temp.length > 5) "${temp.substring(0, 5)}w" else "${temp}w"
        }
    }
}

fun TextView.leftDrawableRes(@DrawableRes resource: Int) = setCompoundDrawables(getTextDrawable(context, resource), null, null, null)

fun TextView.topDrawableRes(@DrawableRes resource: Int) = setCompoundDrawables(null, getTextDrawable(context, resource), null, null)

fun TextView.bottomDrawableRes(@DrawableRes resource: Int) = setCompoundDrawables(null, null, null, getTextDrawable(context, resource))

fun TextView.rightDrawableRes(@DrawableRes resource: Int) = setCompoundDrawables(null, null, getTextDrawable(context, resource), null)

fun getTextDrawable(context: Context, @DrawableRes resource: Int): Drawable? {
    val temp = ContextCompat.getDrawable(context, resource)
    // setCompoundDrawables uses the drawable's existing bounds, so they must be set first; a null
    // drawable passes through unchanged.
    temp?.setBounds(0, 0, temp.minimumWidth, temp.minimumHeight)
    return temp
}
