/*
 * Writes a DomainWhiteListManager's domain lists to the file FileLocator gives for its listType.
 * Each type becomes a record of an int type, an int count and that many UTF strings, the format
 * loadDomains reads back. No -1 marker follows the last record.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.device.FileLocator;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class WhiteListSaveTask implements Runnable {

    final DomainWhiteListManager manager;

    WhiteListSaveTask(DomainWhiteListManager manager) {
        this.manager = manager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        HashMap domainLists;
        synchronized (manager.lock) {
            // Only the map is copied under the lock. HashMap.clone is shallow, so the lists inside
            // are the manager's own and are read after the lock is released.
            domainLists = (HashMap) manager.domainLists.clone();
        }
        if (domainLists == null || domainLists.size() <= 0) {
            return;
        }

        File f = FileLocator.getWhiteListFile(TbsEnvironment.getContext(), manager.listType);
        if (f == null)
            return;

        DataOutputStream out = null;
        try {
            // Creates the file when missing before a stream is opened on it.
            if (!f.exists()) {
                f.createNewFile();
            }
            out = new DataOutputStream(FileStreams.openOutputStream(f));
            for (Iterator it = domainLists.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry en = (Map.Entry) it.next();
                int key = ((Integer) en.getKey()).intValue();
                ArrayList urls = (ArrayList) en.getValue();
                // Negative keys and null lists are skipped, so each written record's count matches
                // the strings that follow it.
                if (key < 0 || urls == null) {
                    continue;
                }
                out.writeInt(key);
                out.writeInt(urls.size());
                for (int i = 0; i < urls.size(); i++) {
                    out.writeUTF((String) urls.get(i));
                }
                LogUtils.debug("DomainWhiteListDataManager",
                    "save domains, type=" + key + ", domains=" + urls);
            }
        } catch (Throwable t) {
            // Any failure ends the write and is only printed; the finally block still closes the
            // stream.
            t.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
