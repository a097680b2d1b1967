/*
 * Parses a response whose required "list" array carries one URL per quality code. Optional
 * "multiShdUrls" entries become MultiVideoBean segments in the multi_mp4_shd list.
 */
package com.evvenix.anzoplayer.parser;

import com.evvenix.anzoplayer.type.VideoLuaParserModel;
import com.evvenix.bean.MultiVideoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLuaBaseParser extends BaseParser {
	@Override
	protected VideoLuaParserModel parseData(JSONObject json) throws JSONException {
		VideoLuaParserModel result = new VideoLuaParserModel();
		// getJSONArray throws when "list" is absent or not an array, and BaseParser reports that
		// as a ParseException. By contrast, "multiShdUrls" below is optional.
		JSONArray list = json.getJSONArray("list"); 
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject jsonObject = list.getJSONObject(i);
				String vdString = jsonObject.optString("vd");
				// Code "1" sets sd, "2" sets hd and "3" sets shd, each read from its own key.
				// Unknown codes are ignored, and a repeated code overwrites the earlier URL.
				if ("1".equals(vdString)) {
					String sdUrl = jsonObject.optString("sd_url");
					result.setSd_url(sdUrl);
				}else if ("2".equals(vdString)) {
					String hdUrl = jsonObject.optString("hd_url");
					result.setHd_url(hdUrl);
				}else if ("3".equals(vdString)) {
					String shdUrl = jsonObject.optString("shd_url");
					result.setShd_url(shdUrl);
				}
			}
			
		}
		JSONArray multiMp4shdList = json.optJSONArray("multiShdUrls");
		if (multiMp4shdList != null) {
			for (int i = 0; i < multiMp4shdList.length(); i++) {
				JSONObject jsonObject = multiMp4shdList.getJSONObject(i);
				MultiVideoBean model = new MultiVideoBean();
				// The segment duration is read from "time" here, whereas MutilVideoLuaParser reads
				// "seconds".
				String seconds = jsonObject.optString("time");
				String url = jsonObject.optString("url");
				model.setSeconds(seconds);
				model.setUrl(url);
				
				result.getMulti_mp4_shd().add(model);
			}
		}
		
		return result;
	}

}
