/*
 * Holds search history as a mutable list that callers may edit in place.
 */
package com.evvenix.corelib.bean

data class SearchHistoryBean(val list: MutableList<String>)
