/*
 * Loads the map detail for a chapter and exposes it as liveData of Resource values for an
 * observing screen.
 */
package game.gametang.poe.map

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.evvenix.base.view.statusenableview.Resource

import game.torlavio.poe.bean.MapLocationData
import game.torlavio.poe.core.repository.CommonRepository
import game.torlavio.poe.core.repository.RepositoryFactory
import game.torlavio.poe.core.repository.toMainThreadLiveData

import io.reactivex.android.schedulers.AndroidSchedulers

/*****************
 *@className     :MapDetailViewModel  
 ***************** */
class MapDetailViewModel : ViewModel() {
    /**
     * Built by RepositoryFactory on first use.
     */
    val commonRepository: CommonRepository by lazy(LazyThreadSafetyMode.NONE) { RepositoryFactory.getCommonRepository() }

    val liveData: MutableLiveData<Resource<MapLocationData>> = MutableLiveData()


    fun fetchData(chapter_id:String) {
        // The reply is looked at on the main thread, where liveData may be set.
        val flowable = commonRepository.getMapDetail(chapter_id)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // A reply whose data is null sets liveData to Resource.empty().
                if (it?.data == null) {
                    liveData.value = Resource.empty()
                }
            }
        // doOnNext runs only when this chain is subscribed, so the empty check depends on
        // toMainThreadLiveData subscribing it.
        flowable.toMainThreadLiveData(liveData)
    }
}
