/*
 * Base for network-backed repositories. RepositoryFactory sets poeModel through initPOEModel right
 * after construction.
 */
package game.torlavio.poe.core.repository

import game.torlavio.poe.core.network.POEModel

open class POEModeRepository {

    protected lateinit var poeModel: POEModel

    fun initPOEModel(poeModel: POEModel) {
        this.poeModel = poeModel
    }

}
