/*
 * Empty marker interface for response delivery; declares no methods.
 */
package com.tencent.x5gamesdk.network.volley;

public interface ResponseDelivery {
}
