/*
 * Job that calls the Downloader's execute() when the task runner schedules it, adding no logic of
 * its own.
 */
package com.tencent.x5gamesdk.download.task;

import com.tencent.x5gamesdk.common.thread.TaskRunner;

class DownloaderRunTask extends TaskRunner.Job {
	final Downloader downloader;

	DownloaderRunTask(Downloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void doJob() {
		this.downloader.execute();
	}
}
