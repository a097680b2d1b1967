package com.evvenix.base.view.statusenableview

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer

/**
 * Drives status views from LiveData: each Resource a registered LiveData delivers, while the
 * owner (an activity or fragment) is active, calls the view's callback of the same status.
 */
class StateViewManager(private val owner: LifecycleOwner) {

    fun <T> registerView(view: StatusEnable, liveData: LiveData<Resource<T>>) {
        // observe ties the observer to the owner's lifecycle, so it is removed when the owner is
        // destroyed and needs no unregister.
        liveData.observe(owner, Observer<Resource<T>> { resource ->
            when (resource?.status) {
                Status.LOADING -> view.loading()
                Status.ERROR -> view.error()
                Status.SUCCESS -> view.success()
                Status.EMPTY -> view.empty()
                Status.NO_NETWORK -> view.noNetwork()
                // A null Resource leaves the view in whatever state it last showed.
                null -> Unit
            }
        })
    }
}
