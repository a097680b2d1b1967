/*
 * Parses a single-file response. The "type" value (shd, hd or sd) selects which of the three URL
 * fields receives "url", and size and type are copied through unchanged.
 */
package com.evvenix.anzoplayer.parser;

import com.evvenix.anzoplayer.VideoContanst;
import com.evvenix.anzoplayer.type.VideoLuaParserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleVideoLuaBaseParser extends BaseParser {
	@Override
	protected VideoLuaParserModel parseData(JSONObject json) throws JSONException {
		VideoLuaParserModel result = new VideoLuaParserModel();
		String type = json.optString("type"); 
		// An unknown type leaves all URL fields unset. For a known type, a missing "url" is stored
		// as "" because optString returns "" rather than null.
		if (VideoContanst.QUALITY_SHD.equals(type)) {
			result.setShd_url(json.optString("url"));
		}else if (VideoContanst.QUALITY_HD.equals(type)) {
			result.setHd_url(json.optString("url"));
		}else if (VideoContanst.QUALITY_SD.equals(type)) {
			result.setSd_url(json.optString("url"));
		}
		result.setSize(json.optString("size"));
		result.setType(type);
		return result;
	}

}
