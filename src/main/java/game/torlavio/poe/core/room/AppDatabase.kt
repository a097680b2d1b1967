/*
 * Supplies a single lazily built Room database for the talent table; callers get the instance,
 * then its DAO, then run queries.
 */
package game.torlavio.poe.core.room

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import game.torlavio.poe.core.room.dao.TalentDao
import game.torlavio.poe.core.room.entity.TalentEntity

@Database(entities = [TalentEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getTalentEntityDao(): TalentDao

    companion object {

        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {

            // The outer null check skips locking once the database is built; the inner one stops a
            // thread that waited on the lock from building a second database.
            if (INSTANCE == null) {
                synchronized(AppDatabase::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_db")
                                .build()
                    }
                }
            }
            return INSTANCE!!
        }
    }



}
