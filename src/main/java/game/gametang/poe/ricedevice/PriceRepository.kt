/*
 * Exposes the price tabs and the paged price detail list, each as a Flowable of a Result, by
 * handing the calls to poeModel.
 */
package game.gametang.poe.ricedevice

import com.evvenix.support.component.retrofit.bean.Result

import game.torlavio.poe.bean.PriceDetailBean
import game.torlavio.poe.bean.PriceTab
import game.torlavio.poe.core.repository.POEModeRepository

import io.reactivex.Flowable

class PriceRepository : POEModeRepository() {
    fun getPriceTab(): Flowable<Result<List<PriceTab>>> = poeModel.getPriceTab()

    /**
     * pageId selects which page of the list named by id is fetched.
     */
    fun getPriceList(id: String, pageId: String): Flowable<Result<List<PriceDetailBean>>> = poeModel.getPriceList(id, pageId)
}
