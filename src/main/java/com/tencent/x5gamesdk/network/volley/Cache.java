package com.tencent.x5gamesdk.network.volley;

/**
 * Has no members. Volley accepts one but ignores it.
 */
public interface Cache {

}
