package game.gametang.poe.character

import com.evvenix.support.component.retrofit.bean.Result

import game.torlavio.poe.bean.RoleDetailBean
import game.torlavio.poe.bean.RoleListBean
import game.torlavio.poe.core.repository.POEModeRepository

import io.reactivex.Flowable

/**
 * Character overview and detail, passed straight through to poeModel.
 */
class CharacterRepository : POEModeRepository() {
    fun getRoleList(): Flowable<Result<List<RoleListBean>>> = poeModel.getRoleList()

    /**
     * The id goes to poeModel unchanged; it is not checked here.
     */
    fun getRoleDetail(id: String): Flowable<Result<RoleDetailBean>> = poeModel.getRoleDetail(id)
}
