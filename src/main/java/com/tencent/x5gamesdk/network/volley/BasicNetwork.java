package com.tencent.x5gamesdk.network.volley;

/**
 * Adds nothing to Network. Volley creates a new one for each queue.
 */
public class BasicNetwork implements Network {

}
