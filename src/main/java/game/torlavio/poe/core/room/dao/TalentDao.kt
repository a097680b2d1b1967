/*
 * Room implements this access to the talent table: two reads ordered by newest modification first,
 * plus batch insert, update and delete.
 */
package game.torlavio.poe.core.room.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import game.torlavio.poe.core.room.entity.TalentEntity

@Dao
interface TalentDao {

    /**
     * Room re-runs this query and emits a new list whenever the talent table changes.
     */
    @Query("SELECT*FROM talent ORDER BY modification DESC")
    fun getAllUsersSync(): LiveData<MutableList<TalentEntity>>

    @Query("SELECT*FROM talent ORDER BY modification DESC")
    fun getAllUsers(): MutableList<TalentEntity>

    /**
     * REPLACE overwrites a row that has an existing id; a null id gets a generated key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTalents(vararg talentEntities: TalentEntity)

    @Update
    fun updateTalents(vararg talentEntities: TalentEntity)

    @Delete
    fun deleteTalents(vararg talentEntities: TalentEntity)
}
