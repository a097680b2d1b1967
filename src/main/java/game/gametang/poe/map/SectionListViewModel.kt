/*
 * Loads the section list from the common repository into a LiveData of Resource values that the
 * list activity and its status view observe.
 */
package game.gametang.poe.map

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.evvenix.base.view.statusenableview.Resource

import game.torlavio.poe.bean.SectionListData
import game.torlavio.poe.core.repository.CommonRepository
import game.torlavio.poe.core.repository.RepositoryFactory
import game.torlavio.poe.core.repository.toMainThreadLiveData

import io.reactivex.android.schedulers.AndroidSchedulers

class SectionListViewModel : ViewModel() {
    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so first access must come from a single
     * thread; here that is the main thread, through fetchList.
     */
    private val repository: CommonRepository by lazy(LazyThreadSafetyMode.NONE) { RepositoryFactory.getCommonRepository() }
    val listLiveData = MutableLiveData<Resource<List<SectionListData>>>()
    @SuppressLint("CheckResult")
    fun fetchList() {
        // observeOn runs doOnNext on the main thread, which LiveData.value requires. A null or
        // empty list is set as empty first, and the emission then still passes on to
        // toMainThreadLiveData.
        repository.getSectionList().observeOn(AndroidSchedulers.mainThread()).doOnNext {
            if (it.data == null || it.data.isEmpty()) {
                listLiveData.value = Resource.empty()
            }
        }.toMainThreadLiveData(listLiveData)
    }
}
