/*
 * Wraps a list of chat messages in a BaseBean, storing and returning the reference unchanged.
 */
package com.evvenix.feedback.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class FeedBackChatListBean extends BaseBean {
	/**
	 * Null until setData is called.
	 */
	private List<FeedBackChatBean> data;

	public List<FeedBackChatBean> getData() {
		return data;
	}

	public void setData(List<FeedBackChatBean> data) {
		this.data = data;
	}
	
}
