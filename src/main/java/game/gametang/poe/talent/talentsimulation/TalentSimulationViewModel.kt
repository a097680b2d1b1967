/*
 * Loads stored talent builds and saves builds sent from the page. init must run first: it records
 * the edited build's id and fills talentList. saveJson parses the page JSON and either overwrites
 * that id or creates a new entry. It rejects duplicate names, inserts through the repository and
 * sets finishActivity to true once the insert ends.
 */
package game.gametang.poe.talent.talentsimulation

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.evvenix.corelib.GameApplication
import com.evvenix.support.component.GsonHelper
import com.evvenix.support.component.util.ToastUtil

import game.torlavio.poe.bean.TaltentJsBean
import game.torlavio.poe.core.repository.RepositoryFactory
import game.torlavio.poe.core.room.entity.TalentEntity
import game.torlavio.poe.talent.TalentRepository

import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class TalentSimulationViewModel : ViewModel() {
    private val repository = RepositoryFactory.getDataBaseRepository(TalentRepository::class.java)
    var id : String? = null
    val finishActivity = MutableLiveData<Boolean>()
    val talentList = mutableListOf<TalentEntity>()
    private fun addTalent(talentEntity: TalentEntity):Job{
        return repository.insertTalents(talentEntity)
    }

    fun init(id: String) {
        this.id = id
        launch(UI) {
            talentList.addAll(repository.getAllUsers().await())
        }
    }
    private fun saveAs(name:String, content: String) {
        doSave(TalentEntity(
                name = name,
                content = content
        ))
    }

    private fun save(name: String, content: String) {
        // An id that is not a number becomes null, so the entry is stored without an id, as in
        // saveAs. The !! requires init to have run.
        doSave(TalentEntity(id = id!!.toIntOrNull(),
                name = name,
                content = content
        ))
    }

    fun saveJson(json: String) {
        val param = GsonHelper.getmInstance().fromJson(json, TaltentJsBean::class.java).paramList
        // A missing or empty code shows the select-talent toast, and then the next check stops the
        // save.
        if (param?.code.isNullOrEmpty()) {
            ToastUtil.showToast(GameApplication.mContext, "请选择天赋")
        }
        if (param == null || param.name.isNullOrEmpty() || param.code.isNullOrEmpty()) {
            return
        }
        // Any saveType other than "save", including null, creates a new entry.
        if (param.saveType == "save") {
            save(param.name!!,param.code!!)
        } else {
            saveAs(param.name!!,param.code!!)
        }
    }

    private fun doSave(talentEntity: TalentEntity) {
        if (!checkCanSave(talentEntity.name,talentEntity.id)) {
            ToastUtil.showToast(GameApplication.mContext, "名字重复")
            return
        }
        launch(UI){
            addTalent(talentEntity).join()
            finishActivity.value = true
        }}

    private fun checkCanSave(name : String?, id: Int?) : Boolean{
       // Entries sharing the saved id are skipped. With {id 3, name A} stored, saving id 3 as A
       // passes, but saveAs as A (id null) is rejected.
       return talentList.filter { it.id != id }.none {
            it.name == name
        }
    }

}
