/*
 * Static factory for requests and HTTP clients. When a Provider has been installed in the public
 * field, its methods supply each object. Otherwise the built-in request and client classes are
 * constructed. A mode of 0 selects the primary client, and any other mode selects the fallback
 * client.
 */
package com.tencent.x5gamesdk.common.http;

public class HttpClientFactory {

	/**
	 * Nothing in this class changes mode, so createClient(1) returns the fallback client.
	 */
	private static int mode = 1;
	public static Provider provider;

	public static HttpRequest createRequest() {
		if (provider != null) {
			return provider.newRequest();
		}else {
			return new HttpRequest();
		}
		
	}

	public static HttpClientBase createClient(int type) {
		switch (type){
		case 1:
			if (mode == 0) {
				if (provider != null) {
					return provider.newPrimaryClient();
				}
				return new SystemClient();
			} else {
				if (provider != null) {
					return provider.newFallbackClient();
				}
				return new TencentClient();
			}
		// Any type other than 1 gets the system client, and the provider is ignored.
		default:
			return new SystemClient();
		}
	}

	public static HttpClientBase createClientForMode(int vendor, int mode) {
		// Only vendor 1 is supported; any other vendor returns null. The mode parameter here
		// shadows the static field.
		if (vendor != 1) {
			return null;
		}
		if (mode == 0) {
			if (provider != null) {
				return provider.newPrimaryClient();
			}
			return new SystemClient();
		} else {
			if (provider != null) {
				return provider.newFallbackClient();
			}
			return new TencentClient();
		}
	}

	public static interface Provider {

		public abstract HttpClientBase newPrimaryClient();
		public abstract HttpClientBase newFallbackClient();
		public abstract HttpRequest newRequest();
	}
}
