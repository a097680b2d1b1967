/*
 * Subscribes to a Flowable of Result and feeds the outcome into a MutableLiveData of Resource. The
 * value is set to loading first, then to success, error or no-network. toMainThreadLiveData runs
 * the work on the io scheduler and delivers on the main thread, then hands over to toLiveData.
 */
package game.torlavio.poe.core.repository

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData

import com.evvenix.base.view.statusenableview.Resource
import com.evvenix.base.view.statusenableview.Status
import com.evvenix.corelib.GameApplication
import com.evvenix.support.component.retrofit.bean.Result
import com.evvenix.support.component.retrofit.exception.ApiError
import com.evvenix.support.component.retrofit.exception.ApiException
import com.evvenix.support.component.util.ToastUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Flowable<Result<T>>.toMainThreadLiveData(liveData: MutableLiveData<Resource<T>>) {
    val newFlowable = this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    newFlowable.toLiveData(liveData)
}

/**
 * The caller must be on the main thread, because value is set synchronously here, and the Flowable
 * must deliver there too. The Disposable returned by subscribe is not kept, which is why the lint
 * check is suppressed.
 */
@SuppressLint("CheckResult")
fun <T> Flowable<Result<T>>.toLiveData(liveData: MutableLiveData<Resource<T>>) {
    liveData.value = Resource.loading()
    this.subscribe({
        if (it.data != null) {
            // A success does not replace a value whose status is already EMPTY, so an empty state
            // set elsewhere stays in place.
            if (liveData.value?.status != Status.EMPTY) {
                liveData.value = Resource.success(it.data)
            }
        } else {
            // Null data is reported as an error carrying the server code; a refused call also
            // shows the server's message.
            if (it.code != 200 && !it.message.isNullOrEmpty()) {
                ToastUtil.showToast(GameApplication.mContext, it.message)
            }
            liveData.value = Resource.error(NullPointerException("收到的数据为空"), it.code)
        }
    }, {
        // Only an ApiException with the no-network error gets its own state. Any other failure
        // becomes an error with code -1 instead of a server code.
        if (it is ApiException && it.apiError == ApiError.NO_NETWORK_ERROR) {
            liveData.value = Resource.noNetWork()
        } else {
            liveData.value = Resource.error(it, -1)
        }
    })
}
