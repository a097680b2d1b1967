/*
 * Holds the price tab list for the main screen.
 */
package game.gametang.poe.ricedevice.main

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.evvenix.base.view.statusenableview.Resource

import game.torlavio.poe.bean.PriceTab
import game.torlavio.poe.core.repository.RepositoryFactory
import game.torlavio.poe.core.repository.toMainThreadLiveData
import game.gametang.poe.ricedevice.PriceRepository

class PriceMainViewModel : ViewModel() {
    private val repository = RepositoryFactory.getPOEModeRepository(PriceRepository::class.java)
    val priceTabLiveData = MutableLiveData<Resource<List<PriceTab>>>()

    init {
        // The fetch starts when the ViewModel is created, so observers only need to subscribe.
        getPriceTab()
    }

    fun getPriceTab(){
        // Each call sends a new repository request for the tabs into priceTabLiveData. Retry
        // reuses this method.
        repository.getPriceTab().toMainThreadLiveData(priceTabLiveData)
    }
}
