package com.tencent.x5gamesdk.common.http;

/**
 * The client of the second network mode. Its own network stack is not part of this build, so it
 * sends through the platform's HttpURLConnection like {@link SystemClient}.
 */
public class TencentClient extends SystemClient {
}
