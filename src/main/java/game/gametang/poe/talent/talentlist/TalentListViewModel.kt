/*
 * Holds the talent list screen's state: the talent LiveData from TalentRepository, fetched once in
 * init, plus a screen Type and a select-all flag. start sets these to EMPTY and false, because
 * both begin with no value.
 */
package game.gametang.poe.talent.talentlist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import game.torlavio.poe.core.repository.RepositoryFactory
import game.torlavio.poe.core.room.entity.TalentEntity
import game.torlavio.poe.talent.TalentRepository

class TalentListViewModel : ViewModel() {
    private val repository: TalentRepository = RepositoryFactory.getDataBaseRepository(TalentRepository::class.java)

    val talentList: LiveData<List<TalentEntity>>

    val type = MutableLiveData<Type>()

    val isSelectAll = MutableLiveData<Boolean>()

    fun start() {
        type.value = Type.EMPTY
        isSelectAll.value = false
    }

    init {
        talentList = repository.getAllUsersSync()
    }


    fun deleteTalents(vararg talentEntities: TalentEntity) {
        repository.deleteTalents(*talentEntities)
    }

    fun changeAction() {
        // Any state other than NORMAL, including EMPTY or unset, switches to NORMAL. Only NORMAL
        // moves to ACTION.
        if (type.value == Type.NORMAL) {
            type.value = Type.ACTION
        } else {
            type.value = Type.NORMAL
        }
    }

    enum class Type {
        EMPTY, NORMAL, ACTION
    }
}
