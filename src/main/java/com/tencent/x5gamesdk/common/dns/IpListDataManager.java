package com.tencent.x5gamesdk.common.dns;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.x5gamesdk.common.utils.FileStreams;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Server address lists by network key, kept in memory and in the file that {@link IpListWriter}
 * writes (a UTF key, an int count and that many UTF addresses per record), read back once when
 * the manager is made.
 */
class IpListDataManager {

    private static IpListDataManager instance;

    final Object lock = new Object();
    /**
     * Guarded by lock. The lists inside are never handed out; readers get copies.
     */
    final HashMap<String, ArrayList<String>> serverMap = new HashMap<String, ArrayList<String>>();
    final Context context;
    final String filePrefix = "mgame";

    private IpListDataManager(Context context) {
        this.context = context;
        load();
    }

    static synchronized IpListDataManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold an activity.
            instance = new IpListDataManager(context.getApplicationContext());
        }
        return instance;
    }

    private void load() {
        File file = new File(FileStreams.getDataDir(context), filePrefix + "_ip_list.inf");
        if (!file.exists()) {
            return;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(FileStreams.openInputStream(file));
            while (true) {
                // Records repeat until the stream ends. readUTF's EOFException at a record
                // boundary is the normal exit.
                String key = in.readUTF();
                int count = in.readInt();
                ArrayList<String> servers = new ArrayList<String>();
                for (int i = 0; i < count; i++) {
                    // A file cut short inside a record loses that record, because only whole
                    // records reach the map.
                    servers.add(in.readUTF());
                }
                synchronized (lock) {
                    serverMap.put(key, servers);
                }
            }
        } catch (EOFException end) {
            // all records read
        } catch (IOException ex) {
            // a damaged file keeps the records read so far
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    void saveServers(String type, ArrayList<String> servers) {
        // An empty key or a null list is ignored. An empty list is stored.
        if (TextUtils.isEmpty(type) || servers == null) {
            return;
        }
        synchronized (lock) {
            // A copy, so later changes to the caller's list do not reach the map.
            serverMap.put(type, new ArrayList<String>(servers));
        }
        // Each save starts its own writer thread, so several saves in a row may write
        // concurrently.
        new Thread(new IpListWriter(this), "IpListWriter").start();
    }

    ArrayList<String> getServers(String type) {
        synchronized (lock) {
            ArrayList<String> servers = serverMap.get(type);
            return servers == null ? new ArrayList<String>() : new ArrayList<String>(servers);
        }
    }

    ArrayList<String> getAllServers() {
        ArrayList<String> all = new ArrayList<String>();
        synchronized (lock) {
            // Each address appears once. The order follows HashMap iteration and is not defined.
            for (Map.Entry<String, ArrayList<String>> entry : serverMap.entrySet()) {
                for (String server : entry.getValue()) {
                    if (!all.contains(server)) {
                        all.add(server);
                    }
                }
            }
        }
        return all;
    }

    static boolean isCached(String type) {
        // Reads the singleton without creating it: before getInstance has run, nothing is cached.
        IpListDataManager m = instance;
        if (m == null) {
            return false;
        }
        synchronized (m.lock) {
            ArrayList<String> servers = m.serverMap.get(type);
            // A key whose list was emptied by clearServer counts as not cached.
            return servers != null && !servers.isEmpty();
        }
    }

    /** Forgets the list of this key; the file keeps it until the next save. */
    static void removeServer(String type) {
        IpListDataManager m = instance;
        if (m != null) {
            synchronized (m.lock) {
                m.serverMap.remove(type);
            }
        }
    }

    /** Empties the list of this key. */
    static void clearServer(String type) {
        IpListDataManager m = instance;
        if (m != null) {
            synchronized (m.lock) {
                ArrayList<String> servers = m.serverMap.get(type);
                if (servers != null) {
                    // Clears the stored list in place and keeps the key. Copies handed out earlier
                    // keep their addresses.
                    servers.clear();
                }
            }
        }
    }
}
