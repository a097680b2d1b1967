/*
 * Mutable map point holding a name, an image, a foe level and x/y coordinates.
 */
package game.torlavio.poe.bean

class LocationData(
    var foe_level: String? = null,
    var image_url: String? = null,
    var name: String? = null,
    var x_position: Float = 0f,
    var y_position: Float = 0f
)
