package com.tencent.x5gamesdk.tbs.common.pageload;

import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.tbs.common.device.FileLocator;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a {@link PageStore}'s records to its slot files, one record set a slot, in the form the
 * {@link PageLoadTask} reads: version, flags, timestamp, count and the records.
 */
class CacheDispatcher {

    private final PageStore store;

    private CacheDispatcher(PageStore store) {
        this.store = store;
    }

    static CacheDispatcher get(PageStore store) {
        return new CacheDispatcher(store);
    }

    void flush() {
        if (store == null) {
            return;
        }
        List<PageLoadInfo> infos;
        synchronized (store.lock) {
            // The records are copied under the store's lock, so the files are written without
            // holding it.
            infos = new ArrayList<PageLoadInfo>(store.preDataList);
        }
        for (int slot = 0; slot < PageStore.SLOTS; slot++) {
            File file = FileLocator.locate(slot);
            if (file == null) {
                // No context means no slot file can be found, so nothing more is written.
                return;
            }
            if (slot >= infos.size()) {
                // Slots past the last record are deleted, so a shorter list leaves no old records
                // behind.
                file.delete();
                continue;
            }
            PageLoadInfo info = infos.get(slot);
            DataOutputStream out = null;
            try {
                out = new DataOutputStream(FileStreams.openOutputStream(file));
                out.writeUTF(info.version);
                out.writeInt(info.flags);
                out.writeLong(info.timestamp);
                // The count comes before the records, so the reader knows how many strings follow.
                out.writeShort(info.records.size());
                for (Object record : info.records) {
                    // Each record is stored as its string form. writeUTF throws past 65535 encoded
                    // bytes, and the slot is then deleted.
                    out.writeUTF(String.valueOf(record));
                }
            } catch (IOException ex) {
                // A slot that failed part-way is deleted instead of being left half-written.
                file.delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // the slot is rewritten on the next flush
                    }
                }
            }
        }
    }
}
