package com.evvenix.support.component.volley.toolbox;

import com.evvenix.support.component.volley.Cache;

/**
 * An implementation of a {@link Cache} that does not actually save anything.
 */
public class NoCache implements Cache {
    @Override public void initialize() {}
    /**
     * Always a cache miss: get returns null and put stores nothing, so every request goes to the
     * network.
     */
    @Override public Entry get(String key) { return null; }
    @Override public void put(String key, Entry entry) {}
    @Override public void invalidate(String key, boolean fullExpire) {}
    @Override public void remove(String key) {}
    @Override public void clear() {}
}
