/*
 * Loads the role list from the character repository and publishes it as a Resource in
 * roleListDataLive, which the screen observes for both its content and its load state.
 */
package game.gametang.poe.character.roleoverview

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.evvenix.base.view.statusenableview.Resource
import game.torlavio.poe.bean.RoleListBean
import game.gametang.poe.character.CharacterRepository
import game.torlavio.poe.core.repository.RepositoryFactory
import game.torlavio.poe.core.repository.toMainThreadLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.LazyThreadSafetyMode

class RoleOverviewViewModel : ViewModel() {

    private val repository by lazy(LazyThreadSafetyMode.NONE) {
        RepositoryFactory.getPOEModeRepository(CharacterRepository::class.java)
    }

    val roleListDataLive = MutableLiveData<Resource<List<RoleListBean>>>()


    fun start() {
        getRoleList()
    }

    /**
     * Called by start and again on each retry; every call subscribes to a new repository request.
     */
    fun getRoleList() {
        // observeOn moves emissions to the main thread, which doOnNext needs because it assigns
        // LiveData.value directly.
        repository.getRoleList().observeOn(AndroidSchedulers.mainThread()).doOnNext {
            // An empty (non-null) list shows the empty state
            if (it.data?.isEmpty() == true) {
                roleListDataLive.value = Resource.empty()
            }
        }.toMainThreadLiveData(roleListDataLive)
    }
}
