/*
 * Base for repositories that read local data. RepositoryFactory sets appDatabase through
 * initDatabase before handing out an instance.
 */
package game.torlavio.poe.core.repository

import game.torlavio.poe.core.room.AppDatabase

open class DatabaseRepository {

    protected lateinit var appDatabase: AppDatabase

    fun initDatabase(appDatabase: AppDatabase) {
        this.appDatabase = appDatabase
    }

}
