/*
 * Gson model of one parameter: its name, code, data type and save type, all nullable strings.
 */
package game.torlavio.poe.bean

import com.google.gson.annotations.SerializedName

data class ParamList(

	@SerializedName("saveType")
	val saveType: String? = null,

	@SerializedName("code")
	val code: String? = null,

	@SerializedName("dataType")
	val dataType: String? = null,

	@SerializedName("name")
	val name: String? = null
)
