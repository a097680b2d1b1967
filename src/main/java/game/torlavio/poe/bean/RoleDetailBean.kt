/*
 * Gson model of a role: an image, a name, and a nullable list of AdvancementListItem entries.
 */
package game.torlavio.poe.bean

import com.google.gson.annotations.SerializedName

data class RoleDetailBean(

	@SerializedName("img")
	val img: String? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("advancement_list")
	val advancementList: List<AdvancementListItem>? = null
)
