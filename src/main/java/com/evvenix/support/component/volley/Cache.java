package com.evvenix.support.component.volley;

import java.util.Collections;
import java.util.Map;

/**
 * A store of replies by cache key.
 */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    void invalidate(String key, boolean fullExpire);

    void remove(String key);

    void clear();

    /**
     * A stored reply with its freshness times (milliseconds since the epoch).
     */
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            // Both times are absolute, so an entry left with the default ttl of 0 counts as
            // expired at once.
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            // Entries built by HttpHeaderParser get the same value for softTtl and ttl, so both
            // turn true together.
            return softTtl < System.currentTimeMillis();
        }
    }
}
