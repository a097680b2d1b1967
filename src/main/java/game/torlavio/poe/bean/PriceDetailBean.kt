/*
 * Gson model of one priced item: id, name and icon URL, with today's and yesterday's prices kept
 * as strings rather than numbers.
 */
package game.torlavio.poe.bean

import com.google.gson.annotations.SerializedName

data class PriceDetailBean(

	@SerializedName("icon_url")
	val iconUrl: String? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("price_today")
	val priceToday: String? = null,

	@SerializedName("price_yesterday")
	val priceYesterday: String? = null,

	@SerializedName("id")
	val id: String? = null
)
