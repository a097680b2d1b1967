/*
 * Abstract base for HTTP clients that holds connection settings for subclasses to read when they
 * implement execute and cancel. The defaults are a connect timeout of 30000, a read timeout of
 * 20000, and keep-alive, gzip and SSL verification switched on. It also provides a helper that
 * splits a content-type string into parts stored in an ApnInfo.
 */
package com.tencent.x5gamesdk.common.http;

import android.content.Context;

public abstract class HttpClientBase {
	protected int retryCount;
	protected int connectTimeout = 30000;
	protected int readTimeout = 20000;
	protected boolean keepAlive = true;
	protected boolean useGzip = true;
	protected boolean debug = false;
	protected boolean cacheEnabled = false;
	protected Context context = null;
	protected boolean verifySsl = true;
	protected ProxyConfig proxy = null;

	/**
	 * When type is null, the type is looked up from the filename's extension. The result starts as
	 * text/html. For example, "text/plain; charset=utf-8" yields name "text", address "plain" and
	 * port "utf-8".
	 */
	protected ApnInfo parseContentType(String type, String filename) {
		if (type == null) {
			String ext = ContentTypeLookup.getExtension(filename);
			if (ext != null) {
				ContentTypeLookup reg = ContentTypeLookup.getInstance();
				type = reg.getMimeType(ext);
			}
		}

		String subtype = null;
		ApnInfo result = new ApnInfo("text", "html", null);
		// A blank or whitespace-only type leaves the text/html default. Trimming also removes the
		// space before the parameter part.
		if ((type != null) && (!"".equals(type = type.trim()))) {
			int n = type.indexOf(';');
			if (n != -1) {
				String info = type.substring(0, n);
				subtype = type.substring(n + 1);
				type = info;
			}

			if (type != null) {
				n = type.indexOf('/');
				if (n != -1) {
					result.setName(type.substring(0, n));
					result.setAddress(type.substring(n + 1));
				} else {
					// A type with no '/' sets only the name and keeps the default address "html".
					result.setName(type);
				}
			}

			if (subtype != null) {
				// Only the text after the first '=' is kept, and the parameter name is dropped.
				n = subtype.indexOf('=');
				if (n != -1) {
					result.setPort(subtype.substring(n + 1));
				}
			}
		}

		return result;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public void setConnectTimeout(int timeout) {
		this.connectTimeout = timeout;
	}

	public void setUseGzip(boolean gzip) {
		this.useGzip = gzip;
	}

	public void setReadTimeout(int timeout) {
		this.readTimeout = timeout;
	}

	public void setDebug(boolean s) {
		this.debug = s;
	}

	public abstract HttpResponse execute(HttpRequest req) throws Exception;

	public abstract void cancel();
}
