/*
 * Names the remote request methods as dotted strings, grouped by their player, leaderboard and
 * record prefixes.
 */
package com.evvenix.corelib.core

const val BIND_UNBIND_GAME = "player.bind"
const val PLAYER_BOUND_NAME = "player.boundname"
const val LEADER_BOARD_LIST = "leaderboard.list"
const val RECORD_INQUIRE = "record.inquire"
const val RECORD_DETAIL_LIST = "record.detaillist"
const val RECORD_ROLES_LIST = "record.celebritylist"
const val RECORD_ROLE_DETAIL = "record.roledetail"
const val RECORD_GET_AVATAR = "record.getavatar"
