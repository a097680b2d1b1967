/*
 * Response bean holding the list of VideoSubTagBean entries that VideoDao.getVideoSubtag parses
 * and CollectionVideoFragment shows in its grid.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class VideoSubTagDataBean extends BaseBean {
	private List<VideoSubTagBean> data;

	public List<VideoSubTagBean> getData() {
		return data;
	}

	public void setData(List<VideoSubTagBean> data) {
		this.data = data;
	}
	
	
}
