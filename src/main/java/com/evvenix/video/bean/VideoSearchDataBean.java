/*
 * Response bean whose data field holds a list of VideoSearchBean entries on top of BaseBean's
 * fields.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class VideoSearchDataBean extends BaseBean{
	private List<VideoSearchBean> data;

	public List<VideoSearchBean> getData() {
		return data;
	}

	public void setData(List<VideoSearchBean> data) {
		this.data = data;
	}
	
}
