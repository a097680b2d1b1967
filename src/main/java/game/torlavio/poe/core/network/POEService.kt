/*
 * Describes to Retrofit the HTTP calls behind POEModel. Every method is a form-encoded POST to the
 * base URL itself, the "." path, so all operations share one address and differ only in the api
 * field. Any other argument is sent under a bracketed params[...] key.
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

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface POEService {

    @FormUrlEncoded
    @POST(".")
    fun test(@Field("api") api: String,
             @Field("params[version_code]") versionCode: String,
             @Field("params[channel]") channel: String): Flowable<Result<String>>

    @FormUrlEncoded
    @POST(".")
    fun getRoleList(@Field("api") api: String): Flowable<Result<List<RoleListBean>>>

    @FormUrlEncoded
    @POST(".")
    fun getSectionList(@Field("api") api: String): Flowable<Result<List<SectionListData>>>

    @FormUrlEncoded
    @POST(".")
    fun getRoleDetail(@Field("api") api: String,
                      @Field("params[id]") id: String): Flowable<Result<RoleDetailBean>>

    @FormUrlEncoded
    @POST(".")
    fun getMapDetail(@Field("api") api: String,
                     @Field("params[chapter_id]") id: String): Flowable<Result<MapLocationData>>

    @FormUrlEncoded
    @POST(".")
    fun getPriceTab(@Field("api") api: String): Flowable<Result<List<PriceTab>>>

    /**
     * With id 5 and pageId 20, the body is
     * api=currency.list&params[filter_id]=5&params[offset]=20, with the brackets URL-encoded.
     */
    @FormUrlEncoded
    @POST(".")
    fun getPriceList(@Field("api") api: String,
                     @Field("params[filter_id]") id: String,
                     @Field("params[offset]") pageId: String): Flowable<Result<List<PriceDetailBean>>>

}
