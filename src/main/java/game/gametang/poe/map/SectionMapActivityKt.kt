/*
 * Constants for the map screens, including the CHAPTER_ID intent-extra key.
 */
package game.gametang.poe.map

const val PIC_SIZE = 26
const val PIC_HIGHT = 589
const val MAP_TITLE = "map_title"
const val MAP_URL = "map_url"
const val CHAPTER_ID = "chapter_id"
