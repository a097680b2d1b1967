/*
 * Gson-mapped entry with a name, avatar and id, plus a mutable isSelect flag that defaults to
 * false.
 */
package game.torlavio.poe.bean

import com.google.gson.annotations.SerializedName

data class AdvancementListItem(

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("avatar")
	val avatar: String? = null,

	@SerializedName("id")
	val id: String? = null,

	var isSelect: Boolean = false

)
