/*
 * Runnable that handles a failed download event: it acts only when the status is 5, logs the error
 * code, removes the task from the manager and saves it to the download database.
 */
package com.tencent.x5gamesdk.download.task;

import com.tencent.x5gamesdk.task.event.DownloadEvent;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.database.DownloadDatabase;

class DownloadTaskFailureNotifier implements Runnable {
	final DownloadTaskManager manager;
	final DownloadEvent task;

	DownloadTaskFailureNotifier(DownloadTaskManager manager,
			DownloadEvent task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void run() {
		// Any other status leaves the task untouched.
		if (this.task.getStatus() != 5)
			return;

		DownloadTask2 downloadTask = (DownloadTask2) this.task;
		LogUtils.debug(
				"DownloadTaskManager",
				"onTaskFailed() - " + (int) this.task.getStatus() + ",taskUrl="
						+ this.task.getTaskUrl() + ",task.errCode="
						+ downloadTask.getErrorCode());
		this.manager.removeTask(downloadTask, false);
		DownloadDatabase.saveTask(downloadTask, true);
	}
}
