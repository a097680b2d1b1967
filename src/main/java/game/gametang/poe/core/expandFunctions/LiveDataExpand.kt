package game.gametang.poe.core.expandFunctions

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer

import com.evvenix.base.view.statusenableview.Resource
import com.evvenix.base.view.statusenableview.Status

/**
 * Observes with a plain function, for as long as owner is alive.
 */
fun <T> LiveData<T>.observe(owner: LifecycleOwner, block: (T?) -> Unit) {
    observe(owner, Observer<T> { block(it) })
}

/**
 * The extension above compiles to the same static JVM signature, so this one needs its own JVM
 * name.
 */
@JvmName("observeLiveData")
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, block: (T?) -> Unit) {
    liveData.observe(owner, Observer<T> { block(it) })
}

/**
 * Hands on only successful results that carry data; the other states are left to the status view.
 */
fun <T> LiveData<Resource<T>>.onSuccess(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner, Observer<Resource<T>> {
        // Read once into a local so the null check smart-casts the value handed to block.
        val data = it?.data
        if (it?.status == Status.SUCCESS && data != null) {
            block(data)
        }
    })
}
