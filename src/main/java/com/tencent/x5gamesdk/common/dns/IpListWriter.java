/*
 * Copies the data manager's server map and writes it to a file in the app data directory, named
 * from the manager's file prefix plus "_ip_list.inf". The file is a sequence of records, one per
 * entry with a non-empty key: the key as UTF, an int count, then each address as UTF. The class is
 * a Runnable, so the write can run on another thread. Errors are printed, and the stream is closed
 * in the finally block.
 */
package com.tencent.x5gamesdk.common.dns;

import android.text.TextUtils;

import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class IpListWriter implements Runnable {
	IpListWriter(IpListDataManager obj) {
		dataManager = obj;
	}

	@Override
	public void run() {
		HashMap<String, ArrayList<String>> servers = null;
		DataOutputStream out = null;
		// The map is cloned under the shared lock so the file write happens without holding it.
		// Later changes to the map then cannot disturb this loop.
		synchronized (dataManager.lock) {
			servers = (HashMap<String, ArrayList<String>>) dataManager.serverMap.clone();
		}

		// With no entries the method returns before opening the file, so any file already there is
		// left as it is.
		if (servers == null || servers.size() <= 0) {
			return;
		}
		File file = new File(FileStreams.getDataDir(dataManager.context),
				dataManager.filePrefix + "_ip_list.inf");
		try {
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				out = new DataOutputStream(FileStreams.openOutputStream(file));

				for (Map.Entry<String, ArrayList<String>> entry : servers.entrySet()) {
					String key = (String) entry.getKey();
					ArrayList<String> value = (ArrayList<String>) entry
							.getValue();

					// Records with an empty key are never written, so each record on disk starts
					// with a non-empty key.
					if (TextUtils.isEmpty(key))
						continue;
					out.writeUTF(key);
					out.writeInt(value.size());
					for (int i = 0; i < value.size(); i++) {
						out.writeUTF(value.get(i));
					}
					LogUtils.debug("IPListDataManager",
							"save servers, type=" + key + ", servers="
									+ value);
					LogUtils.debug("wup-ip-list",
							"save wup ip to file, netinfo = " + key + ": "
									+ value);
				}

			} catch (Throwable throwable_var) {
				throwable_var.printStackTrace();
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	final IpListDataManager dataManager;
}
