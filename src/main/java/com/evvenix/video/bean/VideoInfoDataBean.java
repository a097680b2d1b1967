/*
 * Response bean holding one VideoInfoBean under data, parsed from the video info request's JSON.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

public class VideoInfoDataBean extends BaseBean{
	private VideoInfoBean data;

	public VideoInfoBean getData() {
		return data;
	}

	public void setData(VideoInfoBean data) {
		this.data = data;
	}
	
}
