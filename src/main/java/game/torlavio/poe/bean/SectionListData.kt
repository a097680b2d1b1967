package game.torlavio.poe.bean

/**
 * One chapter of the map list (api chapter.list); id is the chapter_id of its map.
 */
data class SectionListData(
    val id: String? = null,
    val name: String? = null,
    val icon_url: String? = null
)
