package com.tencent.x5gamesdk.common.dns;

import com.tencent.x5gamesdk.common.task.TaskScheduler;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Resolves domains for the sdk and keeps the answers: the system resolver's record and the
 * address list. There is no HTTP-DNS server here, so the list is the system resolver's addresses.
 * {@link #lookup} answers from the cache and refreshes it in the background.
 */
class DnsManager {

    /** A domain's addresses as a resolver gave them, and when. */
    static class DnsRecord {
        final ArrayList<String> addresses;
        final long time;

        DnsRecord(ArrayList<String> addresses) {
            this.addresses = addresses;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return addresses.toString();
        }
    }

    /**
     * Guarded by the manager's monitor, as are listCache and the static cache methods.
     */
    private final HashMap<String, DnsRecord> sysCache = new HashMap<String, DnsRecord>();
    private final HashMap<String, ArrayList> listCache = new HashMap<String, ArrayList>();

    /** The cached addresses of the domain (empty when none yet); a refresh is queued. */
    ArrayList lookup(String domain, boolean needSysDns) {
        // The refresh is queued before the cache is read. A domain's first lookup therefore
        // returns an empty list, and only later calls see the answer.
        TaskScheduler.post(new DnsQueryTask(this, needSysDns, domain));
        synchronized (this) {
            ArrayList list = listCache.get(domain);
            // A copy, so the caller may change it without touching the cache.
            return list == null ? new ArrayList() : new ArrayList(list);
        }
    }

    DnsRecord querySysDns(String domain) {
        ArrayList<String> addresses = new ArrayList<String>();
        try {
            // Any failure, an unknown host included, gives a record with no addresses rather than
            // an exception. The record's time is when it was made.
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                addresses.add(address.getHostAddress());
            }
        } catch (Exception ex) {
            // unknown host: no addresses
        }
        return new DnsRecord(addresses);
    }

    ArrayList queryDnsList(String domain) {
        return new ArrayList<String>(querySysDns(domain).addresses);
    }

    static boolean isValidSysDns(DnsManager manager, DnsRecord record) {
        return record != null && !record.addresses.isEmpty();
    }

    /**
     * Stores the record even when it has no addresses. isValidSysDns tells those apart.
     */
    static void cacheSysDns(DnsManager manager, String domain, DnsRecord record) {
        synchronized (manager) {
            manager.sysCache.put(domain, record);
        }
    }

    static void cacheDnsList(DnsManager manager, String domain, ArrayList list) {
        // An empty or failed answer never replaces a list already cached.
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (manager) {
            // Kept as given, not copied, so the caller must not change the list afterwards.
            manager.listCache.put(domain, list);
        }
    }
}
