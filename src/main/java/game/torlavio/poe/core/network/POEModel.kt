/*
 * Declares the network operations the app asks for, each returning a Flowable that emits a Result
 * wrapping the typed payload. POEModelImpl provides them over HTTP, and RepositoryFactory shares
 * one instance with all repositories.
 */
package game.torlavio.poe.core.network

import com.evvenix.support.component.retrofit.bean.Result

import game.torlavio.poe.bean.MapLocationData
import game.torlavio.poe.bean.PriceDetailBean
import game.torlavio.poe.bean.PriceTab
import game.torlavio.poe.bean.RoleDetailBean
import game.torlavio.poe.bean.RoleListBean
import game.torlavio.poe.bean.SectionListData

import io.reactivex.Flowable

interface POEModel {

    fun getRoleList(): Flowable<Result<List<RoleListBean>>>

    fun getSectionList(): Flowable<Result<List<SectionListData>>>

    fun test(versionCode: String, channel: String): Flowable<Result<String>>

    fun getRoleDetail(id: String): Flowable<Result<RoleDetailBean>>

    fun getMapDetail(chapter_id: String): Flowable<Result<MapLocationData>>

    fun getPriceTab(): Flowable<Result<List<PriceTab>>>

    /**
     * pageId reaches the server as the list offset, and id as the filter.
     */
    fun getPriceList(id: String, pageId: String): Flowable<Result<List<PriceDetailBean>>>

}
