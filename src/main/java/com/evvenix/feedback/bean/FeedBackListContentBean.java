/*
 * Holds a list of feedback entries in a BaseBean, with each entry modelled by a nested item class.
 * The list reference is stored and returned unchanged. Each entry carries its id, content, picture
 * path, status, creation time and the fq fields as plain strings.
 */
package com.evvenix.feedback.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class FeedBackListContentBean extends BaseBean {
	/**
	 * Null until setData is called; an empty list and a null list remain distinct states.
	 */
	private List<FeedBackItemBean> data;

	public void setData(List<FeedBackItemBean> data) {
		this.data = data;
	}

	public List<FeedBackItemBean> getData() {
		return data;
	}

	/**
	 * Non-static inner class, so every instance is bound to an enclosing FeedBackListContentBean,
	 * and code outside that instance must create one with outer.new FeedBackItemBean().
	 */
	public class FeedBackItemBean {

		/**
		 * Each of these nine fields is a String with a matching getter and setter, which do no
		 * checks or conversion.
		 */
		private String id;
		private String content;
		private String pic_path;
		private String fq_id;
		private String fq_name;
		private String fq_parent_id;
		private String fq_parent_name;
		private String status;
		private String create_time;

		public void setContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setFq_id(String fq_id) {
			this.fq_id = fq_id;
		}

		public String getFq_id() {
			return fq_id;
		}

		public void setFq_name(String fq_name) {
			this.fq_name = fq_name;
		}

		public String getFq_name() {
			return fq_name;
		}

		public void setFq_parent_id(String fq_parent_id) {
			this.fq_parent_id = fq_parent_id;
		}

		public String getFq_parent_id() {
			return fq_parent_id;
		}

		public void setFq_parent_name(String fq_parent_name) {
			this.fq_parent_name = fq_parent_name;
		}

		public String getFq_parent_name() {
			return fq_parent_name;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setPic_path(String pic_path) {
			this.pic_path = pic_path;
		}

		public String getPic_path() {
			return pic_path;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}

	}
}
