/*
 * Defines the download operations a caller uses: starting a task from a request, which returns its
 * id, then cancelling, removing and looking up tasks by id or URL, and registering observers for
 * their events.
 */
package com.tencent.x5gamesdk.tbs.common.download;

import com.tencent.x5gamesdk.download.task.DownloadRequest;
import com.tencent.x5gamesdk.task.event.DownloadObserver;

public interface DownloadApi {
	public int startDownloadTask(DownloadRequest downloadRequest);

	public void cancelTaskById(int id);

	public void addObserver(DownloadObserver observer);

	public boolean removeTaskById(int id, boolean deleteFile);

	boolean notifyIfCompleted(String url, DownloadObserver observer);

	int getTaskIdByUrl(String url);

	public void onStart();

	public boolean isAvailable();
}
