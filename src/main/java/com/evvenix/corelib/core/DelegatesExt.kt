/*
 * Builds a ValuePreference from a preference name and a non-null default.
 */
package com.evvenix.corelib.core

object DelegatesExt {

    fun <T : Any> valuePreference(name: String, default: T) = ValuePreference(name, default)
}
