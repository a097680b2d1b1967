/*
 * Plain mutable holder for request header values such as user agent, content type, caching
 * validators and cookie, plus the host and path. Each field stays null until its setter is called.
 * Because the fields are protected, subclasses and classes in the same package read them directly;
 * only cookie and lastModified have public getters.
 */
package com.tencent.x5gamesdk.common.http;

public class RequestInfo {

	protected String userAgent;
	protected String contentType;
	protected String accept;
	protected String acceptLanguage;
	protected String referer;
	protected String host;
	protected String path;
	protected String etag;
	protected String lastModified;
	protected String cookie;
	
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Returns null until setCookie has been called.
	 */
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
