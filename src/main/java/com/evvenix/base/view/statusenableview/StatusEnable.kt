/*
 * Declares one no-argument callback for each Status value.
 */
package com.evvenix.base.view.statusenableview

interface StatusEnable {
    fun loading()

    fun error()

    fun success()

    fun empty()

    fun noNetwork()
}
