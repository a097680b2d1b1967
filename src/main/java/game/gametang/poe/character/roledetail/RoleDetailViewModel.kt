/*
 * Holds the role id and loads that role's detail from CharacterRepository into roleDetailLiveData,
 * which the activity observes. init must come before start or getRoleDetail, since both do nothing
 * while the id is null.
 */
package game.gametang.poe.character.roledetail

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.evvenix.base.view.statusenableview.Resource

import game.torlavio.poe.bean.RoleDetailBean
import game.gametang.poe.character.CharacterRepository
import game.torlavio.poe.core.repository.RepositoryFactory
import game.torlavio.poe.core.repository.toMainThreadLiveData

import kotlin.LazyThreadSafetyMode

class RoleDetailViewModel :ViewModel(){

    private var id : String? =null

    private val repository: CharacterRepository  by lazy(LazyThreadSafetyMode.NONE) {
        RepositoryFactory.getPOEModeRepository(CharacterRepository::class.java)
    }

    val roleDetailLiveData= MutableLiveData<Resource<RoleDetailBean>>()

    fun init (id: String ){
        this.id=id
    }

    fun start() {
        getRoleDetail()
    }

    fun getRoleDetail() {
        // Each call, retries included, issues a new request for the same stored id.
        id?.let {
            repository.getRoleDetail(it)
                    .toMainThreadLiveData(roleDetailLiveData)
        }
    }
}
