/*
 * Exposes the repository's test string to observers through getStringLiveData, fetching it only
 * when start() is called.
 */
package game.torlavio.poe.simple

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.evvenix.base.view.statusenableview.Resource

import game.torlavio.poe.core.repository.RepositoryFactory
import game.torlavio.poe.core.repository.toMainThreadLiveData

class SimpleViewModel : ViewModel() {
    val getStringLiveData: MutableLiveData<Resource<String>> = MutableLiveData()


    /**
     * Created on first use through the factory, so constructing the view model does no repository
     * work.
     */
    private val simpleRepository: SimpleRepository by lazy {
        RepositoryFactory.getPOEModeRepository(SimpleRepository::class.java)
    }

    fun start() {
        simpleRepository.getTestData()
                .doOnNext {
                    // Runs for each emitted item before toMainThreadLiveData receives it.
                    getStringLiveData.value = Resource.empty()
                }.toMainThreadLiveData(getStringLiveData)
    }

}
