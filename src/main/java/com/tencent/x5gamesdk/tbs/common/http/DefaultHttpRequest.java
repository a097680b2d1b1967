package com.tencent.x5gamesdk.tbs.common.http;

import com.tencent.x5gamesdk.common.http.HttpRequest;

/**
 * The request that the tbs side of the sdk sends: a plain {@link HttpRequest}.
 */
public class DefaultHttpRequest extends HttpRequest {
}
