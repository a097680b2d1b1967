/*
 * Base for repositories that need both the network model and the database. Reading either lateinit
 * field throws until RepositoryFactory has called both init methods.
 */
package game.torlavio.poe.core.repository

import game.torlavio.poe.core.network.POEModel
import game.torlavio.poe.core.room.AppDatabase

open class FullFeaturedRepository {

    protected lateinit var appDatabase: AppDatabase

    protected lateinit var poeModel: POEModel

    fun initDatabase(appDatabase: AppDatabase) {
        this.appDatabase = appDatabase
    }

    fun initPOEModel(poeModel: POEModel) {
        this.poeModel = poeModel
    }

}
