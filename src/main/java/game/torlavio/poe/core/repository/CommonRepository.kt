package game.torlavio.poe.core.repository

import game.torlavio.poe.core.network.POEModel

/**
 * @Description 核心数据源，将所有请求委托给传入的 POEModel
 */

class CommonRepository(poeModel: POEModel)
    : POEModel by poeModel
