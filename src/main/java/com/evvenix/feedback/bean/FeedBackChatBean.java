/*
 * Mutable record for one feedback chat message: its content, attachment id, picture path, creation
 * time, status and parent feedback id, plus the is_question, is_user and isLocal flags. All fields
 * are plain strings or booleans with paired accessors that store and return values unchanged, with
 * no validation or conversion.
 */
package com.evvenix.feedback.bean;

import com.evvenix.bean.BaseBean;

public class FeedBackChatBean extends BaseBean{

	private String id;
	private String attachment_id;
	private String content;
	private boolean is_question;
	private boolean is_user;
	private String pic_path;
	private String create_time;
	private String feedback_id;
	private String status;
	/**
	 * Defaults to false until setIsLocal is called; its accessors use the IsLocal spelling rather
	 * than the underscore style of the other fields.
	 */
	private boolean isLocal;

	public void setAttachment_id(String attachment_id) {
		this.attachment_id = attachment_id;
	}

	public String getAttachment_id() {
		return attachment_id;
	}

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

	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
	}

	public String getFeedback_id() {
		return feedback_id;
	}

	/**
	 * Overrides the BaseBean id accessors so the id lives in this class's own field.
	 */
	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	public void setIs_question(boolean is_question) {
		this.is_question = is_question;
	}

	/**
	 * Boolean getters here use the get prefix rather than is.
	 */
	public boolean getIs_question() {
		return is_question;
	}

	public void setIs_user(boolean is_user) {
		this.is_user = is_user;
	}

	public boolean getIs_user() {
		return is_user;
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

	public boolean getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

}
