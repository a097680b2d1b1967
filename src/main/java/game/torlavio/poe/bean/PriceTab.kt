/*
 * Gson model of a price tab, holding a name and id pair.
 */
package game.torlavio.poe.bean

import com.google.gson.annotations.SerializedName

data class PriceTab(

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("id")
	val id: String? = null
)
