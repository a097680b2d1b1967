/*
 * Parses a multi-segment video response. Each "multiUrls" entry becomes a MultiVideoBean with
 * seconds and url, added to the model's multi_mp4_shd list. The top-level "type" then picks which
 * quality URL field receives the path returned by FileUtils.saveMultiVideoDownloadUrl. That call
 * gets the segment list, the quality, this parser's videoId and the index file name.
 */
package com.evvenix.anzoplayer.parser;

import com.evvenix.anzoplayer.VideoContanst;
import com.evvenix.anzoplayer.type.VideoLuaParserModel;
import com.evvenix.bean.MultiVideoBean;
import com.evvenix.support.component.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutilVideoLuaParser extends BaseParser {
	/**
	 * 多视频时缓存的文件名
	 */
	public static final String MUTIL_VIDEO_INDEX_FILE_NAME = "index.concat";
	/**
	 * Used only to name where saveMultiVideoDownloadUrl stores the segment index.
	 */
	private String videoId;

	public MutilVideoLuaParser(String videoId) {
		super();
		this.videoId = videoId;
	}

	@Override
	protected VideoLuaParserModel parseData(JSONObject json) throws JSONException {
		VideoLuaParserModel result = new VideoLuaParserModel();
		JSONArray multiMp4shdList = json.optJSONArray("multiUrls");
		String vType = json.optString("type");
		String size = json.optString("size");
		result.setSize(size);
		result.setType(vType);
		// A missing "multiUrls" leaves the segment list empty. An entry that is not an object
		// makes getJSONObject throw, and BaseParser reports that as a ParseException.
		if (multiMp4shdList != null) {
			for (int i = 0; i < multiMp4shdList.length(); i++) {
				JSONObject jsonObject = multiMp4shdList.getJSONObject(i);
				MultiVideoBean model = new MultiVideoBean();
				String seconds = jsonObject.optString("seconds");
				String url = jsonObject.optString("url");
				model.setSeconds(seconds);
				model.setUrl(url);

				result.getMulti_mp4_shd().add(model);
			}
		}
		// All three branches save the same segment list and differ only in the quality tag and
		// target field. A type other than shd, hd or sd leaves every URL field unset.
		if (VideoContanst.QUALITY_SHD.equals(vType)) {
			String url = FileUtils.saveMultiVideoDownloadUrl(result
					.getMulti_mp4_shd(), VideoContanst.QUALITY_SHD, videoId,
					MUTIL_VIDEO_INDEX_FILE_NAME);
			result.setShd_url(url);
		} else if (VideoContanst.QUALITY_HD.equals(vType)) {
			String url = FileUtils.saveMultiVideoDownloadUrl(result
					.getMulti_mp4_shd(), VideoContanst.QUALITY_HD, videoId,
					MUTIL_VIDEO_INDEX_FILE_NAME);
			result.setHd_url(url);
		} else if (VideoContanst.QUALITY_SD.equals(vType)) {
			String url = FileUtils.saveMultiVideoDownloadUrl(result
					.getMulti_mp4_shd(), VideoContanst.QUALITY_SD, videoId,
					MUTIL_VIDEO_INDEX_FILE_NAME);
			result.setSd_url(url);
		}
		return result;
	}

}
