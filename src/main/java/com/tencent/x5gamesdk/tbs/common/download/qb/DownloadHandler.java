/*
 * Runs download commands on the given looper, each under a file lock taken from the manager's lock
 * file. Message 100 configures the listener from its bundle and starts a download, and 101 cancels
 * one. The lock and its stream are released after a handled command.
 */
package com.tencent.x5gamesdk.tbs.common.download.qb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.FileOutputStream;
import java.nio.channels.FileLock;

class DownloadHandler extends Handler
{
	final QbDownloadManager manager;

	DownloadHandler(QbDownloadManager manager, Looper looper)
	{
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// With no lock file set, no message is acted on.
		if (manager.lockFile == null)
			return;
		FileOutputStream lockFos = QbDownloadManager.getLockStream(manager, manager.lockFile);
		if (lockFos == null)
		{
			Log.d("QBDownloadManager", "startDownloadIfNeeded lockFos is null");
			return;
		}
		FileLock fileLock = QbDownloadManager.acquireLock(manager, lockFos);
		switch (msg.what)
		{
		case 100:
			Bundle bundle = (Bundle)msg.obj;
			boolean isSilent = bundle.getBoolean("key_qb_download_issilent");
			manager.listener.setup(isSilent, manager, bundle);
			// Without the lock nothing starts; only a non-silent request reports this through
			// onLockFailed.
			if (fileLock == null)
			{
				Log.d("QBDownloadManager", "startDownloadIfNeeded fileLock is null");
				if (!isSilent)
				{
					manager.listener.onLockFailed();
					return;
				}
				return;
			}
			else
			{
				manager.listener.startDownload();
			}
			break;
		case 101:
			if (fileLock != null)
			{
				// Cancelling first sets up the listener as silent with an empty bundle.
				manager.listener.setup(true, manager, new Bundle());
				manager.listener.cancelDownload();
			}
			else
			{
				return;
			}
			break;
		default:
			if (fileLock == null)
			{
				return;
			}
			break;
		}
		QbDownloadManager.releaseLock(manager, fileLock, lockFos);
	}
}
