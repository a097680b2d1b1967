/*
 * Tells DiffUtil how two TalentEntity list snapshots differ: rows match by id, and a matched row
 * counts as unchanged when its name is equal, so changes to other fields do not rebind it.
 */
package game.gametang.poe.talent.talentlist

import android.support.v7.util.DiffUtil
import game.torlavio.poe.core.room.entity.TalentEntity

class DiffCallBack(private val oldData: List<TalentEntity>, private val newData: List<TalentEntity>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition].id == newData[newItemPosition].id
    }

    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition].name == newData[newItemPosition].name
    }
}
