package game.torlavio.poe.bean

import game.torlavio.poe.core.room.entity.TalentEntity

/**
 * A saved talent plan with its selection state in the list's select mode.
 */
data class TalentListSelectBean(
    val talentEntity: TalentEntity,
    var isSelect: Boolean = false
)
