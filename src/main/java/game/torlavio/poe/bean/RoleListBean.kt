package game.torlavio.poe.bean

import com.google.gson.annotations.SerializedName

/**
 * One character class of the overview grid (api role.list).
 */
data class RoleListBean(

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("avatar")
	val avatar: String? = null
)
