/*
 * Reads and stores talent-tree level rows through the DAO of the inherited appDatabase, running
 * the writes and the one-shot list read on the CommonPool coroutine dispatcher.
 */
package game.torlavio.poe.talent

import android.arch.lifecycle.LiveData

import game.torlavio.poe.core.repository.DatabaseRepository
import game.torlavio.poe.core.room.entity.TalentEntity

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

/**
 * Each coroutine-based method starts its work at once; only getAllUsers and insertTalents return a
 * handle that callers can await or join.
 */
class TalentRepository : DatabaseRepository() {

    /**
     * 获取天赋树等级数据
     */
    @Suppress("UNCHECKED_CAST")
    fun getAllUsersSync(): LiveData<List<TalentEntity>> = appDatabase.getTalentEntityDao().getAllUsersSync() as LiveData<List<TalentEntity>>

    /**
     * 获取天赋树等级数据
     */
    fun getAllUsers(): Deferred<List<TalentEntity>> = async(CommonPool) {
        // Callers get the list by calling await() on the returned Deferred.
        appDatabase.getTalentEntityDao().getAllUsers()
    }

    /**
     * 保存天赋树等级数据
     */
    fun insertTalents(vararg talentEntities: TalentEntity): Job = launch(CommonPool) {
        appDatabase.getTalentEntityDao().insertTalents(*talentEntities)
    }

    /**
     * 更新天赋树等级
     */
    fun updateTalents(vararg talentEntities: TalentEntity) {
        // The Job is discarded, so callers of update and delete cannot tell when the write
        // completes.
        launch(CommonPool) {
            appDatabase.getTalentEntityDao().updateTalents(*talentEntities)
        }
    }

    /**
     * 删除天赋树等级
     */
    fun deleteTalents(vararg talentEntities: TalentEntity) {
        launch(CommonPool) {
            appDatabase.getTalentEntityDao().deleteTalents(*talentEntities)
        }
    }

}
