package game.torlavio.poe.bean

import com.google.gson.annotations.SerializedName

/**
 * What the talent tree page hands to nativeSave.
 */
data class TaltentJsBean(

	@SerializedName("paramList")
	val paramList: ParamList? = null
)
