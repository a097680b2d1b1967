package game.gametang.poe.ricedevice.main

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.evvenix.base.view.statusenableview.Resource

import game.gametang.poe.bean.PriceTab
import game.gametang.poe.core.repository.RepositoryFactory
import game.gametang.poe.core.repository.toMainThreadLiveData
import game.gametang.poe.ricedevice.PriceRepository

class PriceMainViewModel : ViewModel() {
    private val repository = RepositoryFactory.getPOEModeRepository(PriceRepository::class.java)
    val priceTabLiveData = MutableLiveData<Resource<List<PriceTab>>>()

    /**
     * Tabs are fetched once per ViewModel, so a recreated activity reuses them. Retry calls
     * getPriceTab again.
     */
    init {
        getPriceTab()
    }

    fun getPriceTab(){
        toMainThreadLiveData(repository.getPriceTab(), priceTabLiveData)
    }
}
