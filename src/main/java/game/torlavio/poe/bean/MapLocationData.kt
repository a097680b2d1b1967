/*
 * A map's image, name and topic id, with a point list that is empty by default.
 */
package game.torlavio.poe.bean

data class MapLocationData(
    val map_image_url: String? = null,
    val name: String? = null,
    val related_topic_id: String? = null,
    val points: List<LocationData> = listOf()
)
