/*
 * Implements POEModel by turning each call into a form-encoded POST through POEService. Each
 * method adds the operation name the server expects in the api field and forwards its remaining
 * arguments unchanged. The service proxy is rebuilt on every access, so each call uses a fresh
 * Retrofit instance.
 */
package game.torlavio.poe.core.network

import com.evvenix.support.component.retrofit.ServiceHttpMethods
import com.evvenix.support.component.retrofit.bean.Result

import game.torlavio.poe.bean.MapLocationData
import game.torlavio.poe.bean.PriceDetailBean
import game.torlavio.poe.bean.PriceTab
import game.torlavio.poe.bean.RoleDetailBean
import game.torlavio.poe.bean.RoleListBean
import game.torlavio.poe.bean.SectionListData

import io.reactivex.Flowable

class POEModelImpl : POEModel {

    /**
     * Made for each call, so that a call goes to the address URLHelper holds now (the domain may
     * change after start) although RepositoryFactory keeps one cached instance.
     */
    private val poeService: POEService
        get() = ServiceHttpMethods().createRetrofit().create(POEService::class.java)

    override fun test(versionCode: String, channel: String): Flowable<Result<String>> {
        return poeService.test("pkgupgrade.getallpkginfo", "100000", "tencentMartket")
    }

    override fun getRoleList(): Flowable<Result<List<RoleListBean>>> {
        // Every method passes a fixed operation name as the first argument. POEService puts that
        // name in the api form field, and that field is the only thing telling the calls apart at
        // the shared endpoint.
        return poeService.getRoleList("role.list")
    }

    override fun getSectionList(): Flowable<Result<List<SectionListData>>> {
        return poeService.getSectionList("chapter.list")
    }

    override fun getRoleDetail(id: String): Flowable<Result<RoleDetailBean>> {
        return poeService.getRoleDetail("role.detail", id)
    }

    override fun getMapDetail(chapter_id: String): Flowable<Result<MapLocationData>> {
        // The chapter id travels as params[chapter_id], and the operation name decides what the
        // server returns for it.
        return poeService.getMapDetail("chapter.info", chapter_id)
    }

    override fun getPriceTab(): Flowable<Result<List<PriceTab>>> {
        return poeService.getPriceTab("currency.filters")
    }

    /**
     * pageId goes into the offset field as given, so the caller decides what unit it counts in.
     */
    override fun getPriceList(id: String, pageId: String): Flowable<Result<List<PriceDetailBean>>> {
        return poeService.getPriceList("currency.list", id, pageId)
    }

}
