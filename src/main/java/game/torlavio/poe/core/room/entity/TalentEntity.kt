/*
 * Defines one talent row: a null id lets Room assign the key, and modification defaults to
 * creation time in epoch milliseconds.
 */
package game.torlavio.poe.core.room.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "talent")
data class TalentEntity(@PrimaryKey(autoGenerate = true) val id: Int? = null, val name: String, val content: String, val modification: Long = System.currentTimeMillis())
