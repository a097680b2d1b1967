/*
 * Empty marker interface for the network layer; no methods.
 */
package com.tencent.x5gamesdk.network.volley;

public interface Network {
}
