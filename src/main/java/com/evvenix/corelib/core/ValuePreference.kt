package com.evvenix.corelib.core

import android.content.Context
import android.content.SharedPreferences
import com.evvenix.AppContext
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's preferences ("value_preference") under name, with default when
 * nothing is stored. Strings, ints, longs, floats and booleans are supported.
 */
class ValuePreference<T : Any>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * Lazy, so the application is first reached on first access, not when the property is
     * declared.
     */
    private val prefs: SharedPreferences by lazy {
        AppContext.getInstance().app.getSharedPreferences("value_preference", Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The type of default picks the getter. A value of another type stored under the same name
        // makes SharedPreferences throw ClassCastException.
        val value: Any = when (default) {
            is String -> getString(name, default) ?: default
            is Int -> getInt(name, default)
            is Long -> getLong(name, default)
            is Float -> getFloat(name, default)
            is Boolean -> getBoolean(name, default)
            else -> throw IllegalArgumentException("unsupported preference type")
        }
        value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            // Picked by the value's runtime type. apply writes to disk in the background, but a
            // read right after already sees the new value.
            when (value) {
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Long -> putLong(name, value)
                is Float -> putFloat(name, value)
                is Boolean -> putBoolean(name, value)
                else -> throw IllegalArgumentException("unsupported preference type")
            }.apply()
        }
    }
}
