package com.tencent.x5gamesdk.network.volley;

/**
 * Has no members. Volley2 accepts one but ignores it.
 */
public interface Cache2 {

}
